/*
 * Parses one Set-Cookie value into name, value, domain, path, secure flag and expiry, and tests
 * whether the cookie applies to a host and request path. parseSetCookie splits a combined header
 * into single cookie strings, and each piece goes to the constructor together with the request
 * host. Equality uses only name, domain and path, so a later cookie with the same three values
 * counts as the same cookie.
 */
package activation;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

final class Cookie {

	/**
	 * Three letters per month, so the index divided by 3 is the Calendar month: "mar" is at 6, and
	 * 6 / 3 = 2, which is March.
	 */
	private static final String MONTHS = "janfebmaraprmayjunjulaugsepoctnovdec";
	private String name;
	private String value;
	private String domain;
	/**
	 * Stays true unless a Domain attribute appears; only then does matches accept subdomains.
	 */
	private boolean hostOnly = true;
	private String path = "/";
	private boolean secure;
	private Date expiry;

	/**
	 * The text before the first ';' must hold an '='; without one, substring(0, -1) throws. The
	 * domain defaults to the request host, lower-cased.
	 */
	Cookie(String text, String host) {
		int semi = text.indexOf(';');
		String pair = semi < 0 ? text : text.substring(0, semi);
		int eq = pair.indexOf('=');
		name = pair.substring(0, eq).trim();
		value = pair.substring(eq + 1).trim();
		domain = host.toLowerCase();
		// Each pass reads the attribute between this ';' and the next one, with case-insensitive
		// keys; for example "Path=/a; Secure" sets path "/a" and secure.
		while (semi >= 0) {
			int next = text.indexOf(';', semi + 1);
			String attr = (next < 0 ? text.substring(semi + 1) : text.substring(semi + 1, next)).trim();
			semi = next;
			eq = attr.indexOf('=');
			String key = (eq < 0 ? attr : attr.substring(0, eq)).trim().toLowerCase();
			String arg = eq < 0 ? "" : attr.substring(eq + 1).trim();
			if (key.equals("secure")) {
				secure = true;
			} else if (key.equals("path") && arg.startsWith("/")) {
				path = arg;
			} else if (key.equals("domain") && arg.length() > 0) {
				// A leading dot is dropped, so ".Example.com" becomes "example.com".
				domain = (arg.startsWith(".") ? arg.substring(1) : arg).toLowerCase();
				hostOnly = false;
			} else if (key.equals("max-age")) {
				// Max-Age is in seconds, counted from now; it replaces any earlier expiry, while
				// Expires is read only when no expiry is set yet, so Max-Age wins in either order.
				expiry = new Date(System.currentTimeMillis() + Long.parseLong(arg) * 1000);
			} else if (key.equals("expires") && expiry == null) {
				expiry = parseDate(arg);
			}
		}
	}

	/**
	 * A comma ends a cookie unless the text since the last ';' before it starts with "expires="
	 * and holds no comma yet. For "a=1; expires=Wed, 09 Jun 2021 10:18:14 GMT, b=2" the comma
	 * after "Wed" is kept, and the next comma splits off "b=2".
	 */
	static Vector parseSetCookie(String header) {
		Vector cookies = new Vector();
		int start = 0;
		for (int i = header.indexOf(','); i >= 0; i = header.indexOf(',', i + 1)) {
			String attr = header.substring(header.lastIndexOf(';', i) + 1, i).trim().toLowerCase();
			if (!attr.startsWith("expires=") || attr.indexOf(',') >= 0) {
				cookies.addElement(header.substring(start, i).trim());
				start = i + 1;
			}
		}
		cookies.addElement(header.substring(start).trim());
		return cookies;
	}

	/**
	 * Skips through the first comma (the weekday) and splits on space, '-' and ':'. "Wed,
	 * 09-Jun-21 10:18:14 GMT" gives 09, Jun, 21, 10, 18, 14; the appended ' ' at the end flushes
	 * the last part.
	 */
	private static Date parseDate(String s) {
		Vector parts = new Vector();
		StringBuffer part = new StringBuffer();
		for (int i = s.indexOf(',') + 1; i <= s.length(); i++) {
			char c = i < s.length() ? s.charAt(i) : ' ';
			if (c != ' ' && c != '-' && c != ':') {
				part.append(c);
			} else if (part.length() > 0) {
				parts.addElement(part.toString());
				part.setLength(0);
			}
		}
		int year = Integer.parseInt((String) parts.elementAt(2));
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// A two-digit year below 70 means 20xx and one from 70 means 19xx, so 21 becomes 2021;
		// three or more digits are used as is.
		calendar.set(Calendar.YEAR, year >= 100 ? year : year < 70 ? 2000 + year : 1900 + year);
		calendar.set(Calendar.MONTH, MONTHS.indexOf(((String) parts.elementAt(1)).toLowerCase()) / 3);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) parts.elementAt(0)));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) parts.elementAt(3)));
		calendar.set(Calendar.MINUTE, Integer.parseInt((String) parts.elementAt(4)));
		calendar.set(Calendar.SECOND, Integer.parseInt((String) parts.elementAt(5)));
		// getInstance starts at the current time, so fields not set here would carry over from the
		// clock.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	Date getExpiry() {
		return expiry;
	}

	boolean isSecure() {
		return secure;
	}

	boolean matches(String host, String requestPath) {
		host = host.toLowerCase();
		return (host.equals(domain) || !hostOnly && host.endsWith("." + domain))
				&& requestPath.startsWith(path);
	}

	public boolean equals(Object o) {
		if (!(o instanceof Cookie)) {
			return false;
		}
		Cookie c = (Cookie) o;
		return name.equals(c.name) && domain.equals(c.domain) && path.equals(c.path);
	}

	/**
	 * Only the name is hashed, which stays consistent with equals because equal cookies share a
	 * name.
	 */
	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name + "=" + value;
	}
}

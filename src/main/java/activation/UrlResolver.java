/*
 * Resolves a link against a base page URL. A link with its own scheme is returned unchanged, '#'
 * and '?' links attach to the base, and all other links are joined to the base's root or
 * directory, with "." and ".." folded.
 */
package activation;

final class UrlResolver {

	private final String base;
	private final String link;

	UrlResolver(String base, String link) {
		this.base = base;
		this.link = link.trim();
	}

	String resolve() {
		// The scheme test looks for ':' only before the first '/', '?' or '#', so "mailto:x" is
		// kept as is while "a/b:c" is treated as relative.
		if (cut(cut(cut(link, "/"), "?"), "#").indexOf(':') > 0) {
			return link; // has its own scheme
		}
		if (link.startsWith("#")) {
			return cut(base, "#") + link;
		}
		String page = cut(cut(base, "#"), "?");
		if (link.startsWith("?")) {
			return page + link;
		}
		// A base with no path after the host gets a "/" so the directory slice below has a root.
		int pathStart = page.indexOf('/', page.indexOf("://") + 3);
		if (pathStart < 0) {
			pathStart = page.length();
			page = page + "/";
		}
		if (link.startsWith("/")) {
			return page.substring(0, pathStart) + normalize(link);
		}
		String dir = page.substring(pathStart, page.lastIndexOf('/') + 1);
		return page.substring(0, pathStart) + normalize(dir + link);
	}

	private static String cut(String url, String mark) {
		int i = url.indexOf(mark);
		return i < 0 ? url : url.substring(0, i);
	}

	/**
	 * Starting at 1 skips the leading '/'. A ".." removes the last segment already in out but
	 * never climbs above the root, and the query is kept unchanged. For example,
	 * "/wap/../img/logo.png" becomes "/img/logo.png".
	 */
	private static String normalize(String path) {
		String rest = cut(path, "?");
		String query = path.substring(rest.length());
		StringBuffer out = new StringBuffer();
		int start = 1;
		while (start <= rest.length()) {
			int end = rest.indexOf('/', start);
			if (end < 0) {
				end = rest.length();
			}
			String segment = rest.substring(start, end);
			boolean last = end == rest.length();
			if (segment.equals("..")) {
				int up = out.toString().lastIndexOf('/', out.length() - 2);
				out.setLength(up < 0 ? 0 : up + 1);
			} else if (!segment.equals(".")) {
				out.append(segment);
				if (!last) {
					out.append('/');
				}
			}
			start = end + 1;
		}
		return "/" + out.toString() + query;
	}
}

/*
 * Holds page markup with its entities decoded, and pulls URLs out of it by locating a piece of
 * text and taking the quoted attribute value around it. create() sets the base URL and the decoded
 * content that every search reads. Each raw value goes through UrlResolver against the base URL.
 * The find methods try double-quoted markers before single-quoted ones. findAll and extractAt
 * share the cursor field to walk from one match to the next.
 */
package activation;

import java.util.Vector;

// Extracts link and image URLs from page markup, resolving them
// against the page's base URL.
public final class PageParser {

	String content;
	private String baseUrl;
	/**
	 * Each successful extraction moves this to the closing marker, so findAll's next indexOf
	 * starts past the value just taken.
	 */
	private int cursor = 0;

	protected PageParser() {
	}

	/**
	 * Tries href, action and ontimer in double quotes, then the same three in single quotes, and
	 * stops at the first result StringUtil.isBlank does not report as blank.
	 */
	protected final String findLink(final String text) {
		String link;
		if (StringUtil.isBlank(link = extractBetween(text, " href=\"", "\""))) {
			link = extractBetween(text, " action=\"", "\"");
		}
		if (StringUtil.isBlank(link)) {
			link = extractBetween(text, " ontimer=\"", "\"");
		}
		if (StringUtil.isBlank(link)) {
			link = extractBetween(text, " href=\'", "\'");
		}
		if (StringUtil.isBlank(link)) {
			link = extractBetween(text, " action=\'", "\'");
		}
		if (StringUtil.isBlank(link)) {
			link = extractBetween(text, " ontimer=\'", "\'");
		}
		return link;
	}

	/**
	 * Keeps the list from the first marker that yields at least one URL, and searches no further
	 * markers after that.
	 */
	protected final Vector findLinks(final String text) {
		Vector links;
		if ((links = findAll(text, " href=\"", "\"")).size() == 0) {
			links = findAll(text, " action=\"", "\"");
		}
		if (links.size() == 0) {
			links = findAll(text, " ontimer=\"", "\"");
		}
		if (links.size() == 0) {
			links = findAll(text, " href=\'", "\'");
		}
		if (links.size() == 0) {
			links = findAll(text, " action=\'", "\'");
		}
		if (links.size() == 0) {
			links = findAll(text, " ontimer=\'", "\'");
		}
		return links;
	}

	/**
	 * Starts again at the top of the content each time. The loop stops at the first occurrence
	 * whose extraction is empty or null, so later matches are not collected.
	 */
	protected final Vector findAll(final String text, final String startMark,
			final String endMark) {
		final Vector links = new Vector();
		cursor = 0;
		String link;
		while ((cursor = content.indexOf(text, cursor)) != -1
				&& (link = extractAt(text, startMark, endMark, cursor)) != null
				&& link.length() != 0) {
			links.addElement(link);
		}
		return links;
	}

	protected final String extractBetween(final String text, final String startMark,
			final String endMark) {
		return extractAt(text, startMark, endMark, 0);
	}

	/**
	 * Takes the first end marker at or after the text and the last start marker before it.
	 * Example: with content <a href="x.html">, text "x.h" and marker ` href="`, the text is at 9,
	 * the quote at 15 and the marker at 2, so the slice 9..15 is "x.html".
	 */
	private String extractAt(final String text, final String startMark,
			final String endMark, final int from) {
		try {
			final int textAt = content.indexOf(text, from);
			final int end = content.indexOf(endMark, textAt);
			int next = content.indexOf(startMark);
			if (textAt == -1 || next == -1) {
				return "";
			}
			// move to the last start marker that lies before the searched text
			int start;
			for (start = next; (next = content.indexOf(startMark, start + 1)) != -1
					&& next < textAt; start = next) {
			}
			String url;
			// If the slice holds an end marker, the attribute value closed before the searched
			// text, so the text lies outside it.
			if ((url = content.substring(start + startMark.length(), end)).indexOf(endMark) != -1) {
				return "";
			}
			cursor = end;
			return new UrlResolver(baseUrl, url).resolve();
		} catch (final Exception e) {
			return "";
		}
	}

	protected final String findImage(final String text) {
		String image;
		if (StringUtil.isBlank(image = extractBetween(text, " src=\"", "\""))) {
			image = extractBetween(text, " src=\'", "\'");
		}
		return image;
	}

	protected final Vector findImages(final String text) {
		Vector images;
		if ((images = findAll(text, " src=\"", "\"")).size() == 0) {
			images = findAll(text, " src=\'", "\'");
		}
		return images;
	}

	/**
	 * Decoding happens once here, so an &amp; inside an attribute is matched and returned as a
	 * plain &.
	 */
	protected static PageParser create(final String baseUrl,
			final String markup) {
		final PageParser pageParser = new PageParser();
		pageParser.baseUrl = baseUrl;
		pageParser.content = decodeEntities(markup);
		return pageParser;
	}

	/**
	 * State 0 copies characters, 1 follows '&', 2 follows "&#", and 3 follows "&#x". Each
	 * recognised sequence leaves i on its ';', which the loop step then skips.
	 */
	public final static String decodeEntities(final String text) {
		final StringBuffer out = new StringBuffer();
		final char chars[] = text.toCharArray();
		byte state = 0;
		for (int i = 0; i < chars.length; i++) {
			final char c;
			if ((c = chars[i]) == '&' && state == 0) {
				state = 1;
			} else if (state == 1) {
				if (c == '#') {
					state = 2;
				} else if (i + 3 < chars.length && chars[i] == 'a' && chars[i + 1] == 'm' && chars[i + 2] == 'p'
						&& chars[i + 3] == ';') {
					out.append('&');
					state = 0;
					i += 3;
				} else if (i + 3 < chars.length && chars[i] == 's' && chars[i + 1] == 'h' && chars[i + 2] == 'y'
						&& chars[i + 3] == ';') {
					out.append('-');
					state = 0;
					i += 3;
				} else if (i + 2 < chars.length && chars[i] == 'l' && chars[i + 1] == 't' && chars[i + 2] == ';') {
					out.append('<');
					state = 0;
					i += 2;
				} else if (i + 2 < chars.length && chars[i] == 'g' && chars[i + 1] == 't' && chars[i + 2] == ';') {
					out.append('>');
					state = 0;
					i += 2;
				} else if (i + 4 < chars.length && chars[i] == 'a' && chars[i + 1] == 'p' && chars[i + 2] == 'o'
						&& chars[i + 3] == 's' && chars[i + 4] == ';') {
					out.append('\'');
					state = 0;
					i += 4;
				} else if (i + 4 < chars.length && chars[i] == 'q' && chars[i + 1] == 'u' && chars[i + 2] == 'o'
						&& chars[i + 3] == 't' && chars[i + 4] == ';') {
					out.append('"');
					state = 0;
					i += 4;
				} else if (i + 4 < chars.length && chars[i] == 'n' && chars[i + 1] == 'b' && chars[i + 2] == 's'
						&& chars[i + 3] == 'p' && chars[i + 4] == ';') {
					out.append(' ');
					state = 0;
					i += 4;
				} else {
					// An unknown name writes the '&' and this character back, so "&foo" passes
					// through unchanged.
					state = 0;
					out.append('&');
					out.append(c);
				}
			} else if (state == 2) {
				if (c == 'x') {
					state = 3;
				} else {
					// Digits followed by ';' become one char, so "&#65;" gives 'A'.
					int j = i;
					while (j < chars.length && chars[j] >= '0' && chars[j] <= '9') {
						j++;
					}
					if (j > i && j < chars.length && chars[j] == ';') {
						out.append((char) Integer.parseInt(new String(chars, i, j - i)));
						i = j;
					}
					state = 0;
				}
			} else if (state == 3) {
				if (c == ';') {
					state = 0;
				} else if (text.indexOf(';', i) == i + 2) {
					final char hex[] = new char[2];
					System.arraycopy(chars, i, hex, 0, 2);
					i += 2;
					out.append((char) Integer.parseInt(new String(hex),
							16));
					state = 0;
				} else {
					final char hex[] = new char[text.indexOf(';', i) - i];
					System.arraycopy(chars, i, hex, 0, hex.length);
					i += hex.length;
					out.append((char) Integer.parseInt(new String(hex),
							16));
					state = 0;
				}
			} else {
				out.append(c);
			}
		}

		return out.toString();
	}

	protected final boolean isXml() {
		return hasText("<?xml");
	}

	protected final boolean hasText(final String text) {
		if (content.indexOf(text) != -1) {
			return true;
		}
		return false;
	}

}

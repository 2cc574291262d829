package activation;

import java.util.Vector;

// Extracts link and image URLs from page markup, resolving them
// against the page's base URL.
public final class PageParser {

	String content;
	private String baseUrl;
	private int cursor = 0;

	protected PageParser() {
	}

	protected final String findLink(final String s) {
		String s1;
		if (StringUtil.isBlank(s1 = extractBetween(s, " href=\"", "\""))) {
			s1 = extractBetween(s, " action=\"", "\"");
		}
		if (StringUtil.isBlank(s1)) {
			s1 = extractBetween(s, " ontimer=\"", "\"");
		}
		if (StringUtil.isBlank(s1)) {
			s1 = extractBetween(s, " href=\'", "\'");
		}
		if (StringUtil.isBlank(s1)) {
			s1 = extractBetween(s, " action=\'", "\'");
		}
		if (StringUtil.isBlank(s1)) {
			s1 = extractBetween(s, " ontimer=\'", "\'");
		}
		return s1;
	}

	protected final Vector findLinks(final String s) {
		Vector vector;
		if ((vector = findAll(s, " href=\"", "\"")).size() == 0) {
			vector = findAll(s, " action=\"", "\"");
		}
		if (vector.size() == 0) {
			vector = findAll(s, " ontimer=\"", "\"");
		}
		if (vector.size() == 0) {
			vector = findAll(s, " href=\'", "\'");
		}
		if (vector.size() == 0) {
			vector = findAll(s, " action=\'", "\'");
		}
		if (vector.size() == 0) {
			vector = findAll(s, " ontimer=\'", "\'");
		}
		return vector;
	}

	protected final Vector findAll(final String s, final String s1,
			final String s2) {
		final Vector vector = new Vector();
		cursor = 0;
		String s3;
		while ((cursor = content.indexOf(s, cursor)) != -1
				&& (s3 = extractAt(s, s1, s2, cursor)) != null
				&& s3.length() != 0) {
			vector.addElement(s3);
		}
		return vector;
	}

	protected final String extractBetween(final String s, final String s1,
			final String s2) {
		return extractAt(s, s1, s2, 0);
	}

	private String extractAt(final String s, final String s1,
			final String s2, final int i) {
		try {
			final int j = content.indexOf(s, i);
			final int k = content.indexOf(s2, j);
			int l;
			int i1;
			i1 = l = content.indexOf(s1);
			if (j == -1 || l == -1) {
				return "";
			}
			// move to the last start marker that lies before the searched text
			int j1;
			for (j1 = i1; (l = content.indexOf(s1, j1 + 1)) != -1
					&& l < j; j1 = l) {
			}
			String s3;
			if ((s3 = content.substring(j1 + s1.length(), k)).indexOf(s2) != -1) {
				return "";
			}
			cursor = k;
			return new UrlResolver(baseUrl, s3).resolve();
		} catch (final Exception _ex) {
			return "";
		}
	}

	protected final String findImage(final String s) {
		String s1;
		if (StringUtil.isBlank(s1 = extractBetween(s, " src=\"", "\""))) {
			s1 = extractBetween(s, " src=\'", "\'");
		}
		return s1;
	}

	protected final Vector findImages(final String s) {
		Vector vector;
		if ((vector = findAll(s, " src=\"", "\"")).size() == 0) {
			vector = findAll(s, " src=\'", "\'");
		}
		return vector;
	}

	protected static PageParser create(final String s,
			final String s1) {
		final PageParser pageParser = new PageParser();
		pageParser.baseUrl = s;
		pageParser.content = decodeEntities(s1);
		return pageParser;
	}

	public final static String decodeEntities(final String s) {
		final StringBuffer stringbuffer = new StringBuffer();
		final char ac[] = s.toCharArray();
		byte byte0 = 0;
		for (int i = 0; i < ac.length; i++) {
			final char c;
			if ((c = ac[i]) == '&' && byte0 == 0) {
				byte0 = 1;
			} else if (byte0 == 1) {
				if (c == '#') {
					byte0 = 2;
				} else if (i + 3 < ac.length && ac[i] == 'a' && ac[i + 1] == 'm' && ac[i + 2] == 'p'
						&& ac[i + 3] == ';') {
					stringbuffer.append('&');
					byte0 = 0;
					i += 3;
				} else if (i + 3 < ac.length && ac[i] == 's' && ac[i + 1] == 'h' && ac[i + 2] == 'y'
						&& ac[i + 3] == ';') {
					stringbuffer.append('-');
					byte0 = 0;
					i += 3;
				} else if (i + 2 < ac.length && ac[i] == 'l' && ac[i + 1] == 't' && ac[i + 2] == ';') {
					stringbuffer.append('<');
					byte0 = 0;
					i += 2;
				} else if (i + 2 < ac.length && ac[i] == 'g' && ac[i + 1] == 't' && ac[i + 2] == ';') {
					stringbuffer.append('>');
					byte0 = 0;
					i += 2;
				} else if (i + 4 < ac.length && ac[i] == 'a' && ac[i + 1] == 'p' && ac[i + 2] == 'o'
						&& ac[i + 3] == 's' && ac[i + 4] == ';') {
					stringbuffer.append('\'');
					byte0 = 0;
					i += 4;
				} else if (i + 4 < ac.length && ac[i] == 'q' && ac[i + 1] == 'u' && ac[i + 2] == 'o'
						&& ac[i + 3] == 't' && ac[i + 4] == ';') {
					stringbuffer.append('"');
					byte0 = 0;
					i += 4;
				} else if (i + 4 < ac.length && ac[i] == 'n' && ac[i + 1] == 'b' && ac[i + 2] == 's'
						&& ac[i + 3] == 'p' && ac[i + 4] == ';') {
					stringbuffer.append(' ');
					byte0 = 0;
					i += 4;
				} else {
					byte0 = 0;
					stringbuffer.append('&');
					stringbuffer.append(c);
				}
			} else if (byte0 == 2) {
				if (c == 'x') {
					byte0 = 3;
				} else {
					int j = i;
					while (j < ac.length && ac[j] >= '0' && ac[j] <= '9') {
						j++;
					}
					if (j > i && j < ac.length && ac[j] == ';') {
						stringbuffer.append((char) Integer.parseInt(new String(ac, i, j - i)));
						i = j;
					}
					byte0 = 0;
				}
			} else if (byte0 == 3) {
				if (c == ';') {
					byte0 = 0;
				} else if (s.indexOf(';', i) == i + 2) {
					final char ac1[] = new char[2];
					System.arraycopy(ac, i, ac1, 0, 2);
					i += 2;
					stringbuffer.append((char) Integer.parseInt(new String(ac1),
							16));
					byte0 = 0;
				} else {
					final char ac2[] = new char[s.indexOf(';', i) - i];
					System.arraycopy(ac, i, ac2, 0, ac2.length);
					i += ac2.length;
					stringbuffer.append((char) Integer.parseInt(new String(ac2),
							16));
					byte0 = 0;
				}
			} else {
				stringbuffer.append(c);
			}
		}

		return stringbuffer.toString();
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

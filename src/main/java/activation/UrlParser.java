package activation;

final class UrlParser {

	/** what follows the host, without the leading '/' (query included) */
	String path;
	private String host;

	UrlParser(String url) {
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int slash = url.indexOf('/', start);
		if (slash < 0) {
			host = url.substring(start);
			path = "";
		} else {
			host = url.substring(start, slash);
			path = url.substring(slash + 1);
		}
	}

	String getHost() {
		return host;
	}
}

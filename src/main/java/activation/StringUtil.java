package activation;

final class StringUtil {

	private StringUtil() {
	}

	/** true for null, "" or only white space */
	static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}

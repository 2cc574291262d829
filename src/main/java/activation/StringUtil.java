/*
 * True for null, or for a string that trim() reduces to empty.
 */
package activation;

final class StringUtil {

	private StringUtil() {
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}

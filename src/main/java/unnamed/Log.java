/*
 * Prints "[priority] message" to System.err, followed by a stack trace when a Throwable is given.
 * With level fixed at 2, info (priority 1) prints nothing and error (priority 4) always prints.
 */
package unnamed;

public class Log {

	// 日志等级
	private static int level = 2;

	public static void info(String message) {
		if (level <= 1) {
			print(message, 1, null);
		}
	}

	public static void error(String message, Throwable e) {
		if (level <= 4) {
			print(message, 4, e);
		}
	}

	private static void print(String message, int priority, Throwable e) {
		// A null message prints as an empty line after the priority tag.
		if (message == null) {
			message = "";
		}

		System.err.print("[");
		System.err.print(priority);
		System.err.print("] ");
		System.err.println(message);
		if (e != null) {
			e.printStackTrace();
		}

	}
}

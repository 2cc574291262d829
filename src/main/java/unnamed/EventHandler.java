/*
 * Callback that receives the source object and an integer action code.
 */
package unnamed;

public interface EventHandler {
	void onAction(Object source, int code);
}

package unnamed;

/**
 * Receiver of widget events: a menu reports FIRE or a tab change, a button reports a press.
 */
public interface EventHandler {
	void onAction(Object source, int code);
}

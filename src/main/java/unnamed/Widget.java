package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Base of everything a panel paints and hands keys and pointer events to.
 */
public abstract class Widget {
	public EventHandler listener;
	public Font font;

	public abstract boolean containsPointer();

	/** Pointer pressed on this widget. */
	public void resetFocus() {
	}

	/** Pointer released on this widget. */
	public void refreshText() {
	}

	/** Key of the current frame (DeviceInfo). */
	public void handleInput() {
	}

	/** The owning panel became the current screen. */
	public void show() {
	}

	/** The owning panel is dropped. */
	public void hide() {
	}
}

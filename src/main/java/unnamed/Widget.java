package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Base for input-handling items. Every hook except containsPointer does nothing unless overridden.
 */
public abstract class Widget {
	public EventHandler listener;
	public Font font;

	public abstract boolean containsPointer();

	public void resetFocus() {
	}

	public void pointerReleased() {
	}

	public void handleInput() {
	}

	public void show() {
	}

	public void hide() {
	}
}

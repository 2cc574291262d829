/*
 * Base of the screens and dialogs: it holds a position, a size and a list of widgets, and paint
 * draws the subclass's own content first and the widgets on top. The key and pointer hooks do
 * nothing unless overridden; input details are read from DeviceInfo.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class BasePanel {
	public int left;
	public int top;
	public int width;
	public int height;
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public int leftLabel;
	public int rightLabel;
	public Vector widgets;
	public Font buttonFont;

	public BasePanel() {
		width = DeviceInfo.screenWidth;
		height = DeviceInfo.screenHeight;
		widgets = new Vector();
	}

	/**
	 * Type 1 is a centred dialog of 5/6 the screen width and 2/5 its height; for example, 240x320
	 * gives 200x128 at (20, 96). Any other type fills the screen.
	 */
	public void initLayout(byte type) {
		int w = DeviceInfo.screenWidth;
		int h = DeviceInfo.screenHeight;
		if (type == 1) {
			width = w * 5 / 6;
			height = h * 2 / 5;
		} else {
			width = w;
			height = h;
		}
		left = (w - width) / 2;
		top = (h - height) / 2;
	}

	public void handleKey() {
	}

	public abstract void paintScreen(Graphics g);

	public void paint(Graphics g) {
		paintScreen(g);
		for (int i = 0; i < widgets.size(); i++) {
			Widget w = (Widget) widgets.elementAt(i);
			g.setFont(Utils.font);
			// Menu widgets are drawn with paintHighlight; every other widget must be a Component,
			// or the cast fails.
			if (w instanceof Menu) {
				((Menu) w).paintHighlight(g);
			} else {
				((Component) w).paint(g);
			}
		}
	}

	public void show() {
		for (int i = 0; i < widgets.size(); i++) {
			((Widget) widgets.elementAt(i)).show();
		}
	}

	public void hide() {
		for (int i = 0; i < widgets.size(); i++) {
			((Widget) widgets.elementAt(i)).hide();
		}
	}

	public void resetFocus() {
	}

	public void pointerReleased() {
	}

	public void updateFocus() {
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Menu extends Widget {
	public Vector items = new Vector();
	public int selectedIndex = -1;
	public boolean active;
	public Component highlighted;
	public int style;
	public boolean drawBorder = true;
	public boolean wrapAround = true;
	public boolean scrollable;
	public boolean detailed = true;
	public int width;
	public int boxX;
	public int boxY;
	public int boxWidth;
	public int boxHeight;
	public int left;
	public int right;
	public int contentHeight;
	public Widget partner;
	public boolean useKeyAction;

	/** Scroll offset of a scrollable list. */
	int scrollY;
	/** Screen position of the entries' origin at the last paint (pointer hit tests). */
	int originX;
	int originY;

	public Menu() {
		font = Utils.font;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setBounds(int x, int y, int w, int h) {
		boxX = x;
		boxY = y;
		boxWidth = w;
		boxHeight = h;
		width = w;
		left = 0;
		right = w;
	}

	Vector entries() {
		return items;
	}

	/**
	 * Style 1 lines entries up in a row, each after the previous one's right edge. Other styles
	 * stack them and grow contentHeight.
	 */
	public void append(Component c) {
		c.parent = this;
		if (style == 1) {
			c.x = items.isEmpty() ? boxX : ((Component) items.lastElement()).x + ((Component) items.lastElement()).width;
		} else {
			c.y = contentHeight;
			contentHeight += c.height;
		}
		items.addElement(c);
	}

	public void appendRight(Component c) {
		c.parent = this;
		c.x = boxX + boxWidth - c.width;
		items.addElement(c);
	}

	/**
	 * Clamps i to the entries. The index stays -1 only when the menu is inactive or empty. A
	 * scrolling list then moves just enough to show the whole entry; for example, an entry at y
	 * 100, 20 px tall, in an 80 px box gives scrollY 40.
	 */
	public void select(int i) {
		Vector v = entries();
		int n = v.size();
		if (i >= n) {
			i = n - 1;
		}
		if (i < 0 && active && n > 0) {
			i = 0;
		}
		if (i < -1) {
			i = -1;
		}
		selectedIndex = i;
		highlighted = i < 0 ? null : (Component) v.elementAt(i);
		if (highlighted != null && (scrollable || contentHeight > boxHeight)) {
			if (highlighted.y < scrollY) {
				scrollY = highlighted.y;
			} else if (highlighted.y + highlighted.height > scrollY + boxHeight) {
				scrollY = highlighted.y + highlighted.height - boxHeight;
			}
		}
	}

	public Component getSelected() {
		Vector v = entries();
		if (selectedIndex < 0 || selectedIndex >= v.size()) {
			return null;
		}
		return (Component) v.elementAt(selectedIndex);
	}

	public void refresh() {
		scrollY = 0;
		select(0);
	}

	public void updateFocus() {
		select(selectedIndex);
	}

	/**
	 * Restacks the remaining items vertically and pulls scrollY back inside the new content
	 * height.
	 */
	public void removeSelected() {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return;
		}
		items.removeElementAt(selectedIndex);
		contentHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			Component c = (Component) items.elementAt(i);
			c.y = contentHeight;
			contentHeight += c.height;
		}
		if (scrollY > contentHeight - boxHeight) {
			scrollY = Math.max(0, contentHeight - boxHeight);
		}
		select(selectedIndex);
	}

	/**
	 * FIRE fires with the current index, which may be -1. Style 1 moves with left and right; other
	 * styles move with up and down, wrapping only when wrapAround is set.
	 */
	public void handleInput() {
		int key = useKeyAction ? DeviceInfo.keyAction : DeviceInfo.keyCode;
		if (key == Canvas.FIRE) {
			if (listener != null) {
				listener.onAction(this, selectedIndex);
			}
			return;
		}
		if (style == 1) {
			adjustValue();
			return;
		}
		int n = entries().size();
		if (n == 0) {
			return;
		}
		if (key == Canvas.DOWN) {
			int i = selectedIndex + 1;
			select(i >= n ? (wrapAround ? 0 : n - 1) : i);
		} else if (key == Canvas.UP) {
			int i = selectedIndex - 1;
			select(i < 0 ? (wrapAround ? n - 1 : 0) : i);
		}
	}

	protected void adjustValue() {
		int key = useKeyAction ? DeviceInfo.keyAction : DeviceInfo.keyCode;
		if (key == Canvas.LEFT) {
			select(selectedIndex - 1);
		} else if (key == Canvas.RIGHT) {
			select(selectedIndex + 1);
		}
	}

	public void paintHighlight(Graphics g) {
		if (drawBorder) {
			g.setColor(12703200);
			g.drawRect(boxX, boxY, boxWidth - 1, boxHeight - 1);
		}
		// Style 1 items already hold absolute x positions. Lists are shifted by the box position
		// and the scroll.
		int dx = style == 1 ? 0 : boxX;
		int dy = style == 1 ? 0 : boxY - scrollY;
		originX = g.getTranslateX() + dx;
		originY = g.getTranslateY() + dy;
		// a list taller than its box is clipped to it and scrolls
		boolean clip = scrollable || contentHeight > boxHeight;
		if (clip) {
			Utils.pushClip(g);
			g.clipRect(boxX, boxY, boxWidth, boxHeight);
		}
		g.setFont(font);
		g.translate(dx, dy);
		for (int i = 0; i < items.size(); i++) {
			paintItem((Component) items.elementAt(i), g);
		}
		g.translate(-dx, -dy);
		if (clip) {
			Utils.popClip(g);
			if (contentHeight > boxHeight) {
				int barX = boxX + boxWidth - 3;
				g.setColor(12703200);
				g.fillRect(barX, boxY, 3, boxHeight);
				g.setColor(0x3296D4);
				// The thumb is proportional; for example, an 80 px box over 160 px of content at
				// scrollY 40 gives a 40 px thumb 20 px down.
				g.fillRect(barX, boxY + scrollY * boxHeight / contentHeight, 3, boxHeight * boxHeight / contentHeight);
			}
		}
	}

	public void paintItem(Component item, Graphics g) {
		if (item == highlighted) {
			item.paintHighlighted(g);
		} else {
			item.paint(g);
		}
	}

	public boolean containsPointer() {
		return Utils.inRect(DeviceInfo.pointerX, DeviceInfo.pointerY, boxX, boxY, boxWidth, boxHeight);
	}

	/**
	 * Uses the origin recorded at the last paint, so hits match what was drawn. Before the first
	 * paint the origin is 0, 0.
	 */
	int indexAt(Vector v) {
		int px = DeviceInfo.pointerX - originX;
		int py = DeviceInfo.pointerY - originY;
		for (int i = 0; i < v.size(); i++) {
			Component c = (Component) v.elementAt(i);
			if (Utils.inRect(px, py, c.x, c.y, c.width, c.height)) {
				return i;
			}
		}
		return -1;
	}

	public void resetFocus() {
		int i = indexAt(entries());
		if (i >= 0) {
			select(i);
			highlighted.resetFocus();
		}
	}

	/**
	 * On a list, a tap on a new entry only selects it. A tap on the selected entry passes the
	 * release to it and fires. Style 1 selects and fires on every tap.
	 */
	public void pointerReleased() {
		int i = indexAt(entries());
		if (i < 0) {
			return;
		}
		if (i != selectedIndex || style == 1) {
			select(i);
			if (style != 1) {
				return;
			}
		} else {
			highlighted.pointerReleased();
		}
		if (listener != null) {
			listener.onAction(this, selectedIndex);
		}
	}
}

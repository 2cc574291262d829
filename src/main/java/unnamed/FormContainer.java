package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A block of text and components laid out in lines inside width. items holds everything laid out,
 * focusables the links among them that LEFT/RIGHT move through; FIRE reports
 * listener.onAction(this, selectedIndex). Positions are relative to the block's box.
 */
public class FormContainer extends Menu {
	/** Left indent of every line. */
	public byte lineGap;
	/** Space below every line. */
	public int rowGap;
	/** Space above the first line. */
	public int topPadding;
	public int leftMargin = 2;
	public int rightMargin = 2;
	/** The whole block is framed when it has the focus. */
	public boolean selectable = true;
	public Vector focusables = new Vector();

	private int lineY;
	private int lineHeight;
	/** Last component of the current line; the next one on the line follows it where it stands now. */
	private Component lineEnd;
	private int minHeight;

	public FormContainer() {
		drawBorder = false;
	}

	Vector entries() {
		return focusables;
	}

	/** The box is at least h high; the lines are centred in it. */
	public void setMinHeight(int h) {
		minHeight = h;
	}

	private void place(Component c, boolean newLine) {
		// the last piece may have had its font changed since it was placed (a bold title)
		if (lineEnd != null && lineEnd.text != null) {
			lineEnd.width = lineEnd.font.stringWidth(lineEnd.text);
			if (lineEnd.font.getHeight() > lineHeight) {
				lineHeight = lineEnd.font.getHeight();
			}
		}
		if (newLine && lineEnd != null) {
			lineY += lineHeight + rowGap;
			lineEnd = null;
			lineHeight = 0;
		}
		c.parent = this;
		c.x = lineEnd == null ? leftMargin + lineGap : lineEnd.x + lineEnd.width;
		c.y = topPadding + lineY;
		lineEnd = c;
		if (c.height > lineHeight) {
			lineHeight = c.height;
		}
		items.addElement(c);
		contentHeight = topPadding + lineY + lineHeight + rowGap;
	}

	/** Text on a new line. */
	public Component addLine(String text, int color) {
		Component c = new Component(color, text, font);
		place(c, true);
		return c;
	}

	/** Text on the current line. */
	public Component appendText(String text, int color) {
		Component c = new Component(color, text, font);
		place(c, false);
		return c;
	}

	/** Black text on a new line. */
	public void appendString(String text) {
		place(new Component(0, text, font), true);
	}

	/** A component on the current line. */
	public void addComponent(Component c) {
		place(c, false);
	}

	/** A component on a new line. */
	public void addLeft(Component c) {
		place(c, true);
	}

	/** A component at the right end of the current line. */
	public void addAligned(Component c) {
		place(c, false);
		c.x = width - rightMargin - c.width;
	}

	/** Text at the right end of the current line. */
	public Component addAlignedText(String text, int color) {
		Component c = new Component(color, text, font);
		addAligned(c);
		return c;
	}

	public void handleInput() {
		if (DeviceInfo.keyCode == 8) {
			if (listener != null) {
				listener.onAction(this, selectedIndex);
			}
		} else {
			adjustValue();
		}
	}

	private int offsetY() {
		int h = boxHeight > minHeight ? boxHeight : minHeight;
		return h > contentHeight ? (h - contentHeight) / 2 : 0;
	}

	public void paintHighlight(Graphics g) {
		int dy = boxY + offsetY();
		originX = g.getTranslateX() + boxX;
		originY = g.getTranslateY() + dy;
		if (selectable && active) {
			g.setColor(0x3296D4);
			g.drawRect(boxX, dy, width - 1, contentHeight - 1);
		}
		g.translate(boxX, dy);
		for (int i = 0; i < items.size(); i++) {
			paintItem((Component) items.elementAt(i), g);
		}
		g.translate(-boxX, -dy);
	}

	/** Only a block that has the focus shows its selected link. */
	public void paintItem(Component item, Graphics g) {
		if (active && item == highlighted) {
			item.paintHighlighted(g);
		} else {
			item.paint(g);
		}
	}

	/** Pointer released on a link: select it and report it. */
	public void refreshText() {
		int i = indexAt(focusables);
		if (i >= 0) {
			select(i);
			if (listener != null) {
				listener.onAction(this, selectedIndex);
			}
		}
	}
}

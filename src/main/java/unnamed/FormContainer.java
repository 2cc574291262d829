/*
 * Lays out text and components in lines, like a paragraph: each piece goes right after the
 * previous one or starts a new line below, and contentHeight grows to cover the lines so far. The
 * block is drawn centred vertically in its box and framed while active, and the highlighted item
 * is drawn in its focused style. FIRE, or a pointer release on one of focusables, reports
 * selectedIndex to the listener; other keys go to adjustValue.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class FormContainer extends Menu {
	/** Left indent of every line. */
	public byte indent;
	/** Space below every line. */
	public int rowGap;
	/** Space above the first line. */
	public int topPadding;
	public int leftMargin = 2;
	public int rightMargin = 2;
	/** The whole block is framed when it has the focus. */
	public boolean selectable = true;
	public Vector focusables = new Vector();

	/**
	 * Top of the current line, measured below topPadding.
	 */
	private int lineY;
	/**
	 * Height of the tallest piece on the current line so far.
	 */
	private int lineHeight;
	/** Last component of the current line; the next one on the line follows it where it stands now. */
	private Component lineEnd;
	/**
	 * Font that lineEnd had when placed; if its font differs later, its width and height are
	 * measured again.
	 */
	private Font lineEndFont;
	private int minHeight;

	public FormContainer() {
		drawBorder = false;
	}

	Vector entries() {
		return focusables;
	}

	public void setMinHeight(int h) {
		minHeight = h;
	}

	/**
	 * A new line starts only when the current one has a piece, so the first line adds no gap.
	 * Example: topPadding 2, rowGap 3 and two lines each 14 high; the second line starts at y 19
	 * and contentHeight ends at 2 + 17 + 14 + 3 = 36.
	 */
	private void place(Component c, boolean newLine) {
		// the last piece may have had its font changed since it was placed (a bold title)
		if (lineEnd != null && lineEnd.text != null && lineEnd.font != lineEndFont) {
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
		// Pieces on one line touch, with no spacing between them.
		c.x = lineEnd == null ? leftMargin + indent : lineEnd.x + lineEnd.width;
		c.y = topPadding + lineY;
		lineEnd = c;
		lineEndFont = c.font;
		if (c.height > lineHeight) {
			lineHeight = c.height;
		}
		items.addElement(c);
		contentHeight = topPadding + lineY + lineHeight + rowGap;
	}

	public Component addLine(String text, int color) {
		Component c = new Component(color, text, font);
		place(c, true);
		return c;
	}

	public Component appendText(String text, int color) {
		Component c = new Component(color, text, font);
		place(c, false);
		return c;
	}

	public void appendString(String text) {
		place(new Component(0, text, font), true);
	}

	public void addComponent(Component c) {
		place(c, false);
	}

	public void addLeft(Component c) {
		place(c, true);
	}

	/**
	 * Placed in the flow first, so it joins the current line and its height counts, then moved
	 * flush to the right margin; a piece appended after it starts at width - rightMargin.
	 */
	public void addAligned(Component c) {
		place(c, false);
		c.x = width - rightMargin - c.width;
	}

	public Component addAlignedText(String text, int color) {
		Component c = new Component(color, text, font);
		addAligned(c);
		return c;
	}

	public void handleInput() {
		if (DeviceInfo.keyCode == Canvas.FIRE) {
			if (listener != null) {
				listener.onAction(this, selectedIndex);
			}
		} else {
			adjustValue();
		}
	}

	/**
	 * Centres the content in the taller of boxHeight and minHeight; for example, a 60 px box with
	 * 36 px of content is shifted down 12. Content taller than the box is not shifted.
	 */
	private int offsetY() {
		int h = boxHeight > minHeight ? boxHeight : minHeight;
		return h > contentHeight ? (h - contentHeight) / 2 : 0;
	}

	public void paintHighlight(Graphics g) {
		int dy = boxY + offsetY();
		// Records the absolute position of the drawn block, centring offset included.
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

	public void paintItem(Component item, Graphics g) {
		if (active && item == highlighted) {
			item.paintHighlighted(g);
		} else {
			item.paint(g);
		}
	}

	public void pointerReleased() {
		// Only focusables count for a release. A hit selects that entry and reports it; a negative
		// index leaves the selection unchanged.
		int i = indexAt(focusables);
		if (i >= 0) {
			select(i);
			if (listener != null) {
				listener.onAction(this, selectedIndex);
			}
		}
	}
}

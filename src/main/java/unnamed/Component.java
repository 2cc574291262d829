/*
 * Base screen item: a rectangle with text, colour, optional font and a parent Menu. paint draws
 * the text from the top-left corner, and the highlight variant draws a filled box with a border
 * under it. The compact variants simply use the normal ones.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Component extends Widget {
	public int x;
	public int y;
	public int width;
	public int height;
	public String text;
	public int color;
	public int type;
	public Menu parent;

	public Component() {
	}

	/**
	 * The size is measured from the font, so the font must be non-null here.
	 */
	public Component(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		this.width = font.stringWidth(text);
		this.height = font.getHeight();
	}

	/**
	 * Hit test against the last pointer position kept in the static DeviceInfo fields.
	 */
	public boolean containsPointer() {
		return Utils.inRect(DeviceInfo.pointerX, DeviceInfo.pointerY, x, y, width, height);
	}

	public void paint(Graphics g) {
		if (text == null) {
			return;
		}
		if (font != null) {
			g.setFont(font);
		}
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void paintHighlighted(Graphics g) {
		g.setColor(0xC8E6FA);
		g.fillRect(x, y, width, height);
		g.setColor(0x3296D4);
		// In MIDP, drawRect covers width + 1 pixels, so subtracting one keeps the border inside
		// the fill.
		g.drawRect(x, y, width - 1, height - 1);
		paint(g);
	}

	public void paintCompact(Graphics g) {
		paint(g);
	}

	public void paintCompactHighlighted(Graphics g) {
		paintHighlighted(g);
	}
}

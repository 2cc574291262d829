/*
 * A focusable button that sends action 0 to its listener on FIRE or on a pointer release. Style 1
 * is a filled blue rounded box with white text; other styles draw only the text, grey when
 * disabled.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ButtonItem extends FocusItem {
	public int style = 1;
	public boolean enabled = true;

	public ButtonItem(String text, Font font, int width) {
		this.text = text;
		this.font = font;
		this.width = width;
		// 4 px taller than the font, so the label centred by paintLabel has 2 px above and below.
		this.height = font.getHeight() + 4;
	}

	public void handleInput() {
		if (DeviceInfo.keyCode == Canvas.FIRE && listener != null) {
			listener.onAction(this, 0);
		}
	}

	public void pointerReleased() {
		if (listener != null) {
			listener.onAction(this, 0);
		}
	}

	public void paintContent(Graphics g) {
		if (style == 1) {
			g.setColor(0x59A9DE);
			g.fillRoundRect(x, y, width, height, 6, 6);
		}
		paintLabel(g, style == 1 ? 0xFFFFFF : (enabled ? 0 : 0x989898));
	}

	public void paintFocused(Graphics g) {
		g.setColor(0x3296D4);
		g.fillRoundRect(x, y, width, height, 6, 6);
		g.setColor(0xFF8F00);
		g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
		paintLabel(g, 0xFFFFFF);
	}

	private void paintLabel(Graphics g, int textColor) {
		g.setFont(font);
		g.setColor(textColor);
		g.drawString(text, x + width / 2, y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}
}

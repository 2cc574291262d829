package activation;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextRenderer {

	/** the font items are measured and drawn in */
	static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static int[] metrics;

	private TextRenderer() {
	}

	// line height of the small font, at index Font.SIZE_SMALL (8) where the list reads it
	static int[] getMetrics() {
		if (metrics == null) {
			metrics = new int[Font.SIZE_SMALL + 1];
			metrics[Font.SIZE_SMALL] = font.getHeight();
		}
		return metrics;
	}

	static String shorten(String text) {
		int end = text.indexOf('\n');
		return end < 0 ? text : text.substring(0, end) + "...";
	}

	static void drawText(Graphics g, String text, int x, int y, int color, int background, boolean fill) {
		g.setFont(font);
		if (fill) {
			g.setColor(background);
			g.fillRect(x, y, font.stringWidth(text), font.getHeight());
		}
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}

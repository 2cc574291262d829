/*
 * A Menu entry drawn in the right half of its owner screen with centred text. When selected, it
 * fills a bar whose colour depends on whether the parent menu is active.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class GameEngine extends Component {
	private MenuScreen owner;

	GameEngine(MenuScreen owner, String text, Font font) {
		super(0, text, font);
		this.owner = owner;
	}

	public void paint(Graphics g) {
		int half = owner.width / 2;
		// Centre of the right half less a small margin; for owner width 240: half 120, 240 / 50 =
		// 4, (120 - 4 - 2) / 2 = 57, x = 177.
		int textX = half + (half - owner.width / 50 - 2) / 2;
		// Because ">>" binds looser than "-", this is (height - fontHeight) / 2, which centres the
		// text vertically.
		int textY = y + (height - g.getFont().getHeight() >> 1);
		if (parent.getSelected() == this) {
			g.setColor(parent.active ? 3315412 : 16777215);
			g.fillRect(half, y + 1, width, height - 1);
			if (parent.active) {
				g.setColor(16777215);
				g.drawString(text, textX, textY, Graphics.TOP | Graphics.HCENTER);
				return;
			}
		}
		g.setColor(0);
		g.drawString(text, textX, textY, Graphics.TOP | Graphics.HCENTER);
	}
}

/*
 * A Component that draws a one-pixel border around its content when focused. Subclasses override
 * paintContent to change what is drawn inside.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FocusItem extends Component {
	public boolean focused;

	public void paint(Graphics g) {
		if (focused) {
			paintFocused(g);
		} else {
			paintContent(g);
		}
	}

	public void paintContent(Graphics g) {
		super.paint(g);
	}

	public void paintFocused(Graphics g) {
		g.setColor(0x3296D4);
		g.drawRect(x, y, width - 1, height - 1);
		paintContent(g);
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row holding one text block (textItem), inset by margin at the sides and padding above and
 * below.
 */
public class TextAreaItem extends Component {
	public FormContainer textItem;
	public int padding = 2;
	public int margin = 2;

	/**
	 * Attaches the block: it takes the row width less the margins, and the row takes the block's
	 * height. Called before the block is filled, after, and after the row is appended; each call
	 * brings block and row in line again.
	 */
	public void attachItem(FormContainer block) {
		textItem = block;
		block.setBounds(x + margin, y + padding, width - margin - margin, block.contentHeight);
		height = block.contentHeight + padding + padding;
	}

	public void paint(Graphics g) {
		textItem.boxX = x + margin;
		textItem.boxY = y + padding;
		textItem.paintHighlight(g);
	}

	public void resetFocus() {
		textItem.resetFocus();
	}

	public void refreshText() {
		textItem.refreshText();
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextAreaItem extends Component {
	public FormContainer textItem;
	public int padding = 2;
	public int margin = 2;

	/**
	 * Fits the block inside the side margins and sets this row's height to the block's content
	 * height plus padding above and below.
	 */
	public void attachItem(FormContainer block) {
		textItem = block;
		block.setBounds(x + margin, y + padding, width - margin - margin, block.contentHeight);
		height = block.contentHeight + padding + padding;
	}

	public void paint(Graphics g) {
		// The position is copied on every paint, so the block follows the row if x or y change
		// after attaching.
		textItem.boxX = x + margin;
		textItem.boxY = y + padding;
		textItem.paintHighlight(g);
	}

	public void resetFocus() {
		textItem.resetFocus();
	}

	public void pointerReleased() {
		textItem.pointerReleased();
	}
}

/*
 * A row with an image on the left and a FormContainer of text to its right, both centred
 * vertically. setTextBlock reads the icon's width, so setIcon must be called first, and paint
 * re-centres the block on each frame before drawing it. Pointer releases are passed on to the text
 * block.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconItem extends Component{
	public Image icon;
	public FormContainer textBlock;
	public int iconX =9;
	public int textGap = 9;
	public int rightGap = 4;
	public int padding = 3;
	public  boolean highlighted;
	public IconItem() {
	}

	/**
	 * Fixes the row's top and width; the height comes later from setIcon and setTextBlock.
	 */
	public IconItem(int top, int width)
	{
	this.y = top;
	this.width = width;
	}
	
	public final void setIcon(Image img)
	{
	this.icon = img;
	updateHeight();
	}
	public final void setTextBlock(FormContainer block)
	{
	this.textBlock = block;
	updateHeight();
	final int textX = this.iconX + this.icon.getWidth() + this.textGap;
	block.setMinHeight(this.height);
	// Since - binds tighter than >>, this is (height - boxHeight) / 2, which centres the block in
	// the row.
	block.setBounds(textX, this.y + (this.height - block.boxHeight >> 1), this.width - textX -this.rightGap,this.height);
	}
	/**
	 * Height is the taller of text and icon plus padding above and below. Either may be null and
	 * then counts as 0. Example: a 35-pixel icon, 20-pixel text and padding 3 give 41.
	 */
	private void updateHeight() {
		int textH = 0, imgH = 0;
		if (this.textBlock != null) {
			textH = this.textBlock.contentHeight;
		}
		if (this.icon != null) {
			imgH = this.icon.getHeight();
		}
		if (textH > imgH) {
			this.height = textH + padding + padding;
		} else {
			this.height = imgH + padding + padding;
		}
	}
	public final void paint(Graphics g)
	{
	if (this.highlighted) {
		Utils.drawFrame(g, 0x989898, iconX - 2,y + (this.height - this.icon.getHeight() >> 1) - 2, this.icon.getWidth() + 4, this.icon.getHeight() + 4);
	}
	super.paint(g); 
	g.drawImage(this.icon, iconX, y + (this.height - this.icon.getHeight() >> 1), 0);   
	this.textBlock.boxY = y + (this.height - this.textBlock.boxHeight >> 1);
	this.textBlock.paintHighlight(g);

	}
	public final void resetFocus()
	{
	this.textBlock.resetFocus();
	}
	public final void pointerReleased() {
		if (this.textBlock != null) {
			this.textBlock.pointerReleased();
		}
	}
}

/*
 * A Menu whose selection moves with LEFT and RIGHT, reporting each change to its listener with the
 * new index; a partner menu sees the key first. It ignores resetFocus and paints its box blue
 * under the usual highlight.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class OptionSelector extends Menu
	{
	public final void resetFocus()
	{
	//本类不处理
	}

	protected final void adjustValue()
	{
	if (partner != null) {
	partner.handleInput();
	}

	int key = DeviceInfo.keyCode;
	if (useKeyAction) {
	key = DeviceInfo.keyAction;
	}

	if ((key == Canvas.LEFT) || (key == Canvas.RIGHT)) {
	if (key == Canvas.LEFT) {
	selectedIndex--;
	} else {
	selectedIndex++;
	}

	updateFocus();
	listener.onAction(this, selectedIndex);
	}
	}

	public final void paintHighlight(Graphics g)
	{
	g.setColor(0x59A9DE);
	g.fillRect(boxX, boxY, boxWidth, boxHeight);
	super.paintHighlight(g);
	}
	}

package unnamed;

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

	int type = DeviceInfo.keyCode;
	if (useKeyAction) {
	type = DeviceInfo.keyAction;
	}

	if ((type == 2) || (type == 5)) {
	if (type == 2) {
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

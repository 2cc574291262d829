/*
 * Base for menu-style screens. It sets a content area between a 25-pixel top bar and a 25-pixel
 * bottom bar, paints a background chosen by mode, and draws two labels in the bottom bar. Key code
 * 99 or a tap at the bottom left opens MainMenuScreen if the left label is non-empty. Key 98 or a
 * tap at the bottom right resumes the game if the right label is "返回游戏" and otherwise calls
 * onBack. Children added through addItem report to onAction, and resetFocus, pointerReleased and
 * updateFocus walk widgets in order to choose one focused element.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BasePanel implements EventHandler {
	/**
	 * Left and right labels for the bottom bar; leftLabel and rightLabel index into this array.
	 */
	public String[] labels = new String[] { "菜单" ,"上一级"};
	/**
	 * Picks the background in paintByMode: 2 adds a centred title, 3 drops the top bar and uses a
	 * taller white area, and 1 or any other value draws the logo layout.
	 */
	public byte mode ;
	public String title = "";
	public MenuScreen()
	{
	Utils.log("..........father init");
	contentX = 4;
	contentY = 28;
	contentWidth = width - 4 - 4;
	// Leaves 25 pixels for each bar plus 3 on each side; a 320-pixel screen gives 264.
	contentHeight = height - 25 - 25 - 3 - 3;
	leftLabel = 0;
	rightLabel = 1;
	}
	public void paintScreen(Graphics g)
	{
	paintByMode(g);
	// Labels are centred in the bar at (25 - fontHeight) >> 1; a 16-pixel font sits 4 pixels below
	// the bar's top.
	int labelY = height - 25;
	//左边的
	g.setColor(0xFFFFFF);
	g.drawString(labels[leftLabel], 9, labelY + (25 - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	//右边的
	g.drawString(labels[rightLabel], width - 9, labelY + (25 - g.getFont().getHeight() >> 1),
	Graphics.TOP | Graphics.RIGHT);
	//左边的
	g.setColor(0xFFFFFF);
	g.drawString(labels[leftLabel], 9, labelY + (25 - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	paintRightLabel(g);
	}
	protected final void paintRightLabel(Graphics g)
	{
	//右边的
	int labelY = height - 25;
	g.setColor(0xFFFFFF);
	g.drawString(labels[rightLabel], width - 9, labelY + (25 - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.RIGHT);
	}
	protected final void paintByMode(Graphics g)
	{
	switch (this.mode)
	{
	case 1:
	paintDefault(g);
	break;
	case 2:
	{
	g.setClip(left, top, width, height);
	g.setColor(0xffffff);
	g.fillRect(left, top, width, height);
	int y = top;
	g.setColor(0x59A9DE);
	g.fillRect(left, y, width, 12);
	y += 12;
	g.setColor(0x3296D4);
	g.fillRect(left, y, width, 11);
	g.setFont(Utils.font);
	g.setColor(0xffffff);
	if (title == null) {
		title = "";
	}
	// The title's y is measured from 0 rather than from top, using the same centring as the
	// labels.
	g.drawString(title, width / 2, 25 - g.getFont().getHeight() >> 1,
			Graphics.TOP | Graphics.HCENTER);
	y = top + height - 11;
	g.setColor(0x3296D4);
	g.fillRect(left, y, width, 11);
	y -= 12;
	g.setColor(0x59A9DE);
	g.fillRect(left, y, width, 12);
	g.setColor(0xC1D5E0);
	g.fillRect(left, 23, width, height - 46);

	g.setColor(0xffffff);
	g.fillRect(contentX, contentY, contentWidth, contentHeight);
	break;
	}
	case 3:
	{
		g.setClip(left, top, width, height);
		g.setColor(0xffffff);
		g.fillRect(left, top, width, height);
		int y = top + height - 11;
		g.setColor(0x3296D4);
		g.fillRect(left, y, width, 11);
		y -= 12;
		g.setColor(0x59A9DE);
		g.fillRect(left, y, width, 12);
		g.setColor(0xC1D5E0);
		g.fillRect(left, 23, width, height - 46);

		g.setColor(0xffffff);
		g.fillRect(contentX, top, contentWidth, height - 25 - 3);
		break;
	}

	default:
	paintDefault(g);
	break;
	}
	}
	private void paintDefault(Graphics g)
	{
	g.setClip(left, top, width, height);
	g.setColor(0xffffff);
	g.fillRect(left, top, width, height);
	int y = top;
	g.setColor(0x59A9DE);
	g.fillRect(left, y, width, 12);
	y += 12;
	g.setColor(0x3296D4);
	g.fillRect(left, y, width, 11);
	g.drawImage(AppController.logo, 2, 25 - AppController.logo.getHeight() >> 1,
	Graphics.TOP | Graphics.LEFT);
	y = top + height - 11;
	g.setColor(0x3296D4);
	g.fillRect(left, y, width, 11);
	y -= 12;
	g.setColor(0x59A9DE);
	g.fillRect(left, y, width, 12);
	g.setColor(0xC1D5E0);
	g.fillRect(left, 23, width, height - 46);

	g.setColor(0xffffff);
	g.fillRect(contentX, contentY, contentWidth, contentHeight);
	}
	public void onAction(Object source, int code)
	{
	}
	public void handleKey()
	{
	super.handleKey();
	if (DeviceInfo.keyCode == 99) {
	if (!this.labels[0].equals("")) {
	AppController.screens[1] = new MainMenuScreen();
	}
	} else if (DeviceInfo.keyCode == 98) {
	if (("返回游戏").equals(this.labels[1])) {
	AppController.resumeGame();
	} else {
	onBack();
	}
	}
	}
	public void onBack()
	{
	//右软键的返回操作，由子类实现
	}
	/**
	 * Children must be added through here so that their events reach this screen's onAction.
	 */
	public final void addItem(Widget item)
	{
	item.listener = this;
	widgets.addElement(item);
	}
	/**
	 * Builds the two-button tab bar as an OptionSelector; each button is width/2 - width/50 - 2
	 * wide, which is 114 on a 240-pixel screen. The panel is left active, selected at index 0 and
	 * already in widgets, so callers must not add it again.
	 */
	public final Menu createDualButtonPanel(String leftText,
	String rightText, int x, int y, int w, int h, int spacing)
	{
	Menu panel = new OptionSelector();
	panel.style = 1;
	panel.font = Utils.boldFont;
	panel.setBounds(x, y, w, h);
	panel.drawBorder = false;


	int buttonWidth = width / 2 - (width / 50)-2;

	ItemLabel leftBtn = new ItemLabel(this, leftText, buttonFont);
	leftBtn.width = buttonWidth;
	leftBtn.height = h;
	leftBtn.y = y;
	panel.append(leftBtn);
	leftBtn.x = spacing;

	GameEngine rightBtn = new GameEngine(this, rightText, buttonFont);
	rightBtn.width = buttonWidth;
	rightBtn.height = h;
	rightBtn.y = y;
	panel.appendRight(rightBtn);
	rightBtn.x += 4;

	panel.active = true;
	panel.select(0);
	addItem(panel);
	return panel;
	}
	/**
	 * Runs two passes. The first clears focus on every widget, including the selected row inside a
	 * list. The second focuses the first widget under the pointer and lets it reset its own inner
	 * focus. If the pointer is over no widget, all stay unfocused.
	 */
	public void resetFocus()
	{
	int count = widgets.size();
	//先清除所有控件的焦点
	for (int i = 0; i < count; i++) {
	Widget item = (Widget) widgets.elementAt(i);
	if (item instanceof FocusItem) {
	((FocusItem) item).focused = false;
	} else if (item instanceof Menu) {
	Menu menu = (Menu) item;
	menu.active = false;
	Component selected = menu.getSelected();
	if (selected != null) {
	if (selected instanceof TextAreaItem) {
	((TextAreaItem) selected).textItem.active = false;
	} else if (selected instanceof IconItem) {
	((IconItem) selected).textBlock.active = false;
	}
	}
	} else if (item instanceof IconItem) {
	((IconItem) item).textBlock.active = false;
	}
	}
	//焦点交给触点所在的控件
	for (int i = 0; i < count; i++) {
	Widget item = (Widget) widgets.elementAt(i);
	if (item.containsPointer()) {
	if (item instanceof FocusItem) {
	((FocusItem) item).focused = true;
	}
	if (item instanceof Menu) {
	((Menu) item).active = true;
	}
	if (item instanceof IconItem) {
	((IconItem) item).textBlock.active = true;
	}
	item.resetFocus();
	return;
	}
	}
	}
	/**
	 * A release in the bottom 25 pixels goes to handleSoftKeys. Anywhere else, the first widget
	 * under the pointer takes focus and the event; FocusItems before it were cleared on the way
	 * and those after it are cleared before dispatch.
	 */
	public void pointerReleased()
	{
	//触点落在底部软键区时按软键处理
	if(DeviceInfo.pointerY>DeviceInfo.screenHeight -25)
	{
		handleSoftKeys();
		return;
	}
	int count = widgets.size();
	for (int i = 0; i < count; i++) {
	Widget item = (Widget) widgets.elementAt(i);
	if (item instanceof FocusItem) {
	((FocusItem) item).focused = false;
	}
	if (item.containsPointer()) {
	if (item instanceof FocusItem) {
	((FocusItem) item).focused = true;
	}
	if (item instanceof Menu) {
	((Menu) item).active = true;
	}

	for (int j = i + 1; j < count; j++) {
	if (widgets.elementAt(j) instanceof FocusItem) {
	((FocusItem) widgets.elementAt(j)).focused = false;
	}
	}
	Utils.log("-------------------------is in " +item);
	item.pointerReleased();
	return;
	}
	}
	}
	public void handleSoftKeys()
	{
	if(Utils.inRect(DeviceInfo.pointerX,DeviceInfo.pointerY,0,DeviceInfo.screenHeight - 25,Utils.font.stringWidth("菜单") + 20,30))
	{
	if (!this.labels[0].equals("")) {
	AppController.screens[1] = new MainMenuScreen();
	}
	}
	else if(Utils.inRect(DeviceInfo.pointerX,DeviceInfo.pointerY,DeviceInfo.screenWidth - Utils.font.stringWidth("返回游戏") - 9,DeviceInfo.screenHeight - 25,
	Utils.font.stringWidth("返回游戏") + 10,30))
	{
	if (("返回游戏").equals(this.labels[1])) {
	AppController.resumeGame();
	} else {
	onBack();
	}
	}
	}
	/**
	 * If no widget already holds focus, gives it to the first FocusItem or Menu in widgets order.
	 * A style 0 Menu is also refreshed and a style 1 Menu is only activated. A Menu of any other
	 * style stays inactive, but the search still stops there.
	 */
	public final void updateFocus() {
	boolean focusFound = false;
	int count = widgets.size();
	for (int i = 0; i < count; i++) {
	Widget item = (Widget) widgets.elementAt(i);

	if (item instanceof FocusItem) { //处理FocusItem的焦点
	if (((FocusItem) item).focused) {
	focusFound = true;
	break;
	}
	} else
	if (item instanceof IconItem) {
	if ((((IconItem) item).textBlock != null)
	&& (((IconItem) item).textBlock).active) {
	focusFound = true;
	break;
	}
	} else if (item instanceof Menu) {
	if (((Menu) item).active) {
	focusFound = true;
	break;
	}
	}
	}
	if (!focusFound)
	for (int i = 0; i < count; i++) {
	Widget item = (Widget) widgets.elementAt(i);

	if (item instanceof FocusItem) { //给第一个FocusItem焦点

	((FocusItem) item).focused = true;
	break;
	} else if (item instanceof Menu) {

	Menu listbox = (Menu) item;
	switch (listbox.style)
	{
	case 0:
	listbox.active = true;
	listbox.refresh();
	break;

	case 1:
	listbox.active = true;
	break;
	}

	break;
	}
	}
	}

}

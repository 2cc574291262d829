package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Screen for writing and sending a message to the static recipient, which must be set before
 * construction.
 */
public class SendMessageScreen extends MenuScreen implements CommandListener {
	public static UserInfo recipient;
	private String text = "";
	private FormContainer form;
	private TextBox editor;

	public SendMessageScreen() {
		title = "发信息";
		mode = 2;
		buildForm("", 0);
	}

	/**
	 * Rebuilds the whole form so the wrapped text and status line show the current text. link
	 * picks the focusable to select: 0 is the write link, 1 is send.
	 */
	private void buildForm(String status, int link) {
		FormContainer block = new FormContainer();
		block.font = Utils.font;
		block.indent = 5;
		block.rowGap = 4;
		block.topPadding = 4;
		block.setBounds(contentX, contentY, contentWidth, contentHeight);
		block.addLine("发给: " + recipient.userName, 5876190);
		Utils.addWrappedText(block, text.length() == 0 ? "(还没有写内容)" : text, block.width, 0);
		block.focusables.addElement(block.addLine("写信息", 5876190));
		Component send = block.appendText("发送", 5876190);
		send.x += 10;
		block.focusables.addElement(send);
		block.addLine(status, 0xFD0000);
		block.setBounds(contentX, contentY, contentWidth, block.contentHeight);
		block.active = true;
		block.select(link);
		// The old form must come out of widgets before the new one is added, or both would stay on
		// screen.
		if (form != null) {
			widgets.removeElement(form);
		}
		form = block;
		addItem(form);
	}

	public void handleKey() {
		super.handleKey();
		form.handleInput();
	}

	public void onAction(Object source, int link) {
		if (source != form) {
			return;
		}
		if (link == 0) {
			// The editor caps input at 140 characters.
			editor = new TextBox("发信息", text, 140, TextField.ANY);
			editor.addCommand(new Command("确定", Command.OK, 1));
			editor.addCommand(new Command("取消", Command.BACK, 1));
			editor.setCommandListener(this);
			Display.getDisplay(AppController.midlet).setCurrent(editor);
		} else if (AppController.sendMessage(recipient.userKey, text)) {
			AppController.navigator.nextScreen = 5;
		} else {
			// Stays on this screen with send still selected and shows the failure in red.
			buildForm("发送失败", 1);
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			text = editor.getString();
			buildForm("", 1);
		}
		// Both OK and cancel return the display to the navigator; only OK keeps the edited text.
		Display.getDisplay(AppController.midlet).setCurrent(AppController.navigator);
	}

	public void onBack() {
		AppController.navigator.nextScreen = 5;
	}
}

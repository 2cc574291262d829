package unnamed;

/**
 * Shows one message taken from the static fields message and viewMode, which must be set before
 * construction; viewMode 0 also adds a delete link.
 */
public class MessageDetailScreen extends MenuScreen {
	public static ProfileInfo message;
	public static int viewMode;
	private FormContainer form;

	public MessageDetailScreen() {
		title = viewMode == 0 ? "消息" : "系统消息";
		mode = 2;
		form = new FormContainer();
		form.font = Utils.font;
		form.indent = 5;
		form.rowGap = 4;
		form.topPadding = 4;
		form.setBounds(contentX, contentY, contentWidth, contentHeight);
		form.addLine(viewMode == 0 ? "来自: " + message.sender : "系统", 5876190);
		form.addLine(message.time, 0x989898);
		Utils.addWrappedText(form, message.content, form.width, 0);
		if (viewMode == 0) {
			form.focusables.addElement(form.addLine("删除", 5876190));
		}
		// Sets the bounds a second time so the form shrinks to the height its lines actually took.
		form.setBounds(contentX, contentY, contentWidth, form.contentHeight);
		addItem(form);
	}

	public void handleKey() {
		super.handleKey();
		form.handleInput();
	}

	public void onAction(Object source, int link) {
		if (source == form && viewMode == 0) {
			DeleteFriendDialog dialog = new DeleteFriendDialog(this) {
				protected void confirm() {
					// The message is removed from the list and the screen left only when the
					// delete call succeeds.
					if (AppController.deleteMessage(message.id)) {
						MessageScreen.removeMessage(message);
						AppController.navigator.nextScreen = 6;
					}
				}
			};
			dialog.setMessage("确认删除?");
			AppController.screens[1] = dialog;
		}
	}

	public void onBack() {
		AppController.navigator.nextScreen = 6;
	}
}

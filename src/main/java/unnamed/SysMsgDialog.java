package unnamed;

/** 确认框：删除选中的消息。 */
public class SysMsgDialog extends DeleteFriendDialog {
	public SysMsgDialog(MessageScreen owner) {
		super(owner);
	}

	protected final void confirm() {
		MessageScreen.deleteSelected((MessageScreen) owner);
	}
}

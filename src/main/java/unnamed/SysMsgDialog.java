/*
 * Dialog built on DeleteFriendDialog whose confirm deletes MessageScreen's selected entry.
 */
package unnamed;

public class SysMsgDialog extends DeleteFriendDialog {
	public SysMsgDialog(MessageScreen owner) {
		super(owner);
	}

	protected final void confirm() {
		MessageScreen.deleteSelected((MessageScreen) owner);
	}
}

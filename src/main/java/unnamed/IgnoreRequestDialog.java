/*
 * Dialog built on DeleteFriendDialog whose confirm deletes FriendScreen's currently selected
 * friend through FriendScreen.deleteFriend.
 */
package unnamed;

public class IgnoreRequestDialog extends DeleteFriendDialog {
	public IgnoreRequestDialog(FriendScreen owner) {
		super(owner);
	}

	protected final void confirm() {
		FriendScreen.deleteFriend((FriendScreen) owner, FriendScreen.selectedFriend);
	}
}

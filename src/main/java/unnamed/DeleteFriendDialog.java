/*
 * A confirm-or-cancel dialog shown as the overlay above FriendScreen. Confirming removes
 * FriendScreen.selectedFriend on the server and reloads the owner; cancelling just closes the
 * dialog. Both paths first clear AppController.screens[1], so events stop coming here.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class DeleteFriendDialog extends BasePanel {
	protected final BasePanel owner;
	private String message = "";

	public DeleteFriendDialog(BasePanel owner) {
		this.owner = owner;
		initLayout((byte) 1);
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * owner must be a FriendScreen, or the cast throws. showLoading is raised before the reset
	 * thread starts, so the controller handles no events meanwhile.
	 */
	protected void confirm() {
		AppController.removeFriend(FriendScreen.selectedFriend.userKey);
		AppController.showLoading();
		new ChallengeResetThread((FriendScreen) owner).start();
	}

	public final void handleKey() {
		// FIRE or the left soft key (99) confirms and the right soft key (98) cancels; any other
		// key leaves the dialog open.
		if (DeviceInfo.keyCode == Canvas.FIRE || DeviceInfo.keyCode == 99) {
			AppController.screens[1] = null;
			confirm();
		} else if (DeviceInfo.keyCode == 98) {
			AppController.screens[1] = null;
		}
	}

	public final void pointerReleased() {
		// Only releases in the 25 px button bar at the bottom count: the left half confirms, the
		// right half cancels.
		if (!Utils.inRect(DeviceInfo.pointerX, DeviceInfo.pointerY, left, top + height - 25, width, 25)) {
			return;
		}
		AppController.screens[1] = null;
		if (DeviceInfo.pointerX < left + width / 2) {
			confirm();
		}
	}

	public final void paintScreen(Graphics g) {
		g.setFont(Utils.font);
		g.setClip(left, top, width, height);
		g.setColor(0xFFFFFF);
		g.fillRect(left, top, width, height);
		g.setColor(0x59A9DE);
		g.fillRect(left, top, width, 12);
		g.setColor(0x3296D4);
		g.fillRect(left, top + 12, width, 11);
		g.fillRect(left, top + height - 25, width, 25);
		g.setColor(0);
		g.drawRect(left, top, width - 1, height - 1);
		g.drawString(message, left + width / 2, top + (height - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		// Subtraction binds before the shift, so this is (25 - font height) / 2; with a 16 px font
		// the labels sit 4 px into the bar.
		int labelY = top + height - 25 + (25 - g.getFont().getHeight() >> 1);
		g.setColor(0xFFFFFF);
		g.drawString("确定", left + 9, labelY, Graphics.TOP | Graphics.LEFT);
		g.drawString("取消", left + width - 9, labelY, Graphics.TOP | Graphics.RIGHT);
	}
}

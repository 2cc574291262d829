/*
 * Pairs a listener with a dialog type, title and text. show and paintDialog delegate to one static
 * ResultScreen, which must be registered through setInterfaceDialog before any instance is built,
 * or the constructor throws. onPrimary and onSecondary pass the answer to the listener's onConfirm
 * and onCancel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.paopao.ResultScreen;

public class DialogItem {
	private String text = null;

	private String title = "提示";

	private NetworkDialogListener owner = null;

	private byte type = 0;

	private static ResultScreen dialogHandler = null;

	public static void setInterfaceDialog(ResultScreen handler) {
		dialogHandler = handler;
	}

	public DialogItem(NetworkDialogListener owner, byte type, String title, String text) {
		this.owner = owner;
		this.title = title;
		this.text = text;
		this.type = type;
		if (dialogHandler == null) {
			throw new IllegalArgumentException("plese setInterfaceDialog()");
		}
	}

	public static void paintDialog(Graphics g) {
		dialogHandler.paint(g);
	}

	public final void onPrimary() {
		owner.onConfirm();
	}

	public final void onSecondary() {
		owner.onCancel();
	}

	public final byte getType() {
		return type;
	}

	public final void show() {
		dialogHandler.showMessage(type, title, text);
	}
}

/*
 * Serves as the base class for screens. paint draws the subclass content into an offscreen image
 * sized to the configured screen and copies it out. While a dialog is open, it tiles a backdrop
 * over the content and lets DialogItem's shared handler draw the dialog. Dialogs form a stack: the
 * newest one is shown, handleKey sends keys only to it until it is answered, then removes it and
 * shows the next one down. With no dialog open, keys go to onKey.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.paopao.BubbleIcon;

public abstract class Page {
	// 弹出对话框
	private DialogItem dialog = null;

	// 对话框列表
	private Vector dialogs;

	/**
	 * Byte key state for subclasses, starting at -1.
	 */
	protected byte keyState = -1;

	// 手机屏幕宽度
	private int pageWidth;

	// 手机屏幕高度
	private int pageHeight;

	private Defaults menu = null;
	private Image buffer;
	private Image buffer2;
	private BubbleIcon background = null;
	private Graphics pageGraphics =null;
	private Config config = Config.getInstance();

	public Page() {
		this.pageWidth = this.config.getWidth();
		this.pageHeight = this.config.getHeight();
		buffer = null;
		buffer2 = null;
		this.dialogs = new Vector(2);
	}

	/**
	 * 绘制
	 */
	public final void paint(Graphics g) {
		// The buffers are created on the first paint and reused after that.
		if (buffer == null) {
			buffer = Image.createImage(pageWidth, pageHeight);
			buffer2 = Image.createImage(pageWidth, pageHeight);
		}

		this.pageGraphics = buffer.getGraphics();
		this.paintContent(pageGraphics);

		ImageUtil.drawImage(g, buffer, 0, 0, 0);

		if (this.dialog != null) {
			Image img = ImageUtil.loadImage("/tmbg.png");

			// The backdrop image repeats down the screen at its own height. For example, a 40 px
			// image over a 320 px screen takes 8 copies.
			for (int y = 0; y < Config.getInstance().getHeight(); y += img.getHeight()) {
				ImageUtil.drawImage(g, img, 0, y, 0);
			}

			DialogItem.paintDialog(g);
		}

		return;
	}

	/**
	 * 绘制子类界面
	 */
	public abstract void paintContent(Graphics g);

	/**
	 * 按键按下
	 */
	public abstract boolean handleKeyDown(int keys);

	/**
	 * 初始化
	 */
	public abstract void update();

	/**
	 * 进入焦点
	 */
	public abstract void setActive(boolean active);

	/**
	 * 添加确定对话框
	 */
	public final void showMessage(NetworkDialogListener listener, String title, String message) {
		// Pushing a dialog makes it the visible one at once.
		this.dialogs.addElement(new DialogItem(listener, (byte) 1, title, message));
		showTopDialog();
	}

	/**
	 * 添加取消对话框
	 */
	public final void showConfirm(NetworkDialogListener listener, String title, String message) {
		this.dialogs.addElement(new DialogItem(listener, (byte) 0, title, message));
		showTopDialog();
	}

	/**
	 * 按键响应
	 */
	public final void handleKey(int keys) {
		if (this.dialog != null) {
			// The answered dialog is captured first because the listener callback may open a new
			// dialog, which replaces this.dialog; closing must remove the dialog that was actually
			// answered.
			DialogItem answered = this.dialog;
			// 确定按钮
			if (this.dialog.getType() == 1) {
				// Type 1 dialogs have only a confirm action, while type 0 dialogs also send a
				// second key to onSecondary. Any other key is swallowed while a dialog is open.
				if (ImageUtil.isKey(keys, 16416)) {
					this.dialog.onPrimary();
					closeDialog(answered);
				}
			} else if (this.dialog.getType() == 0) {
				if (ImageUtil.isKey(keys, 32768)) {
					this.dialog.onPrimary();
					closeDialog(answered);
				} else if (ImageUtil.isKey(keys, 65536)) {
					this.dialog.onSecondary();
					closeDialog(answered);
				}
			}
			return;
		} else {
			onKey(keys);
		}
	}

	/**
	 * 按键响应
	 */
	public abstract void onKey(int keys);

	/**
	 * 显示最上层的对话框
	 */
	private synchronized void showTopDialog() {
		if (this.dialogs.size() > 0) {
			// The last dialog added is the one shown.
			this.dialog = (DialogItem) this.dialogs.elementAt(this.dialogs.size() - 1);
			this.dialog.show();
		} else {
			this.dialog = null;
		}
	}

	/**
	 * 关闭已应答的对话框
	 */
	private synchronized void closeDialog(DialogItem answered) {
		if (this.dialogs.size() > 0) {
			// DialogItem does not override equals, so removal is by identity and takes out exactly
			// the answered dialog.
			this.dialogs.removeElement(answered);
		}

		this.showTopDialog();
	}

	/**
	 * 设置背景
	 * 
	 */
	public final void setBackground(BubbleIcon background) {
		this.background = background;
	}

	/**
	 * 绘制按钮
	 * 
	 */
	public final void drawButtons(Graphics g, byte leftLabel, byte rightLabel) {
		byte tempKey;
		// In demo configuration the two soft-key labels swap sides.
		if (Config.getInstance().isDemo()) {
			tempKey = rightLabel;
			rightLabel = leftLabel;
			leftLabel = tempKey;
		}

		Image buttonImage = ImageUtil.loadImage("/bt.png");
		int halfWidth = buttonImage.getWidth() / 2;
		int halfHeight = buttonImage.getHeight() / 2;
		int screenHeight = Config.getInstance().getHeight();
		int screenWidth = Config.getInstance().getWidth();

		// A label of -1 means no button on that side. Each button is centred half an image width
		// from its edge and half an image height above the bottom.
		if (leftLabel != -1) {
			BubbleIcon.drawButton(g, leftLabel, halfWidth, screenHeight - halfHeight);
		}

		if (rightLabel != -1) {
			BubbleIcon.drawButton(g, rightLabel, screenWidth - halfWidth, screenHeight - halfHeight);
		}

	}

	/**
	 * 加载图片
	 */
	public static Image loadImage(String name) {
		// Names without a leading slash get one added, so "bt.png" and "/bt.png" load the same
		// resource.
		return name.startsWith("/") ? ImageUtil.loadImage(name)
				: ImageUtil.loadImage(new StringBuffer("/").append(name).toString());
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.paopao.BubbleIcon;

public abstract class Page {
	// 弹出对话框
	private DialogItem dialog = null;

	// 对话框列表
	private Vector menuItems;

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
	private Config colors = Config.getInstance();

	public Page() {
		this.pageWidth = this.colors.getWidth();
		this.pageHeight = this.colors.getHeight();
		new TextPanel();
		buffer = null;
		buffer2 = null;
		this.menuItems = new Vector(2);
	}

	/**
	 * 绘制
	 */
	public final void paint(Graphics g) {
		if (buffer == null) {
			buffer = Image.createImage(pageWidth, pageHeight);
			buffer2 = Image.createImage(pageWidth, pageHeight);
		}

		this.pageGraphics = buffer.getGraphics();
		this.paintContent(pageGraphics);

		ImageUtil.drawImage(g, buffer, 0, 0, 0);

		if (this.dialog != null) {
			Image img = ImageUtil.loadImage("/tmbg.png");

			for (int x = 0; x < Config.getInstance().getHeight(); x += img.getHeight()) {
				ImageUtil.drawImage(g, img, 0, x, 0);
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
	public abstract boolean handleKeyDown(int keyCode);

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
		DialogItem acceptItem = new DialogItem(listener, (byte) 1, title, message);
		this.menuItems.addElement(acceptItem);
		refreshMenu();
	}

	/**
	 * 添加取消对话框
	 */
	public final void showConfirm(NetworkDialogListener listener, String title, String message) {
		DialogItem cancelItem = new DialogItem(listener, (byte) 0, title, message);
		this.menuItems.addElement(cancelItem);
		refreshMenu();
	}

	/**
	 * 按键响应
	 */
	public final void handleKey(int keyCode) {
		if (this.dialog != null) {
			DialogItem answered = this.dialog;
			// 确定按钮
			if (this.dialog.getType() == 1) {
				if (ImageUtil.isKey(keyCode, 16416)) {
					this.dialog.onPrimary();
					popMenu(answered);
				}
			} else if (this.dialog.getType() == 0) {
				if (ImageUtil.isKey(keyCode, 32768)) {
					this.dialog.onPrimary();
					popMenu(answered);
				} else if (ImageUtil.isKey(keyCode, 65536)) {
					this.dialog.onSecondary();
					popMenu(answered);
				}
			}
			return;
		} else {
			onKey(keyCode);
		}
	}

	/**
	 * 按键响应
	 */
	public abstract void onKey(int keyCode);

	/**
	 * 显示最上层的对话框
	 */
	private synchronized void refreshMenu() {
		if (this.menuItems.size() > 0) {
			this.dialog = (DialogItem) this.menuItems.elementAt(this.menuItems.size() - 1);
			this.dialog.show();
		} else {
			this.dialog = null;
		}
	}

	/**
	 * 关闭已应答的对话框
	 */
	private synchronized void popMenu(DialogItem answered) {
		if (this.menuItems.size() > 0) {
			this.menuItems.removeElement(answered);
		}

		this.refreshMenu();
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
	public final void drawButtons(Graphics g, byte key1, byte key2) {
		byte tempKey;
		if (Config.getInstance().isDemo()) {
			tempKey = key2;
			key2 = key1;
			key1 = tempKey;
		}

		Image buttonImage = ImageUtil.loadImage("/bt.png");
		int halfWidth = buttonImage.getWidth() / 2;
		int halfHeight = buttonImage.getHeight() / 2;
		int screenHeight = Config.getInstance().getHeight();
		int screenWidth = Config.getInstance().getWidth();

		if (key1 != -1) {
			BubbleIcon.drawColorIcon(g, key1, halfWidth, screenHeight - halfHeight);
		}

		if (key2 != -1) {
			BubbleIcon.drawColorIcon(g, key2, screenWidth - halfWidth, screenHeight - halfHeight);
		}

	}

	/**
	 * 加载图片
	 */
	public static Image loadImage(String name) {
		return name.startsWith("/") ? ImageUtil.loadImage(name)
				: ImageUtil.loadImage(new StringBuffer("/").append(name).toString());
	}
}

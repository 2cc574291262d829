/*
 * Holds the launcher base's position: it starts at the x of board column 4 in row 0 and y 288, and
 * move shifts it sideways within 28..208. It draws a two-frame sprite from hub.png that switches
 * frames every three draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.paopao.BubbleBoard;

public class Hub {
	private int unused = 0;
	private int x;          // X坐标
	private int y;          // Y坐标
	private int frameCount;  // 帧计数器

	public Hub() {
		this.frameCount = 0;
		this.reset();
	}

	public final void reset() {
		this.x = BubbleBoard.getColumnX(0, 4);
		this.y = 288;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final void draw(Graphics g) {
		Image image = ImageUtil.loadImage("/hub.png");
		int frameWidth = image.getWidth() / 2;
		int frameHeight = image.getHeight();

		// frameCount % 6 runs 0..5. Values 0 to 2 draw the left half of the image and 3 to 5 draw
		// the right half.
		int srcX = (this.frameCount % 6 < 3) ? 0 : frameWidth;
		ImageUtil.drawRegion(g, image, srcX, 0, frameWidth, frameHeight, 0, this.x, this.y, Graphics.HCENTER | Graphics.TOP);

		++this.frameCount;
		// Wrapping keeps the counter small; only its value mod 6 is used.
		if (this.frameCount > 1000) {
			this.frameCount = 0;
		}
	}

	public final void move(int dx) {
		this.x += dx;
		// Clamping means a large dx stops at the edge. For example, x 200 moved by 20 ends at 208.
		if (this.x < 28) {
			this.x = 28;
		} else if (this.x > 208) {
			this.x = 208;
		}
	}
}

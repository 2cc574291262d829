/*
 * Repeating frame countdown: getState returns 1 once every period calls and 0 otherwise, and paint
 * draws a bar that shrinks as the frames run out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.paopao.BubbleBoard;

public class Launcher {
	private int period;
	private int remaining;

	public Launcher(BubbleBoard board) {
	}

	public void setTimer(int frames) {
		period = frames;
		remaining = frames;
	}

	/**
	 * After setTimer(3), successive calls return 0, 0, 1 and then repeat.
	 */
	public int getState() {
		if (--remaining > 0) {
			return 0;
		}
		remaining = period;
		return 1;
	}

	public void paint(Graphics g) {
		int w = Config.getInstance().getWidth() - 40;
		g.setColor(0xFFFF00);
		// The bar width scales with remaining / period, so setTimer must have set a non-zero
		// period first; with width 240 and 100 of 200 frames left, it is 100 pixels.
		g.fillRect(20, 18, w * remaining / period, 4);
	}
}

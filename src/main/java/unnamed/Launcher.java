package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.paopao.BubbleBoard;

/**
 * The launcher's timer: every period (in frames of aiming) the board
 * advances its rows; a gauge in the header shows the time left.
 */
public class Launcher {
	private int period;
	private int remaining;

	public Launcher(BubbleBoard board) {
	}

	public void setTimer(int frames) {
		period = frames;
		remaining = frames;
	}

	/** Counts one frame down; 1 when the period is over (and it starts again), else 0. */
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
		g.fillRect(20, 18, w * remaining / period, 4);
	}
}

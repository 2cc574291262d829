package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.paopao.BubbleBoard;

public class GameBackground {
	private static final int[] ROW = { 1, 1, 1, 1, 1, 1, 1, 1 };

	/** Level figures: a 1 puts a ball in that row and column of the board. */
	public static final int[][][] BLOCK_SHAPES = {
		{ ROW, ROW, ROW },
		{ ROW, ROW, ROW },
		{ ROW, ROW, ROW, ROW },
		{ ROW, ROW, ROW, ROW },
		{ ROW, ROW, ROW, ROW, ROW },
		{ ROW, ROW, ROW, ROW, ROW } };

	// y of the bottom line: the top edge of a ball in board row 11
	private static final int BOTTOM_LINE_Y = 272;

	private Image background;
	private Image ceiling;
	private Image header;

	public GameBackground(BubbleBoard board) {
	}

	public void loadBackground(int set) {
		background = ImageUtil.loadImage("/gamebg" + set + ".png");
		ceiling = ImageUtil.loadImage("/ceiling.png");
		header = ImageUtil.loadImage("/gametop.png");
	}

	public void drawScrollingBackground(Graphics g) {
		ImageUtil.drawImage(g, background, 0, 0, Graphics.TOP | Graphics.LEFT);
		ImageUtil.drawImage(g, ceiling, 0, BubbleBoard.getStartY(), Graphics.BOTTOM | Graphics.LEFT);
	}

	public void drawHeader(Graphics g) {
		ImageUtil.drawImage(g, header, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFF0000);
		g.drawLine(0, BOTTOM_LINE_Y, Config.getInstance().getWidth(), BOTTOM_LINE_Y);
	}
}

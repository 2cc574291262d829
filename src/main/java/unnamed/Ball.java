/*
 * Represents one bubble that draws a 24-pixel cell of qiu.png chosen by its column, either at its
 * own x/y or at a board grid position with a small vertical bob. State 3 plays a three-frame clear
 * animation and then moves to state 4, which, like state 5, draws nothing. setState resets the
 * frame counter, so each new state starts its animation at frame 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.paopao.BubbleBoard;

public class Ball {
    private int column = 0; // 在qiu.png中的列
    private int frameCounter = 0;
    private int state = 0; // 状态
    private int animFrame = 0; // 动画帧

    private int x; // X坐标
    private int y; // Y坐标

    public Ball(int column) {
        this.column = column;
        this.frameCounter = 0;
        // Random start phase. The default branch wraps it into 0..7 on its first animated draw, so
        // any start value only shifts where the bob begins.
        this.animFrame = ImageUtil.randomInt(0, 20);
    }

    public final void draw(Graphics g) {
        Image image = ImageUtil.loadImage("/qiu.png");
        ImageUtil.drawRegion(g, image, column * 24, 0, 24, 24, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void drawAnimated(Graphics g, int row, int col) {
        switch (state) {
            case 3:
                Image clearImage = ImageUtil.loadImage("/clear.png");
                // clear.png holds three equal frames side by side, and frameCounter picks one. For
                // example, a 72-pixel-wide image gives 24-pixel frames at x 0, 24 and 48.
                int frameW = clearImage.getWidth() / 3;
                int frameH = clearImage.getHeight();

                ImageUtil.drawRegion(g, clearImage, frameCounter * frameW, 0, frameW, frameH, 0,
                                     BubbleBoard.getColumnX(row, col), BubbleBoard.getRowY(row), Graphics.HCENTER | Graphics.VCENTER);

                frameCounter++;
                // After the third frame the bubble switches to state 4, so the clear animation
                // plays once and the bubble then stops being drawn.
                if (frameCounter >= 3) {
                    state = 4;
                }
                break;

            case 4:
                break;

            case 5:
                break;

            default:
                // animFrame cycles through 0..7, so animFrame / 4 is 0 for four draws and then 1
                // for four draws, which moves the bubble down one pixel and back.
                animFrame = (animFrame + 1) % 8;
                Image image = ImageUtil.loadImage("/qiu.png");
                ImageUtil.drawRegion(g, image, column * 24, 0, 24, 24, 0, BubbleBoard.getColumnX(row, col),
                                     BubbleBoard.getRowY(row) + animFrame / 4, Graphics.HCENTER | Graphics.VCENTER);
                break;
        }
    }

    public final int getColumn() {
        return column;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
        // The frame counter restarts here, so a later clear animation begins at its first frame.
        this.frameCounter = 0;
    }
}

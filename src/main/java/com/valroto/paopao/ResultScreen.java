/*
 * Shows an end-of-round message: showMessage stores a type and title and lays the text out, then
 * paint draws the shared background, a vertically centred banner with the text inside and, by
 * type, either a red prompt string or two buttons at the bottom corners.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;

import unnamed.Config;
import unnamed.ImageUtil;
import unnamed.TextPanel;

public class ResultScreen {

    //当前状态
    private int type = 0;
    //附加信息
    private String title = "";
    //文本提示
    private TextPanel text = new TextPanel();

    public final void paint(Graphics g) {
        GameData.drawBackground(g);

        //显示对话
        int y = Config.getInstance().getScreenCenterY() - ImageUtil.loadImage("/banner.png").getHeight() / 2;

        ImageUtil.drawImage(g, ImageUtil.loadImage("/banner.png"), Config.getInstance().getCenterX(), y, Graphics.HCENTER | Graphics.TOP);

        text.setTextColor(0);
        text.setOffset(15, y + 15);
        text.paint(g);

        //按钮
        int buttonY = Config.getInstance().getHeight() - (ImageUtil.loadImage("/bt.png").getHeight() >> 1);
        // Half the button width from each side puts the left button against the left edge and the
        // right one mirrored against the right edge.
        int buttonX = ImageUtil.loadImage("/bt.png").getWidth() >> 1;

        if (type == 1) {
            g.setColor(0xFF0000);
            g.drawString("按确定继续", Config.getInstance().getCenterX(), buttonY, Graphics.BOTTOM | Graphics.HCENTER);
            
        } else
            if (type == 0) {
            // A title ending in that text, after trimming, selects labels 3 and 4 instead of 0 and
            // 1.
            if (title.trim().endsWith("liangwang")) {
                BubbleIcon.drawButton(g, (byte) 3, buttonX, buttonY);
                BubbleIcon.drawButton(g, (byte) 4, Config.getInstance().getWidth() - buttonX, buttonY);
            } else {
                BubbleIcon.drawButton(g, (byte) 0, buttonX, buttonY);
                BubbleIcon.drawButton(g, (byte) 1, Config.getInstance().getWidth() - buttonX, buttonY);
            }
        }

    }

    public final void showMessage(byte type, String title, String text) {
        this.type = type;
        this.title = title;

        // Text is laid out into the banner size less 30 px each way, matching the 15 px offset
        // paint uses.
        this.text.layout(text,
            Config.getInstance().getFont(),
            0,
            0,
            Config.getInstance().getWidth() - 30,
            ImageUtil.loadImage("/banner.png").getHeight() - 30,
            0);

        this.text.setAlign(2);
        this.text.setTextColor(0);
    }
}

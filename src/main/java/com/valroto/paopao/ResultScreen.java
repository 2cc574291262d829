package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;

import unnamed.Config;
import unnamed.ImageUtil;
import unnamed.TextPanel;

public class ResultScreen {

    //当前状态
    private int state = 0;
    //附加信息
    private String message = "";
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
        int yd = Config.getInstance().getHeight() - (ImageUtil.loadImage("/bt.png").getHeight() >> 1);
        int xd = ImageUtil.loadImage("/bt.png").getWidth() >> 1;

        if (state == 1) {
            g.setColor(0xFF0000);
            g.drawString("按确定继续", Config.getInstance().getCenterX(), yd, Graphics.BOTTOM | Graphics.HCENTER);
            
        } else
            if (state == 0) {
            if (message.trim().endsWith("liangwang")) {
                BubbleIcon.drawColorIcon(g, (byte) 3, xd, yd);
                BubbleIcon.drawColorIcon(g, (byte) 4, Config.getInstance().getWidth() - xd, yd);
            } else {
                BubbleIcon.drawColorIcon(g, (byte) 0, xd, yd);
                BubbleIcon.drawColorIcon(g, (byte) 1, Config.getInstance().getWidth() - xd, yd);
            }
        }

    }

    public final void showMessage(byte state, String subject, String msg) {
        this.state = state;
        this.message = subject;

        text.layout(msg,
            Config.getInstance().getFont(),
            0,
            0,
            Config.getInstance().getWidth() - 30,
            ImageUtil.loadImage("/banner.png").getHeight() - 30,
            0);

        text.setAlign(2);
        text.setTextColor(0);
    }
}

/*
 * Draws one labelled button: a shared background image with one frame of a strip image over it,
 * both centred on the given point.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

public class BubbleIcon {

    public static void drawButton(Graphics g, byte label, int x, int y) {
        Image img = ImageUtil.loadImage("/bu.png");

        int width = img.getWidth();
        // The strip holds 13 equal frames stacked vertically; label n starts at n times the frame
        // height, and label -1 draws nothing.
        int itemHeight = img.getHeight() / 13;

        if (label != -1) {
        ImageUtil.drawImage(g, ImageUtil.loadImage("/bt.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
        ImageUtil.drawRegion(g, ImageUtil.loadImage("/bu.png"), 0,itemHeight*label, width,itemHeight, 0, x,y, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

}

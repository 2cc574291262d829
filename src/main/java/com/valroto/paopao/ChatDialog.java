/*
 * Shows scripted two-speaker conversations, one group of lines at a time. setGroup starts a group,
 * and each advance either turns the current PagedText to its next page or lays out the next line
 * in a two-row box. Past the group's last line the box is cleared, isShowing turns false and
 * advance returns the group index; until then it returns -1.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.ImageUtil;

public class ChatDialog {

	private int group = 0;

	/**
	 * Index into the current group; -1 means nothing is laid out yet, and paint skips drawing in
	 * that state.
	 */
	private int line = 0;

	private PagedText box = null;

	// Each group is a conversation; each line holds the speaker portrait and the text
	private static String[][][] script = { 
		{
			{ "/zhu.png", "我们兄弟一定踏平你们的鸟巢！！" },
			{ "/niao.png", "混蛋，不守约定的家伙。" }
		},
		{
			{ "/zhu.png", "昨天我们只是试探攻击，今天绝不手软！！！" },
			{ "/niao.png", "有什么招尽管使出来！" }
		}, 
		{
			{ "/zhu.png", "混账，简直气死我！" },
			{ "/niao.png", "要不要我们帮你们消消气？！" }
		}, 
		{
			{ "/zhu.png", "给点力啊，兄弟们！胜利了，鸟蛋全是我们的。。" },
			{ "/niao.png", "听说猪老爷他老婆快生了！真的假的？" }
		}, 
		{
			{ "/zhu.png", "我的心在燃烧，血在燃烧。" },
			{ "/niao.png", "那岂不是成了烤猪了？？" }
		}, 
		{
			{ "/zhu.png", "亲爱的小鸟，我们决定发动一次大规模进攻，成败在此一举。。" },
			{ "/niao.png", "啊！他们要破釜沉舟...怎么办？？...凉拌。。。。" }
		}
	};

	public final void setGroup(int index) {
		System.out.println("index= " + index);
		group = index;
		line = -1;
		box = null;
		advance();
	}

	public final boolean isShowing() {
		return box != null;
	}

	public final int advance() {
		int result = -1;
		if (box == null) {
			box = new PagedText();
		} else if (box.hasMorePages()) {
			box.nextPage();
			return result;
		}

		line++;
		if (line == script[group].length) {
			result = group;
			box = null;
		} else {
			int lines = 2;
			// The height fits two text rows with 2 px added to each; with a 16 px font that is (16
			// + 2) * 2 = 36.
			int boxHeight = (Config.getInstance().getFont().getHeight() + 2)
					* lines;
			Image imgBg = ImageUtil.loadImage("/dialogbg.png");
			box.layout(script[group][line][1], Config.getInstance().getFont(),
					0, 0, imgBg.getWidth() - 30, boxHeight, 2);
			System.out.println(script[group][line][1]);
			box.startPaging(2);
			box.resetMode((byte) 0);
			box.resetColor(0);
			box.resetAlign(0);
		}
		return result;
	}

	public final void paint(Graphics g) {
		int spacing = 3;
		int y = Config.getInstance().getHeight() - 90;
		if (line == -1 || box == null) {
			return;
		}

		GameData.drawBackground(g);
		String[] current = script[group][line];
		Image portrait = ImageUtil.loadImage(current[0]);
		if(current[0].startsWith("/zhu.png")){
			ImageUtil.drawImage(g, portrait, 0, y + spacing, Graphics.LEFT | Graphics.BOTTOM);
		}else{
			ImageUtil.drawImage(g, portrait, Config.getInstance().getWidth(), y + spacing, Graphics.RIGHT | Graphics.BOTTOM);
		}

		Image imgBg = ImageUtil.loadImage("/dialogbg.png");
		ImageUtil.drawImage(g, imgBg, Config.getInstance().getWidth() >> 1, y,
				Graphics.HCENTER | Graphics.TOP);
		// Centres the text vertically in the dialog frame: a 60 px frame and a 36 px box give an
		// offset of 12.
		int height = (imgBg.getHeight() - box.getHeight()) / 2;
		box.setPosition(15, y + height);
		box.paint(g);

	}
}

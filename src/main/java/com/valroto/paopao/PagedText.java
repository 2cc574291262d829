/*
 * Wraps a string into lines that fit a pixel width and draws them in a clipped box, either all at
 * once or revealed bit by bit, scrolling by whole pages. layout must run first because it resets
 * position, scroll and reveal state; setPosition then places the box, and startPaging,
 * hasMorePages and nextPage move firstLine down. paint restores the caller's clip afterwards.
 */
package com.valroto.paopao;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 简单的文字排版类
 */
public class PagedText {

	public final int getHeight() {
		return this.height;
	}

	public final void resetColor(int i) {
		this.color = 0;
	}

	public final Vector layout(String txt, Font f, int x, int y, int w, int h, int lineSpace) {
		this.text = null;
		this.lines = null;
		this.mode = 0;
		this.cursorX = 0;
		this.cursorY = 0;

		this.text = txt;
		this.firstLine = 0;
		this.pageX = 0;
		this.pageY = 0;
		this.width = w;
		this.height = h;
		this.lineInterval = 2;
		this.font = f;
		this.lineHeight = this.font.getHeight();
		int idx = 0;
		this.lineCount = 0;
		this.lines = new Vector(5, 2);

		// A line ends at a newline, which is dropped, or at the character whose addition makes it
		// reach the width, which starts the next line; the remaining text is added on the last
		// character.
		for (int i = 0; i < this.text.length(); ++i) {
			char c = this.text.charAt(i);
			if (c == '\n' || this.font.stringWidth(this.text.substring(idx, i + 1)) >= this.width) {
				this.lines.addElement(this.text.substring(idx, i));
				if (c == '\n') {
					idx = i + 1;
				} else {
					idx = i;
				}
				this.lineCount++;
			}
			if (i == this.text.length() - 1) {
				this.lines.addElement(this.text.substring(idx, i + 1));
				this.lineCount++;
			}
		}
		// lineCount becomes the last line's index; e.g. 10 lines, h 60, font height 12 and
		// interval 2 fit 60/14 = 4 rows, giving maxScroll 9 - 4 + 1 = 6. Empty text gives no lines
		// and maxScroll 0.
		this.lineCount--;
		this.maxScroll = this.lineCount - h / (this.lineInterval + this.lineHeight) + 1;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		return this.lines;
	}

	public final void paint(Graphics g) {
		if (this.text == null) {
			return;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		switch (this.mode) {
		case 1:
		case 2:
			this.paintCnTypeTxt(g);
			break;

		default:
			this.paintAll(g);
		}
		g.setClip(clipX, clipY, clipW, clipH);
		this.dirty = false;
	}

	/**
	 * Call after layout, which resets pageX and pageY to 0.
	 */
	public final void setPosition(int x, int y) {
		// x is ignored; a fixed left margin is used
		this.pageX = 15;
		this.pageY = y;
	}

	public final void resetMode(byte mode) {
		this.mode = 0;
	}

	public final void resetAlign(int i) {
		this.align = 0;
	}

	/**
	 * Rounds maxScroll up to an even number and counts two-line pages; e.g. maxScroll 5 gives 3
	 * pages and maxScroll 6.
	 */
	public final void startPaging(int p) {
		this.pageStep = 2;
		if (this.maxScroll % 2 == 0) {
			this.totalPage = this.maxScroll / 2;
		} else {
			this.totalPage = this.maxScroll / 2 + 1;
		}
		this.maxScroll = this.totalPage << 1;
		this.currentPage = 0;
	}

	public final boolean hasMorePages() {
		return this.currentPage < this.totalPage;
	}

	/**
	 * With pageStep 2 the top line moves 0, 2, 4 on successive calls.
	 */
	public final void nextPage() {
		++this.currentPage;
		for (int i = 0; i < this.pageStep; ++i) {
			++this.firstLine;
			this.dirty = true;
		}
	}

	/**
	 * cursorY is the top of the row being revealed and cursorX is how many of its pixels show;
	 * both at their limits means all the text is revealed.
	 */
	private void paintCnTypeTxt(Graphics g) {
		int firstLine = this.firstLine;
		if (this.cursorX == this.width && this.cursorY == this.height) {
			this.paintAll(g);
		} else if (this.cursorY != this.height && this.cursorY != 0) {
			g.setClip(this.pageX, this.pageY, this.width, this.cursorY);
			g.setColor(this.color);
			g.setFont(this.font);
			// Draws the finished rows above cursorY, leaving firstLine at the row being revealed.
			for (firstLine = this.firstLine; firstLine < this.lines.size() && (firstLine - this.firstLine) *
			 (this.lineHeight + this.lineInterval) < this.cursorY; ++firstLine) {
				String s = (String)this.lines.elementAt(firstLine);
				this.drawLine(g, s, firstLine);
			}

		}
		// Mode 1 reveals one wide glyph's width per paint, and other modes reveal a whole row.
		int revealStep = (this.mode == 1) ? this.font.stringWidth("九") : this.width;
		if (this.cursorX != this.width && firstLine < this.lines.size()) {
			int h = this.height - this.cursorY;
			g.setClip(this.pageX, this.pageY + this.cursorY, this.cursorX, (h < this.lineHeight) ? this.lineHeight : h);
			g.setColor(this.color);
			g.setFont(this.font);
			String s = (String)this.lines.elementAt(firstLine);

			switch (this.align) {
			case 1:
				g.drawString(s, this.pageX + this.width, this.pageY + this.cursorY, Graphics.TOP | Graphics.RIGHT);
				break;

			case 2:
				g.drawString(s, this.pageX + (this.width >> 1), this.pageY + this.cursorY, Graphics.HCENTER | Graphics.TOP);
				break;

			default:
				g.drawString(s, this.pageX, this.pageY + this.cursorY, 0);
			}

			this.cursorX += revealStep;
			// Because + binds before <<, the cursor drops a row only while two more row heights
			// still fit the box; on the last line all text is marked revealed instead.
			if (this.cursorX >= this.width) {
				if (firstLine + 1 == this.lines.size()) {
					this.cursorX = this.width;
					this.cursorY = this.height;
				} else if (this.cursorY + (this.lineHeight + this.lineInterval << 1) > this.height) {
				} else {
					this.cursorY += this.lineHeight + this.lineInterval;
					this.cursorX = 0;
				}
			}
		}
	}

	/**
	 * Draws every line from firstLine and lets the clip hide those past the box.
	 */
	private void paintAll(Graphics g) {
		g.setClip(this.pageX, this.pageY, this.width, this.height);
		g.setColor(this.color);
		g.setFont(this.font);
		for (int i = this.firstLine; i < this.lines.size(); ++i) {
			this.drawLine(g, (String)this.lines.elementAt(i), i);
		}

	}

	/**
	 * Rows are lineHeight + lineInterval apart, counted from firstLine; e.g. 12 and 2 put idx 3
	 * with firstLine 1 at pageY + 28. Align 1 is right, 2 is centred, and anything else is left.
	 */
	private void drawLine(Graphics g, String s, int idx) {
		switch (this.align) {
		case 1:
			g.drawString(s, this.pageX + this.width, this.pageY + (idx - this.firstLine) * (this.lineHeight + this.lineInterval), Graphics.TOP | Graphics.RIGHT);
			return;

		case 2:
			g.drawString(s, this.pageX + (this.width >> 1), this.pageY + (idx - this.firstLine) * (this.lineHeight + this.lineInterval), Graphics.HCENTER | Graphics.TOP);
			return;
		}
		g.drawString(s, this.pageX, this.pageY + (idx - this.firstLine) * (this.lineHeight + this.lineInterval), 0);
	}

	private int		pageX;
	private int		pageY;
	private int		width;
	private int		height;
	private String	text;
	private int		firstLine	= 0;
	private int		lineHeight;
	private int		lineCount;
	private int		color;
	private int		maxScroll	= 0;
	private int		lineInterval;
	private int		align;
	private byte	mode;
	private Font	font;
	private int		cursorX;
	private int		cursorY;
	private Vector	lines;
	private boolean	typing;
	private boolean dirty		= false;
	private int		currentPage;
	private int		totalPage;
	private boolean finished	= false;
	private boolean scrolling	= false;
	private int		pageStep	= 1;

}

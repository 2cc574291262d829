/*
 * Wraps text into lines that fit a width and draws a window of them, starting at firstLine and
 * clipped to a box. In mode 0, paint draws every visible line at once; startAnimation switches to
 * mode 1, where each paint reveals the current line one character width further until the box is
 * full, and paints after that draw everything. update moves firstLine down one line per call until
 * isAllShown, and scrollUp moves it back. layout must run before paint, update or scrolling,
 * because it sets the font, lines and limits.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本显示
 */
public class TextPanel {
	private boolean canScroll;
	private Font font;
	private Vector lines;
	private int lineCount, maxFirstLine;
	private int firstLine, lineSpacing, lineHeight;
	private String text;// 显示的文字
	private int x, y, width, height, textColor;
	private int align = 0;// 对齐方式
	private boolean dirty = false;

	// 0 直接显示，1 逐字滚动显示，2 逐行滚动显示
	private byte mode = 0;
	private boolean flagR = false, flagS = false;
	/**
	 * curX is the revealed width of the line being typed, and curHeight is that line's y offset
	 * inside the box. Both equal width and height once the reveal is complete.
	 */
	private int curX = 0, curHeight = 0;

	public final void update() {
		switch (mode) {
			case 1:
			case 2:
				if (!this.isAllShown()) {
					++this.firstLine;
					this.dirty = true;
				}

				if (dirty) {
					// When the view has moved, the current line's reveal restarts from its left
					// edge.
					if (curHeight < 0) {
						curHeight = 0;
					}

					curX = 0;
				}
				break;

			default:
				if (!this.isAllShown()) {
					++this.firstLine;
					this.dirty = true;
				}
				break;
		}

	}

	/**
	 * 向上滚动
	 */
	public final void scrollUp() {
		if (this.canScrollUp()) {
			--this.firstLine;
			this.dirty = true;
		}

	}

	/**
	 * 能否向上滚动
	 */
	public final boolean canScrollUp() {
		return firstLine > 0;
	}

	/**
	 * 能否显示更多
	 */
	public final boolean hasMore() {
		return !isAllShown();
	}

	/**
	 * 设置文字颜色
	 */
	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 设置偏移量
	 */
	public final void setOffset(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 重新设置,设置为无文字状态
	 */
	public final void reset() {
		// With text null, paint returns without drawing anything.
		this.text = null;
		this.lines = null;
		mode = 0;
		curX = 0;
		curHeight = 0;
	}

	/**
	 * 构建显示文字 text 文字 x,y显示的位置，顶部位置 w,h宽高 lineSpacing行间距
	 */
	public final Vector layout(String text, Font font, int x, int y, int width, int height, int lineSpacing) {
		this.reset();
		this.text = text;
		this.firstLine = 0;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.lineSpacing = lineSpacing;
		this.font = font;
		this.lineHeight = font.getHeight();
		this.lineCount = 0;
		this.lines = new Vector(5, 2);
		int start = 0;

		// A line breaks at '\n', which is dropped, or when the text up to the current character
		// would reach the width; that character then starts the next line. For example, with width
		// 30 and 10 px characters, "abcd" gives "ab" and "cd".
		for (int index = 0; index < this.text.length(); ++index) {
			char ch;
			if ((ch = this.text.charAt(index)) == '\n'
					|| font.stringWidth(this.text.substring(start, index + 1)) >= this.width) {
				this.lines.addElement(this.text.substring(start, index));
				if (ch == '\n') {
					start = index + 1;
				} else {
					start = index;
				}

				++this.lineCount;
			}

			if (index == this.text.length() - 1) {
				this.lines.addElement(this.text.substring(start, index + 1));
				++this.lineCount;
			}
		}

		// After the loop lineCount equals the number of lines; the decrement turns it into the
		// index of the last line, which isAllShown compares against.
		--this.lineCount;
		// This is the first line that still leaves the last line in view. For example, 10 lines
		// with height 60 and a 15 px line step show 4 lines, giving 9 - 4 + 1 = 6. It is clamped
		// to 0 when all the text fits.
		this.maxFirstLine = this.lineCount - height / (this.lineHeight + this.lineSpacing) + 1;
		if (this.maxFirstLine < 0) {
			this.maxFirstLine = 0;
		}

		return this.lines;
	}

	public final void paint(Graphics g) {
		if (this.text == null) {
			return;
		}

		// The caller's clip is saved because drawing narrows it; it is restored before returning.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		switch (mode) {
			case 1: // 逐字显示
			case 2: // 逐行显示
				int end = this.firstLine;

				int nowWidth;
				// Once curX reaches width and curHeight reaches height, the reveal is over and
				// paint draws every line normally.
				if (curX == width && curHeight == height) {
					paintAll(g);
				} else {
					int i;
					// Lines above curHeight are already fully revealed and draw inside that band.
					// end finishes on the index of the line being revealed; it stays firstLine
					// when curHeight is 0.
					if (curHeight != height && curHeight != 0) {
						// 上半区
						g.setClip(this.x, this.y, this.width, curHeight);
						g.setColor(this.textColor);
						g.setFont(this.font);

						for (i = firstLine; i < this.lines.size()
								&& (i - firstLine) * (lineHeight + lineSpacing) < curHeight; ++i) {
							this.drawLine(g, (String) this.lines.elementAt(i), i);
						}

						end = i;
					}

					// Mode 1 advances by the width of one CJK character per paint, while mode 2
					// advances by the full width, revealing a whole line at a time.
					if (this.mode == 1) {
						nowWidth = this.font.stringWidth("九");
					} else {
						nowWidth = this.width;
					}

					if (this.curX != this.width) {
						// 下半区
						if (end < this.lines.size()) {
							int rest = this.height - this.curHeight;
							// The clip is curX pixels wide, so only the revealed left part of the
							// line shows; its height is at least one line.
							g.setClip(this.x, this.y + this.curHeight, this.curX, rest < this.lineHeight ? lineHeight : rest);
							g.setColor(this.textColor);
							g.setFont(this.font);
							String str = (String) this.lines.elementAt(end);
							// Alignment 0 is left, 1 is right and 2 is centred, the same as in
							// drawLine.
							switch (this.align) {
								case 1:
									g.drawString(str, this.x + this.width, this.y + curHeight, Graphics.TOP | Graphics.RIGHT);
									break;
								case 2:
									g.drawString(str, this.x + (this.width >> 1), this.y + curHeight, Graphics.TOP | Graphics.HCENTER);
									break;
								default:
									g.drawString(str, this.x, this.y + curHeight, 0);
							}

							curX += nowWidth;
							// When a line is fully revealed, finishing the last line completes the
							// reveal. Otherwise the reveal moves down only if two line steps still
							// fit: with height 60 and step 15, curHeight 30 moves to 45, but 45
							// stays.
							if (curX >= width) {
								if (end + 1 == lines.size()) {
									this.curX = this.width;
									this.curHeight = this.height;
								} else if (curHeight + ((lineHeight + lineSpacing) << 1) <= height) {
									this.curHeight += lineHeight + lineSpacing;
									this.curX = 0;
								}
							}
						}
					}
				}
				break;

			default:
				paintAll(g);
		}

		g.setClip(clipX, clipY, clipWidth, clipHeight);
		this.dirty = false;
	}

	private void paintAll(Graphics g) {
		g.setClip(this.x, this.y, this.width, this.height);
		g.setColor(this.textColor);
		g.setFont(this.font);
		for (int i = this.firstLine; i < this.lines.size(); i++) {
			this.drawLine(g, (String) this.lines.elementAt(i), i);
		}
	}

	/**
	 * 设置对齐方式
	 */
	public final void setAlign(int align) {
		this.align = align;
	}

	private void drawLine(Graphics g, String line, int line_num) {
		switch (this.align) {
			case 1:
				g.drawString(line, x + width, y + (line_num - firstLine) * (lineHeight + lineSpacing), Graphics.TOP | Graphics.RIGHT);
				return;
			case 2:
				g.drawString(line, x + (width >> 1), y + (line_num - firstLine) * (lineHeight + lineSpacing), Graphics.TOP | Graphics.HCENTER);
				return;
			default:
				g.drawString(line, x, y + (line_num - firstLine) * (lineHeight + lineSpacing), 0);
		}
	}

	/**
	 * 开始从左到右滚动
	 */
	public final void startAnimation(byte direction) {
		// Restarts the reveal from the top-left of the box.
		mode = 1;
		curX = 0;
		curHeight = 0;
	}

	/**
	 * 该页文字能否显示完全
	 */
	private boolean isAllShown() {
		// There is more to show only while firstLine is below both lineCount and maxFirstLine.
		return !(firstLine < lineCount && firstLine < maxFirstLine);
	}

}

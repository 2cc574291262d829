package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Utils {
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	/** [0]: text colour of labelled rows. */
	public static int[] colors = { 0x000000 };

	private static final String READ_STORE = "readmsg";
	private static Vector clips = new Vector();

	public static void log(String s) {
		System.out.println(s);
	}

	/**
	 * Half-open test: a point on the right or bottom edge is outside.
	 */
	public static boolean inRect(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static void drawFrame(Graphics g, int color, int x, int y, int w, int h) {
		g.setColor(color);
		// drawRect covers w+1 by h+1 pixels, so w-1 and h-1 give a frame exactly w by h.
		g.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * Clips form a stack. Each pushClip needs one matching popClip, and popClip on an empty stack
	 * throws.
	 */
	public static void pushClip(Graphics g) {
		clips.addElement(new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
	}

	public static void popClip(Graphics g) {
		int[] c = (int[]) clips.lastElement();
		clips.removeElementAt(clips.size() - 1);
		g.setClip(c[0], c[1], c[2], c[3]);
	}

	/**
	 * Nearest-neighbour scaling by integer division; for example, a width of 100 scaled to 50
	 * reads source column x*2 for output column x.
	 */
	public static Image scaleImage(Image src, int w, int h) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		int[] in = new int[sw * sh];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = in[(y * sh / h) * sw + x * sw / w];
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}

	public static Image createGradient(int color, int step, int w, int h) {
		int[] row = new int[w];
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			// Alpha starts at 0x60 and grows with y. With step 5000, h 50 and y 25 it is 0x60 +
			// 5000*25/50/100 = 96 + 25 = 121.
			int alpha = 0x60 + step * y / h / 100;
			if (alpha > 255) {
				alpha = 255;
			}
			int argb = (alpha << 24) | (color & 0xFFFFFF);
			for (int x = 0; x < w; x++) {
				row[x] = argb;
			}
			// One filled row buffer is copied into each row of the pixel array.
			System.arraycopy(row, 0, pixels, y * w, w);
		}
		return Image.createRGBImage(pixels, w, h, true);
	}

	public static Component createEmptyItem(int width, byte indent) {
		return createEmptyItem(width, indent, "暂无内容");
	}

	public static Component createEmptyItem(int width, byte indent, String text) {
		TextAreaItem row = textRow(2, width, indent);
		addWrappedText(row.textItem, text, row.textItem.width, 0);
		// Attached again so the row height counts the text lines added after the first attach.
		row.attachItem(row.textItem);
		return row;
	}

	/**
	 * The block is attached while still empty; callers add lines and attach again to fix the
	 * height.
	 */
	private static TextAreaItem textRow(int type, int width, byte indent) {
		TextAreaItem row = new TextAreaItem();
		row.type = type;
		row.width = width;
		FormContainer block = new FormContainer();
		block.indent = indent;
		block.rowGap = 2;
		block.topPadding = 2;
		block.font = font;
		block.selectable = false;
		row.attachItem(block);
		return row;
	}

	public static void addPager(Menu list, int screenWidth, int pageCount, int pageIndex) {
		// A single page gets no pager row.
		if (pageCount <= 1) {
			return;
		}
		// The indent scales with the screen, e.g. 240 pixels wide gives 6.
		TextAreaItem row = textRow(1, list.width, (byte) (screenWidth / 40));
		FormContainer block = row.textItem;
		if (pageIndex > 1) {
			block.focusables.addElement(block.appendText("上一页", 5876190));
		}
		if (pageIndex < pageCount) {
			Component next = block.appendText("下一页", 5876190);
			// The gap before the next link is added only when a previous link sits before it.
			if (pageIndex > 1) {
				next.x += 10;
			}
			block.focusables.addElement(next);
		}
		block.select(0);
		row.attachItem(block);
		list.append(row);
		row.attachItem(block);
	}

	/**
	 * Adds s as lines that fit the width minus indent and margins, breaking at '\n' and before any
	 * character that would overflow. An empty s still adds one empty line; a trailing '\n' adds
	 * none after it.
	 */
	public static void addWrappedText(FormContainer block, String s, int width, int color) {
		int room = width - block.indent - block.leftMargin - block.rightMargin;
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\n') {
				block.addLine(s.substring(start, i), color);
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			int cw = block.font.charWidth(ch);
			// i > start puts at least one character on each line, so a character wider than the
			// room gets a line of its own.
			if (lineWidth + cw > room && i > start) {
				block.addLine(s.substring(start, i), color);
				start = i;
				lineWidth = 0;
			}
			lineWidth += cw;
		}
		if (start < s.length() || s.length() == 0) {
			block.addLine(s.substring(start), color);
		}
	}

	/**
	 * Removes characters from the end until the rest plus "..." fits. If even "..." does not fit,
	 * the result is "..." alone and can still be wider than width.
	 */
	public static String truncate(String s, int width, Font f) {
		if (f.stringWidth(s) <= width) {
			return s;
		}
		int room = width - f.stringWidth("...");
		int end = s.length();
		while (end > 0 && f.substringWidth(s, 0, end) > room) {
			end--;
		}
		return s.substring(0, end) + "...";
	}

	public static String formatContent(String s) {
		return s.replace('\r', ' ').replace('\n', ' ');
	}

	public static String formatText(String s) {
		int space = s.indexOf(' ');
		return space < 0 ? s : s.substring(0, space);
	}

	public static void openUrl(MIDlet midlet, String url) {
		try {
			midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			log("openUrl: " + e);
		}
	}

	/**
	 * Maps each stored id string to its record id, so the record can later be deleted by that id.
	 * On an error it logs and returns what was read so far.
	 */
	public static Hashtable loadReadIds() {
		Hashtable ids = new Hashtable();
		try {
			RecordStore rs = RecordStore.openRecordStore(READ_STORE, true);
			RecordEnumeration en = rs.enumerateRecords(null, null, false);
			while (en.hasNextElement()) {
				int id = en.nextRecordId();
				// If one id is stored twice, the later record id replaces the earlier one in the
				// map.
				ids.put(new String(rs.getRecord(id), "UTF-8"), new Integer(id));
			}
			en.destroy();
			rs.closeRecordStore();
		} catch (Exception e) {
			log("loadReadIds: " + e);
		}
		return ids;
	}

	/**
	 * Adds a new record every time, even for an id already stored.
	 */
	public static void writeReadId(String id) {
		try {
			RecordStore rs = RecordStore.openRecordStore(READ_STORE, true);
			byte[] b = id.getBytes("UTF-8");
			try {
				rs.addRecord(b, 0, b.length);
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			log("writeReadId: " + e);
		}
	}

	public static void deleteReadId(int recordId) {
		try {
			RecordStore rs = RecordStore.openRecordStore(READ_STORE, true);
			try {
				rs.deleteRecord(recordId);
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			log("deleteReadId: " + e);
		}
	}
}

/*
 * Static drawing helpers: a name-keyed image cache, draw calls that skip null images, number
 * drawing from a digit strip, a screen fill, random integers and a bit test.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageUtil {
	public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	private static Hashtable images = new Hashtable();
	private static Random random = new Random();

	/**
	 * Images are cached by resource name. A failed load returns null and is not cached, so later
	 * calls try again.
	 */
	public static Image loadImage(String name) {
		Image image = (Image) images.get(name);
		if (image == null) {
			try {
				image = Image.createImage(name);
			} catch (Exception e) {
				return null;
			}
			images.put(name, image);
		}
		return image;
	}

	/**
	 * Only empties the cache; images already handed out stay usable by their holders.
	 */
	public static void releaseImages() {
		images.clear();
	}

	public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
		if (image != null) {
			g.drawImage(image, x, y, anchor);
		}
	}

	public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		// Zero or negative sizes are skipped, as well as a null image.
		if (image != null && w > 0 && h > 0) {
			g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
		}
	}

	/**
	 * The digit image is a strip of ten equal cells, 0 to 9 from left to right, and the anchor is
	 * applied by hand. For value 305 with 8-pixel cells and HCENTER, x moves left by 3 * 8 / 2 =
	 * 12. The value should be non-negative, because each character picks a cell by its offset from
	 * '0'.
	 */
	public static void drawNumber(Graphics g, Image digits, boolean flag, int value, int x, int y, int anchor) {
		String text = String.valueOf(value);
		int w = digits.getWidth() / 10;
		int h = digits.getHeight();
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= text.length() * w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= text.length() * w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		for (int i = 0; i < text.length(); i++) {
			g.drawRegion(digits, (text.charAt(i) - '0') * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public static void fillBackground(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(0, 0, Config.getInstance().getWidth(), Config.getInstance().getHeight());
	}

	/**
	 * Both bounds are inclusive, so randomInt(1, 6) gives 1 to 6. If max is below min, the bound
	 * passed to nextInt is not positive and nextInt throws.
	 */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * True when the two bit sets share any bit.
	 */
	public static boolean isKey(int bits, int mask) {
		return (bits & mask) != 0;
	}
}

package activation;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.junit.BeforeClass;
import org.junit.Test;

public class ListItemTest {

	public static class Blank extends MIDlet {
		protected void startApp() {}
		protected void pauseApp() {}
		protected void destroyApp(boolean unconditional) {}
	}

	@BeforeClass
	public static void phone() {
		// A headless emulator with in-memory record stores lets Font and Image work outside a
		// phone.
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", Blank.class.getName()});
	}

	@Test
	public void wrapsTextIntoLinesForAWidth() {
		String text = "The quick brown fox jumps over the lazy dog again and again";
		ListItem item = new ListItem((byte) 2, text + "\nend");
		// Wrapping at the width of "The quick brown" forces the long text onto several lines.
		int width = TextRenderer.font.stringWidth("The quick brown");
		int height = item.layoutLines(width);
		StringBuilder joined = new StringBuilder();
		int n = 0;
		for (; item.lines[n] != null; n++) {
			assertTrue(item.lines[n], TextRenderer.font.stringWidth(item.lines[n]) <= width);
			joined.append(item.lines[n]);
		}
		assertTrue(n > 3);
		assertEquals("end", item.lines[n - 1]);
		// Wrapping drops only the newline; the joined lines equal the text without it.
		assertEquals(text + "end", joined.toString());
		// The returned height is the line count times the font height.
		assertEquals(n * TextRenderer.font.getHeight(), height);
		// Type 4 takes one line of height; its text is cut at the newline and marked with "...".
		ListItem field = new ListItem((byte) 4, "first\nsecond");
		assertEquals(TextRenderer.font.getHeight(), field.layoutLines(width));
		assertEquals("first...", field.lines[1]);
	}

	@Test
	public void paintsByType() {
		// Colour expected at pixel (3,3) for types 0 to 4. The image is first filled with the
		// default black, so any painted colour shows.
		int[] expected = {0xC00000, 0xF8E839, 0xFFFFFF, 0xF8E839, 0xF8E839};
		for (byte type = 0; type <= 4; type++) {
			Image image = Image.createImage(60, 40);
			Graphics g = image.getGraphics();
			g.fillRect(0, 0, 60, 40);
			ListItem item = new ListItem(type, "  ");
			item.layoutLines(50);
			item.paint(g, 0, 50, true, true);
			int[] pixel = new int[1];
			image.getRGB(pixel, 0, 60, 3, 3, 1, 1);
			assertEquals("type " + type, expected[type], pixel[0] & 0xFFFFFF);
		}
	}
}

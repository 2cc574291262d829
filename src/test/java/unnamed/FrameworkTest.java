/*
 * Tests a widget toolkit of menus, form blocks and list rows inside a headless emulator, by
 * driving key presses and checking selection, scrolling, layout numbers and listener callbacks.
 * setUp starts the emulator once and fixes a 240x320 screen before any widget is built. key sends
 * one game action through the shared DeviceInfo fields, and list and row build the fixtures.
 * RECORDER stores the last listener callback in static fields, which the tests read after FIRE.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class FrameworkTest {

	/**
	 * Every lifecycle method is empty; the class only gives the emulator a MIDlet to launch by
	 * name.
	 */
	public static class NullMidlet extends MIDlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	/**
	 * source and code are static and are never reset between tests, so a test must fire before it
	 * reads them or it sees an earlier test's values.
	 */
	static Object source;
	static int code;
	static final EventHandler RECORDER = new EventHandler() {
		public void onAction(Object s, int c) {
			source = s;
			code = c;
		}
	};

	@BeforeClass
	public static void setUp() {
		// The emulator runs with an in-memory record store and launches NullMidlet by class name.
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", NullMidlet.class.getName() });
		DeviceInfo.screenWidth = 240;
		DeviceInfo.screenHeight = 320;
	}

	static void key(Widget w, int action) {
		// Both fields get the same game action, so a widget that reads either one sees the press;
		// they go back to 0 afterwards so a later handleInput sees no key.
		DeviceInfo.keyCode = DeviceInfo.keyAction = action;
		w.handleInput();
		DeviceInfo.keyCode = DeviceInfo.keyAction = 0;
	}

	/**
	 * Each row is a Component of fixed height, so with a height of 30, row 2 spans y 60..90, as
	 * the scroll test relies on.
	 */
	static Menu list(int rows, int rowHeight) {
		Menu m = new Menu();
		for (int i = 0; i < rows; i++) {
			Component c = new Component(0, "row" + i, Utils.font);
			c.height = rowHeight;
			m.append(c);
		}
		m.listener = RECORDER;
		return m;
	}

	/**
	 * The block holds a plain text line, then a line with two links, each added to focusables; it
	 * starts inactive with link 0 selected, and attachItem is called three times, which the height
	 * check below treats as harmless.
	 */
	static TextAreaItem row(Menu list, String text) {
		TextAreaItem row = new TextAreaItem();
		row.width = list.width;
		FormContainer block = new FormContainer();
		block.indent = 5;
		block.rowGap = 2;
		block.topPadding = 2;
		block.font = Utils.font;
		block.selectable = false;
		row.attachItem(block);
		block.addLine(text, 0);
		block.focusables.addElement(block.addLine("查看", 5876190));
		block.addComponent(new Component(5876190, "删除", block.font));
		block.focusables.addElement(block.items.lastElement());
		block.active = false;
		block.select(0);
		row.attachItem(block);
		list.append(row);
		row.attachItem(block);
		return row;
	}

	@Test
	public void verticalMenuMovesWrapsScrollsAndFires() {
		Menu m = list(4, 30);
		m.scrollable = true;
		m.setBounds(0, 100, 200, 70);
		m.active = true;
		m.refresh();
		assertEquals(0, m.selectedIndex);
		key(m, Canvas.DOWN);
		key(m, Canvas.DOWN);
		assertEquals(2, m.selectedIndex);
		// Row 2 ends at y 90 and the box is 70 high, so scrollY is 90 - 70 = 20.
		assertEquals("row 2 (y 60..90) scrolled into the 70 px box", 20, m.scrollY);
		key(m, Canvas.DOWN);
		key(m, Canvas.DOWN);
		assertEquals("wraps to the top", 0, m.selectedIndex);
		assertEquals(0, m.scrollY);
		key(m, Canvas.UP);
		assertEquals("wraps to the bottom", 3, m.selectedIndex);
		m.wrapAround = false;
		key(m, Canvas.DOWN);
		assertEquals(3, m.selectedIndex);
		m.select(0);
		key(m, Canvas.UP);
		assertEquals(0, m.selectedIndex);
		key(m, Canvas.LEFT);
		assertEquals("LEFT does not move a vertical list", 0, m.selectedIndex);
		key(m, Canvas.DOWN);
		key(m, Canvas.FIRE);
		assertSame(m, source);
		// After DOWN from row 0, FIRE reports the menu as source and 1, the selected index, as
		// code.
		assertEquals(1, code);
	}

	@Test
	public void selectionRulesOfActiveAndInactiveMenus() {
		Menu m = list(3, 20);
		m.active = true;
		// On an active menu, select clamps its argument: -1 becomes 0 and 9 becomes the last
		// index, 2.
		m.select(-1);
		assertEquals("a focused menu keeps a selection", 0, m.selectedIndex);
		m.select(9);
		assertEquals(2, m.selectedIndex);
		m.active = false;
		m.selectedIndex = -1;
		m.updateFocus();
		assertEquals(-1, m.selectedIndex);
		assertNull(m.highlighted);
		assertNull(m.getSelected());
		m.select(1);
		m.removeSelected();
		assertEquals(2, m.items.size());
		assertEquals("row2", m.getSelected().text);
		// Removing row1 moves row2 up to y 20 and shrinks the content to 2 rows of 20, which is
		// 40.
		assertEquals(20, m.getSelected().y);
		assertEquals(40, m.contentHeight);
		Menu none = list(0, 20);
		none.active = true;
		none.refresh();
		assertEquals(-1, none.selectedIndex);
	}

	@Test
	public void formContainerLaysOutLinesAndMovesAmongLinks() {
		FormContainer b = new FormContainer();
		b.font = Utils.font;
		b.topPadding = 2;
		b.rowGap = 2;
		b.indent = 5;
		b.setBounds(0, 0, 200, 0);
		Component name = b.addLine("张三", 0);
		Component city = b.appendText("北京", 0);
		Component add = b.addLine("加好友", 5876190);
		Component more = new Component(5876190, "更多", b.font);
		b.addComponent(more);
		int h = Utils.font.getHeight();
		assertEquals(name.y, city.y);
		assertEquals(name.x + name.width, city.x);
		assertEquals(name.y + h + 2, add.y);
		assertEquals(add.x + add.width, more.x);
		// The height is topPadding 2 plus two lines of font height h and rowGap 2 each.
		assertEquals(2 + 2 * (h + 2), b.contentHeight);
		Component right = b.addAlignedText("9:00", 0);
		// Aligned text ends at the right margin of the 200 px width.
		assertEquals(200 - b.rightMargin, right.x + right.width);

		b.focusables.addElement(add);
		b.focusables.addElement(more);
		b.listener = RECORDER;
		b.active = true;
		b.refresh();
		assertSame(add, b.getSelected());
		key(b, Canvas.RIGHT);
		assertSame(more, b.getSelected());
		key(b, Canvas.RIGHT);
		assertSame(more, b.getSelected());
		key(b, Canvas.LEFT);
		key(b, Canvas.LEFT);
		assertSame(add, b.getSelected());
		key(b, Canvas.FIRE);
		assertSame(b, source);
		// The listener gets 0 here, which is add's position in focusables.
		assertEquals(0, code);
	}

	@Test
	public void itemListMovesAmongRowsAndTheirLinks() {
		Menu list = new ItemList();
		list.setWidth(232);
		list.scrollable = true;
		list.listener = RECORDER;
		TextAreaItem first = row(list, "张三");
		TextAreaItem second = row(list, "李四");
		int height = second.height;
		second.attachItem(second.textItem);
		assertEquals("attachItem is idempotent", height, second.height);
		// The inner block is as wide as the list minus the row margin on both sides.
		assertEquals(232 - 2 * second.margin, second.textItem.width);
		assertEquals(first.height, second.y);
		list.setBounds(4, 80, 232, 200);
		list.active = true;
		list.refresh();
		key(list, Canvas.DOWN);
		assertSame(second, list.getSelected());
		// Moving to a row makes its inner block active and the previous row's block inactive.
		assertTrue(second.textItem.active);
		assertFalse(first.textItem.active);
		key(list, Canvas.RIGHT);
		assertEquals("删除", second.textItem.getSelected().text);
		key(list, Canvas.FIRE);
		assertSame(list, source);
		assertEquals(1, code);
		assertEquals(1, second.textItem.selectedIndex);
	}

	@Test
	public void pagerRowHasTheLinksOfThePage() {
		// A single page gives no pager row; otherwise one row carries the previous and next links
		// that fit the page's position.
		assertEquals(0, pager(1, 1).size());
		assertEquals("[下一页]", links(pager(3, 1)));
		assertEquals("[上一页, 下一页]", links(pager(3, 2)));
		assertEquals("[上一页]", links(pager(3, 3)));
		TextAreaItem row = (TextAreaItem) pager(2, 1).elementAt(0);
		assertEquals(1, row.type);
		assertEquals(0, row.textItem.selectedIndex);
	}

	static Vector pager(int pageCount, int pageIndex) {
		Menu list = new Menu();
		list.setWidth(232);
		Utils.addPager(list, 240, pageCount, pageIndex);
		return list.items;
	}

	static String links(Vector rows) {
		Vector texts = new Vector();
		Vector links = ((TextAreaItem) rows.elementAt(0)).textItem.focusables;
		for (int i = 0; i < links.size(); i++) {
			texts.addElement(((Component) links.elementAt(i)).text);
		}
		return texts.toString();
	}

	@Test
	public void wrappedTextFitsTheBlockAndTruncateCuts() {
		FormContainer b = new FormContainer();
		b.font = Utils.font;
		b.indent = 5;
		String s = "玩家小明在泡泡龙中得到了一万分，超过了好友小红，成为本周第一名！\n再接再厉";
		Utils.addWrappedText(b, s, 120, 0);
		// Each wrapped line must fit in 120 minus the indent of 5 and both margins.
		int room = 120 - 5 - b.leftMargin - b.rightMargin;
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < b.items.size(); i++) {
			Component line = (Component) b.items.elementAt(i);
			assertTrue(line.text, line.width <= room);
			joined.append(line.text);
		}
		assertTrue(b.items.size() > 2);
		assertEquals("再接再厉", ((Component) b.items.lastElement()).text);
		// The newline forces a break and is not kept, so the lines joined again equal the text
		// without it, which shows no character was lost.
		assertEquals(s.substring(0, s.indexOf('\n')) + "再接再厉", joined.toString());

		Font f = Utils.font;
		assertEquals("北京", Utils.truncate("北京", 100, f));
		// Text that fits is returned unchanged; longer text is cut and "..." is added so the whole
		// result stays within 80 px.
		String cut = Utils.truncate(s, 80, f);
		assertTrue(cut.endsWith("..."));
		assertTrue(f.stringWidth(cut) <= 80);
		assertTrue(s.startsWith(cut.substring(0, cut.length() - 3)));
	}
}

package activation;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class PageTest {
	static final String BASE = "http://wap.example.com/games/index.wml?id=3";

	@Test
	public void parserFindsLinkActionOntimerAndImageUrlsResolved() {
		// &amp; in an href decodes to &. Relative paths resolve against the base directory, and
		// paths starting with / resolve against the host.
		PageParser page = PageParser.create(BASE, "<p><a href=\"new.wml?p=1&amp;s=2\">New</a>"
				+ " <a href='/top.wml'>Top</a> <img src=\"img/logo.png\"/></p>");
		assertEquals(Arrays.asList("http://wap.example.com/games/new.wml?p=1&s=2"), page.findLinks("new.wml"));
		assertEquals("http://wap.example.com/top.wml", page.findLink("top.wml"));
		assertEquals("http://wap.example.com/games/img/logo.png", page.findImage(".png"));
		// A link that is not found gives "", not null.
		assertEquals("", page.findLink("none.wml"));
		// The ontimer attribute and a go action both count as links.
		PageParser form = PageParser.create(BASE, "<card ontimer=\"next.wml\"><go action=\"../send.wml\"/></card>");
		assertEquals("http://wap.example.com/send.wml", form.findLink("send"));
		assertEquals(Arrays.asList("http://wap.example.com/games/next.wml"), form.findLinks("next"));
	}

	@Test
	public void urlResolving() {
		// Dot segments are removed from the path but not from the query. A colon in the query is
		// not taken as a scheme. A query-only reference replaces the base query, and a
		// fragment-only one keeps it.
		String[][] cases = {
			{"http://other.com/x", "http://other.com/x"},
			{"./b/../c/./d.wml?x=1/..", "http://wap.example.com/games/c/d.wml?x=1/.."},
			{"../../up.wml", "http://wap.example.com/up.wml"},
			{"list.wml?t=10:30", "http://wap.example.com/games/list.wml?t=10:30"},
			{"?id=4", "http://wap.example.com/games/index.wml?id=4"},
			{"#card2", BASE + "#card2"},
		};
		for (String[] c : cases) assertEquals(c[0], c[1], new UrlResolver(BASE, c[0]).resolve());
		// A base with no path resolves as if its path were the root.
		assertEquals("http://h.com/a.wml", new UrlResolver("http://h.com", "a.wml").resolve());
	}

	@Test
	public void entityDecoding() {
		// &nbsp; becomes a space and &shy; a hyphen.
		assertEquals("a&b<c>d'e\"f g-h", PageParser.decodeEntities("a&amp;b&lt;c&gt;d&apos;e&quot;f&nbsp;g&shy;h"));
		assertEquals("A\u4e2d!", PageParser.decodeEntities("&#x41;&#x4e2d;!"));
		assertEquals("it's 5", PageParser.decodeEntities("it&#39;s &#53;"));
		// Unknown named entities and a bare & are left as they are.
		assertEquals("&copy; & x", PageParser.decodeEntities("&copy; & x"));
	}

	@Test
	public void historyKeepsVisitedPages() {
		// A blank entry is stored as "". A get outside the range gives "", and setIndex clamps to
		// the range: 3 goes to the last entry, -4 to the first.
		PageHistory history = new PageHistory();
		history.add("http://a/1");
		history.add("  ");
		history.add("http://a/2");
		history.setIndex(3);
		assertEquals("http://a/2", history.current());
		assertEquals("", history.get(1));
		assertEquals("", history.get(9));
		history.setIndex(-4);
		assertEquals("http://a/1", history.current());
	}
}

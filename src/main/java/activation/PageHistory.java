/*
 * Keeps visited page strings in the order added, plus a position that current() reads from.
 */
package activation;

import java.util.Vector;

// This class keeps track of your
// surfing history.
public final class PageHistory {

	public Vector pages;
	int index;

	public PageHistory() {
		pages = new Vector(20);
		index = 0;
	}

	/**
	 * Whitespace-only pages are stored as an empty string, so every call adds exactly one entry.
	 */
	public final void add(final String page) {
		if (!page.trim().equals("")) {
			pages.addElement(page);
		} else {
			pages.addElement("");
		}
	}

	/**
	 * Positions past the end become size() - 1, and negative ones become 0.
	 */
	public final void setIndex(int i) {
		if (i >= pages.size()) {
			i = pages.size() - 1;
		} else if (i < 0) {
			i = 0;
		}
		index = i;
	}

	public final String current() {
		return (String) pages.elementAt(index);
	}

	public final String get(final int index) {
		if (index >= 0 && index < pages.size()) {
			return (String) pages.elementAt(index);
		} else {
			return "";
		}
	}
}

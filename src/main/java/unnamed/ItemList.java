/*
 * Drives a list whose rows may each hold an inner focus container, either an IconItem's textBlock
 * or a TextAreaItem's textItem. UP/DOWN moves between rows through Menu's input handling, while
 * LEFT/RIGHT moves within the inner container of the row now selected. Showing or hiding the list
 * clears the inner selection, and painting adds a separator under every row except the last.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ItemList extends Menu {

  public final void handleInput() {
    // A null selection fails both instanceof tests and falls through to the plain UP/DOWN branch
    // at the end.
    Component item = getSelected();
    if (item instanceof IconItem) {
      IconItem textItem = (IconItem) getSelected();
      if(textItem != null) {
        // The outgoing row's container is deactivated before super.handleInput may change the row;
        // if it has no inner focus (index below zero) it is refreshed.
        textItem.textBlock.active = false;
        if(textItem.textBlock.selectedIndex < 0) {
          textItem.textBlock.refresh();
        }
      }
      // The selection is read again here because super.handleInput may have moved it to a
      // different row or row type.
      super.handleInput();
      item = getSelected();
      if(item instanceof IconItem) {
        textItem = (IconItem) item;
        if(textItem != null) {
          textItem.textBlock.active = true;
          // Only the row selected after the move becomes active, so LEFT/RIGHT on the first key
          // into a row already shifts its inner index, followed by updateFocus.
          if(DeviceInfo.keyCode == Canvas.LEFT) {
            textItem.textBlock.selectedIndex--;
            textItem.textBlock.updateFocus();
          } else if(DeviceInfo.keyCode == Canvas.RIGHT) {
            textItem.textBlock.selectedIndex++;
            textItem.textBlock.updateFocus();
          }
        }
      }
    } else if (item instanceof TextAreaItem) {
      TextAreaItem textItem = (TextAreaItem) getSelected();
      if(textItem != null) {
        textItem.textItem.active = false;
        if(textItem.textItem.selectedIndex < 0) {
          textItem.textItem.refresh();
        }
      }
      super.handleInput();
      item = getSelected();
      if(item instanceof TextAreaItem) {
        textItem = (TextAreaItem) item;
        if(textItem != null) {
          textItem.textItem.active = true;
          if(DeviceInfo.keyCode == Canvas.LEFT) {
            textItem.textItem.selectedIndex--;
            textItem.textItem.updateFocus();
          } else if(DeviceInfo.keyCode == Canvas.RIGHT) {
            textItem.textItem.selectedIndex++;
            textItem.textItem.updateFocus();
          }
        }
      }
    } else {
      // Rows without an inner container skip super.handleInput and move the selection by one
      // directly.
      if(DeviceInfo.keyCode == Canvas.DOWN) {
        select(selectedIndex + 1);
      } else if(DeviceInfo.keyCode == Canvas.UP) {
        select(selectedIndex - 1);
      }
    }

  }

  public final void show() {
    clearFocus();
    super.show();
  }

  public final void hide() {
    clearFocus();
    super.hide();
  }

  /**
   * Setting the inner index to -1 leaves the selected row with nothing focused inside it; rows of
   * other types are left untouched.
   */
  private void clearFocus() {
    Component item = getSelected();
    if (item == null) {
      return;
    } else if(item instanceof TextAreaItem) {
      ((TextAreaItem) item).textItem.select(-1);
    } else if(item instanceof IconItem) {
      ((IconItem) item).textBlock.select(-1);
    }
  }

  public final void paintItem(Component item, Graphics g) {
    g.setFont(this.font);
    if(detailed) {
      if(highlighted == item) {
        item.paintHighlighted(g);
      } else {
        item.paint(g);
      }
      // 最后一项下方不画分隔线
      boolean drawSeparator = true;
      // The row's position is found by identity; if the row is not in items, idx stays -1 and the
      // separator is still drawn. With 3 rows, the row at index 2 gets none.
      int len = items.size();
      if(len != 0) {
        int idx = -1;
        for(int i = 0; i < len; i++) {
          if(item == items.elementAt(i)) {
            idx = i;
            break;
          }
        }
        if(idx == len - 1) {
          drawSeparator = false;
        }
      }
      if(drawSeparator) {
        int color = g.getColor();

        g.setColor(12703200);
        g.drawLine(left, item.y + item.height, right, item.y + item.height);
        g.setColor(color);
      }
    } else {
      if(highlighted == item) {
        item.paintCompactHighlighted(g);
      } else {
        item.paintCompact(g);
      }
    }
  }
}

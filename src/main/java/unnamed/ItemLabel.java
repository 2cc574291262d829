/*
 * Draws one label of a MenuScreen, centred in the left half of the owner's width after a small
 * margin. When it is the parent's selected item it first fills a bar behind the text, and the fill
 * and text colours depend on whether the parent is active.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class ItemLabel extends Component {
  private MenuScreen owner;

  ItemLabel(MenuScreen owner, String text, Font font) {
    super(0, text, font);
    this.owner = owner;
  }

  public final void paint(Graphics g) {
    if(parent.getSelected() == this) {
      if(parent.active) {
        g.setColor(3315412);
        g.fillRect(owner.width / 50 + 2, y + 1, width, height - 1);

        g.setColor(16777215);
        // The text's centre x for an owner width of 200 is 6 + (100 - 4 - 2) / 2 = 53; >> binds
        // looser than minus, so the text is centred vertically within height.
        g.drawString(text, owner.width / 50 + 2 + (owner.width / 2 - owner.width / 50 - 2) / 2, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
        // Returning here stops the shared draw below from painting over the highlighted text in
        // the other colour.
        return;
      } else {
        g.setColor(16777215);
        g.fillRect(owner.width / 50 + 2, y + 1, width, height - 1);
      }
    }

    g.setColor(0);
    g.drawString(text, owner.width / 50 + 2 + (owner.width / 2 - owner.width / 50 - 2) / 2, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
  }

  public final void paintOverlay(Graphics g, int id) {
  }
}

/*
 * A modal panel screen that paints a white body with a black border under a 25-pixel header made
 * of three coloured bands. It closes itself by clearing AppController.screens[1] on FIRE, on key
 * code 99 or 98, or when hidden.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class PanelScreen extends MenuScreen {

  public PanelScreen() {
    initLayout((byte) 1);
    this.contentX = left;
    // The content area begins 25 pixels below the top, matching the header bands of 12 + 11 + 2
    // pixels painted in paintScreen.
    this.contentY = top + 25;
    this.contentWidth = width;
    this.contentHeight = height - 25;
  }

  public final void paintScreen(Graphics g) {
    g.setFont(Utils.font);
    g.setClip(left, top, width, height);
    g.setColor(16777215);
    g.fillRect(left, top, width, height);
    g.setColor(0);
    g.drawRect(left, top, width - 1, height - 1);
    int y = top;
    //TOP
    g.setColor(5876190);
    g.fillRect(left, y, width, 12);
    y+=12;
    g.setColor(3315412);
    g.fillRect(left, y, width, 11);
    y+=11;
    g.setColor(4159242);
    g.fillRect(left, y, width, 2);

  }

  public final void handleKey() {
    if(DeviceInfo.keyCode == Canvas.FIRE
        || DeviceInfo.keyCode == 99
        || DeviceInfo.keyCode == 98) {
      AppController.screens[1] = null;
    }
  }

  public final void hide() {
    AppController.screens[1] = null;
  }

  public final void paint(Graphics g) {
    super.paint(g);
  }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

public class PanelScreen extends MenuScreen {

  public PanelScreen() {
    initLayout((byte) 1);
    this.contentLeft = screenX;
    this.contentTop = screenY + 25;
    this.contentWidth = screenWidth;
    this.contentHeight = screenHeight - 25;
  }

  public final void paintScreen(Graphics g) {
    g.setFont(Utils.defaultFont);
    g.setClip(screenX, screenY, screenWidth, screenHeight);
    g.setColor(16777215);
    g.fillRect(screenX, screenY, screenWidth, screenHeight);
    g.setColor(0);
    g.drawRect(screenX, screenY, screenWidth - 1, screenHeight - 1);
    int y = screenY;
    //TOP
    g.setColor(5876190);
    g.fillRect(screenX, y, screenWidth, 12);
    y+=12;
    g.setColor(3315412);
    g.fillRect(screenX, y, screenWidth, 11);
    y+=11;
    g.setColor(4159242);
    g.fillRect(screenX, y, screenWidth, 2);

  }

  public final void handleKey() {
    if(DeviceInfo.pressedAction == 8
        || DeviceInfo.pressedAction == 99
        || DeviceInfo.pressedAction == 98) {
      AppController.dialogs[1] = null;
    }
  }

  public final void hide() {
    AppController.dialogs[1] = null;
  }

  public final void paintContent(Graphics g) {
    super.paintContent(g);
  }
}

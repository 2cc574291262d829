/*
 * Fetches a page of messages for the screen on its own thread and rebuilds sysList in place of
 * both list widgets. It makes sysList active, deactivates myList if present, repaints, and finally
 * calls AppController.finishReload.
 */
package unnamed;

class SysMsgReloadTask extends Thread {
  private MessageScreen screen;

  SysMsgReloadTask(MessageScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    MessageScreen.fetchPage(screen);
    screen.widgets.removeElement(screen.myList);
    screen.widgets.removeElement(screen.sysList);
    MessageScreen.rebuildSystemList(screen);
    screen.addItem(screen.sysList);
    screen.sysList.active = true;
    if(screen.myList != null) {
      screen.myList.active = false;
    }
    screen.sysList.refresh();
    AppController.finishReload();
  }
}

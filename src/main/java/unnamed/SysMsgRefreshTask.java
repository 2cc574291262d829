/*
 * Refreshes messages on its own thread, then swaps both list widgets for a rebuilt myList. It
 * makes that list active, deactivates sysList if present, repaints, and finally calls
 * AppController.finishReload.
 */
package unnamed;

class SysMsgRefreshTask extends Thread {
  private MessageScreen screen;

  SysMsgRefreshTask(MessageScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    MessageScreen.refreshMessages();
    screen.widgets.removeElement(screen.myList);
    screen.widgets.removeElement(screen.sysList);
    screen.buildMessageList();
    screen.addItem(screen.myList);
    screen.myList.active = true;
    if(screen.sysList != null) {
      screen.sysList.active = false;
    }
    screen.myList.refresh();
    AppController.finishReload();
  }
}

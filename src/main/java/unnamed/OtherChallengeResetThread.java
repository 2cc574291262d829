/*
 * Runs as a thread that refreshes the friend screen's request data, replaces both menus in its
 * widget list with a rebuilt request menu, makes that menu active over any friend menu, then tells
 * AppController the reload finished.
 */
package unnamed;

class OtherChallengeResetThread extends Thread {
    private FriendScreen panel;

    OtherChallengeResetThread(FriendScreen panel)
    {
        this.panel = panel;
    }
    public final void run(){
        FriendScreen.refreshRequests(panel);
        panel.widgets.removeElement(panel.friendMenu);
        panel.widgets.removeElement(panel.requestMenu);
        panel.buildRequestMenu();
        panel.addItem(panel.requestMenu);
        panel.requestMenu.active = true;
        if (panel.friendMenu != null) {
            panel.friendMenu.active = false;
        }
        panel.requestMenu.refresh();
        AppController.finishReload();
    }
}

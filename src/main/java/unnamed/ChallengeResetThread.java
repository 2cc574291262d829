/*
 * Runs as a thread that reloads the friend screen's data, swaps in a freshly built friend menu as
 * the active list, deactivates any request menu, then tells AppController the reload finished.
 */
package unnamed;

class ChallengeResetThread extends Thread {
    private FriendScreen panel;


    ChallengeResetThread(FriendScreen screen) {
        panel = screen;
    }

    public final void run() {
        FriendScreen.reloadData(panel);
        panel.widgets.removeElement(panel.friendMenu);
        panel.widgets.removeElement(panel.requestMenu);
        panel.buildFriendMenu();
        panel.addItem(panel.friendMenu);
        panel.friendMenu.active = true;
        if (panel.requestMenu != null) {
            panel.requestMenu.active = false;
        }
        panel.friendMenu.refresh();
        AppController.finishReload();
    }
}

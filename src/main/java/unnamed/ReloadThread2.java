/*
 * Reloads ChallengeScreen's received data on its own thread, then swaps both list widgets for a
 * rebuilt receivedList. It makes that list active, deactivates myList if there is one, repaints,
 * and finally calls AppController.finishReload.
 */
package unnamed;

class ReloadThread2 extends Thread {
    private ChallengeScreen panel;

    ReloadThread2(ChallengeScreen screen) {
        panel = screen;
    }

    public final void run() {
        ChallengeScreen.reloadReceived(panel);
        panel.widgets.removeElement(panel.myList);
        panel.widgets.removeElement(panel.receivedList);
        panel.buildReceivedList();
        panel.addItem(panel.receivedList);
        panel.receivedList.active = true;
        // myList may still be null when that list was never built.
        if (panel.myList != null) {
            panel.myList.active = false;
        }
        panel.receivedList.refresh();
        AppController.finishReload();
    }
}

/*
 * Reloads ChallengeScreen's challenge data on its own thread, then swaps both list widgets for a
 * rebuilt myList. It makes that list active, deactivates receivedList if there is one, repaints,
 * and finally calls AppController.finishReload.
 */
package unnamed;

class RefreshThread2 extends Thread {
    private ChallengeScreen panel;

    RefreshThread2(ChallengeScreen screen) {
        panel = screen;
    }

    public final void run() {
        ChallengeScreen.reloadChallenges(panel);
        panel.widgets.removeElement(panel.myList);
        panel.widgets.removeElement(panel.receivedList);
        panel.buildMyList();
        panel.addItem(panel.myList);
        panel.myList.active = true;
        // receivedList may still be null when that list was never built.
        if (panel.receivedList != null) {
            panel.receivedList.active = false;
        }
        panel.myList.refresh();
        AppController.finishReload();
    }
}

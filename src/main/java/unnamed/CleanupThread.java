/*
 * Reloads the friend data on its own thread, then replaces the list widgets with a rebuilt
 * friendList. It makes that list active, deactivates playerList if there is one, repaints, and
 * finally calls AppController.finishReload.
 */
package unnamed;

class CleanupThread extends Thread {
   private FeedForm form;

   CleanupThread(FeedForm form) {
      this.form = form;
   }

   public final void run() {
      this.form.friendFeeds = null;
      FeedForm.loadFriendFeeds(this.form);
      this.form.widgets.removeElement(this.form.playerList);
      this.form.widgets.removeElement(this.form.friendList);
      FeedForm.rebuildFriendList(this.form);
      this.form.addItem(this.form.friendList);
      this.form.friendList.active = true;
      // playerList may still be null when that list was never built.
      if(this.form.playerList != null) {
         this.form.playerList.active = false;
      }

      this.form.friendList.refresh();
      AppController.finishReload();
   }
}

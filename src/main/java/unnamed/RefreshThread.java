/*
 * Reloads player feeds in the background. It clears the old feeds, fetches the current page, and
 * replaces both lists in widgets with a new player list. It then focuses that list and calls
 * finishReload.
 */
package unnamed;

class RefreshThread extends Thread {
   private FeedForm form;

   RefreshThread(FeedForm form) {
      this.form = form;
   }

   public final void run() {
      this.form.playerFeeds = null;
      FeedForm.refreshPlayerFeeds(this.form);
      this.form.widgets.removeElement(this.form.playerList);
      this.form.widgets.removeElement(this.form.friendList);
      FeedForm.rebuildPlayerList(this.form);
      this.form.addItem(this.form.playerList);
      this.form.playerList.active = true;
      if(this.form.friendList != null) {
         this.form.friendList.active = false;
      }

      this.form.playerList.refresh();
      AppController.finishReload();
   }
}

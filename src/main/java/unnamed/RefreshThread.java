package unnamed;

class RefreshThread extends Thread {
   private FeedForm form;

   RefreshThread(FeedForm form) {
      this.form = form;
   }

   public final void run() {
      this.form.playerFeeds = null;
      FeedForm.refreshPlayerFeeds(this.form);
      this.form.items.removeElement(this.form.playerList);
      this.form.items.removeElement(this.form.friendList);
      FeedForm.rebuildPlayerList(this.form);
      this.form.addItem(this.form.playerList);
      this.form.playerList.enabled = true;
      if(this.form.friendList != null) {
         this.form.friendList.enabled = false;
      }

      this.form.playerList.refresh();
      AppController.hideBusy();
   }
}

/*
 * Background thread that fetches the current games page for a FriendProfileScreen, swaps the
 * rebuilt games list into its widgets in place of both list panels, gives the games list focus and
 * closes the loading indicator.
 */
package unnamed;

class ListReloadThread extends Thread
	{
		private FriendProfileScreen owner;

	ListReloadThread(FriendProfileScreen screen)
	{
		this.owner = screen;
	}

	public final void run()
	{
		FriendProfileScreen.loadGameData(this.owner);
		this.owner.widgets.removeElement(this.owner.dynamicPanel);
		if (this.owner.gamePanel != null) {
			this.owner.widgets.removeElement(this.owner.gamePanel);
		}
		this.owner.buildGameList();
		this.owner.addItem(this.owner.gamePanel);
		this.owner.gamePanel.active = true;
		if (this.owner.dynamicPanel != null) {
			this.owner.dynamicPanel.active = false;
		}
		this.owner.gamePanel.refresh();
		AppController.finishReload();
	}
	}

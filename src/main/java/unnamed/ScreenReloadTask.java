/*
 * Reloads the profile's dynamic data on its own thread, then replaces dynamicPanel, and gamePanel
 * if it exists, with a rebuilt dynamicPanel. It makes dynamicPanel active, deactivates gamePanel,
 * repaints, and finally calls AppController.finishReload.
 */
package unnamed;

class ScreenReloadTask extends Thread
	{
		private FriendProfileScreen owner;

	ScreenReloadTask(FriendProfileScreen screen)
	{
		this.owner = screen;
	}

	public final void run()
	{
		FriendProfileScreen.reloadDynamic(this.owner);
		this.owner.widgets.removeElement(this.owner.dynamicPanel);
		// gamePanel is optional, so both uses of it are guarded by a null check.
		if (this.owner.gamePanel != null) {
			this.owner.widgets.removeElement(this.owner.gamePanel);
		}
		this.owner.buildDynamicList();
		this.owner.addItem(this.owner.dynamicPanel);
		this.owner.dynamicPanel.active = true;
		if (this.owner.gamePanel != null) {
			this.owner.gamePanel.active = false;
		}
		this.owner.dynamicPanel.refresh();
		AppController.finishReload();
	}
	}

/*
 * Shows another user's profile: a header row with their icon, name, city and an add-friend link, a
 * two-tab bar, and below it a paged list of either their dynamics entries or their games. The
 * static profileUser must be set before construction, since the constructor reads it to build the
 * header and load the first dynamics page. Key focus moves down a chain (header link, tab bar,
 * then the visible list), and handleKey routes each key to whichever of these has its active flag
 * set. Tab and pager actions in onAction rebuild the list panels, with game pages fetched on a
 * ListReloadThread that calls loadGameData and then buildGameList.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class FriendProfileScreen extends MenuScreen
{
	/**
	 * Requested dynamics page, starting at 1; loadDynamicData overwrites it with the index
	 * AppController reports, so previous and next steps start from that value.
	 */
	private int dynamicPage = 1;
	private int dynamicPageSize = 10;
	/**
	 * Page count and current index from the last dynamics load, passed to Utils.addPager.
	 */
	private int dynamicPageCount;
	private int dynamicPageIndex;
	/**
	 * Same paging state as above, for the games tab.
	 */
	private int gamePage = 1;
	private int gamePageSize =10;
	private int gamePageCount;
	private int gamePageIndex;
	/**
	 * Set by the caller before the screen is built; the constructor and both loaders read its
	 * userKey.
	 */
	public static UserInfo profileUser; 
	/**
	 * Label of the screen that opened this one; onBack compares it against three labels to choose
	 * the next screen.
	 */
	public static String openedFrom;
	public Menu dynamicPanel;
	private Vector dynamicItems;
	/**
	 * Stays null until the games tab is first opened; onAction uses the null to decide whether a
	 * fetch is needed.
	 */
	private Vector gameItems;
	public Menu gamePanel;
	private IconItem addFriendButton;
	private Menu tabBar;
	/**
	 * Top of the list area, moved below the header row and tab bar; both list panels are placed
	 * from here.
	 */
	private int contentY;
	/**
	 * Icon for the first game row, loaded once from the first game's iconUrl and reused on later
	 * pages.
	 */
	private Image gameIcon = null;
	/**
	 * Build order matters: the header row must exist before contentY can move below it, and the
	 * tab bar must be placed before the list takes the rest of the height. Example: the header
	 * starts at the base contentY of 28, so a 41-pixel header gives 69, plus 1 and 2 gives 72, the
	 * bar spans 72 to 97 and the list starts at 97.
	 */
	public FriendProfileScreen() { 
	super();
	mode = 1;
	this.contentY = super.contentY;
	buildAddFriendRow();
	addItem(this.addFriendButton);
	this.contentY = (this.addFriendButton.y +this.addFriendButton.height); 
	this.contentY +=1;
	// Must be set before createDualButtonPanel, which hands buttonFont to both tab buttons.
	buttonFont = Utils.font;
	this.contentY +=2; 
	// createDualButtonPanel already adds the bar to widgets, so it is not added again here.
	this.tabBar = createDualButtonPanel("TA的动态", "TA的游戏", contentX, this.contentY, contentWidth, 25, 6);
	this.tabBar.active = true;
	this.tabBar.refresh();
	this.contentY += 25; 
	loadDynamicData();		
	buildDynamicList();
	addItem(this.dynamicPanel);
	// The tab bar keeps focus at start; the list becomes active only when DOWN is pressed on the
	// bar.
	this.dynamicPanel.active = false;
	}
	/**
	 * The text block gets whatever width the row has left after the icon, its left offset and both
	 * gaps. The add link is appended as a focusable item so FIRE can reach it, and the screen is
	 * the block's listener so the press arrives in onAction.
	 */
	private void buildAddFriendRow()
	{
	addFriendButton = new IconItem(super.contentY, contentWidth);
	addFriendButton.setIcon(AppController.userIcon);
	FormContainer block = new FormContainer();
	block.font =Utils.boldFont;
	block.width = (addFriendButton.width - addFriendButton.icon.getWidth() - addFriendButton.iconX -
	addFriendButton.rightGap - addFriendButton.textGap);
	block.topPadding = 5;
	block.addLine(profileUser.userName, 0x59A9DE);
	Utils.log("++++"+profileUser.city);
	block.addLine(profileUser.city, 0);
	Component addLink = new Component(0xFF8F00, "加好友", block.font);
	block.addComponent(addLink);
	// lastElement is the link that addComponent just appended.
	block.focusables.addElement(block.items.lastElement());
	block.active =false;
	this.addFriendButton.setTextBlock(block);
	addFriendButton.textBlock.listener = this;
	}
	/**
	 * AppController leaves pageCount and pageIndex in shared static fields, so they are read right
	 * after the call, before another load can overwrite them; dynamicPage then follows the
	 * reported index.
	 */
	private void loadDynamicData()
	{
	this.dynamicItems = AppController.loadDynamics(profileUser.userKey, this.dynamicPage, this.dynamicPageSize);
	this.dynamicPageCount = AppController.pageCount;
	this.dynamicPageIndex = AppController.pageIndex;
	this.dynamicPage = this.dynamicPageIndex;
	}
	/**
	 * Branches are checked in chain order and each ends the method, so one key reaches one
	 * element. On the header, DOWN passes focus to the tab bar and rebuilds the header row, which
	 * leaves its block inactive; FIRE triggers the link.
	 */
	public final void handleKey()
	{
	super.handleKey();
	if (addFriendButton.textBlock.active) { 
		switch (DeviceInfo.keyAction) {
		case Canvas.DOWN:
			tabBar.active = true;
			widgets.removeElement(addFriendButton);
			addFriendButton = null;
			buildAddFriendRow();
			addItem(addFriendButton);
			addFriendButton.textBlock.active = false;
			break;
		case Canvas.FIRE:
			addFriendButton.textBlock.handleInput();
			break;
		}
		return;
	}
	if (this.tabBar.active) { 
		// The bar sees the key first, so LEFT and RIGHT switch tabs through OptionSelector before
		// UP or DOWN move focus.
		this.tabBar.handleInput();
		switch (DeviceInfo.keyCode) {
		case Canvas.UP:
			addFriendButton.textBlock.active = true;
			addFriendButton.textBlock.refresh();

			tabBar.active = false;
			break;
		case Canvas.DOWN:
			// DOWN enters the list that matches the selected tab: index 0 is dynamics, 1 is games.
			if (this.tabBar.selectedIndex == 0) {
				this.tabBar.active = false;
				this.dynamicPanel.active = true;
				this.dynamicPanel.refresh();
			} else if (this.tabBar.selectedIndex == 1) {
				this.tabBar.active = false;
				this.gamePanel.active = true;
				this.gamePanel.refresh();
			}
		}
		return;
	}
	if ((this.dynamicPanel != null) && (this.dynamicPanel.active))
	{
		// UP on the first dynamics row hands focus back to the tab bar and clears the row
		// selection with select(-1); any other key goes to the list.
		if ((DeviceInfo.keyCode == Canvas.UP) && 
				(this.dynamicPanel.selectedIndex == 0)) {
			this.tabBar.active = true;
			this.dynamicPanel.active = false;
			this.dynamicPanel.select(-1);
		} else { 
			this.dynamicPanel.handleInput();
		}
	} else if ((this.gamePanel != null) && (this.gamePanel.active)) 
	{
		// The games list also gives up focus on UP when it has no items. Its first row is an
		// IconItem, so that row's block is deactivated before the selection is cleared and
		// updateFocus runs.
		if ((DeviceInfo.keyCode == Canvas.UP) && 
				((this.gamePanel.selectedIndex == 0) || 
						(this.gamePanel.items.size() == 0))) {
			this.tabBar.active = true;
			this.gamePanel.active = false;
			if (this.gamePanel.getSelected() instanceof IconItem) ((IconItem)this.gamePanel.getSelected()).textBlock.active = false;
			this.gamePanel.selectedIndex = -1;
			this.gamePanel.updateFocus(); 
		}
		else { 
			this.gamePanel.handleInput();
		}
	}
	}
	/**
	 * Handles three sources: the header link sends a friend request for profileUser, the tab bar
	 * swaps which list panel is in widgets, and each list panel reacts to its pager or download
	 * links. Panels are replaced rather than updated, so removeElement runs before the rebuilt
	 * panel is added; otherwise the old panel would stay in widgets.
	 */
	public final void onAction(Object source, int code)
	{
	  super.onAction(source, code);
	  if (source == this.addFriendButton.textBlock) { 
	    Utils.log("addFriendButton press");
		String userKey = profileUser.userKey;
		AppController.addFriend(userKey); 
		Utils.log("addFriendButton press");
		return;
	  }  
	  // Switching to dynamics rebuilds from the cached dynamicItems without a fetch, and the new
	  // panel stays inactive because focus remains on the tab bar.
	  if (source == this.tabBar) {
		if (this.tabBar.selectedIndex == 0) {
			this.widgets.removeElement(this.gamePanel);
			this.widgets.removeElement(this.dynamicPanel);
			buildDynamicList();
			this.widgets.addElement(this.dynamicPanel);
			this.dynamicPanel.active = false;
			if (this.gamePanel != null)
				this.gamePanel.active = false;
		} else if (this.tabBar.selectedIndex == 1) {
			// The first visit to the games tab loads on a background thread; later visits rebuild
			// from the cached gameItems and make the games list active.
			if (this.gameItems == null) { 
				reloadList();
			} else {
				this.widgets.removeElement(this.dynamicPanel);
				this.widgets.removeElement(this.gamePanel);
				buildGameList();
				this.widgets.addElement(this.gamePanel);
				this.dynamicPanel.active = false;
				this.gamePanel.active = true; 
			}
		}
		return;
	} 
	    if (source == this.dynamicPanel) {
	      	Component selected = this.dynamicPanel.getSelected();
			// Type 1 is the pager row added by Utils.addPager. Its text item's selectedIndex picks
			// the chosen link, and -1 means none is chosen, so nothing happens.
			switch (selected.type) {
			case 1:
				TextAreaItem pager = (TextAreaItem)selected;
				if(pager.textItem.selectedIndex == -1) return;
				Component link = (Component)pager.textItem.focusables.elementAt(pager.textItem.selectedIndex);
				// Any link other than the previous-page one counts as next page; the page moves by
				// one and loadPageAsync reloads off the key thread.
				if (link.text.equals("上一页")) {
					Utils.log("...prePage");
					this.dynamicPage -= 1;
					loadPageAsync();
				} else {
					Utils.log("...nextPage");
					this.dynamicPage += 1;
					loadPageAsync();
				}
				break;
			}
			return;
		} else if (source == this.gamePanel) {
		Component selected = this.gamePanel.getSelected();
		switch (selected.type) {
		// Type 0 is a game row. Row 0 is an IconItem and later rows are TextAreaItems, so the cast
		// differs. In both cases text index 0 opens the download URL of the game at the same list
		// position.
		case 0:
			TextBundle game;
			String gameUrl;
			if (this.gamePanel.selectedIndex == 0) {
					if (((IconItem)this.gamePanel.getSelected()).textBlock.selectedIndex == 0) {
						game = (TextBundle)this.gameItems.elementAt(
								this.gamePanel.selectedIndex);
					
						gameUrl = game.downloadUrl;
						Utils.openUrl(AppController.midlet, gameUrl);
					}
			} else if (((TextAreaItem)this.gamePanel.getSelected()).textItem.selectedIndex == 0)
			{
				game = (TextBundle)this.gameItems.elementAt(
						this.gamePanel.selectedIndex);
			
				gameUrl = game.downloadUrl;
				Utils.openUrl(AppController.midlet, gameUrl);
			}

			break;
		case 1:
			TextAreaItem pager = (TextAreaItem)selected;
			if (pager.textItem.selectedIndex != -1) {
				Component link = (Component)pager.textItem.focusables.elementAt(pager.textItem.selectedIndex);
				if (link.text.equals("上一页")) {
					Utils.log("...prePage");
					// Game paging changes gamePage and refetches through reloadList, which
					// rebuilds the panel on ListReloadThread.
					this.gamePage -= 1;
					reloadList();
				} else {
					Utils.log("...nextPage");
					this.gamePage += 1;
					reloadList();
				}
			}
			break;
		}
		return;
	}
	}
	/**
	 * Builds a new ItemList with one TextAreaItem per entry, its text wrapped to the block width,
	 * then appends an empty-state item or the pager. dynamicItems must already be loaded.
	 */
	public final void buildDynamicList()
	{
	 this.dynamicPanel = new ItemList();
	 this.dynamicPanel.setWidth(this.contentWidth);
	 this.dynamicPanel.scrollable = true;
	 this.dynamicPanel.active = false;
	 this.dynamicPanel.listener = this;
	 int count = this.dynamicItems.size();
	 for (int i = 0; i < count; i++) {
	 NameEntry item = (NameEntry)this.dynamicItems.elementAt(i);
	 TextAreaItem ta = new TextAreaItem();
	 Utils.log("---------------"+item.text);
	 ta.width = this.dynamicPanel.width;
	 FormContainer block = new FormContainer();
	 block.indent = 5;
	 block.rowGap = 2;
	 block.topPadding=2;
	 block.font=Utils.font;
	 block.selectable = false;
	 ta.attachItem(block);

	 Utils.addWrappedText(block, item.text, block.width, 0);
	 block.active = false;
	 block.select(0);
	 ta.attachItem(block);
	 this.dynamicPanel.append(ta);
	 ta.attachItem(block);
	 }
	 if (this.dynamicItems.size() == 0) {
		 // width/40 is cast to byte; a 240-pixel screen passes 6.
		 this.dynamicPanel.append(Utils.createEmptyItem(this.dynamicPanel.width, (byte)(width/40)));
	 } else {
	     Utils.addPager(this.dynamicPanel,width, this.dynamicPageCount, this.dynamicPageIndex);
	 }
	 // The list runs from contentY to 25 pixels past the base content height. Example: a 320-pixel
	 // screen gives contentHeight 264, so with contentY at 97 the list is 264+25-97 = 192 pixels
	 // tall.
	 this.dynamicPanel.setBounds(contentX, this.contentY, contentWidth,contentHeight+25 - this.contentY);
	    this.dynamicPanel.active = false;
	}
	/**
	 * Same layout as the dynamics list, with a download link after each game name. The first row
	 * is an IconItem showing gameIcon scaled to 35x35, and the rest are plain TextAreaItems. The
	 * icon must already be set by loadGameData, since the row takes its height from it.
	 */
	public final void buildGameList()
	{
	 this.gamePanel = new ItemList();
	 this.gamePanel.setWidth(contentWidth);
	 this.gamePanel.scrollable = true;
	 this.gamePanel.active = false;
	 this.gamePanel.listener = this;
	 int count = this.gameItems.size();
	 for (int i = 0; i < count; i++) {
	 TextBundle item = (TextBundle)this.gameItems.elementAt(i);
	 Utils.log("this is listBind_TA_Game");
	 if (i == 0) {
	   IconItem row = new IconItem();
	   row.padding = 6;
	   row.iconX = 0;
	   row.rightGap = 0;
	   row.highlighted = (false);
	   row.textGap = 0; 
	   row.setIcon(Utils.scaleImage(this.gameIcon, 35, 35));
	   row.width = this.gamePanel.width;
	   FormContainer block = new FormContainer();
	   block.leftMargin = 0;
	   block.indent = 5;
	   block.rowGap = 2;
	   block.topPadding=2;
	   block.rightMargin = 0;	   
	   block.font= Utils.font;
	   block.selectable = false; 
	   row.setTextBlock(block);
	   Utils.addWrappedText(block, item.name,block.width, 0x59A9DE);
	   Component downloadLink = new Component(0xFD0000, "下载", block.font);
	   block.appendString("");
	   block.addComponent(downloadLink);
	   block.focusables.addElement(block.items.lastElement());
	   block.active = false; 
	   block.select(0);
	   row.setTextBlock(block);
	   this.gamePanel.append(row);
	   row.setTextBlock(block);
	   } else {
	   TextAreaItem ta = new TextAreaItem();
	   ta.padding = 6;
	   ta.margin = 0;
	   Utils.log("this is listBind_TA_Game");
	   ta.width = this.gamePanel.width;
	   FormContainer block = new FormContainer();
	   block.indent = 5;
	   block.rowGap = 6;
	   block.topPadding=6;
	   block.rightMargin = 0;	   
	   block.font=Utils.font;
	   block.selectable = false;
	   ta.attachItem(block);

	   Utils.addWrappedText(block, item.name, block.width, 0x59A9DE);
	   Component downloadLink = new Component(0xFD0000, "下载", block.font);
	   block.appendString("");
	   block.addComponent(downloadLink);
	   block.focusables.addElement(block.items.lastElement());
	   block.active =false;	   
	   block.select(0);
	   ta.attachItem(block);  
	   this.gamePanel.append(ta); 
	    ta.attachItem(block);
	 	  }
	   }
	  if (this.gameItems.size() == 0) {
		 this.gamePanel.append(Utils.createEmptyItem(this.gamePanel.width, (byte)(width/40))); 
	  } else {
	  Utils.addPager(this.gamePanel,width, this.gamePageCount, this.gamePageIndex);
	 }
	 this.gamePanel.setBounds(contentX, this.contentY, contentWidth,contentHeight+25 - this.contentY);
	    this.gamePanel.active = (false);
	}
	/**
	 * Shows the loading indicator, then hands the dynamics reload to a ScreenReloadTask thread.
	 */
	private void loadPageAsync()
	{
	  AppController.showLoading();
	  new ScreenReloadTask(this).start();
	}
	/**
	 * Shows the loading indicator, then ListReloadThread fetches the current gamePage and rebuilds
	 * the games list.
	 */
	private void reloadList()
	{
	AppController.showLoading();
	new ListReloadThread(this).start();
	}
	/**
	 * If openedFrom matches none of the three labels, nextScreen is left unchanged.
	 */
	public final void onBack()
	{
	 String tab = openedFrom;
	 if (tab =="好友首页") {
	AppController.navigator.nextScreen = 5;
	 } else if (tab =="好友搜索结果") {
	AppController.navigator.nextScreen = 53;
	 } else if (tab =="成就排行") {
	AppController.navigator.nextScreen = 2;
	 }
	  } 
	/**
	 * Refreshes only the dynamics items and paging fields of the given screen; rebuilding the
	 * panel is left to the caller.
	 */
	static void reloadDynamic(FriendProfileScreen screen)
	{
	     screen.loadDynamicData();
	}  
	/**
	 * Fetches a games page and records paging state as loadDynamicData does. The icon is loaded
	 * from the first game's iconUrl only while gameIcon is null; an exception or a null image
	 * falls back to AppController.defaultGameIcon.
	 */
	static void loadGameData(FriendProfileScreen screen)
	{
	    screen.gameItems = AppController.loadGames(FriendProfileScreen.profileUser.userKey, screen.gamePage, screen.gamePageSize);     
	    screen.gamePageCount = AppController.pageCount;
	    screen.gamePageIndex = AppController.pageIndex; 
	    screen.gamePage = screen.gamePageIndex;
	    Utils.log("!!!!"+screen.gameItems.size()); 
	    if ((screen.gameItems.size() > 0)&& (screen.gameIcon == null)) { 
	      String imageUrl = ((TextBundle)screen.gameItems.elementAt(0)).iconUrl;
	      Image image = null;
	      try
	      {
	        image = AppController.loadImage(imageUrl);
	      }
	      catch (Exception e) { }
	      if (image != null) {
	        screen.gameIcon = image;
		  } else {
	        screen.gameIcon = AppController.defaultGameIcon;
	      }
	    }
	  }   
	}

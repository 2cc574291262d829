/*
 * Shows a header (avatar, user name with an edit link, province and city), a two-button tab bar,
 * and below it a paged feed list for either player or friend feeds. Player feeds are fetched
 * synchronously in the constructor. Friend feeds are fetched the first time tab 1 is chosen, and
 * page changes refetch on RefreshThread or CleanupThread after showing a loading indicator. Paging
 * state is static, so it survives across instances. Focus moves vertically from header to tabs to
 * the visible list: handleKey shifts the active flags, and onAction reacts to the header link, tab
 * choices and pager rows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FeedForm extends MenuScreen {
   /**
    * Paging state per feed: the page to request next, the page count and index from the last
    * fetch, and a fixed page size of 10.
    */
   private static int playerPageCount;
   /**
    * Starts at 1 and is overwritten after each fetch with the page index AppController reports, so
    * the next request continues from that index.
    */
   private static int playerPage = 1;
   private static int friendPageIndex;
   public IconItem titleBar;
   public Vector playerFeeds;
   private static int playerPageSize = 10;
   private static int playerPageIndex;
   public Menu playerList;
   private Menu tabs;
   /**
    * The running y coordinate where the next section starts; the tab bar and the list bounds are
    * both placed from it.
    */
   private int tabOffset;
   public Vector friendFeeds;
   private static int friendPage = 1;
   private static int friendPageSize = 10;
   public Menu friendList;
   private static int friendPageCount;

   public FeedForm() {
      this.mode = 1;

      // Any exception during construction is printed and swallowed, which can leave the form only
      // partly built.
      try {
         this.tabOffset = this.contentY;
         this.titleBar();
         this.addItem(this.titleBar);
         this.tabOffset = this.titleBar.y + this.titleBar.height;
         // The extra pixel leaves a one-pixel gap under the header, where paint draws the
         // separator line.
         ++this.tabOffset;
         int savedOffset = this.tabOffset;
         this.tabOffset = 0;
         this.labels = new String[]{"菜单", "返回游戏"};
         this.loadPlayerFeeds();
         this.tabOffset = savedOffset;
         this.buttonFont = Utils.titleFont;
         // The tab bar is 25 px tall at tabOffset, and tabOffset then moves past it so the list
         // starts directly underneath.
         this.tabs = this.createDualButtonPanel("玩家动态", "好友动态", this.contentX, this.tabOffset, this.contentWidth, 25, 6);
         this.tabOffset += 25;
         // Only the player list is built at first; friendList stays null until tab 1 is chosen,
         // which is why handleKey and onAction test it for null.
         this.buildPlayerList();
         this.addItem(this.playerList);
         this.titleBar.textBlock.active = false;
         this.playerList.active = false;
         // Initial focus rests on the tab bar.
         this.tabs.active = true;
         this.tabs.refresh();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds a new header. The avatar is scaled to 35x35, the name line gets a coloured edit label
    * appended, and the location line joins province and city with nothing between them. The form
    * listens to the text block so selecting the label reaches onAction.
    */
   public final void titleBar() {
      this.titleBar = new IconItem(this.contentY, this.contentWidth);
      Image avatar = Utils.scaleImage(AppController.avatarImage, 35, 35);
      this.titleBar.setIcon(avatar);
      FormContainer block;
      (block = new FormContainer()).font = Utils.titleFont;
      block.topPadding = 5;
      block.addLine(AppController.currentUser.userName, 0);
      block.appendText("(\u4fee\u6539)", 5876190);
      // The label just appended is the block's last item; adding it to focusables makes it
      // selectable, so FIRE on it raises an action.
      block.focusables.addElement(block.items.lastElement());
      block.addLine(new StringBuffer(String.valueOf(AppController.currentUser.province)).append(AppController.currentUser.city).toString(), 0);
      this.titleBar.setTextBlock(block);
      this.titleBar.textBlock.listener = this;
   }

   private void buildPlayerList() {
      this.playerList = new ItemList();
      this.playerList.setWidth(this.contentWidth);
      this.playerList.scrollable = true;
      this.playerList.active = false;
      this.playerList.listener = this;
      // The height runs from tabOffset to contentHeight + 25; for example, contentHeight 260 and
      // tabOffset 90 give a list 195 px tall.
      this.playerList.setBounds(this.contentX, this.tabOffset, this.contentWidth, this.contentHeight + 25 - this.tabOffset);

      for(int i = 0; i < this.playerFeeds.size(); ++i) {
         NameEntry feed = (NameEntry)this.playerFeeds.elementAt(i);
         TextAreaItem row;
         (row = new TextAreaItem()).width = this.playerList.width;
         FormContainer block;
         (block = new FormContainer()).font = Utils.font;
         row.attachItem(block);
         block.selectable = false;
         block.rowGap = 2;
         block.topPadding = 2;
         Utils.addWrappedText(block, feed.text, block.width, 0);
         row.attachItem(block);
         this.playerList.append(row);
         row.attachItem(block);
      }

      // An empty feed gets a placeholder row and no pager; otherwise a pager row built from the
      // stored page count and index follows the feed rows.
      if(this.playerFeeds.size() == 0) {
         this.playerList.append(Utils.createEmptyItem(this.playerList.width, (byte)(width / 40)));
      } else {
         Utils.addPager(this.playerList, width, playerPageCount, playerPageIndex);
      }
   }

   /**
    * Mirrors buildPlayerList using the friend state; friendFeeds must be non-null before this is
    * called.
    */
   private void buildFriendList() {
      this.friendList = new ItemList();
      this.friendList.setWidth(this.contentWidth);
      this.friendList.scrollable = true;
      this.friendList.active = false;
      this.friendList.listener = this;
      this.friendList.setBounds(this.contentX, this.tabOffset, this.contentWidth, this.contentHeight + 25 - this.tabOffset);

      for(int i = 0; i < this.friendFeeds.size(); ++i) {
         NameEntry feed = (NameEntry)this.friendFeeds.elementAt(i);
         TextAreaItem row;
         (row = new TextAreaItem()).width = this.friendList.width;
         FormContainer block;
         (block = new FormContainer()).font = Utils.font;
         row.attachItem(block);
         block.selectable = false;
         block.rowGap = 2;
         block.topPadding = 2;
         Utils.addWrappedText(block, feed.text, block.width, 0);
         row.attachItem(block);
         this.friendList.append(row);
         row.attachItem(block);
      }

      if(this.friendFeeds.size() == 0) {
         this.friendList.append(Utils.createEmptyItem(this.friendList.width, (byte)(width / 40)));
      } else {
         Utils.addPager(this.friendList, width, friendPageCount, friendPageIndex);
      }
   }

   /**
    * A blocking fetch of page playerPage. pageCount and pageIndex are static fields on
    * AppController read right after the call, so another fetch must not run in between.
    */
   private void loadPlayerFeeds() {
      this.playerFeeds = new Vector();
      this.playerFeeds = AppController.fetchPlayerFeeds(playerPage, playerPageSize);
      playerPageCount = AppController.pageCount;
      playerPage = playerPageIndex = AppController.pageIndex;
   }

   /**
    * Returns at once; RefreshThread refetches the feeds, swaps in a new player list and calls
    * finishReload.
    */
   private void reloadPlayerFeeds() {
      AppController.showLoading();
      (new RefreshThread(this)).start();
   }

   /**
    * Static entry points like this one let the helper threads call the form's private load and
    * build methods.
    */
   public static void refreshPlayerFeeds(FeedForm form) {
      form.loadPlayerFeeds();
   }

   public static void rebuildPlayerList(FeedForm form) {
      form.buildPlayerList();
   }

   public static void loadFriendFeeds(FeedForm form) {
      form.friendFeeds = new Vector();
      form.friendFeeds = AppController.fetchFriendFeeds(friendPage, friendPageSize);
      friendPageCount = AppController.pageCount;
      friendPage = friendPageIndex = AppController.pageIndex;
   }

   public static void rebuildFriendList(FeedForm form) {
      form.buildFriendList();
   }

   /**
    * Returns at once after showing the loading indicator; the friend-feed work runs on
    * CleanupThread.
    */
   private void reloadFriendFeeds() {
      AppController.showLoading();
      (new CleanupThread(this)).start();
   }

   /**
    * Routes keys by focus. While the header's text block is active, DOWN hands focus to the tabs
    * and FIRE goes to the text block. Otherwise the tabs or whichever list is active handle the
    * key, and the edges move focus up or down.
    */
   public final void handleKey() {
      super.handleKey();
      if(this.titleBar.textBlock.active) {
         if(DeviceInfo.keyCode == Canvas.DOWN) {
            this.tabs.active = true;
            // The header is rebuilt rather than deselected; the new one is added with an inactive
            // text block, which drops the old selection.
            this.widgets.removeElement(this.titleBar);
            this.titleBar = null;
            this.titleBar();
            this.addItem(this.titleBar);
            this.titleBar.textBlock.active = false;
            return;
         }

         if(DeviceInfo.keyCode == Canvas.FIRE) {
            this.titleBar.textBlock.handleInput();
            return;
         }
      } else {
         int tabIndex;
         if(this.tabs.active) {
            // The tab bar sees every key first; UP and DOWN then move focus away from it.
            this.tabs.handleInput();
            switch(DeviceInfo.keyAction) {
            case Canvas.UP:
               this.tabs.active = false;
               this.titleBar.textBlock.active = true;
               this.titleBar.textBlock.select(0);
               return;
            case Canvas.DOWN:
               this.tabs.active = false;
               // DOWN enters the list for the selected tab at its first row.
               if((tabIndex = this.tabs.selectedIndex) == 0) {
                  this.playerList.active = true;
                  this.playerList.select(0);
                  return;
               }

               if(tabIndex == 1) {
                  this.friendList.active = true;
                  this.friendList.select(0);
               }
            default:
               return;
            }
         } else if(this.playerList.active) {
            // UP on the first row returns focus to the tabs and clears the list selection.
            if(DeviceInfo.keyCode == Canvas.UP && this.playerList.selectedIndex == 0) {
               this.playerList.active = false;
               this.tabs.active = true;
               this.playerList.select(-1);
               return;
            }

            this.playerList.handleInput();
            return;
         } else if(this.friendList != null && this.friendList.active) {
            if(DeviceInfo.keyCode == Canvas.UP && this.friendList.selectedIndex == 0) {
               this.friendList.active = false;
               this.tabs.active = true;
               this.friendList.select(-1);
               return;
            }

            this.friendList.handleInput();
            return;
         }
      }

   }

   /**
    * Runs the base handler first. The header link opens the profile panel with argument 1. Tab 0
    * rebuilds the player list from cached feeds without refetching. Tab 1 starts a background
    * fetch the first time and rebuilds from the cache after that. Pager rows then change the page
    * and reload.
    */
   public final void onAction(Object source, int code) {
      super.onAction(source, code);
      if(source == this.titleBar.textBlock) {
         AppController.getProfilePanel().open((byte)1);
      } else if(source == this.tabs) {
         if(this.tabs.selectedIndex == 0) {
            // Both lists are removed before one is added back, so exactly one list stays in
            // widgets; removeElement has no effect for an element that is absent.
            this.widgets.removeElement(this.friendList);
            this.widgets.removeElement(this.playerList);
            this.buildPlayerList();
            this.widgets.addElement(this.playerList);
            if(this.friendList != null) {
               this.friendList.active = false;
            }

            this.playerList.active = false;
            this.playerList.select(-1);
         } else if(this.tabs.selectedIndex == 1) {
            if(this.friendFeeds == null) {
               this.reloadFriendFeeds();
            } else {
               this.widgets.removeElement(this.friendList);
               this.widgets.removeElement(this.playerList);
               this.buildFriendList();
               this.widgets.addElement(this.friendList);
               this.friendList.active = false;
               if(this.playerList != null) {
                  this.playerList.active = false;
               }

               this.friendList.select(-1);
            }
         }
      }

      Component selected;
      // A pager tap is a type 1 TextAreaItem with a focused entry. If the entry's text equals the
      // previous-page label the page goes down by one; any other selection moves forward.
      if(source == this.playerList) {
         switch((selected = this.playerList.getSelected()).type) {
         case 1:
            TextAreaItem pager;
            if(selected instanceof TextAreaItem && (pager = (TextAreaItem)selected).textItem.selectedIndex != -1) {
               if(((Component)pager.textItem.focusables.elementAt(pager.textItem.selectedIndex)).text.equals("上一页")) {
                  // For example, on page 3 choosing the previous-page label requests page 2; after
                  // the fetch, playerPage takes whatever index AppController reports.
                  --playerPage;
                  this.reloadPlayerFeeds();
                  return;
               }

               ++playerPage;
               this.reloadPlayerFeeds();
               return;
            }
         }
      } else if(source == this.friendList) {
         switch((selected = this.friendList.getSelected()).type) {
         case 1:
            TextAreaItem pager;
            if(selected instanceof TextAreaItem && (pager = (TextAreaItem)selected).textItem.selectedIndex != -1) {
               if(((Component)pager.textItem.focusables.elementAt(pager.textItem.selectedIndex)).text.equals("上一页")) {
                  --friendPage;
                  this.reloadFriendFeeds();
                  return;
               }

               ++friendPage;
               this.reloadFriendFeeds();
            }
         }
      }

   }

   /**
    * Draws a full-width line one pixel tall right under the header, filling the gap reserved in
    * the constructor.
    */
   public final void paint(Graphics graphics) {
      super.paint(graphics);
      graphics.setFont(Utils.font);
      graphics.setColor(11908533);
      graphics.fillRect(0, this.titleBar.y + this.titleBar.height, width, 1);
   }

   /**
    * Leaves this form by resuming the game rather than returning to a menu.
    */
   public final void onBack() {
      AppController.resumeGame();
   }

   public final void show() {
      super.show();
   }

   public final void hide() {
      super.hide();
   }
}

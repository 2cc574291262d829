package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FeedForm extends MenuScreen {
   private static int playerPageCount;
   private static int playerPage = 1;
   private static int friendPageTotal;
   public IconItem titleBar;
   public Vector playerFeeds;
   private static int playerPageSize = 10;
   private static int playerPageTotal;
   public Container playerList;
   private Container tabs;
   private int tabOffset;
   public Vector friendFeeds;
   private static int friendPage = 1;
   private static int friendPageSize = 10;
   public Container friendList;
   private static int friendPageCount;

   public FeedForm() {
      this.formType = 1;

      try {
         FeedForm form = this;
         this.tabOffset = this.y;
         form.titleBar();
         form.addItem(form.titleBar);
         this.tabOffset = this.titleBar.y + this.titleBar.height;
         ++this.tabOffset;
         int savedOffset = this.tabOffset;
         this.tabOffset = 0;
         form.menuLabels = new String[]{"菜单", "返回游戏"};
         this.loadPlayerFeeds();
         this.tabOffset = savedOffset;
         form.labelFont = Utils.titleFont;
         form.tabs = form.createDualButtonPanel("玩家动态", "好友动态", form.contentX, form.tabOffset, form.formWidth, 25, 6);
         this.tabOffset += 25;
         form.buildPlayerList();
         form.addItem(form.playerList);
         form.titleBar.textBlock.enabled = false;
         form.playerList.enabled = false;
         form.tabs.enabled = true;
         form.tabs.refresh();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void titleBar() {
      this.titleBar = new IconItem(this.y, this.formWidth);
      Image avatar = Utils.scaleImage(AppController.avatarImage, 35, 35);
      this.titleBar.setIcon(avatar);
      TextFormatter block;
      (block = new TextFormatter()).labelFont = Utils.titleFont;
      block.topPad = 5;
      block.addLine(AppController.currentUser.userName, 0);
      block.appendText("(\u4fee\u6539)", 5876190);
      block.items.addElement(block.allItems.lastElement());
      block.addLine(new StringBuffer(String.valueOf(AppController.currentUser.province)).append(AppController.currentUser.city).toString(), 0);
      this.titleBar.setTextBlock(block);
      this.titleBar.textBlock.owner = this;
   }

   private void buildPlayerList() {
      this.playerList = new ItemList();
      this.playerList.setWidth(this.formWidth);
      this.playerList.requiresLayout = true;
      this.playerList.enabled = false;
      this.playerList.owner = this;
      this.playerList.setBounds(this.contentX, this.tabOffset, this.formWidth, this.contentHeight + 25 - this.tabOffset);

      for(int i = 0; i < this.playerFeeds.size(); ++i) {
         NameEntry feed = (NameEntry)this.playerFeeds.elementAt(i);
         TextAreaItem row;
         (row = new TextAreaItem()).width = this.playerList.width;
         TextFormatter block;
         (block = new TextFormatter()).labelFont = Utils.defaultFont;
         row.attachItem(block);
         block.focusable = false;
         block.bottomPad = 2;
         block.topPad = 2;
         Utils.fillText(block, feed.name, block.width, 0);
         row.attachItem(block);
         this.playerList.addButton(row);
         row.attachItem(block);
      }

      if(this.playerFeeds.size() == 0) {
         this.playerList.addButton(Utils.emptyItem(this.playerList.width, (byte)(screenWidth / 40)));
      } else {
         Utils.layoutList(this.playerList, screenWidth, playerPageCount, playerPageTotal);
      }
   }

   private void buildFriendList() {
      this.friendList = new ItemList();
      this.friendList.setWidth(this.formWidth);
      this.friendList.requiresLayout = true;
      this.friendList.enabled = false;
      this.friendList.owner = this;
      this.friendList.setBounds(this.contentX, this.tabOffset, this.formWidth, this.contentHeight + 25 - this.tabOffset);

      for(int i = 0; i < this.friendFeeds.size(); ++i) {
         NameEntry feed = (NameEntry)this.friendFeeds.elementAt(i);
         TextAreaItem row;
         (row = new TextAreaItem()).width = this.friendList.width;
         TextFormatter block;
         (block = new TextFormatter()).labelFont = Utils.defaultFont;
         row.attachItem(block);
         block.focusable = false;
         block.bottomPad = 2;
         block.topPad = 2;
         Utils.fillText(block, feed.name, block.width, 0);
         row.attachItem(block);
         this.friendList.addButton(row);
         row.attachItem(block);
      }

      if(this.friendFeeds.size() == 0) {
         this.friendList.addButton(Utils.emptyItem(this.friendList.width, (byte)(screenWidth / 40)));
      } else {
         Utils.layoutList(this.friendList, screenWidth, friendPageCount, friendPageTotal);
      }
   }

   private void loadPlayerFeeds() {
      this.playerFeeds = new Vector();
      this.playerFeeds = AppController.fetchPlayerFeeds(playerPage, playerPageSize);
      playerPageCount = AppController.pageCount;
      playerPage = playerPageTotal = AppController.pageTotal;
   }

   private void reloadPlayerFeeds() {
      AppController.openStore();
      (new RefreshThread(this)).start();
   }

   public static void refreshPlayerFeeds(FeedForm form) {
      form.loadPlayerFeeds();
   }

   public static void rebuildPlayerList(FeedForm form) {
      form.buildPlayerList();
   }

   public static void loadFriendFeeds(FeedForm form) {
      FeedForm target = form;
      form.friendFeeds = new Vector();
      target.friendFeeds = AppController.fetchFriendFeeds(friendPage, friendPageSize);
      friendPageCount = AppController.pageCount;
      friendPage = friendPageTotal = AppController.pageTotal;
   }

   public static void rebuildFriendList(FeedForm form) {
      form.buildFriendList();
   }

   private void reloadFriendFeeds() {
      AppController.openStore();
      (new CleanupThread(this)).start();
   }

   public final void processInput() {
      super.processInput();
      if(this.titleBar.textBlock.enabled) {
         if(DeviceInfo.keyCode == 6) {
            this.tabs.enabled = true;
            this.items.removeElement(this.titleBar);
            this.titleBar = null;
            this.titleBar();
            this.addItem(this.titleBar);
            this.titleBar.textBlock.enabled = false;
            return;
         }

         if(DeviceInfo.keyCode == 8) {
            this.titleBar.textBlock.handleInput();
            return;
         }
      } else {
         int tabIndex;
         if(this.tabs.enabled) {
            this.tabs.handleInput();
            switch(DeviceInfo.menuKey) {
            case 1:
               this.tabs.enabled = false;
               this.titleBar.textBlock.enabled = true;
               this.titleBar.textBlock.select(0);
               return;
            case 6:
               this.tabs.enabled = false;
               if((tabIndex = this.tabs.selectedIndex) == 0) {
                  this.playerList.enabled = true;
                  this.playerList.select(0);
                  return;
               }

               if(tabIndex == 1) {
                  this.friendList.enabled = true;
                  this.friendList.select(0);
               }
            default:
               return;
            }
         } else if(this.playerList.enabled) {
            if(DeviceInfo.keyCode == 1 && this.playerList.selectedIndex == 0) {
               this.playerList.enabled = false;
               this.tabs.enabled = true;
               this.playerList.select(-1);
               return;
            }

            this.playerList.handleInput();
            return;
         } else if(this.friendList != null && this.friendList.enabled) {
            if(DeviceInfo.keyCode == 1 && this.friendList.selectedIndex == 0) {
               this.friendList.enabled = false;
               this.tabs.enabled = true;
               this.friendList.select(-1);
               return;
            }

            this.friendList.handleInput();
            return;
         }
      }

   }

   public final void onEvent(Object source, int code) {
      super.onEvent(source, code);
      if(source == this.titleBar.textBlock) {
         AppController.getMessagePanel().startAnimation((byte)1);
      } else if(source == this.tabs) {
         if(this.tabs.selectedIndex == 0) {
            this.items.removeElement(this.friendList);
            this.items.removeElement(this.playerList);
            this.buildPlayerList();
            this.items.addElement(this.playerList);
            if(this.friendList != null) {
               this.friendList.enabled = false;
            }

            this.playerList.enabled = false;
            this.playerList.select(-1);
         } else if(this.tabs.selectedIndex == 1) {
            if(this.friendFeeds == null) {
               this.reloadFriendFeeds();
            } else {
               this.items.removeElement(this.friendList);
               this.items.removeElement(this.playerList);
               this.buildFriendList();
               this.items.addElement(this.friendList);
               this.friendList.enabled = false;
               if(this.playerList != null) {
                  this.playerList.enabled = false;
               }

               this.friendList.select(-1);
            }
         }
      }

      Component selected;
      if(source == this.playerList) {
         switch((selected = this.playerList.getSelected()).type) {
         case 1:
            TextAreaItem pager;
            if(selected instanceof TextAreaItem && (pager = (TextAreaItem)selected).textItem.selectedIndex != -1) {
               if(((Component)pager.textItem.items.elementAt(pager.textItem.selectedIndex)).text.equals("上一页")) {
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
               if(((Component)pager.textItem.items.elementAt(pager.textItem.selectedIndex)).text.equals("上一页")) {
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

   public final void paint(Graphics graphics) {
      super.paint(graphics);
      graphics.setFont(Utils.defaultFont);
      graphics.setColor(11908533);
      graphics.fillRect(0, this.titleBar.y + this.titleBar.height, screenWidth, 1);
   }

   public final void onBack() {
      AppController.leaveGame();
   }

   public final void onShow() {
      super.onShow();
   }

   public final void onHide() {
      super.onHide();
   }
}

/*
 * Builds a friends screen with an add-friend button, a two-tab bar (friend list, friend requests)
 * and a scrollable list for the chosen tab; each list row holds a name, a location and action
 * links. handleKey moves focus with up and down between the button, the tabs and the active list,
 * and passes other keys to whichever of them has focus. onAction turns selections into a screen
 * change through navigator.nextScreen, a confirmation dialog placed in AppController.screens[1],
 * or a data reload. Page changes and request reloads show a loading indicator and start a
 * background thread. The static helpers take a screen and run its private loading steps.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class FriendScreen extends MenuScreen{
	 /**
	  * The page the friend list asks for. loadPage replaces it with the page index AppController
	  * reports, so a request past either end follows whatever index comes back.
	  */
	 private int pageNo=1;
	   private int pageSize=10;
	   private int pageCount;
	   private int pageIndex; 
	   /**
	    * Same paging scheme for the request list, refreshed by refreshRequests.
	    */
	   private int requestPageNo=1;
	   private int requestPageSize=10;
	   private int requestPageCount;
	   private int requestPageIndex;

	   public Menu friendMenu;
	   /**
	    * Static, so the last chosen friend or request row is kept across instances of this screen.
	    */
	   public static UserInfo selectedFriend=null;
	   public Vector friends;
	   public Menu requestMenu;
	   private Vector requests;
	   private ButtonItem addButton;
	   private Menu tabs;
	   private int listY;
	   
	   public FriendScreen(){
	   
	      this.title = "好友";
	      this.mode = 2;
	      
	      // Must run before buildFriendMenu, which reads friends, pageCount and pageIndex.
	      loadPage();
	   
	      this.buttonFont = Utils.font;
	      // listY walks down the content area: a 2 px gap, the 21 px button, another 2 px gap,
	      // then the 25 px tab bar. With contentY 30, the button sits at 32, the tabs at 55 and
	      // the list at 80.
	      this.listY = this.contentY;
	      this.listY += 2;
	      this.addButton = new ButtonItem("添加好友", Utils.buttonFont, Utils.buttonFont.stringWidth("添加好友"));
	      this.addButton.x = this.contentX + (this.contentWidth - this.addButton.width) / 2;
	      this.addButton.y = this.listY;
	      this.addButton.height = 21;
	      this.addButton.focused = false;
	      this.addButton.style = 1;
	      this.addButton.font = Utils.buttonFont;
	      this.addItem( this.addButton);
	      this.listY += this.addButton.height;
	      this.listY += 2;
	      this.tabs = this.createDualButtonPanel("好友列表", "好友请求", this.contentX, this.listY, this.contentWidth, 25, 6);
	      this.tabs.active = true;
	      this.tabs.refresh();
	      this.listY += 25;
	      buildFriendMenu();
	      this.addItem(this.friendMenu);
	      // Initial focus is on the tab bar rather than the list.
	      this.friendMenu.active = false;
	   }

	   private void loadPage() {
	      // pageCount and pageIndex are read from AppController's static fields straight after the
	      // fetch; refreshRequests reads the same fields for the request list.
	      this.friends = AppController.getFriends(this.pageNo, this.pageSize);
	      this.pageCount = AppController.pageCount;
	      this.pageIndex = AppController.pageIndex;
	      this.pageNo = this.pageIndex;
	   }

	   public final void handleKey() {
	      super.handleKey();
	      // While the button has focus, DOWN returns focus to the tabs and FIRE lets the button
	      // handle the press.
	      if(this.addButton.focused) {
	         switch(DeviceInfo.keyAction) {
	         case Canvas.DOWN:
	            this.addButton.focused = false;
	            this.tabs.active = true;
	            break;
	         case Canvas.FIRE:
	            this.addButton.handleInput();
	         case 7:
	         default:
	            break;
	         }
	      } else if(this.tabs.active) {
	         // The tab bar sees the key first. UP then hands focus to the button, and DOWN hands
	         // it to the list of the selected tab (index 0 for friends, 1 for requests).
	         this.tabs.handleInput();
	         switch(DeviceInfo.keyCode) {
	         case Canvas.UP:
	            this.addButton.focused = true;
	            this.tabs.active = false;
	            break;
	         case Canvas.DOWN:
	            if(this.tabs.selectedIndex == 0) {
	               this.addButton.focused = false;
	               this.tabs.active = false;
	               this.friendMenu.active = true;
	              
	               this.friendMenu.refresh();
	            } else if(this.tabs.selectedIndex == 1) {
	               this.addButton.focused = false;
	               this.tabs.active = false;
	               this.requestMenu.active = true;
	               this.requestMenu.refresh();
	            }
	         case Canvas.LEFT:
	         case 3:
	         case 4:
	         case Canvas.RIGHT:
	         case 7:
	         default:
	            break;
	         }
	      } else if(this.friendMenu != null && this.friendMenu.active) {
	         // UP on the first row, or on an empty list, leaves the list: focus goes back to the
	         // tabs, the row's inner links are deactivated and the selection is cleared to -1.
	         if(DeviceInfo.keyCode == Canvas.UP && (this.friendMenu.selectedIndex == 0 || this.friendMenu.items.size() == 0)) {
	            this.tabs.active = true;
	            this.friendMenu.active = false;
	            ((TextAreaItem) this.friendMenu.getSelected()).textItem.active = false;
	            this.friendMenu.selectedIndex = -1;
	            this.friendMenu.updateFocus();
	         } else {
	            this.friendMenu.handleInput();
	         }
	      } else if(this.requestMenu != null && this.requestMenu.active) {
	         // Same exit rule for the request list.
	         if(DeviceInfo.keyCode == Canvas.UP && (this.requestMenu.selectedIndex == 0 || this.requestMenu.items.size() == 0)) {
	            this.tabs.active = true;
	            this.requestMenu.active = false;
	            ((TextAreaItem) this.requestMenu.getSelected()).textItem.active = false;
	            this.requestMenu.selectedIndex = -1;
	            this.requestMenu.updateFocus();
	         } else {
	            this.requestMenu.handleInput();
	         }
	      }

	   }

	   public final void onAction(Object source, int command) {
	      super.onAction(source, command);
	      if(source == this.addButton) {
	         AppController.navigator.nextScreen = 52;
	      } else if(source == this.tabs) {
	         // Choosing the friends tab removes both lists and rebuilds the friend list from the
	         // current friends data, so afterwards the widgets hold only the friend list.
	         if(this.tabs.selectedIndex == 0) {
	            this.widgets.removeElement(this.requestMenu);
	            this.widgets.removeElement(this.friendMenu);
	            buildFriendMenu();
	            this.widgets.addElement(this.friendMenu);
	            this.friendMenu.active = false;
	            if(this.requestMenu != null) {
	               this.requestMenu.active = false;
	            }
	         } else if(this.tabs.selectedIndex == 1) {
	            // On the first visit to the requests tab there is no request data yet, so a
	            // background reload starts instead of building the list here.
	            if(this.requestMenu == null) {
	               reloadRequestPage();
	            } else {
	               this.widgets.removeElement(this.friendMenu);
	               this.widgets.removeElement(this.requestMenu);
	               buildRequestMenu();
	               this.widgets.addElement(this.requestMenu);
	               this.friendMenu.active = false;
	               this.requestMenu.active = false;
	            }
	         }
	      } else {
	         Component selected;
	         TextAreaItem item;
	         if(source == this.friendMenu) {
	            switch((selected = this.friendMenu.getSelected()).type) {
	            // Row indices match positions in friends, because buildFriendMenu appends one row
	            // per friend in order. The inner link index picks the action: 0 sends a message
	            // (screen 9), 1 opens the profile (screen 111), 2 asks for delete confirmation.
	            case 0:
	            // selected friend
	               selectedFriend = (UserInfo)this.friends.elementAt(this.friendMenu.selectedIndex);
	               TextAreaItem selectedItem;
	               if((selectedItem = (TextAreaItem)this.friendMenu.getSelected()).textItem.selectedIndex == 0) {
	                  // user select send message menu
	                  SendMessageScreen.recipient = (UserInfo)this.friends.elementAt(this.friendMenu.selectedIndex);
	                  AppController.navigator.nextScreen = 9;
	                  
	               } else if(selectedItem.textItem.selectedIndex == 1) {
	                  Utils.log("...............xiang xi ye............");
	                  FriendProfileScreen.profileUser=(UserInfo)this.friends.elementAt(this.friendMenu.selectedIndex);
	                  FriendProfileScreen.openedFrom="好友首页";
	                  AppController.navigator.nextScreen =111;
	                  Utils.log("...............xiang xi ye............");
	               } else if(selectedItem.textItem.selectedIndex == 2) {
	                  selectedFriend = (UserInfo)this.friends.elementAt(this.friendMenu.selectedIndex);
	                  DeleteFriendDialog dialog;
	                  // delete friend
	                  (dialog=new DeleteFriendDialog(this)).setMessage("确认删除?");
	                  AppController.screens[1] = dialog;
	                  
	               }
	               break;
	            case 1:
	               // Type 1 rows carry page links, told apart by their text: 上一页 goes back a page,
	               // and any other link goes forward. Index -1 means no link is selected.
	               if((item = (TextAreaItem) selected).textItem.selectedIndex != -1) {
	                  if(((Component)item.textItem.focusables.elementAt(item.textItem.selectedIndex)).text.equals("上一页")) {
	                     Utils.log("...prePage");
	                     // The page number changes before the reload starts; that value is the
	                     // page loadPage asks AppController for.
	                     this.pageNo--;
	                     reloadPage();
	                  } else {
	                     Utils.log("...nextPage");
	                     this.pageNo++;
	                     reloadPage();
	                  }
	               }
	            }
	         } else if(source == this.requestMenu) {
				switch ((selected = this.requestMenu.getSelected()).type) {
					case 0:
						selectedFriend = (UserInfo) this.requests.elementAt(this.requestMenu.selectedIndex);
						// Request links: index 0 (添加) accepts the request at once and reloads the
						// request page, and index 1 (拒绝) opens an IgnoreRequestDialog for
						// confirmation.
						if ((item = (TextAreaItem) this.requestMenu.getSelected()).textItem.selectedIndex != 0) {
							if (item.textItem.selectedIndex == 1) {
								// request item ignore menu
								IgnoreRequestDialog dialog;
								//ignore
								(dialog = new IgnoreRequestDialog(this)).setMessage("确认忽略?");
								AppController.screens[1] = dialog;
							}
						} else {
							AppController.acceptFriend(selectedFriend.userKey);
							reloadRequestPage();
						}
						break;
					// 翻页
					case 1:
						if ((item = (TextAreaItem) selected).textItem.selectedIndex != -1) {
							if (((Component) item.textItem.focusables.elementAt(item.textItem.selectedIndex)).text.equals("上一页")) {
								Utils.log("...prePage");
								this.requestPageNo--;
								reloadRequestPage();
							} else {
								Utils.log("...nextPage");
								this.requestPageNo++;
								reloadRequestPage();
							}
						}
				}
			}

	      }
	   }

	   public final void buildFriendMenu() {
	      // Each call builds a fresh list with one TextAreaItem per friend, wrapping a
	      // FormContainer that holds the name, the location and three links.
	      this.friendMenu = new ItemList();
	      this.friendMenu.setWidth(this.contentWidth);
	      this.friendMenu.scrollable = true;
	      this.friendMenu.active = false;
	      this.friendMenu.listener = this;

	      for(int i = 0; i < this.friends.size(); ++i) {
	         UserInfo user = (UserInfo)this.friends.elementAt(i);
	         TextAreaItem textarea;
	         (textarea = new TextAreaItem()).width = this.friendMenu.width;
	         FormContainer form;
	         (form = new FormContainer()).indent = 5;
	         form.rowGap = 2;
	         form.topPadding = 2;
	         form.font = Utils.font;
	         form.selectable = false;
	         textarea.attachItem(form);
	         form.addLine(user.userName, 0);
	         // Long names push the location onto its own line; otherwise the location sits at the
	         // row's half width. With a screen width of 240, names 110 px or wider wrap.
	         if(Utils.font.stringWidth(user.userName) >= width / 2 - 10) {
	            form.addLine(String.valueOf(user.province) + user.city, 0);
	         } else {
	            form.appendText(String.valueOf(user.province) + user.city, 0).x = this.friendMenu.width / 2;
	         }

	         // The links enter focusables in the order 发信息, 查看, 删除; onAction relies on that order
	         // through indices 0, 1 and 2.
	         form.focusables.addElement(form.addLine("发信息", 5876190));
	         Component item = new Component(5876190, "查看", form.font);
	         form.addComponent(item);
	         // Screens narrower than 200 px get a 5 px gap before each extra link; wider screens
	         // get 10 px.
	         if(width < 200) {
	            item.x = item.x + 5;
	         } else {
	            item.x = item.x + 10;
	         }

	         form.focusables.addElement(form.items.lastElement());
	         item = new Component(5876190, "删除", form.font);
	         form.addComponent(item);
	         if(width < 200) {
	            item.x = item.x + 5;
	         } else {
	            item.x = item.x + 10;
	         }

	         form.focusables.addElement(form.items.lastElement());
	         form.active = false;
	         form.select(0);
	         textarea.attachItem(form);
	         this.friendMenu.append(textarea);
	         textarea.attachItem(form);
	      }

	      // An empty list shows a single placeholder row and no pager. The byte argument is width
	      // / 40, for example 6 at width 240.
	      if(this.friends.size() == 0) {
	         this.friendMenu.append(Utils.createEmptyItem(this.friendMenu.width, (byte) (width / 40)));
	      } else {
	         Utils.addPager(this.friendMenu, width, this.pageCount, this.pageIndex);
	      }

	      // The list fills the rest of the content area. For example, contentHeight 250 and listY
	      // 80 give a height of 195.
	      this.friendMenu.setBounds(this.contentX, this.listY, this.contentWidth, this.contentHeight + 25 - this.listY);
	      this.friendMenu.active = false;
	   }

	   public final void buildRequestMenu() {
	      this.requestMenu = new ItemList();
	      this.requestMenu.setWidth(this.contentWidth);
	      this.requestMenu.scrollable = true;
	      this.requestMenu.active = false;
	      this.requestMenu.listener = this;

	      // Rows take their width from friendMenu, which the constructor always builds first; both
	      // lists use contentWidth.
	      for(int i = 0; i < this.requests.size(); ++i) {
	         UserInfo user = (UserInfo)this.requests.elementAt(i);
	         TextAreaItem textarea;
	         (textarea = new TextAreaItem()).width = this.friendMenu.width;
	         FormContainer form;
	         (form = new FormContainer()).indent = 5;
	         form.rowGap = 2;
	         form.topPadding = 2;
	         form.font = Utils.font;
	         form.selectable = false;
	         textarea.attachItem(form);
	         form.addLine(user.userName, 0);
	         form.appendText(String.valueOf(user.province) + user.city, 0).x = this.friendMenu.width / 2;
	         // Two links: 添加 at index 0, and 拒绝 at index 1 placed at half the row width.
	         Component item = form.addLine("添加", 5876190);
	         form.focusables.addElement(item);
	         item = new Component(5876190, "拒绝", form.font);
	         form.addComponent(item);
	         item.x = this.requestMenu.width / 2;
	         form.focusables.addElement(form.items.lastElement());
	         form.active = false;
	         form.select(0);
	         textarea.attachItem(form);
	         this.requestMenu.append(textarea);
	         textarea.attachItem(form);
	      }

	      if(this.requests.size() == 0) {
	         this.requestMenu.append(Utils.createEmptyItem(this.requestMenu.width, (byte) (width / 40)));
	      } else {
	         Utils.addPager(this.requestMenu, width, this.requestPageCount, this.requestPageIndex);
	      }

	      this.requestMenu.setBounds(this.contentX, this.listY, this.contentWidth, this.contentHeight + 25 - this.listY);
	      this.requestMenu.active = false;
	   }

	   private void reloadPage() {
	      // The loading indicator is shown first, and the fetch then runs on a new thread.
	      AppController.showLoading();
	      new ChallengeResetThread(this).start();
	   }

	   private void reloadRequestPage() {
	      AppController.showLoading();
	      new OtherChallengeResetThread(this).start();
	   }

	   public final void onBack() {
	      AppController.navigator.nextScreen = 0;
	   }

	   /**
	    * Static entry points that take the screen as an argument, so outside code can run its
	    * private page loading.
	    */
	   static void reloadData(FriendScreen screen) {
	      screen.loadPage();
	   }

	   static void refreshRequests(FriendScreen screen) {
	      // Same pattern as loadPage: the page index AppController reports replaces requestPageNo.
	      screen.requests = AppController.getFriendRequests(screen.requestPageNo, screen.requestPageSize);
	      screen.requestPageCount = AppController.pageCount;
	      screen.requestPageIndex = AppController.pageIndex;
	      screen.requestPageNo = screen.requestPageIndex;
	   }

	   static void deleteFriend(FriendScreen screen, UserInfo user) {
	      AppController.removeFriend(user.userKey);
	      screen.reloadRequestPage();
	   }
}

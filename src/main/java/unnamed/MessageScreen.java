/*
 * Builds the message screen: a send button, a two-tab panel and one scrollable list per tab,
 * filled from message vectors fetched through AppController. The user-message vector, its paging
 * and the read-id map are static and shared by every instance, while system-message paging and the
 * showingMore flag belong to each screen. handleKey moves focus from the send button to the tab
 * panel and into the current tab's list, and onAction turns clicks into navigation, delete
 * dialogs, tab switches or paging. Reloads show a loading indicator and start a background task,
 * and the static helpers that take a screen reach its private paging and list state.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class MessageScreen extends MenuScreen {

  /**
   * pageIndex is the page requested for user messages, and loadMessages overwrites it with the
   * index the server reports.
   */
  private static int     pageIndex         = 1;
  private static int     pageSize          = 10;
  /**
   * Both values are copied from AppController after each fetch and passed to Utils.addPager.
   */
  private static int     serverPageCount;
  private static int     serverPageIndex;

  /**
   * These fields mirror the static user-message paging for system messages, but each screen keeps
   * its own copy.
   */
  private int            sysPageIndex      = 1;

  private int            sysPageSize       = 10;

  private int            sysServerPageCount;

  private int            sysServerPageIndex;

  private Menu           tabMenu;

  public Menu            myList;

  public Menu            sysList;

  public static Vector   messages;

  public static Vector   sysMessages;
  public static Vector   moreSysMessages;

  public static ProfileInfo selected       = null;

  /**
   * When true, the system tab shows moreSysMessages with a pager; when false it shows sysMessages
   * followed by a "查看更多" entry.
   */
  private boolean         showingMore       = false;

  private ButtonItem     sendButton;

  /**
   * readIds maps a message id to the Integer that Utils.deleteReadId takes.
   */
  private static Hashtable  readIds;

  /**
   * This field hides super.contentY and acts as the layout cursor; every later use of contentY in
   * this class, including the list bounds, reads this copy.
   */
  private int            contentY;

  public MessageScreen() {
    mode = 2;
    this.title = "消息";

    // Messages must be loaded before buildMessageList, which iterates the static vector.
    loadMessages();

    this.buttonFont = Utils.font;
    contentY = super.contentY;

    // The layout stacks a 2-pixel gap, the 21-pixel button, another 2-pixel gap, and the 25-pixel
    // tab panel; if super.contentY is 30, the button sits at 32, the tabs at 55 and the list at
    // 80.
    contentY += 2;
    sendButton = new ButtonItem("发消息", Utils.buttonFont, Utils.buttonFont.stringWidth("发消息"));
    sendButton.style = 1;
    sendButton.x = contentX + (contentWidth - sendButton.width) / 2;
    sendButton.y = contentY;
    sendButton.height = 21;
    sendButton.focused = false;
    this.addItem(sendButton);
    contentY += sendButton.height;
    contentY += 2;
    
    tabMenu = createDualButtonPanel("我的消息", "系统消息", contentX, contentY, contentWidth, 25, 6);
    contentY += 25;

    buildMessageList();
    this.addItem(myList);
    myList.active = false;
  }
  

  public final void buildMessageList() {

    myList = new ItemList();
    myList.setWidth(this.contentWidth);

    myList.scrollable = true;
    myList.active = false;
    myList.listener = this;

    // Each message becomes a TextAreaItem that wraps a FormContainer of lines; rows are appended
    // in the same order as messages, and onAction relies on that order.
    for(int i = 0; i < messages.size(); i++) {
      ProfileInfo msg = (ProfileInfo)messages.elementAt(i);
      TextAreaItem textItem = new TextAreaItem();
      textItem.width = myList.width;

      FormContainer listFormContainer = new FormContainer();
      listFormContainer.indent = 5;
      listFormContainer.rowGap = 2;
      listFormContainer.topPadding = 2;
      listFormContainer.font = Utils.font;
      listFormContainer.selectable = false;
      textItem.attachItem(listFormContainer);
      // Level-1 messages get the message icon after the sender line; otherwise both branches build
      // the same rows.
      if (msg.level == 1) {
        listFormContainer.addLine(msg.sender, 0);
        listFormContainer.addComponent(new LabelItem(AppController.messageIcon));
        listFormContainer.addLine(Utils.formatContent(msg.content), 0);
        listFormContainer.addLine(Utils.truncate(msg.time, listFormContainer.width, listFormContainer.font), 0);

        // "查看" is registered as focusable first and "删除" second, so an inner index of 0 means view
        // and 1 means delete in onAction.
        Component viewButton = listFormContainer.addLine("查看", 5876190);

        listFormContainer.focusables.addElement(listFormContainer.items.lastElement());

        Component deleteItem = new Component(5876190, "删除",
            listFormContainer.font);
        listFormContainer.addComponent(deleteItem);
        // The delete label goes on the same row, 10 pixels to the right of the view label.
        deleteItem.x = viewButton.x + viewButton.width + 10;

        listFormContainer.focusables.addElement(listFormContainer.items.lastElement());
        listFormContainer.active = false;
      } else {
        listFormContainer.addLine(msg.sender, 0);
        listFormContainer.addLine(Utils.formatContent(msg.content), 0);

        Component deleteItem = null;
        listFormContainer.addLine(Utils.truncate(msg.time, listFormContainer.width, listFormContainer.font), 0);

        Component viewButton = listFormContainer.addLine("查看", 5876190);

        listFormContainer.focusables.addElement(listFormContainer.items.lastElement());

        deleteItem = new Component(5876190, "删除",
            listFormContainer.font);
        listFormContainer.addComponent(deleteItem);
        deleteItem.x = viewButton.x + viewButton.width + 10;

        listFormContainer.focusables.addElement(listFormContainer.items.lastElement());
        listFormContainer.active = false;
      }
      listFormContainer.select(0);
      textItem.attachItem(listFormContainer);
      myList.append(textItem);

      textItem.attachItem(listFormContainer);

    }

    // An empty page gets a placeholder sized from width / 40; otherwise a pager row is appended
    // after the messages.
    if(messages.size() == 0) {
      myList.append(Utils.createEmptyItem(myList.width, (byte) (width / 40)));
    } else {
      Utils.addPager(myList, width, serverPageCount, serverPageIndex);
    }
    // The list height is contentHeight + 25 - contentY; with contentHeight 200 and contentY 80 it
    // is 145.
    myList.setBounds(contentX, contentY, contentWidth, contentHeight + 25 - contentY);
    myList.active = false;
  }

  private void buildSystemList() {
    sysList = new ItemList();
    sysList.setWidth(this.contentWidth);

    sysList.scrollable = true;
    sysList.active = false;
    sysList.listener = this;

    // The vector to show is chosen by showingMore, and selections in onAction index into the same
    // vector.
    Vector sysMsgs = showingMore ? moreSysMessages : sysMessages;
    int size = sysMsgs.size();
    for (int i = 0; i < size; i++) {
      ProfileInfo msg = (ProfileInfo)sysMsgs.elementAt(i);
      TextAreaItem textItem = new TextAreaItem();
      textItem.width = sysList.width;

      FormContainer listFormContainer = new FormContainer();
      listFormContainer.indent = 5;
      listFormContainer.rowGap = 2;
      listFormContainer.topPadding = 2;
      listFormContainer.font = Utils.font;
      listFormContainer.selectable = false;
      textItem.attachItem(listFormContainer);
      listFormContainer.addLine("系统", 0);
      listFormContainer.addLine(msg.content, 0);
      listFormContainer.addLine(Utils.truncate(msg.time, listFormContainer.width, listFormContainer.font), 0);
      listFormContainer.active = false;
      listFormContainer.select(0);
      textItem.attachItem(listFormContainer);
      sysList.append(textItem);

      textItem.attachItem(listFormContainer);

    }
    // In more mode an empty result gets a placeholder; otherwise a pager row is added, as on the
    // user tab.
    if(showingMore) {
      if(moreSysMessages.size() == 0) {
        sysList.append(Utils.createEmptyItem(sysList.width, (byte) (width / 40)));
      } else {
        Utils.addPager(sysList, width, sysServerPageCount, sysServerPageIndex);
      }
    } else {
      if(sysMessages.size() == 0) {
        // In the default mode an empty list gets a placeholder that points the user to the more
        // entry, which is added below in either case.
        sysList.append(Utils.createEmptyItem(sysList.width, (byte) (width / 40), "没有最新的系统消息，请点击查看更多"));
      }
      // “查看更多”入口
      TextAreaItem textItem = new TextAreaItem();
      // Type 1 sends clicks on this row to the paging branch of onAction, which matches the text
      // "查看更多".
      textItem.type = 1;
      textItem.width = sysList.width;

      FormContainer listFormContainer = new FormContainer();
      listFormContainer.indent = (byte)(width / 40);
      listFormContainer.rowGap = 2;
      listFormContainer.topPadding = 2;
      listFormContainer.font = Utils.font;
      listFormContainer.selectable = false;
      textItem.attachItem(listFormContainer);
      listFormContainer.appendString("");
      listFormContainer.appendText("查看更多", 5876190);
      listFormContainer.focusables.addElement(listFormContainer.items.lastElement());
      textItem.attachItem(listFormContainer);
      sysList.append(textItem);
      textItem.attachItem(listFormContainer);
    }
    sysList.setBounds(contentX, contentY, contentWidth, contentHeight + 25 - contentY);
    sysList.active = false;
  }

  private static void loadMessages() {

    // The server may report a different page than the one requested, so pageIndex is replaced with
    // the reported index.
    messages = AppController.fetchMessages(pageIndex, pageSize);
    serverPageCount = AppController.pageCount;
    serverPageIndex = AppController.pageIndex;
    pageIndex = serverPageIndex;

    Utils.log("......handleMsgs..........1");
    readIds = Utils.loadReadIds();
    Utils.log("......handleMsgs..........2:" + readIds.size());
    
    // Ids of level-1 messages are written to the read store; other messages are raised to level 1
    // if their id is already there.
    for (int i = 0, size = messages.size(); i < size; i++) {
      ProfileInfo msg = (ProfileInfo) messages.elementAt(i);
      if (msg.level == 1) {
        Utils.log("write...1:" + msg.id);
        Utils.writeReadId(msg.id);
        Utils.log("write...2");
      } else {
        if(readIds.containsKey(msg.id)) {
          msg.level = 1;
        }
      }
    }
    
    // The map is reloaded so it includes the ids just written, which removeMessageById looks up.
    readIds = Utils.loadReadIds();
    
  }

  public final void handleKey() {
    // Base handling runs first, then focus is routed in this order: send button, then tab panel,
    // then whichever list is active.
    super.handleKey();

    // While the button has focus, DOWN passes focus to the tab panel and any other key goes to the
    // button.
    if(sendButton.focused) {
      if(DeviceInfo.keyCode == Canvas.DOWN) {
        sendButton.focused = false;
        tabMenu.active = true;
      } else {
        sendButton.handleInput();
      }
      return;
    }

    if(tabMenu.active) {
      if(DeviceInfo.keyCode == Canvas.UP) {
        tabMenu.active = false;
        sendButton.focused = true;
      }
      // 进入当前标签的列表
      else if(DeviceInfo.keyCode == Canvas.DOWN) {
        // DOWN enters the list of the current tab: 0 is user messages and 1 is system messages.
        if(tabMenu.selectedIndex == 0) {
          tabMenu.active = false;
          myList.active = true;
          myList.refresh();
        } else if(tabMenu.selectedIndex == 1) {
          tabMenu.active = false;
          sysList.active = true;
          sysList.refresh();
        }
      } else if(DeviceInfo.keyCode == Canvas.LEFT ||
          DeviceInfo.keyCode == Canvas.RIGHT) {
        tabMenu.handleInput();
      }
    } else if(myList != null && myList.active) {
      // UP on the first row, or any key on an empty list, returns focus to the tab panel,
      // deactivates the row's inner container and leaves no row selected (index -1).
      if(myList.selectedIndex == 0 && DeviceInfo.keyCode == Canvas.UP
          || myList.items.size() == 0) {
        tabMenu.active = true;
        myList.active = false;
        ((TextAreaItem)myList.getSelected()).textItem.active = false;
        myList.selectedIndex = -1;
        myList.updateFocus();
      } else {
        myList.handleInput();
      }
    } else if(sysList != null && sysList.active) {
      if(sysList.selectedIndex == 0 && DeviceInfo.keyCode == Canvas.UP
          || sysList.items.size() == 0) {
        tabMenu.active = true;
        sysList.active = false;
        ((TextAreaItem)sysList.getSelected()).textItem.active = false;
        sysList.selectedIndex = -1;
        sysList.updateFocus();
      } else {
        sysList.handleInput();
      }
    }
  }

  public final void onAction(Object sender, int code) {
    super.onAction(sender, code);
    // selected is cleared so a click that matches no branch leaves no stale message for the detail
    // or delete code.
    selected = null;

    if(sender == myList) {
      Component item = myList.getSelected();
      // Type 0 marks message rows and type 1 marks paging rows; other types do nothing.
      switch(item.type) {
        case 0:
          TextAreaItem textArea = (TextAreaItem)myList.getSelected();
          // The row index doubles as the index into messages because rows were appended in message
          // order.
          selected = (ProfileInfo) messages.elementAt(myList.selectedIndex);
          if(selected.level == 1) {// 消息已读
            if(textArea.textItem.selectedIndex == 0) {
              
              // Viewing a level-1 message removes its read id and sets it to level 0 before
              // requesting screen 16.
              removeMessageById(selected.id);
              selected.level = 0;
              MessageDetailScreen.message = selected;
              MessageDetailScreen.viewMode = 0;
              AppController.navigator.nextScreen = 16;

            } else if(textArea.textItem.selectedIndex == 1) {// 删除
              showDeleteConfirm();
            }
          } else {// 新消息
            if(textArea.textItem.selectedIndex == 0) {// 查看
              MessageDetailScreen.message = selected;
              MessageDetailScreen.viewMode = 0;
              AppController.navigator.nextScreen = 16;

            } else if(textArea.textItem.selectedIndex == 1) {// 删除
              showDeleteConfirm();
            }
          }
          break;
        case 1:
          TextAreaItem textItem = (TextAreaItem) item;
          // An inner index of -1 means no paging control is focused. Any text other than "上一页" is
          // treated as the next page.
          if(textItem.textItem.selectedIndex != -1) {
            if(((Component) textItem.textItem.focusables
                .elementAt(textItem.textItem.selectedIndex)).text.equals("上一页")) {
              Utils.log("...prePage");
              pageIndex--;
              loadMessagePage();
            } else {
              Utils.log("...nextPage");
              pageIndex++;
              loadMessagePage();
            }
          }
          break;
      }
    } else if(sender == sysList) {
      Component item = sysList.getSelected();
      switch(item.type) {
        case 0:
          if(item instanceof TextAreaItem) {
            if(showingMore) {
              // The row index is mapped into whichever system vector is currently shown.
              selected = (ProfileInfo) moreSysMessages.elementAt(sysList.selectedIndex);
            } else {
              selected = (ProfileInfo) sysMessages.elementAt(sysList.selectedIndex);
            }
            MessageDetailScreen.message = selected;
            MessageDetailScreen.viewMode = 1;
            AppController.navigator.nextScreen = 16;

          }
          break;
        case 1:
          TextAreaItem textItem = (TextAreaItem) item;
          if(textItem.textItem.selectedIndex == -1) {
            return;
          }

          Component pageItem = (Component) textItem.textItem.focusables
            .elementAt(textItem.textItem.selectedIndex);
          if(pageItem.text.equals("上一页")) {
            Utils.log("...prePage");
            sysPageIndex--;
            loadSystemPage();
          } else if(pageItem.text.equals("下一页")) {
            Utils.log("...nextPage");
            sysPageIndex++;
            loadSystemPage();
          } else if(pageItem.text.equals("查看更多")) {
            showingMore = true;
            loadSystemPage();
          }
          break;
      }
    } else if(sender == tabMenu) {
      // Tab 0 rebuilds the user list from the cached vector and swaps it into widgets in place of
      // either list.
      if(tabMenu.selectedIndex == 0) {
        widgets.removeElement(myList);
        widgets.removeElement(sysList);
        this.buildMessageList();
        widgets.addElement(myList);
        myList.active = false;
        if(sysList != null) {
          sysList.active = false;
        }

      } else if(this.tabMenu.selectedIndex == 1) {
        //如果从来没读取过系统消息
        if(sysMessages == null) {
          loadSystemPage();
        } else {
          widgets.removeElement(myList);
          widgets.removeElement(sysList);
          this.buildSystemList();
          widgets.addElement(sysList);
          sysList.active = false;
          myList.active = false;
        }
      }
    }
    // 点击发消息按钮
    else if(sender == this.sendButton) {
      Utils.log("sendMsgBtn perss");
      AppController.navigator.nextScreen = 5;
      return;
    }
  }

  private void loadMessagePage() {
    // The loading indicator is shown before the task starts, so it is visible while the fetch runs
    // off the key-handling thread.
    AppController.showLoading();
    new SysMsgRefreshTask(this).start();
  }

  private void loadSystemPage() {
    AppController.showLoading();
    new SysMsgReloadTask(this).start();
  }

  private static void removeMessageById(String id) {
    // This requires the id to be present in readIds; the Integer found there is what the read
    // store deletes by, and the map is reloaded afterwards.
    Utils.deleteReadId(((Integer)readIds.get(id)).intValue());
    readIds = Utils.loadReadIds();
  }

  private void showDeleteConfirm() {
    SysMsgDialog dialog;
    (dialog = new SysMsgDialog(this)).setMessage("确认删除?");
    // The dialog is placed in slot 1 of AppController.screens, the same slot that PanelScreen
    // clears when it closes.
    AppController.screens[1] = dialog;
  }

  public static void removeMessage(ProfileInfo msg) {
    if(messages == null) {
      return;
    }
    // Only the first message whose id matches is removed; a null vector is ignored.
    for(int i = 0, size = messages.size(); i < size; ++i) {
      String id = ((ProfileInfo) messages.elementAt(i)).id;
      if(msg.id.equals(id)) {
        messages.removeElementAt(i);
        return;
      }
    }
  }

  public final void show() {
    super.show();
  }

  public final void hide() {
    super.hide();
  }

  public final void onBack() {
    AppController.navigator.nextScreen = 0;
  }

  static void refreshMessages() {
    MessageScreen.loadMessages();
  }

  static boolean isShowingMore(MessageScreen screen) {
    return screen.showingMore;
  }

  static void fetchPage(MessageScreen screen) {
    // The fetched page goes into the vector that matches the current mode, and the requested index
    // is then synced to the one reported.
    if(screen.showingMore) {
      moreSysMessages = AppController
        .fetchSystemMessages(screen.sysPageIndex, screen.sysPageSize, screen.showingMore);
    } else {
      sysMessages = AppController.fetchSystemMessages(screen.sysPageIndex, screen.sysPageSize, screen.showingMore);
    }
    screen.sysServerPageCount = AppController.pageCount;
    screen.sysServerPageIndex = AppController.pageIndex;
    screen.sysPageIndex = screen.sysServerPageIndex;
  }

  static void rebuildSystemList(MessageScreen screen) {
    screen.buildSystemList();
  }

  static void deleteSelected(MessageScreen screen) {
    // The server delete runs first, and local state changes only if it succeeds; read messages
    // also drop their read-id entry.
    if(MessageScreen.selected.level == 1) {// 消息已读
      if(AppController.deleteMessage(MessageScreen.selected.id)) {
        MessageScreen.removeMessageById(MessageScreen.selected.id);
        MessageScreen.messages.removeElement(MessageScreen.selected);
        screen.myList.removeSelected();
      }
    } else {
      if(AppController.deleteMessage(MessageScreen.selected.id)) {
        MessageScreen.messages.removeElement(MessageScreen.selected);
        screen.myList.removeSelected();
      }
    }
    // Once the last message on the page is removed, the page is reloaded in the background.
    if(messages.size() == 0) {
      screen.loadMessagePage();
    }
  }
}

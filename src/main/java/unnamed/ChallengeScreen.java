package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Challenge screen with a start button, a win-rate and points line, two tabs, and one list below
 * them: myList or receivedList. Each list keeps its own page, page count and page index.
 */
public class ChallengeScreen extends MenuScreen {
    private int page = 1;
    private int pageSize = 10;
    private int pageCount;
    private int pageIndex;
    private int receivedPage = 1;
    private int receivedPageSize = 10;
    private int receivedPageCount;
    private int receivedPageIndex;
    private Vector challenges;
    private Vector receivedChallenges;
    private String winRate = "";
    private String winPoints = "";
    public Menu myList;
    public Menu receivedList;
    private ButtonItem startButton;
    private Menu tabs;
    private int cursorY;


    /**
     * Rows are stacked top to bottom, with cursorY advancing by each row's height plus a 2-pixel
     * gap, and the list starts at the final cursorY. Only myList is loaded here; receivedList
     * stays null until the second tab is first chosen.
     */
    public ChallengeScreen() {
        title = "挑战";
        mode = 2;
        String[] stats = AppController.getChallengeStats();

        // Entries 2 and 3 of the stats array are shown as win rate and honour points.
        winRate = stats[2];
        winPoints = stats[3];
        loadChallenges();
        buttonFont = Utils.font;
        cursorY = contentY;
        cursorY += 2;
        startButton = new ButtonItem("发起挑战", Utils.buttonFont, Utils.buttonFont.stringWidth(
                                 "发起挑战"));
        startButton.style = 1;
        startButton.x = contentX + (contentWidth - startButton.width) / 2;
        startButton.y = cursorY;
        startButton.height = 21;
        startButton.focused = false;
        addItem(startButton);
        cursorY += startButton.height;
        cursorY += 2;
        Component winRateItem = new Component(0,
                                      new StringBuffer().append("胜率:")
                                      .append(winRate).toString(), Utils.font);
        Component winsInfoItem = new Component(0,
                                             new StringBuffer().append("荣誉点数:")
                                             .append(winPoints)
                                             .toString(), Utils.font);
        winRateItem.x = contentX + 6;
        winRateItem.y = cursorY;
        winsInfoItem.x = contentX + contentWidth - winsInfoItem.width
                         - 6;
        winsInfoItem.y = cursorY;
        addItem(winRateItem);
        addItem(winsInfoItem);
        cursorY += winRateItem.height;
        cursorY += 2;
        tabs = createDualButtonPanel("竞技场", "查看战果",
                                             contentX, cursorY, contentWidth, 25, 6);
        tabs.active = true;
        tabs.refresh();
        cursorY += 25;
        buildMyList();
        addItem(myList);
        startButton.focused = false;
        myList.active = false;
    }

    /**
     * The requested page is replaced by the pageIndex the controller reports, so later prev/next
     * steps start from the page actually loaded. pageCount and pageIndex are shared with the
     * received list and must be read right after each load.
     */
    private void loadChallenges() {
        challenges = AppController.loadChallenges(page, pageSize);
        pageCount = AppController.pageCount;
        pageIndex = AppController.pageIndex;
        page = pageIndex;
    }

    /**
     * Focus runs from the start button to the tabs to the current list. DOWN moves toward the
     * list, and UP moves back toward the button.
     */
    public final void handleKey() {
        super.handleKey();
        if (startButton.focused) {
            switch (DeviceInfo.keyCode) {
                case Canvas.DOWN:
                    startButton.focused = false;
                    tabs.active = true;
                    return;
                case Canvas.FIRE:
                    startButton.handleInput();
                    return;
            }
            return;
        } else if (tabs.active) {
            tabs.handleInput();
            switch (DeviceInfo.keyAction) {
                case Canvas.DOWN:
                    // DOWN enters the list that belongs to the selected tab.
                    if (tabs.selectedIndex == 0) {
                        startButton.focused = false;
                        tabs.active = false;
                        myList.active = true;
                        myList.refresh();
                    } else if (tabs.selectedIndex == 1) {
                        startButton.focused = false;
                        tabs.active = false;
                        receivedList.active = true;
                        receivedList.refresh();
                    }
                    return;
                case Canvas.UP:
                    startButton.focused = true;
                    tabs.active = false;
                    return;
                default:
                    return;
            }
        } else if ((myList != null) && myList.active) {
            // UP on the first row or in an empty list returns focus to the tabs and clears both
            // the row's button selection and the list selection.
            if ((DeviceInfo.keyAction == Canvas.UP)
                    && ((myList.selectedIndex == 0) || (myList.items.size()
                            == 0))) {
                tabs.active = true;
                myList.active = false;
                ((TextAreaItem) myList.getSelected()).textItem.active = false;
                myList.selectedIndex = -1;
                myList.updateFocus();
            } else {
                myList.handleInput();
            }
        } else if (((receivedList == null) || !receivedList.active)) {
        } else {

            if ((DeviceInfo.keyAction != Canvas.UP) || (receivedList
                    .selectedIndex != 0 && receivedList.items.size() != 0)) {
                receivedList.handleInput();
            } else {
                tabs.active = true;
                receivedList.active = false;
                ((TextAreaItem) receivedList.getSelected()).textItem.active = false;
                receivedList.selectedIndex = -1;
                receivedList.updateFocus();
            }
        }
    }

    public final void onAction(Object source, int action) {
        super.onAction(source, action);
        if (source == startButton) {
            AppController.navigator.nextScreen = 1;
            return;
        } else if (source == tabs) {
            if (tabs.selectedIndex == 0) {
                // Both lists are removed first, so only one list is ever in widgets.
                widgets.removeElement(receivedList);
                widgets.removeElement(myList);
                buildMyList();
                widgets.addElement(myList);
                myList.active = false;
                if (receivedList != null) {
                    receivedList.active = false;
                }
            } else if (tabs.selectedIndex == 1) {
                if (receivedList == null) {
                    refreshReceivedPage();
                } else {
                    widgets.removeElement(myList);
                    widgets.removeElement(receivedList);
                    buildReceivedList();
                    widgets.addElement(receivedList);
                    if (myList != null) {
                        myList.active = false;
                    }
                    receivedList.active = false;
                    receivedList.select(-1);
                }
            }
            return;
        } else if (source == myList) {
            Component menuItem = myList.getSelected();
            switch (menuItem.type) {
                case 0:
                    TextAreaItem row = (TextAreaItem) myList.getSelected();
                    // List positions match challenges indexes because the empty item and the pager
                    // are appended after all challenge rows.
                    GameInfo challenge = (GameInfo) challenges
                                         .elementAt(myList.selectedIndex);
                    // Button 0 is the left button (继续/应战, or 参加); button 1 is the right one
                    // (删除/拒绝, or 查看).
                    if (row.textItem.selectedIndex == 0) {
                        if (challenge.kind == 5) {
                            AppController.levelTitle = challenge.title;
                            AppController.prepareLevel();
                            AppController.levelId = challenge.levelId;
                            Utils.log(new StringBuffer()
                                        .append("....................levelId:")
                                        .append(AppController.levelId)
                                        .toString());
                        } else if (challenge.kind == 0) {
                            AppController.levelTitle = challenge.title;
                            AppController.prepareLevel();
                            AppController.levelId = challenge.levelId;
                            Utils.log(new StringBuffer()
                                        .append("....................levelId:")
                                        .append(AppController.levelId)
                                        .toString());
                        }
                    } else if (row.textItem.selectedIndex == 1) {
                        Utils.log("...............xiang xi ye............");
                        if (challenge.kind == 5) {
                            Utils.log("this is  challengerType55555555555555555");
                            GuildBattleScreen.guildInfo = challenge;
                            AppController.navigator.nextScreen = 112;
                        } else if (challenge.kind == 0) {
                            // The entry is dropped from both the data and the list, so their
                            // indexes stay aligned.
                            AppController.deleteChallenge(challenge.title);
                            challenges.removeElementAt(myList.selectedIndex);
                            myList.removeSelected();
                            // If that emptied the page, step back one page (never below 1), reload
                            // synchronously on this thread, and rebuild the list with the first
                            // row selected.
                            if (challenges.size() == 0) {
                                if (page > 1) {
                                    page--;
                                }
                                reloadChallenges(this);
                                widgets.removeElement(myList);
                                buildMyList();
                                addItem(myList);
                                myList.select(0);
                                myList.active = true;
                            }
                        }
                    }
                    break;
                case 1:
                    TextAreaItem listFooter = (TextAreaItem) menuItem;
                    Component link = listFooter.textItem.getSelected();
                    // Footer pager: a link reading "上一页" goes back a page, and any other selected
                    // link goes forward. The new page is fetched on a background thread.
                    if (listFooter.textItem.selectedIndex != -1) {
                        if (link.text.equals("上一页")) {
                            Utils.log("...prePage");
                            page--;
                            refreshPage();
                        } else {
                            Utils.log("...nextPage");
                            page++;
                            refreshPage();
                        }
                    }
                    break;
            }
        } else if (source == receivedList) {
            Component menuItem = receivedList.getSelected();
            switch (menuItem.type) {
                case 0:
                    GameInfo challenge = (GameInfo) receivedChallenges
                                         .elementAt(receivedList.selectedIndex);
                    // Only kind 5 results react; they open screen 112 with that entry.
                    if (challenge.kind == 5) {
                        GuildBattleScreen.guildInfo = challenge;
                        AppController.navigator.nextScreen = 112;
                    }
                    break;
                case 1:
                    TextAreaItem listFooter = (TextAreaItem) menuItem;
                    Component link = listFooter.textItem.getSelected();
                    if (listFooter.textItem.selectedIndex != -1) {
                        if (link.text.equals("上一页")) {
                            Utils.log("...prePage");
                            receivedPage--;
                            refreshReceivedPage();
                        } else {
                            Utils.log("...nextPage");
                            receivedPage++;
                            refreshReceivedPage();
                        }
                    }
                    break;
            }
        }
        return;
    }


    /**
     * Builds one row per loaded challenge. The order of buttons in focusables fixes the
     * selectedIndex that onAction checks: the left button is 0 and the right one is 1.
     */
    public final void buildMyList() {
        myList = new ItemList();
        myList.setWidth(contentWidth);
        myList.scrollable = true;
        myList.active = false;
        myList.listener = this;
        for (int idx = 0; idx < challenges.size(); idx++) {
            GameInfo challenge = (GameInfo) challenges.elementAt(idx);
            TextAreaItem challengeRow = new TextAreaItem();
            challengeRow.width = myList.width;
            FormContainer challengeBody = new FormContainer();
            challengeBody.indent = 5;
            challengeBody.rowGap = 2;
            challengeBody.topPadding = 2;
            challengeBody.font = Utils.font;
            challengeBody.selectable = false;
            challengeRow.attachItem(challengeBody);
            Utils.addWrappedText(challengeBody, challenge.text,
                               challengeBody.width, 0);
            Utils.log(new StringBuffer()
                        .append("challenge.challengerUid")
                        .append(challenge.challengerKey)
                        .toString());
            Utils.log(new StringBuffer()
                        .append("GameCommunity.user.UID")
                        .append(AppController.currentUser.userKey)
                        .toString());

            switch (challenge.kind) {
                case 0:
                    String leftAction;
                    String rightAction;
                    // The challenger sees 继续/删除 on their own challenge; anyone else gets 应战/拒绝.
                    if (challenge.challengerKey
                            .equals(AppController.currentUser.userKey)) {
                        leftAction = "继续";
                        rightAction = "删除";
                    } else {
                        leftAction = "应战";
                        rightAction = "拒绝";
                    }
                    Component leftButton = new Component(5876190, leftAction,
                                                       challengeBody.font);
                    Component rightButton = new Component(5876190, rightAction,
                                                        challengeBody.font);
                    challengeBody.addLeft(leftButton);
                    leftButton.x += 6;
                    challengeBody.addComponent(rightButton);
                    rightButton.x += 10;
                    challengeBody.focusables.addElement(leftButton);
                    challengeBody.focusables.addElement(rightButton);
                    break;
                case 5:
                    Component acceptButton = new Component(5876190, "参加",
                            challengeBody.font);
                    Component viewButton = new Component(5876190, "查看",
                                                       challengeBody.font);
                    challengeBody.addLeft(acceptButton);
                    acceptButton.x += 6;
                    challengeBody.addComponent(viewButton);
                    viewButton.x += 10;
                    challengeBody.focusables.addElement(acceptButton);
                    challengeBody.focusables.addElement(viewButton);
                    break;
            }
            challengeBody.active = false;
            challengeBody.select(0);
            challengeRow.attachItem(challengeBody);
            myList.append(challengeRow);
            challengeRow.attachItem(challengeBody);
        }
        // An empty page gets a placeholder item instead of a pager. Its byte argument is width /
        // 40, e.g. 6 for a width of 240.
        if (challenges.size() == 0) {
            myList.append(Utils.createEmptyItem(myList.width,
                                         (byte) (width / 40)));
        } else {
            Utils.addPager(myList, width, pageCount, pageIndex);
        }
        // The list fills the area from cursorY down to contentHeight + 25.
        myList.setBounds(contentX, cursorY, contentWidth,
                         contentHeight + 25 - cursorY);
        myList.active = false;
    }

    /**
     * Same layout as buildMyList, but only kind 5 rows get a button (查看).
     */
    public final void buildReceivedList() {
        receivedList = new ItemList();
        receivedList.setWidth(contentWidth);
        receivedList.scrollable = true;
        receivedList.active = false;
        receivedList.listener = this;
        for (int idx = 0; idx < receivedChallenges.size(); idx++) {
            GameInfo challenge = (GameInfo) receivedChallenges
                                 .elementAt(idx);
            TextAreaItem challengeRow = new TextAreaItem();
            // Row width is taken from myList, so myList must already be built; the constructor
            // does that.
            challengeRow.width = myList.width;
            FormContainer challengeBody = new FormContainer();
            challengeBody.indent = 5;
            challengeBody.rowGap = 2;
            challengeBody.topPadding = 2;
            challengeBody.font = Utils.font;
            challengeBody.selectable = false;
            challengeRow.attachItem(challengeBody);
            Utils.addWrappedText(challengeBody, challenge.text,
                               challengeBody.width, 0);
            if (challenge.kind == 5) {
                Component inspectButton = new Component(5876190, "查看",
                        challengeBody.font);
                challengeBody.addLeft(inspectButton);
                inspectButton.x += 6;
                challengeBody.focusables.addElement(inspectButton);
            }
            challengeBody.active = false;
            challengeBody.select(0);
            challengeRow.attachItem(challengeBody);
            receivedList.append(challengeRow);
            challengeRow.attachItem(challengeBody);
            receivedList.listener = this;
        }
        if (receivedChallenges.size() == 0) {
            receivedList.append(Utils.createEmptyItem(receivedList.width,
                                               (byte) (width / 40)));
        } else {
            Utils.addPager(receivedList, width,
                               receivedPageCount, receivedPageIndex);
        }
        receivedList.setBounds(contentX, cursorY, contentWidth,
                               contentHeight + 25 - cursorY);
        receivedList.active = false;
    }

    /**
     * Shows the loading indicator before starting the thread that fetches the page.
     */
    private void refreshPage() {
        AppController.showLoading();
        new RefreshThread2(this).start();
    }

    private void refreshReceivedPage() {
        AppController.showLoading();
        new ReloadThread2(this).start();
    }

    public final void onBack() {
        AppController.navigator.nextScreen = 0;
    }

    /**
     * Static entry points that let the refresh threads reload through this screen's private state.
     */
    static void reloadChallenges(ChallengeScreen panel) {
        panel.loadChallenges();
    }

    /**
     * Reads the shared pageCount and pageIndex right after the load, before another load
     * overwrites them. The requested page is then corrected to the one reported.
     */
    static void reloadReceived(ChallengeScreen panel) {
        panel.receivedChallenges = AppController
                                   .loadReceivedChallenges(panel.receivedPage, panel.receivedPageSize);
        panel.receivedPageCount = AppController.pageCount;
        panel.receivedPageIndex = AppController.pageIndex;
        panel.receivedPage = panel.receivedPageIndex;
    }
}

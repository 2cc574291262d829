package unnamed;

import java.util.Vector;

public class ChallengeScreen extends MenuScreen {
    private int page = 1;
    private int pageSize = 10;
    private int scrollX;
    private int scrollY;
    private int receivedPage = 1;
    private int receivedPageSize = 10;
    private int receivedScrollX;
    private int receivedScrollY;
    private Vector challenges;
    private Vector receivedChallenges;
    private String winRate = "";
    private String winPoints = "";
    public ListContainer myList;
    public ListContainer receivedList;
    private ButtonItem startButton;
    private ListContainer resultButton;
    private int cursorY;


    public ChallengeScreen() {
        title = "挑战";
        mode = 2;
        String[] stats = AppController.getChallengeStats();

        winRate = stats[2];
        winPoints = stats[3];
        loadChallenges();
        font = AppUtil.smallFont;
        cursorY = contentY;
        cursorY += 2;
        startButton = new ButtonItem("发起挑战", AppUtil.font, AppUtil.font.stringWidth(
                                 "发起挑战"));
        startButton.style = 1;
        startButton.x = contentX + (contentWidth - startButton.width) / 2;
        startButton.y = cursorY;
        startButton.height = 21;
        startButton.enabled = false;
        addItem(startButton);
        cursorY += startButton.height;
        cursorY += 2;
        MenuItem item5 = new MenuItem(0,
                                      new StringBuffer().append("胜率:")
                                      .append(winRate).toString(), AppUtil.smallFont);
        MenuItem winsInfoItem = new MenuItem(0,
                                             new StringBuffer().append("荣誉点数:")
                                             .append(winPoints)
                                             .toString(), AppUtil.smallFont);
        item5.x = contentX + 6;
        item5.y = cursorY;
        winsInfoItem.x = contentX + contentWidth - winsInfoItem.width
                         - 6;
        winsInfoItem.y = cursorY;
        addItem(item5);
        addItem(winsInfoItem);
        cursorY += item5.height;
        cursorY += 2;
        resultButton = createDualButtonPanel("竞技场", "查看战果",
                                             contentX, cursorY, contentWidth, 25, 6);
        resultButton.active = true;
        resultButton.refresh();
        cursorY += 25;
        buildMyList();
        addItem(myList);
        startButton.enabled = false;
        myList.active = false;
    }

    private void loadChallenges() {
        challenges = AppController.loadChallenges(page, pageSize);
        scrollX = AppController.challengeTotal;
        scrollY = AppController.challengePages;
        page = scrollY;
    }

    public final void handleKeys() {
        super.handleKeys();
        if (startButton.enabled) {
            switch (DeviceInfo.keyPressed) {
                case 6:
                    startButton.enabled = false;
                    resultButton.active = true;
                    return;
                case 8:
                    startButton.activate();
                    return;
            }
            return;
        } else if (resultButton.active) {
            resultButton.update();
            switch (DeviceInfo.keyReleased) {
                case 6:
                    if (resultButton.selected == 0) {
                        startButton.enabled = false;
                        resultButton.active = false;
                        myList.active = true;
                        myList.refresh();
                    } else if (resultButton.selected == 1) {
                        startButton.enabled = false;
                        resultButton.active = false;
                        receivedList.active = true;
                        receivedList.refresh();
                    }
                    return;
                case 1:
                    startButton.enabled = true;
                    resultButton.active = false;
                    return;
                default:
                    return;
            }
        } else if ((myList != null) && myList.active) {
            if ((DeviceInfo.keyReleased == 1)
                    && ((myList.selected == 0) || (myList.items.size()
                            == 0))) {
                resultButton.active = true;
                myList.active = false;
                ((RowItem) myList.getSelected()).body.active = false;
                myList.selected = -1;
                myList.reload();
            } else {
                myList.update();
            }
        } else if (((receivedList == null) || !receivedList.active)) {
        } else {

            if ((DeviceInfo.keyReleased != 1) || (receivedList
                    .selected != 0 && receivedList.items.size() != 0)) {
                receivedList.update();
            } else {
                resultButton.active = true;
                receivedList.active = false;
                ((RowItem) receivedList.getSelected()).body.active = false;
                receivedList.selected = -1;
                receivedList.reload();
            }
        }
    }

    public final void onAction(Object source, int action) {
        super.onAction(source, action);
        if (source == startButton) {
            AppController.navigator.nextScreen = 1;
            return;
        } else if (source == resultButton) {
            if (resultButton.selected == 0) {
                components.removeElement(receivedList);
                components.removeElement(myList);
                buildMyList();
                components.addElement(myList);
                myList.active = false;
                if (receivedList != null) {
                    receivedList.active = false;
                }
            } else if (resultButton.selected == 1) {
                if (receivedList == null) {
                    refreshReceivedPage();
                } else {
                    components.removeElement(myList);
                    components.removeElement(receivedList);
                    buildReceivedList();
                    components.addElement(receivedList);
                    if (myList != null) {
                        myList.active = false;
                    }
                    receivedList.active = false;
                    receivedList.setFocus(-1);
                }
            }
            return;
        } else if (source == myList) {
            MenuItem menuItem = myList.getSelected();
            switch (menuItem.type) {
                case 0:
                    RowItem row = (RowItem) myList.getSelected();
                    GameInfo challenge = (GameInfo) challenges
                                         .elementAt(myList.selected);
                    if (row.body.selected == 0) {
                        if (challenge.kind == 5) {
                            AppController.levelTitle = challenge.title;
                            AppController.prepareLevel();
                            AppController.levelId = challenge.tag;
                            AppUtil.log(new StringBuffer()
                                        .append("....................levelId:")
                                        .append(AppController.levelId)
                                        .toString());
                        } else if (challenge.kind == 0) {
                            AppController.levelTitle = challenge.title;
                            AppController.prepareLevel();
                            AppController.levelId = challenge.tag;
                            AppUtil.log(new StringBuffer()
                                        .append("....................levelId:")
                                        .append(AppController.levelId)
                                        .toString());
                        }
                    } else if (row.body.selected == 1) {
                        AppUtil.log("...............xiang xi ye............");
                        if (challenge.kind == 5) {
                            AppUtil.log("this is  challengerType55555555555555555");
                            ChallengeDetail.selectedInfo = challenge;
                            AppController.navigator.nextScreen = 112;
                        } else if (challenge.kind == 0) {
                            AppController.deleteChallenge(challenge.title);
                            challenges.removeElementAt(myList.selected);
                            myList.removeSelected();
                            if (challenges.size() == 0) {
                                if (page > 1) {
                                    page--;
                                }
                                reloadChallenges(this);
                                components.removeElement(myList);
                                buildMyList();
                                addItem(myList);
                                myList.setFocus(0);
                                myList.active = true;
                            }
                        }
                    }
                    break;
                case 1:
                    RowItem listFooter = (RowItem) menuItem;
                    MenuItem menuItem1 = (MenuItem) listFooter.body.items
                                         .elementAt(listFooter.body.selected);
                    if (listFooter.body.selected != -1) {
                        if (menuItem1.label.equals("上一页")) {
                            AppUtil.log("...prePage");
                            page--;
                            refreshPage();
                        } else {
                            AppUtil.log("...nextPage");
                            page++;
                            refreshPage();
                        }
                    }
                    break;
            }
        } else if (source == receivedList) {
            MenuItem menuItem = receivedList.getSelected();
            switch (menuItem.type) {
                case 0:
                    receivedList.getSelected();
                    GameInfo challenge = (GameInfo) receivedChallenges
                                         .elementAt(receivedList.selected);
                    if (challenge.kind == 5) {
                        ChallengeDetail.selectedInfo = challenge;
                        AppController.navigator.nextScreen = 112;
                    }
                    break;
                case 1:
                    RowItem dd2 = (RowItem) menuItem;
                    MenuItem dd = (MenuItem) dd2.body.items
                                  .elementAt(dd2.body.selected);
                    if (dd2.body.selected != -1) {
                        if (dd.label.equals("上一页")) {
                            AppUtil.log("...prePage");
                            receivedPage--;
                            refreshReceivedPage();
                        } else {
                            AppUtil.log("...nextPage");
                            receivedPage++;
                            refreshReceivedPage();
                        }
                    }
                    break;
            }
        }
        return;
    }


    public final void buildMyList() {
        myList = new PagedList();
        myList.setWidth(contentWidth);
        myList.scrollable = true;
        myList.active = false;
        myList.listener = this;
        for (int idx = 0; idx < challenges.size(); idx++) {
            GameInfo challenge = (GameInfo) challenges.elementAt(idx);
            RowItem challengeRow = new RowItem();
            challengeRow.rowWidth = myList.rowWidth;
            ItemBody challengeBody = new ItemBody();
            challengeBody.kind = 5;
            challengeBody.gapTop = 2;
            challengeBody.gapSide = 2;
            challengeBody.font = AppUtil.smallFont;
            challengeBody.selectable = false;
            challengeRow.setBody(challengeBody);
            AppUtil.layoutText(challengeBody, challenge.text,
                               challengeBody.textWidth, 0);
            AppUtil.log(new StringBuffer()
                        .append("challenge.challengerUid")
                        .append(challenge.imageUrl)
                        .toString());
            AppUtil.log(new StringBuffer()
                        .append("GameCommunity.user.UID")
                        .append(AppController.user.uid)
                        .toString());

            switch (challenge.kind) {
                case 0:
                    String leftAction;
                    String rightAction;
                    if (challenge.imageUrl
                            .equals(AppController.user.uid)) {
                        leftAction = "继续";
                        rightAction = "删除";
                    } else {
                        leftAction = "应战";
                        rightAction = "拒绝";
                    }
                    MenuItem leftButton = new MenuItem(5876190, leftAction,
                                                       challengeBody.font);
                    MenuItem rightButton = new MenuItem(5876190, rightAction,
                                                        challengeBody.font);
                    challengeBody.addLeft(leftButton);
                    leftButton.x += 6;
                    challengeBody.addRight(rightButton);
                    rightButton.x += 10;
                    challengeBody.items.addElement(leftButton);
                    challengeBody.items.addElement(rightButton);
                    break;
                case 5:
                    MenuItem acceptButton = new MenuItem(5876190, "参加",
                            challengeBody.font);
                    MenuItem viewButton = new MenuItem(5876190, "查看",
                                                       challengeBody.font);
                    challengeBody.addLeft(acceptButton);
                    acceptButton.x += 6;
                    challengeBody.addRight(viewButton);
                    viewButton.x += 10;
                    challengeBody.items.addElement(acceptButton);
                    challengeBody.items.addElement(viewButton);
                    break;
            }
            challengeBody.active = false;
            challengeBody.setFocusIndex(0);
            challengeRow.setBody(challengeBody);
            myList.add(challengeRow);
            challengeRow.setBody(challengeBody);
        }
        if (challenges.size() == 0) {
            myList.add(AppUtil.emptyHint(myList.rowWidth,
                                         (byte) (viewWidth / 40)));
        } else {
            AppUtil.layoutList(myList, viewWidth, scrollX, scrollY);
        }
        myList.setBounds(contentX, cursorY, contentWidth,
                         contentHeight + 25 - cursorY);
        myList.active = false;
    }

    public final void buildReceivedList() {
        receivedList = new PagedList();
        receivedList.setWidth(contentWidth);
        receivedList.scrollable = true;
        receivedList.active = false;
        receivedList.listener = this;
        for (int idx = 0; idx < receivedChallenges.size(); idx++) {
            GameInfo challenge = (GameInfo) receivedChallenges
                                 .elementAt(idx);
            RowItem challengeRow = new RowItem();
            challengeRow.rowWidth = myList.rowWidth;
            ItemBody challengeBody = new ItemBody();
            challengeBody.kind = 5;
            challengeBody.gapTop = 2;
            challengeBody.gapSide = 2;
            challengeBody.font = AppUtil.smallFont;
            challengeBody.selectable = false;
            challengeRow.setBody(challengeBody);
            AppUtil.layoutText(challengeBody, challenge.text,
                               challengeBody.textWidth, 0);
            if (challenge.kind == 5) {
                MenuItem inspectButton = new MenuItem(5876190, "查看",
                        challengeBody.font);
                inspectButton.x += 6;
                challengeBody.addLeft(inspectButton);
                challengeBody.items.addElement(inspectButton);
            }
            challengeBody.active = false;
            challengeBody.setFocusIndex(0);
            challengeRow.setBody(challengeBody);
            receivedList.add(challengeRow);
            challengeRow.setBody(challengeBody);
            receivedList.listener = this;
        }
        if (receivedChallenges.size() == 0) {
            receivedList.add(AppUtil.emptyHint(receivedList.rowWidth,
                                               (byte) (viewWidth / 40)));
        } else {
            AppUtil.layoutList(receivedList, viewWidth,
                               receivedScrollX, receivedScrollY);
        }
        receivedList.setBounds(contentX, cursorY, contentWidth,
                               contentHeight + 25 - cursorY);
        receivedList.active = false;
    }

    private void refreshPage() {
        AppController.clearBusy();
        new RefreshThread2(this).start();
    }

    private void refreshReceivedPage() {
        AppController.clearBusy();
        new ReloadThread2(this).start();
    }

    public final void goBack() {
        AppController.navigator.nextScreen = 0;
    }

    static void reloadChallenges(ChallengeScreen panel) {
        panel.loadChallenges();
    }

    static void reloadReceived(ChallengeScreen panel) {
        panel.receivedChallenges = AppController
                                   .loadReceivedChallenges(panel.receivedPage, panel.receivedPageSize);
        panel.receivedScrollX = AppController.challengeTotal;
        panel.receivedScrollY = AppController.challengePages;
        panel.receivedPage = panel.receivedScrollY;
    }
}

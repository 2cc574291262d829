package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen extends MenuScreen {
    private static String[] labels2 = {"排行", "成就", "挑战", "好友", "动态", "消息",
                                                               "逛逛", "设置", "分享"};

    private static ButtonItem[] items;

    private ListContainer menu;

    private int menuX;

    private int menuY;

    private int menuWidth;

    private int menuHeight;

    private int padding = 12;

    private int sidePadding = 4;

    private int contentBottom = 0;

    private static Image background = null;

    /**
     * 默认构造方法，初始化主菜单界面
     */
    public MainMenuScreen() {
        MenuScreen previous = (MenuScreen) AppController.screens[0];
        previous.labels = new String[] { "返回", "" };
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        initLayout((byte) 5);
        contentX = viewX;
        contentY = viewY;
        contentWidth = viewWidth;
        contentHeight = viewHeight;
        contentBottom = menuY + padding;
        menuHeight = 115;
        menuWidth = contentWidth * 5 / 6;
        menuX = contentX + (contentWidth - menuWidth) / 2;
        menuY = contentY + (contentHeight - menuHeight) / 2;
        menu = new ListContainer();
        menu.wrapAround = false;
        items = new ButtonItem[labels2.length];
        Font font = (DeviceInfo.screenWidth > 200) ? AppUtil.boldFont
                                                     : AppUtil.font;
        for (int idx = 0; idx < items.length; idx++) {
            items[idx] = new ButtonItem(labels2[idx], font,
                                        font.stringWidth(labels2[idx]));
            items[idx].style = 2;
            items[idx].height = 21;
            items[idx].pressed = AppController.icons[idx];
            menu.append(items[idx]);
        }

        int buttonWidth = (menuWidth - (sidePadding << 1) - 9 - 9 - 12
                           - 12) / 3;
        for (int idx = 0; idx < items.length; idx++) {
            MenuItem item = items[idx];
            item.x = 9 + (idx % 3) * (buttonWidth + 12);
            item.width = buttonWidth;
            if (idx % 3 == 0 && idx > 0) {
                contentBottom += 4 + items[idx - 1].height;
            }
            item.y = contentBottom;
        }
        contentBottom += 4 + items[2].height;
        menu.setBounds(menuX + sidePadding, menuY + padding, menuWidth
                       - (sidePadding << 1), contentBottom);
        menu.contentHeight = contentBottom;
        menu.setFocus(4);
        addItem(menu);
    }

    public final void paintScreen(Graphics g) {
        if (background == null) {
            background = AppUtil.createGradient(0, 5000, viewWidth,
                                                viewHeight);
        }
        g.setClip(viewX, viewY, viewWidth, viewHeight);
        g.drawImage(background, viewX, viewY, 20);
        g.setColor(12703200);
        g.fillRect(menuX, menuY, menuWidth, menuHeight);
        AppUtil.drawFrame(g, 3052756, menuX, menuY, menuWidth, menuHeight);
        g.setColor(0);
    }

    private static void updateSoftKeys() {
        MenuScreen previous = (MenuScreen) AppController.screens[0];
        if (AppController.screens[0] instanceof FeedForm) {
            previous.labels = new String[] { "菜单",
                    "返回游戏" };
        } else {
            previous.labels = new String[] { "菜单", "上一级" };
        }
    }

    /**
     * 处理按键事件
     */
    public final void handleKeys() {
        super.handleKeys();
        if (DeviceInfo.keyPressed == 99) {
            AppController.screens[1] = null;
            updateSoftKeys();
            return;
        }
        switch (DeviceInfo.keyPressed) {
            case 2:
                if (!(menu.selected == 0 || menu.selected == 3
                      || menu.selected == 6)) {
                    menu.setFocus(menu.selected - 1);
                }
                break;
            case 5:
                if (!(menu.selected == 2 || menu.selected == 5
                      || menu.selected == 8)) {
                    menu.setFocus(menu.selected + 1);
                }
                break;
            case 1:
                if (menu.selected < 3) {
                    break;
                }
                menu.setFocus(menu.selected - 3);
                break;
            case 6:
                if (menu.selected < 6) {
                    menu.setFocus(menu.selected + 3);
                }
                break;
            case 8:
                menu.update();
                break;
        }
    }

    /**
     * 处理按钮事件的回调方法
     */
    public final void onAction(Object source, int action) {
        if (source != menu) {
            return;
        }
        ButtonItem btn = (ButtonItem) menu.getSelected();
        if (!btn.pressed) {
            return;
        }
        AppController.screens[1] = null;
        switch (menu.selected + 1) {
            case 1:
                AppController.navigator.nextScreen = 1;
                break;
            case 3:
                AppController.navigator.nextScreen = 3;
                break;
            case 5:
                AppController.navigator.nextScreen = 0;
                break;
            case 4:
                AppController.navigator.nextScreen = 5;
                break;
            case 2:
                AppController.navigator.nextScreen = 2;
                break;
            case 9:
                AppController.navigator.nextScreen = 10;
                break;
            case 8:
                AppController.navigator.nextScreen = 8;
                break;
            case 7:
                AppController.navigator.nextScreen = 7;
                break;
            case 6:
                AppController.navigator.nextScreen = 6;
                break;
        }
        updateSoftKeys();
    }

    public final void paintOverlay(Graphics g) {
        super.paintOverlay(g);
    }

    public final void showScreen() {
        super.showScreen();
    }

    public final void hideScreen() {
        super.hideScreen();
    }

    public final void handlePointer() {
        if (!AppUtil.hitTest(DeviceInfo.pointerX, DeviceInfo.pointerY, 0,
                             DeviceInfo.screenHeight
                             - 25, AppUtil.smallFont.stringWidth("菜单") + 20, 25)) {
            return;
        }
        AppController.screens[1] = null;
        updateSoftKeys();
    }
}

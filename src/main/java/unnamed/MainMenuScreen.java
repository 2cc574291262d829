/*
 * Presents nine buttons as a three-by-three grid inside a framed panel. handleKey moves the
 * selection within the grid and hands fire to the menu. onAction turns the chosen position into
 * AppController.navigator.nextScreen. Leaving by a choice, key code 99 or a tap on the bottom-left
 * soft key clears AppController.screens[1] and resets the soft-key labels of
 * AppController.screens[0].
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen extends MenuScreen {
    private static String[] menuLabels = {"排行", "成就", "挑战", "好友", "动态", "消息",
                                                               "逛逛", "设置", "分享"};

    private static ButtonItem[] items;

    private Menu menu;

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
        // The screen in slot 0 carries the soft keys; while this menu is open its labels become a
        // back label and an empty one.
        MenuScreen previous = (MenuScreen) AppController.screens[0];
        previous.labels = new String[] { "返回", "" };
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        initLayout((byte) 5);
        contentX = left;
        contentY = top;
        contentWidth = width;
        contentHeight = height;
        // menuY still holds its default 0 here, so the first row of buttons starts at padding, 12.
        contentBottom = menuY + padding;
        menuHeight = 115;
        menuWidth = contentWidth * 5 / 6;
        // Centres a panel five sixths as wide as the content area: a 240 px area gives a 200 px
        // panel, 20 px in from contentX.
        menuX = contentX + (contentWidth - menuWidth) / 2;
        menuY = contentY + (contentHeight - menuHeight) / 2;
        menu = new Menu();
        menu.wrapAround = false;
        items = new ButtonItem[menuLabels.length];
        Font font = (DeviceInfo.screenWidth > 200) ? Utils.boldFont
                                                     : Utils.buttonFont;
        for (int idx = 0; idx < items.length; idx++) {
            items[idx] = new ButtonItem(menuLabels[idx], font,
                                        font.stringWidth(menuLabels[idx]));
            items[idx].style = 2;
            items[idx].height = 21;
            // Each button's enabled flag comes from AppController.menuEnabled at the same
            // position, so that array needs at least nine entries.
            items[idx].enabled = AppController.menuEnabled[idx];
            menu.append(items[idx]);
        }

        // Splits the inner width, less two 9 px margins and two 12 px gaps, over three columns: a
        // 200 px panel gives (200 - 8 - 42) / 3 = 50.
        int buttonWidth = (menuWidth - (sidePadding << 1) - 9 - 9 - 12
                           - 12) / 3;
        for (int idx = 0; idx < items.length; idx++) {
            Component item = items[idx];
            // With 50 px buttons the columns sit at x 9, 71 and 133; at indices 3 and 6 the row y
            // grows by 4 plus the 21 px height, giving rows at 12, 37 and 62.
            item.x = 9 + (idx % 3) * (buttonWidth + 12);
            item.width = buttonWidth;
            if (idx % 3 == 0 && idx > 0) {
                contentBottom += 4 + items[idx - 1].height;
            }
            item.y = contentBottom;
        }
        // Adds the last row, so contentBottom becomes the full grid height, 87 in that example,
        // used for both the menu bounds and its content height.
        contentBottom += 4 + items[2].height;
        menu.setBounds(menuX + sidePadding, menuY + padding, menuWidth
                       - (sidePadding << 1), contentBottom);
        menu.contentHeight = contentBottom;
        menu.select(4);
        addItem(menu);
    }

    public final void paintScreen(Graphics g) {
        // The gradient is static and built once from the size at the first paint, then reused by
        // later instances.
        if (background == null) {
            background = Utils.createGradient(0, 5000, width,
                                                height);
        }
        g.setClip(left, top, width, height);
        g.drawImage(background, left, top, Graphics.TOP | Graphics.LEFT);
        g.setColor(12703200);
        g.fillRect(menuX, menuY, menuWidth, menuHeight);
        Utils.drawFrame(g, 3052756, menuX, menuY, menuWidth, menuHeight);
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
    public final void handleKey() {
        super.handleKey();
        // Key code 99 closes the menu the same way a tap on the soft key does.
        if (DeviceInfo.keyCode == 99) {
            AppController.screens[1] = null;
            updateSoftKeys();
            return;
        }
        switch (DeviceInfo.keyCode) {
            case Canvas.LEFT:
                // Indices 0, 3 and 6 form the left column, so LEFT stops there; RIGHT likewise
                // stops at 2, 5 and 8.
                if (!(menu.selectedIndex == 0 || menu.selectedIndex == 3
                      || menu.selectedIndex == 6)) {
                    menu.select(menu.selectedIndex - 1);
                }
                break;
            case Canvas.RIGHT:
                if (!(menu.selectedIndex == 2 || menu.selectedIndex == 5
                      || menu.selectedIndex == 8)) {
                    menu.select(menu.selectedIndex + 1);
                }
                break;
            case Canvas.UP:
                // UP only moves from the second and third rows, e.g. index 4 to 1; DOWN only moves
                // from the first two rows.
                if (menu.selectedIndex < 3) {
                    break;
                }
                menu.select(menu.selectedIndex - 3);
                break;
            case Canvas.DOWN:
                if (menu.selectedIndex < 6) {
                    menu.select(menu.selectedIndex + 3);
                }
                break;
            case Canvas.FIRE:
                menu.handleInput();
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
        if (!btn.enabled) {
            return;
        }
        AppController.screens[1] = null;
        // Cases use the 1-based position, and the screen numbers do not always follow it: position
        // 4 opens 5, 5 opens 0 and 9 opens 10.
        switch (menu.selectedIndex + 1) {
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

    public final void paint(Graphics g) {
        super.paint(g);
    }

    public final void show() {
        super.show();
    }

    public final void hide() {
        super.hide();
    }

    public final void pointerReleased() {
        // Only a release in the bottom-left strip, 25 px high and 20 px wider than the menu label,
        // closes the menu.
        if (!Utils.inRect(DeviceInfo.pointerX, DeviceInfo.pointerY, 0,
                             DeviceInfo.screenHeight
                             - 25, Utils.font.stringWidth("菜单") + 20, 25)) {
            return;
        }
        AppController.screens[1] = null;
        updateSoftKeys();
    }
}

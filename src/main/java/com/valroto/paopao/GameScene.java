/*
 * Runs the game's screens as a state machine keyed by the byte `state`: onKey picks a key handler
 * for the current state, paintContent picks a drawing branch, and update drives the timed states.
 * setState is the usual way to switch screens, because it also prepares the new screen (text
 * layout, progress reset, gate cursor reset, story start) and then releases cached images and asks
 * for garbage collection. Play runs in state 14 through BubbleBoard, and pause is the `isInPause`
 * flag inside that state rather than a state of its own. Round results go through setResult into
 * the ScoreStore singleton, and the result screen reads `mType` back to pick its image and key
 * behaviour.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppController;
import unnamed.Config;
import unnamed.ImageUtil;
import unnamed.Page;
import unnamed.SplashScreen;
import unnamed.TextPanel;

public class GameScene extends SplashScreen {
    /**
     * Index into GameData.storyTexts for the story screen (state 101); setState sets it to -1 so
     * that nextStage lands on 0.
     */
    private int mStage;
    /**
     * Each value is both the onKey action for that entry and the row drawn from /menuf.png by
     * drawMenuItem.
     */
    private int[] menuItems;
    /**
     * Cursor into menuItems, kept in range by wrapping in both directions.
     */
    private int mainIndex;
    /**
     * Each value selects a pause action in onKey and a row of /pause.png in drawMenuButton.
     */
    private int[] pauseItems;
    private int curPause;
    /**
     * True while the pause menu covers state 14; update and handleKeyDown skip the board while it
     * is set.
     */
    private boolean isInPause;
    private ScoreStore mRankRecord;
    private BubbleBoard board;
    private boolean firstLaunch;
    /**
     * Loading percentage for state 13, stepped by 10 in update and capped at 100.
     */
    private int loadProgress;
    /**
     * -1 means no mode is active; hasMode tests this, and play input and board updates need it to
     * be -1.
     */
    private int mMode;
    private int gateCount;
    /**
     * Selected gate on the gate menu, kept in 0 to 5.
     */
    private int guaLv;
    private BirdSpawner mBirdSpawner;
    private byte state;
    /**
     * Result kind stored by setResult; it chooses /result<mType>.png and what the result screen's
     * keys do.
     */
    private int mType;
    /**
     * Horizontal cloud offset on the main menu, advanced 5 pixels per frame and kept below
     * screenWidth.
     */
    private int cloudOffset;
    /**
     * Frame counters for the fish and gate screens' animations, each reset after passing 100.
     */
    private int fishFrame;
    private int gateFrame;

    public GameScene() {
        this.mStage = 0;
        this.menuItems = new int[]{0, 1, 2, 3, 4, 5, 6};
        this.mainIndex = 0;
        this.pauseItems = new int[]{0, 1, 2, 3};
        this.curPause = 0;
        this.isInPause = false;
        this.firstLaunch = true;
        this.loadProgress = 0;
        this.mMode = -1;
        this.gateCount = 0;
        this.guaLv = 0;
        this.mBirdSpawner = null;
        this.mType = 0;
        this.cloudOffset = 0;
        this.fishFrame = 0;
        this.gateFrame = 0;
        if (this.mBirdSpawner == null) {
            this.mBirdSpawner = new BirdSpawner();
        }
        this.mBirdSpawner.spawnBirds(10);
        this.mRankRecord = ScoreStore.getInstance();
        // The first screen is the sound prompt. This call runs before `board` is assigned, which
        // works only because setState's branch for state 7 touches neither board nor textPanel.
        setState((byte) 7);
        this.board = new BubbleBoard(this);
        setBackground(new BubbleIcon());
        AppController.register(10959, "YOUR_APP_ID", "/jGRH/Z9irKL7BsBL5PJnku2zPE=");
        // Soft-key codes come from entries 5 and 6 of the current model's array and are handed to
        // AppController.
        int leftSoft = Config.getInstance().getCurrentModel()[5];
        int rightSoft = Config.getInstance().getCurrentModel()[6];
        AppController.configure(leftSoft, rightSoft);
    }

    private boolean hasMode() {
        return this.mMode != -1;
    }

    /**
     * Lets play keys reach the board early, but only in state 14 with no pause and no mode, and
     * only for keys matching mask 12368. It returns false in every other case so that the key goes
     * on to normal handling.
     */
    public final boolean handleKeyDown(int keys) {
        if (this.state == 14 && !this.isInPause && !hasMode()) {
            if (ImageUtil.isKey(keys, 12368)) {
                this.board.handleKey(keys);
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a key press to the handler for the current screen; keys that a screen does not
     * test are ignored.
     */
    public final void onKey(int keys) {
        switch (this.state) {
            case 1:
                handleSplashKey(keys);
                return;
            case 2:
                if (keys != 0) {
                    setState((byte) 3);
                }
                return;
            case 3:
                if (ImageUtil.isKey(keys, 4112)) {
                    // Adding the length before % keeps the operand non-negative, since Java's % of
                    // a negative number is negative: index 0 of 7 gives (0 - 1 + 7) % 7 = 6.
                    this.mainIndex = (this.mainIndex - 1 + this.menuItems.length) % this.menuItems.length;
                } else if (ImageUtil.isKey(keys, 8256)) {
                    // Wraps forward: index 6 of 7 gives 7 % 7 = 0.
                    this.mainIndex = (this.mainIndex + 1) % this.menuItems.length;
                } else if (ImageUtil.isKey(keys, 49184)) {
                    switch (this.menuItems[this.mainIndex]) {
                        case 0:
                            // Mode 0 goes to gate selection before loading, while mode 1 starts
                            // loading straight away.
                            this.board.setMode(0);
                            setState((byte) 16);
                            break;
                        case 1:
                            this.board.setMode(1);
                            setState((byte) 13);
                            break;
                        case 2:
                            setState((byte) 15);
                            break;
                        case 3:
                            setState((byte) 7);
                            break;
                        case 4:
                            setState((byte) 4);
                            break;
                        case 5:
                            setState((byte) 5);
                            break;
                        case 6:
                            showConfirm(new ExitCommandListener(this), "", "退出游戏？");
                            break;
                        case 7:
                            SplashScreen.openGameCenter();
                            break;
                        case 8:
                            launchGame();
                            break;
                        case 9:
                            enterGame();
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 4:
                if (ImageUtil.isKey(keys, 1028)) {
                    this.textPanel.scrollUp();
                } else if (ImageUtil.isKey(keys, 2304)) {
                    this.textPanel.update();
                } else if (ImageUtil.isKey(keys, 65536)) {
                    // Clears the panel before leaving, so help opened from either menu starts
                    // again from the top.
                    this.textPanel.reset();
                    if (this.isInPause) {
                        // Assigns the field directly instead of calling setState(14), because
                        // setState would run setSubMenu(false) and close the pause menu the player
                        // came from.
                        this.state = 14;
                        return;
                    }
                    setState((byte) 3);
                }
                return;
            case 5:
                if (ImageUtil.isKey(keys, 1028)) {
                    this.textPanel.scrollUp();
                } else if (ImageUtil.isKey(keys, 2304)) {
                    this.textPanel.update();
                } else if (ImageUtil.isKey(keys, 65536)) {
                    setState((byte) 3);
                    this.textPanel.reset();
                }
                return;
            case 7:
                // Only these two keys answer the prompt: one turns audio on and starts /bg.mid,
                // the other turns audio off and stops it. Any other key returns at once and leaves
                // the prompt showing.
                if (ImageUtil.isKey(keys, 32768)) {
                    Config.getAudio().setEnabled(true);
                    Config.getAudio().play("/bg.mid", -1);
                } else if (ImageUtil.isKey(keys, 65536)) {
                    Config.getAudio().setEnabled(false);
                    Config.getAudio().stop();
                } else {
                    return;
                }
                // opened from the pause menu: go back to the running game
                if (this.isInPause) {
                    this.state = 14;
                    return;
                }
                // The sound prompt is first shown from the constructor; answering it clears this
                // flag and leads to the main menu.
                if (this.firstLaunch) {
                    this.firstLaunch = false;
                }
                setState((byte) 3);
                return;
            case 14:
                if (this.isInPause) {
                    if (ImageUtil.isKey(keys, 2304)) {
                        // The pause cursor wraps both ways: with 4 items, 3 goes to 0 going down
                        // and 0 goes to 3 going up.
                        this.curPause = this.curPause == this.pauseItems.length - 1 ? 0 : this.curPause + 1;
                    } else if (ImageUtil.isKey(keys, 1028)) {
                        this.curPause = this.curPause == 0 ? this.pauseItems.length - 1 : this.curPause - 1;
                    } else if (ImageUtil.isKey(keys, 16416)) {
                        // Item 0 resumes play by clearing the pause flag; items 1 and 2 reuse the
                        // sound and help screens, which return here through the isInPause checks
                        // in their handlers.
                        switch (this.pauseItems[this.curPause]) {
                            case 0:
                                setSubMenu(false);
                                break;
                            case 1:
                                setState((byte) 7);
                                break;
                            case 2:
                                setState((byte) 4);
                                break;
                            case 3:
                                showConfirm(new SelectCommandListener(this), "提示", "确定要返回主菜单?");
                                break;
                            case 4:
                                launchGame();
                                break;
                            case 5:
                                enterGame();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // While the board's chat dialog is showing, the pause key goes to the board
                    // instead of opening the pause menu.
                    if (!this.board.chatDialog.isShowing() && ImageUtil.isKey(keys, 32768)) {
                        setSubMenu(true);
                        return;
                    }
                    this.board.handleKey(keys);
                }
                return;
            case 15:
                if (ImageUtil.isKey(keys, 65536)) {
                    setState((byte) 3);
                }
                return;
            case 16:
                if (ImageUtil.isKey(keys, 8256)) {
                    // gateCount is set to 6 before each wrap. Going forward from 5 gives 6 >= 6,
                    // so 0; going back from 0 gives -1, so 5.
                    this.gateCount = 6;
                    this.guaLv++;
                    if (this.guaLv >= this.gateCount) {
                        this.guaLv = 0;
                    }
                } else if (ImageUtil.isKey(keys, 4112)) {
                    this.gateCount = 6;
                    this.guaLv--;
                    if (this.guaLv < 0) {
                        this.guaLv = this.gateCount - 1;
                    }
                } else if (ImageUtil.isKey(keys, 49184)) {
                    // A stored gate score of -1 marks a gate that is not yet open; otherwise the
                    // board takes the gate as its level and loading begins.
                    if (this.mRankRecord.getGateScores()[this.guaLv] == -1) {
                        showMessage(new NoopCommandListener(this), "提示", "关卡尚未开通");
                    } else {
                        this.board.setLevel(this.guaLv);
                        setState((byte) 13);
                    }
                } else if (ImageUtil.isKey(keys, 65536)) {
                    setState((byte) 3);
                }
                return;
            case 20:
                // While a network busy state is set, keys only act on that state. Because case 0
                // falls through, one press of the tested key stores -2 and then -1, so state 0
                // ends at -1 just as state 1 does.
                if (getNetBusyState() != -1) {
                    switch (getNetBusyState()) {
                        case 0:
                            if (ImageUtil.isKey(keys, 65536)) {
                                setNetBusyState((byte) -2);
                            }
                            // falls through
                        case 1:
                            if (ImageUtil.isKey(keys, 65536)) {
                                setNetBusyState((byte) -1);
                            }
                            return;
                        default:
                            return;
                    }
                }
                if (ImageUtil.isKey(keys, 32768)) {
                    // Result type 0 moves the board on to the next level before reloading; the
                    // other types reload the same level.
                    if (this.mType == 0) {
                        this.board.setLevel(this.board.getLevel() + 1);
                    }
                    setState((byte) 13);
                } else if (ImageUtil.isKey(keys, 65536)) {
                    // Back from a type-2 result returns to the main menu; other types return to
                    // gate selection.
                    if (this.mType == 2) {
                        setState((byte) 3);
                    } else {
                        setState((byte) 16);
                    }
                }
                return;
            case 23:
                if (ImageUtil.isKey(keys, 65536)) {
                    setState((byte) 3);
                }
                return;
            case 38:
                if (ImageUtil.isKey(keys, 32768)) {
                    setState((byte) 2);
                }
                return;
            case 101:
                if (ImageUtil.isKey(keys, 49184)) {
                    nextStage();
                }
                return;
            default:
                return;
        }
    }

    public final void paintContent(Graphics g) {
        switch (this.state) {
            case 1:
                // drawSplash reports when the splash has finished, and only then does the
                // background music start and the cover screen open.
                if (drawSplash(g, true)) {
                    Config.getAudio().play("/bg.mid", -1);
                    setState((byte) 2);
                }
                return;
            case 2:
                ImageUtil.drawImage(g, ImageUtil.loadImage("/cover.png"), 0, 0, 0);
                // blinking prompt
                if (ImageUtil.randomInt(0, 3) > 0) {
                    g.setFont(this.config.getFont());
                    g.setColor(16711680);
                    g.drawString("按任意键继续", this.screenWidth / 2, this.screenHeight - 40, Graphics.HCENTER | Graphics.BOTTOM);
                }
                return;
            case 3: {
                ImageUtil.drawImage(g, ImageUtil.loadImage("/cover.png"), 0, 0, 0);
                int menuY = this.screenHeight - 55;
                Image bar = ImageUtil.loadImage("/fontbg.png");
                int cx = this.config.getCenterX();
                int width = bar.getWidth() + 15;
                int arrowY = menuY - 1;
                Image img = ImageUtil.loadImage("/menujt.png");
                // The left and right halves of /menujt.png are drawn as arrows either side of the
                // menu bar, 15 pixels wider than the bar. Each is moved by the same random shake
                // in opposite directions, so the arrows jitter in and out.
                int shake = ImageUtil.randomInt(-1, 1);
                int w = img.getWidth() >> 1;
                ImageUtil.drawRegion(g, img, 0, 0, w, img.getHeight(), 0, cx - width / 2 + shake, arrowY, Graphics.HCENTER | Graphics.VCENTER);
                ImageUtil.drawRegion(g, img, w, 0, w, img.getHeight(), 0, cx + width / 2 - shake, arrowY, Graphics.HCENTER | Graphics.VCENTER);
                ImageUtil.drawImage(g, bar, cx, menuY, Graphics.HCENTER | Graphics.VCENTER);
                drawMenuItem(g, this.menuItems[this.mainIndex], cx, menuY);
                // For example, with a 240-pixel screen an offset of 235 becomes 240 % 240 = 0. The
                // two clouds move in opposite directions from the same offset.
                this.cloudOffset = (this.cloudOffset + 5) % this.screenWidth;
                ImageUtil.drawImage(g, ImageUtil.loadImage("/yun1.png"), this.screenWidth - this.cloudOffset, this.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
                ImageUtil.drawImage(g, ImageUtil.loadImage("/yun0.png"), this.cloudOffset, this.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
                return;
            }
            case 4:
                drawBackground(g);
                this.textPanel.paint(g);
                if (this.textPanel.hasMore()) {
                    ImageUtil.drawImage(g, ImageUtil.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
                }
                if (this.textPanel.canScrollUp()) {
                    ImageUtil.drawImage(g, ImageUtil.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
                }
                drawButtons(g, (byte) -1, (byte) 1);
                return;
            case 5:
                drawBackground(g);
                this.textPanel.paint(g);
                if (this.textPanel.hasMore()) {
                    ImageUtil.drawImage(g, ImageUtil.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
                }
                if (this.textPanel.canScrollUp()) {
                    ImageUtil.drawImage(g, ImageUtil.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
                }
                drawButtons(g, (byte) -1, (byte) 1);
                return;
            case 7:
                drawBackground(g);
                ImageUtil.drawImage(g, ImageUtil.loadImage("/sound.png"), this.screenWidth >> 1, 100, Graphics.HCENTER | Graphics.TOP);
                drawButtons(g, (byte) 3, (byte) 4);
                return;
            case 13: {
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                Image jindu = ImageUtil.loadImage("/jindu.png");
                int barWidth = jindu.getWidth();
                // /jindu.png holds two bars stacked vertically. The lower half is drawn at full
                // width as the track and the upper half is clipped to the progress: at 50% with a
                // 102-pixel image, 50 * 100 / 100 = 50 pixels.
                int barHeight = jindu.getHeight() >> 1;
                int barX = (this.screenWidth - barWidth) / 2;
                ImageUtil.drawRegion(g, jindu, 0, barHeight, barWidth, barHeight, 0, barX, 100, 0);
                ImageUtil.drawRegion(g, jindu, 0, 0, this.loadProgress * (barWidth - 2) / 100, barHeight, 0, barX, 100, 0);
                g.setColor(16711680);
                g.setFont(Config.getInstance().getFont());
                g.drawString(this.loadProgress + "% 载入中。。。", this.screenWidth >> 1, 90, Graphics.HCENTER | Graphics.BOTTOM);
                return;
            }
            case 14:
                drawPause(g);
                return;
            case 15: {
                drawBackground(g);
                int cx = this.screenWidth >> 1;
                int y = 40;
                ImageUtil.drawImage(g, ImageUtil.loadImage("/rankbg.png"), cx, y, Graphics.HCENTER | Graphics.TOP);
                y += 36;
                int[] ranks = this.mRankRecord.getRankScores();
                // Draws seven rows 30 pixels apart, rank number on the left and stored score on
                // the right, so getRankScores must return at least 7 entries.
                for (int i = 0; i < 7; i++) {
                    ImageUtil.drawNumber(g, Page.loadImage("/num1.png"), false, i + 1, cx - 70, y, Graphics.HCENTER | Graphics.TOP);
                    ImageUtil.drawNumber(g, Page.loadImage("/num1.png"), false, ranks[i], cx + 70, y, Graphics.HCENTER | Graphics.TOP);
                    y += 30;
                }
                drawButtons(g, (byte) -1, (byte) 1);
                return;
            }
            case 16:
                drawGateMenu(g);
                return;
            case 20: {
                // Draws the board view under the result overlay, with the result picture chosen by
                // mType above the final score.
                drawPause(g);
                GameData.drawBackground(g);
                int cx = this.config.getCenterX();
                Image result = ImageUtil.loadImage("/result" + this.mType + ".png");
                ImageUtil.drawRegion(g, result, 0, 0, result.getWidth(), result.getHeight(), 0, cx, 150, Graphics.HCENTER | Graphics.BOTTOM);
                cx = this.screenWidth >> 1;
                ImageUtil.drawImage(g, ImageUtil.loadImage("/score.png"), cx - 10, 160, Graphics.TOP | Graphics.RIGHT);
                ImageUtil.drawNumber(g, ImageUtil.loadImage("/num1.png"), false, this.board.getScore(), cx, 160, Graphics.TOP | Graphics.LEFT);
                drawButtons(g, (byte) 6, (byte) 1);
                return;
            }
            case 23:
                drawFishMenu(g);
                return;
            case 101:
                ImageUtil.fillBackground(g, 0);
                ImageUtil.drawImage(g, ImageUtil.loadImage("/jq" + this.mStage + ".png"), this.config.getCenterX(), 10, Graphics.HCENTER | Graphics.TOP);
                ImageUtil.drawImage(g, ImageUtil.loadImage("/kuna.png"), this.config.getCenterX(), 0, Graphics.HCENTER | Graphics.TOP);
                this.textPanel.paint(g);
                drawButtons(g, (byte) 6, (byte) -1);
                return;
            default:
                return;
        }
    }

    private void drawFishMenu(Graphics g) {
        drawBackground(g);
        int top = 35;
        g.setColor(4413093);
        g.fillRect(10, top, this.screenWidth - 10 - 10, this.screenHeight - 60);
        g.setColor(115122);
        g.drawRect(10, top, this.screenWidth - 10 - 10, this.screenHeight - 60);
        // The panel is split into 4 columns and 3 rows. For example, a 240-pixel width gives (240
        // - 30) / 4 = 52-pixel cells, with the first centre at 15 + 26 = 41.
        int gridWidth = (this.screenWidth - 15 - 15) / 4;
        int gridHeight = (this.screenHeight - 60) / 3;
        int startX = 15 + gridWidth / 2;
        int x = startX;
        int y = top + 20;
        // The old value is compared before the increment, so when it reads 100 the counter becomes
        // 101 and is then reset to 0.
        if (this.fishFrame++ == 100) {
            this.fishFrame = 0;
        }
        for (int n = 0; n < 10; n++) {
            Image img = ImageUtil.loadImage("/fish/pf" + n + ".png");
            int imgW = img.getWidth() / 2;
            int imgH = img.getHeight();
            g.setColor(0);
            g.fillRect(x - imgW / 2, y - imgH / 2, imgW, imgH);
            g.setColor(10179410);
            g.drawRect(x - imgW / 2, y - imgH / 2, imgW, imgH);
            // fishFrame / 2 % 2 switches between the two halves of each fish sprite every two
            // frames.
            ImageUtil.drawRegion(g, img, imgW * (this.fishFrame / 2 % 2), 0, imgW, imgH, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
            Image names = ImageUtil.loadImage("/fish/fishname.png");
            int nameW = names.getWidth();
            // /fish/fishname.png holds ten name rows, and row n labels fish n.
            int nameH = names.getHeight() / 10;
            ImageUtil.drawRegion(g, names, 0, nameH * n, nameW, nameH, 0, x, y + 25, Graphics.HCENTER | Graphics.TOP);
            // four fish per row
            if (n % 4 == 3) {
                x = startX;
                y += gridHeight;
            } else {
                x += gridWidth;
            }
        }
        drawButtons(g, (byte) -1, (byte) 1);
    }

    /**
     * Moves to the next story page. Past the last text, the index is held at the last page and the
     * main menu opens; otherwise the text is laid out below that page's /jq image, inset 15 pixels
     * at the sides and leaving 20 at the bottom.
     */
    private void nextStage() {
        this.mStage++;
        if (this.mStage >= GameData.storyTexts.length) {
            this.mStage = GameData.storyTexts.length - 1;
            setState((byte) 3);
            return;
        }
        Image bgImg = ImageUtil.loadImage("/jq" + this.mStage + ".png");
        this.textPanel.layout(GameData.storyTexts[this.mStage], this.config.getFont(), 15, bgImg.getHeight() + 25, this.screenWidth - 30, this.screenHeight - bgImg.getHeight() - 25 - 20, 0);
        this.textPanel.startAnimation((byte) 1);
        this.textPanel.setTextColor(16777215);
        this.textPanel.setAlign(0);
    }

    private void drawGateMenu(Graphics g) {
        ImageUtil.drawImage(g, ImageUtil.loadImage("/gatebg.png"), 0, 0, 0);
        int cx = this.config.getCenterX();
        ImageUtil.drawImage(g, ImageUtil.loadImage("/fontbg.png"), cx, 20, Graphics.HCENTER | Graphics.VCENTER);
        ImageUtil.drawImage(g, ImageUtil.loadImage("/guatitle.png"), cx, 20, Graphics.HCENTER | Graphics.VCENTER);
        Image img = Page.loadImage("/gk.png");
        int cellWidth = img.getWidth() / 2;
        int cellHeight = img.getHeight() / 6;
        int y = 105;
        int x = 37;
        int[] scores = this.mRankRecord.getGateScores();
        for (int i = 0; i < 6; i++) {
            // /gk.png has two columns and six gate rows. The selected gate uses column 0 on 3 of
            // every 5 frames and column 1 otherwise, so it blinks.
            ImageUtil.drawRegion(g, img, (this.guaLv == i && this.gateFrame % 5 < 3) ? 0 : cellWidth, cellHeight * i, cellWidth, cellHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
            // Locked gates (score -1) show /sou.png in place of a score.
            if (scores[i] == -1) {
                ImageUtil.drawImage(g, Page.loadImage("/sou.png"), x, y - 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                ImageUtil.drawNumber(g, Page.loadImage("/num1.png"), false, scores[i], x, y + cellHeight / 2, Graphics.HCENTER | Graphics.TOP);
            }
            // three gates per row
            if (i % 3 == 2) {
                // After the third gate, x goes back 160 (37 + 80 + 80 - 160 = 37) and the row
                // moves down 110 pixels.
                y += 110;
                x -= 160;
            } else {
                x += 80;
            }
        }
        if (++this.gateFrame > 100) {
            this.gateFrame = 0;
        }
        drawButtons(g, (byte) 0, (byte) 1);
    }

    /**
     * When paused, only the pause list is drawn, 35 pixels apart. Otherwise the board is drawn,
     * with the soft-key labels depending on whether its chat dialog is showing.
     */
    private void drawPause(Graphics g) {
        if (this.isInPause) {
            ImageUtil.drawImage(g, ImageUtil.loadImage("/gatebg.png"), 0, 0, 0);
            int cx = this.screenWidth >> 1;
            int y = 70;
            for (int i = 0; i < this.pauseItems.length; i++) {
                drawMenuButton(g, this.pauseItems[i], i == this.curPause, cx, y);
                y += 35;
            }
            return;
        }
        this.board.paint(g);
        if (this.board.chatDialog.isShowing()) {
            drawButtons(g, (byte) 6, (byte) -1);
            return;
        }
        drawButtons(g, (byte) 2, (byte) -1);
    }

    /**
     * /pause.png has two columns and six rows. A selected entry uses the right column over a
     * /fontbg.png bar, and the others use the left column.
     */
    private static void drawMenuButton(Graphics g, int n, boolean selected, int x, int y) {
        Image title = ImageUtil.loadImage("/pause.png");
        int w = title.getWidth() >> 1;
        int h = title.getHeight() / 6;
        if (selected) {
            ImageUtil.drawImage(g, ImageUtil.loadImage("/fontbg.png"), x, y - 12, Graphics.HCENTER | Graphics.TOP);
            ImageUtil.drawRegion(g, title, w, n * h, w, h, 0, x, y, Graphics.HCENTER | Graphics.TOP);
        } else {
            ImageUtil.drawRegion(g, title, 0, n * h, w, h, 0, x, y, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Draws row n of the ten rows in /menuf.png, centred on (x, y).
     */
    private static void drawMenuItem(Graphics g, int n, int x, int y) {
        Image img = ImageUtil.loadImage("/menuf.png");
        int h = img.getHeight() / 10;
        ImageUtil.drawRegion(g, img, 0, h * n, img.getWidth(), h, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void drawBackground(Graphics g) {
        ImageUtil.drawImage(g, ImageUtil.loadImage("/commbg.png"), 0, 0, 0);
        // Only help (4), about (5), rank (15) and fish (23) get a title bar; rank and fish share
        // title row 2.
        int titleRow = -1;
        switch (this.state) {
            case 4:
                titleRow = 4;
                break;
            case 5:
                titleRow = 5;
                break;
            case 15:
                titleRow = 2;
                break;
            case 23:
                titleRow = 2;
                break;
            default:
                break;
        }
        if (titleRow != -1) {
            Image img = ImageUtil.loadImage("/fontbg.png");
            int cx = this.screenWidth >> 1;
            int cy = img.getHeight() / 2;
            ImageUtil.drawImage(g, img, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
            drawMenuItem(g, titleRow, this.screenWidth >> 1, cy);
        }
    }

    /**
     * Every transition ends by releasing cached images and requesting garbage collection, so each
     * screen reloads its images through ImageUtil.loadImage on its next paint.
     */
    public final void setState(byte state) {
        this.state = state;
        switch (this.state) {
            case 3:
                setSubMenu(false);
                break;
            case 4:
                // The text panel is created on first use and shared by help, about and the story
                // screen; each entry lays it out again with its own text.
                if (this.textPanel == null) {
                    this.textPanel = new TextPanel();
                }
                this.textPanel.layout(this.config.getHelpText(), this.config.getFont(), 20, 55, this.screenWidth - 40, this.screenHeight - 80, 1);
                this.textPanel.setTextColor(0);
                this.textPanel.setAlign(0);
                break;
            case 5:
                if (this.textPanel == null) {
                    this.textPanel = new TextPanel();
                }
                this.textPanel.layout(this.config.getAboutText(), this.config.getFont(), 20, 55, this.screenWidth - 40, this.screenHeight - 80, 0);
                this.textPanel.setTextColor(0);
                this.textPanel.setAlign(0);
                break;
            case 13:
                this.loadProgress = 0;
                break;
            case 14:
                // Entering play clears any mode and closes the pause menu, so a round always
                // starts unpaused.
                this.mMode = -1;
                setSubMenu(false);
                break;
            case 16:
                this.guaLv = 0;
                break;
            case 101:
                // Starting at -1 lets nextStage's increment open page 0.
                this.mStage = -1;
                nextStage();
                break;
            default:
                break;
        }
        ImageUtil.releaseImages();
        System.gc();
    }

    /**
     * Each tick of state 13 passes the current progress to the board, then adds 10. The values 0,
     * 10, up to 100 each reach handleEvent once, and at 100 play begins instead of stepping
     * further.
     */
    public final void update() {
        switch (this.state) {
            case 13:
                this.board.handleEvent(this.loadProgress);
                if (this.loadProgress >= 100) {
                    this.loadProgress = 100;
                    setState((byte) 14);
                    return;
                }
                this.loadProgress += 10;
                break;
            case 14:
                // The board only advances while playing unpaused with no mode.
                if (!this.isInPause && !hasMode()) {
                    this.board.update();
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opening or closing the pause menu always puts its cursor back on the first item.
     */
    private void setSubMenu(boolean b) {
        this.isInPause = b;
        this.curPause = 0;
    }

    /**
     * Type 1 stores nothing. Type 2 adds the score to the rank list, and type 0 records it against
     * the current level's gate score.
     */
    public final void setResult(int i) {
        this.mType = i;
        if (i != 1) {
            if (i == 2) {
                this.mRankRecord.addRankScore(this.board.getScore());
                return;
            }
            if (i == 0) {
                this.mRankRecord.updateGateScore(this.board.getLevel(), this.board.getScore());
            }
        }
    }

    /**
     * Starts the looping background music when the scene becomes active and stops it otherwise.
     */
    public final void setActive(boolean b) {
        if (b) {
            Config.getAudio().play("/bg.mid", -1);
            return;
        }
        Config.getAudio().stop();
    }

    /**
     * Stores the action first, so that GameSceneCommandListener can act on it once the player
     * answers the go-online prompt.
     */
    public final void dispatchStep(int action) {
        setAction(action);
        showConfirm(new GameSceneCommandListener(this), "liangwang", "需要联网才能使用互动功能，是否立刻联网？");
    }
}

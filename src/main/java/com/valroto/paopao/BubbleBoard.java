/*
 * Runs one bubble-shooter board: a 12 by 8 grid of Ball cells in staggered hex rows, a shooter
 * bubble, a queued next bubble and a list of bubbles falling off the board. Callers drive it
 * through handleEvent (20 sets up a level, 50 fills the grid and loads the shooter), handleKey,
 * update and paint. update steps a state machine: 0 aiming, 1 flying, 2 matching the landed
 * bubble's colour group, and 3 waiting for popped bubbles to finish before removing them and
 * dropping any bubble cut off from the top row. The static parityFlipped and rowShift fields are
 * shared with the static coordinate helpers, so every conversion between cells and pixels depends
 * on them.
 */
package com.valroto.paopao;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Ball;
import unnamed.Config;
import unnamed.GameBackground;
import unnamed.Hub;
import unnamed.ImageUtil;
import unnamed.Launcher;

public class BubbleBoard {

    //每个关卡的颜色数
    private static int[] levelColorCounts = { 5, 6, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8};
    //每个关卡发射器计时的总时长
    private static int[] levelTimerMillis = { 9000, 8500, 8000, 7500, 7000, 6500, 10000, 4200, 3500, 3500, 4800, 4800};

    //泡泡相邻泡泡的坐标偏移量，按行的奇偶分两组
    private static byte[][][] neighborOffsets = {
            {{-1, 0}, {0, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}},
            {{-1, -1}, {0, -1}, {1, -1}, {1, 0}, {0, 1}, {-1, 0}}};
    //每个角度的X、Y偏移量	
    private int[][] aimOffsets = {{-8, -5}, {-7, -6}, {-6, -7}, {-5, -8}, {-3, -8}, {-1, -8}, {0, -9}, {1, -8}, {3, -8}, {5, -8}, {6, -7}, {7, -6}, {8, -5}};
    //背景画面
    private GameBackground frame = null;
    //屏幕宽度
    private int screenWidth = Config.getInstance().getWidth();
    //屏幕高度
    private int screenHeight = Config.getInstance().getHeight();
    //当前关卡，0～5
    private int level = 0;
    //当前分数
    private int score = 0;
    //击发泡泡的角度
    private int aimIndex = 0;
    //炮台加载器
    private Launcher launcher = null;
    //等待消除动画结束的泡泡
    private Ball attachedBubble = null;
    //道具提示图标的显示计时
    private int[] itemNoticeTimers = new int[4];
    //阶段
    private int mode = 0;  //0:通关模式,1:挑战模式
    //连续落下的泡泡列表 
    private Vector fallingBubbles = new Vector();
    //右移偶数的坐标计算
    private static boolean parityFlipped = false;
    //单独元素集合容器
    private Vector pendingList;
    //全局配置
    private Config settings = Config.getInstance();
    //===============================================================
    //所有泡泡的二维数组
    private Ball[][] grid = null;
    //击发的泡泡
    private Ball shooter = null;
    //下一个将击发的泡泡
    private Ball nextShot = null;
    //事件监听者
    private GameScene listener = null;
    //射击引导
    private Hub cursor = null;
    //当前状态
    private byte state = 0;
    //射击数
    private int shotCount = 0;
    //击中后泡泡在板上的行列
    private int targetRow = 0, targetCol = 0;
    //对话提示
    public ChatDialog chatDialog = new ChatDialog();
    //瞄准辅助线的点
    private Vector aimPath = new Vector();
    //连接的总数
    private int matchCount = 0;

    //===============================================================
    public BubbleBoard(GameScene listener) {
        // Keeps the scene so update can report a cleared board (result 0) or an overflow (result 1
        // or 2) and switch the scene to state 20.
        this.listener = listener;
    }

    /**
     * Event 20 prepares backgrounds and the launcher timer, 50 rebuilds the grid and shooter, and
     * 60 resets the shared row offset; other codes are ignored. The launcher timer is the
     * millisecond budget divided by the frame length, so it counts frames: level 0 gives 9000 /
     * frameMillis.
     */
    public final void handleEvent(int eventType) {
        switch (eventType) {
            case 20: //新关卡开始
                if (frame == null) {
                    frame = new GameBackground(this);
                }
                frame.loadBackground(level % 3);

                if (launcher == null) {
                    launcher = new Launcher(this);
                }

                if (mode == 0) {
                    chatDialog.setGroup(level);
                    launcher.setTimer(levelTimerMillis[level] / settings.getFrameMillis());

                    frame.loadBackground(level % 3);

                } else {
                    // Challenge mode always plays as level 0 and uses the 10000 ms entry at index
                    // 6 of the timer table, with background 2.
                    level = 0;
                    launcher.setTimer(levelTimerMillis[6] / settings.getFrameMillis());

                    frame.loadBackground(2);
                }

                // A fresh array clears any item notice still sliding from the previous round.
                itemNoticeTimers = new int[4];
                break;


            case 50: //重新开始本关
                score = 0;
                // parityFlipped goes back to false here, while rowShift is reset only by event 60.
                parityFlipped = false;
                if (pendingList == null) {
                    pendingList = new Vector();
                } else {
                    pendingList.removeAllElements();
                }

                if (fallingBubbles == null) {
                    fallingBubbles = new Vector();
                } else {
                    fallingBubbles.removeAllElements();
                }

                score = 0;
                if (cursor == null) {
                    cursor = new Hub();
                }

                cursor.reset();
 
                // A new grid replaces the old one, so no Ball survives a restart.
                grid = new Ball[12][8];

                if (mode == 0) {
                    // In level mode each cell marked 1 in the level's shape gets a random colour
                    // bounded by that level's colour count; in challenge mode only the top row is
                    // filled.
                    int[][] blocks = GameBackground.BLOCK_SHAPES[level];

                    for (int i = 0; i < blocks.length; i++) {
                        for (int j = 0; j < blocks[i].length; j++) {
                            if (blocks[i][j] == 1) {
                                grid[i][j] = new Ball(
                                        ImageUtil.randomInt(
                                        0,
                                        levelColorCounts[level] - 1)
                                        );
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < grid[0].length; i++) {
                        grid[0][i] = newRandomBubble();
                    }
                }

                shotCount = 0;
                // loadNextBubble needs the cursor reset above and fills shooter, which
                // computeAimPath then snaps to the cursor; swapping these two calls would use a
                // stale or null shooter.
                loadNextBubble();
                computeAimPath();
                break;
            case 60: //此游戏结束
                // Returns the board to its unshifted position so getTopY, getRowY and the overflow
                // row start from row 0 again.
                rowShift = 0;

                break;
        }
    }

    public final void handleKey(int k) {
        // While the dialog is open every key is consumed; only key mask 49184 advances it.
        if (chatDialog.isShowing()) {
            if (ImageUtil.isKey(k, 49184)) {
                chatDialog.advance();
            }
            return;
        }

        // Left and right move the cursor by 12 px and redraw the guide; firing is accepted only in
        // state 0, so a key press during flight or matching is ignored.
        if (ImageUtil.isKey(k, 4112)) {
            cursor.move(-12);
            computeAimPath();
        } else if (ImageUtil.isKey(k, 8256)) {
            cursor.move(12);
            computeAimPath();
        } else if (ImageUtil.isKey(k, 16416) && state == 0) {
            shotCount++;

            // Index 6 of aimOffsets is the straight-up step (0, -9).
            aimIndex = 6;

            setState((byte) 1);

        }
    }

    //计算瞄准辅助线的各个点
    private void computeAimPath() {
        // During flight (state 1) the shooter keeps its position; otherwise it follows the cursor.
        if (state != 1) {
            shooter.setX(cursor.getX());

            shooter.setY(cursor.getY());
        }

        aimPath.removeAllElements();

        // Dots start 2 px right of the cursor and step by twice the straight-up offset, 18 px, so
        // from a cursor at y 300 they land at 300, 282, 264 and so on; the step that would go
        // above y 41, the unshifted board top, ends the loop before being added.
        int[] p = new int[]{cursor.getX() + 2, cursor.getY()};

        while (true) {
            aimPath.addElement(p);

            // Each dot needs its own array because the Vector keeps references; moving one shared
            // array would leave every element at the last position.
            p = new int[]{p[0], p[1]};

            p[0] += aimOffsets[6][0] << 1;
            p[1] += aimOffsets[6][1] << 1;

            if (p[1] < 41) {
                break;
            }

            // Clamped to the same 28 to 208 walls that fireShot uses.
            if (p[0] < 28) {
                p[0] = 28;
            } else if (p[0] > 208) {
                p[0] = 208;
            }
        }
    }

    public final void paint(Graphics g) {
        // Draw order sets layering: background, guide dots, cursor, header, launcher, grid,
        // falling bubbles, shooter, next-bubble box, score, item notices, and the dialog last so
        // it covers everything.
        frame.drawScrollingBackground(g);

        for (int i = 0; i < aimPath.size(); i++) {
            int[] p = (int[]) aimPath.elementAt(i);

            ImageUtil.drawImage(g, ImageUtil.loadImage("/dian.png"), p[0], p[1], Graphics.HCENTER | Graphics.VCENTER);
        }

        cursor.draw(g);
        frame.drawHeader(g);
        launcher.paint(g);

        //绘制构成图形的泡泡
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                if (grid[i][j] != null) {
                    // Grid bubbles receive their row and column rather than a pixel position,
                    // while falling ones carry the pixel position set by dropDisconnected.
                    grid[i][j].drawAnimated(g, i, j);
                }
            }
        }

        //绘制正在下落的泡泡
        for (Enumeration e = fallingBubbles.elements(); e.hasMoreElements();) {
            ((Ball) e.nextElement()).draw(g);
        }
 
        // Both targets stay -1 from setState(0) until a shot lands, so the shooter is drawn here
        // while aiming and flying and not once it sits in the grid.
        if (targetCol == -1 && targetRow == -1) {
            //绘制炮台上正待发射的泡泡
            shooter.draw(g);

        }

        //绘制下一个待发射的泡泡
        ImageUtil.drawImage(g, ImageUtil.loadImage("/box.png"), nextShot.getX(), nextShot.getY() + 4, Graphics.HCENTER | Graphics.VCENTER);
        nextShot.draw(g);

        // The score label is right-anchored at x 75 and the number left-anchored at x 80, leaving
        // a 5 px gap.
        ImageUtil.drawImage(g, ImageUtil.loadImage("/score.png"), 75, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

        ImageUtil.drawNumber(g, ImageUtil.loadImage("/num1.png"), false, score, 80, screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);

        int x = screenWidth >> 1;
        int y = screenHeight >> 1;

        for (int i = 0; i < itemNoticeTimers.length; i++) {
            // A notice is drawn bottom-anchored at timer * 10 px below the screen centre, so a
            // timer of 15 starts 150 px down and the icon rises 10 px per update until the timer
            // reaches 0 and it disappears.
            if (itemNoticeTimers[i] > 0) {
                ImageUtil.drawImage(g,
                         ImageUtil.loadImage("/daoj" + i + ".png"),
                         x,
                        y + itemNoticeTimers[i] * 10,
                        Graphics.BOTTOM | Graphics.HCENTER);
            }
        }

        chatDialog.paint(g);
    }

    public final void update() {
        // An open dialog freezes the board, including falling bubbles and notice timers.
        if (chatDialog.isShowing()) {
            return;
        }

        switch (state) {
            case 0:
                // In state 0 the board advances rows whenever the launcher reports a nonzero
                // state.
                if (launcher.getState() != 0) {
                    advanceRows();
                }
                break;

            case 1:
                // Two steps per update unless the first one lands the shot, giving 18 px per
                // update.
                fireShot();

                if (state == 1) {
                    fireShot();
                }
                break;

            case 2:
                // mark connected group
                matchCount = 0;

                // Breadth-first walk from the landed cell: each pass expands the frontier in forks
                // into newForks, and cells are marked as they are queued so none is visited twice;
                // matchCount ends as the size of the same-coloured group including the shot.
                Vector forks = new Vector();
                collectSameColor(forks, targetRow, targetCol);
                while (forks.size() > 0) {
                    Vector newForks = new Vector();
                    for (int i = 0; i < forks.size(); i++) {
                        int[] f = (int[]) forks.elementAt(i);
                        collectSameColor(newForks, f[0], f[1]);
                    }

                    forks.removeAllElements();
                    for (Enumeration e = newForks.elements(); e.hasMoreElements();) {
                        forks.addElement(e.nextElement());
                    }
                }

                // A group of 3 or more pops: matched cells (state 2) become 3, and every other
                // mark, including -1, is cleared to 0 so later walks start clean.
                if (matchCount >= 3) {
                    for (int i = 0; i < grid.length; i++) {
                        for (int j = 0; j < grid[i].length; j++) {
                            if (grid[i][j] != null) {
                                if (grid[i][j].getState() == 2) {
                                    grid[i][j].setState(3);
                                } else {
                                    grid[i][j].setState(0);
                                }
                            }
                        }    //for j
                    }    //for i

                    //记录击中的泡泡，等待其消除完毕
                    attachedBubble = this.grid[targetRow][targetCol];

                    // attachedBubble was just set to the landed shooter, which state 3 watches to
                    // know when the pop animation is over.
                    setState((byte) 3);
                } else {
                    // With fewer than 3 the marks are cleared and the next bubble is loaded; the
                    // shot stays on the board.
                    for (int i = 0; i < grid.length; i++) {
                        for (int j = 0; j < grid[i].length; j++) {
                            if (grid[i][j] != null) {
                                grid[i][j].setState(0);
                            }
                        }    //for j
                    }    //for i

                    loadNextBubble();
                }

                break;

            case 3:
                // Nothing happens until the watched bubble reaches state 4; then every state-4
                // bubble is removed for 5 points each before cut-off bubbles are dropped.
                if (attachedBubble.getState() == 4) { // 标记的泡泡已消除完毕

                    for (int i = 0; i < grid.length; i++) {
                        for (int j = 0; j < grid[i].length; j++) {
                            if (grid[i][j] != null && grid[i][j].getState() == 4) {
                                this.addScore(5);
                                grid[i][j] = null;
                            }
                        }    //for j
                    }      //for i

                    dropDisconnected();

                    //泡泡全部销毁

                    if (mode == 0) {
                        // The break leaves only the inner loop, which is enough since the flag
                        // cannot turn true again.
                        boolean allDestroyed = true;
                        for (int i = 0; i < grid.length; i++) {
                            for (int j = 0; j < grid[i].length; j++) {
                                if (grid[i][j] != null) {
                                    allDestroyed = false;

                                    break;
                                }
                            }
                        }

                        if (allDestroyed) {
                            listener.setResult(0);
                            listener.setState((byte) 20);
                        }
                    }

                    setState((byte) 0);

                    // Only a pop started by a shot reloads; a pop started by popColorGroup watches
                    // a grid bubble, so the unfired shooter waiting at the cursor is kept.
                    if (attachedBubble == shooter) {
                        loadNextBubble();
                    }
                }

                break;

            default:
                break;
        }

        // 更新下落的泡泡并检查是否落出屏幕
        for (Enumeration e = fallingBubbles.elements(); e.hasMoreElements();) {
            Ball ball = (Ball) e.nextElement();
            // Each falling bubble moves down 10 px per update.
            ball.setY(ball.getY() + 10); // fall down

            // A falling bubble whose getColumn() is 9 is the special one added in advanceRows;
            // once it passes 20 px above the bottom while the board is in state 0 it pops a whole
            // colour group. If the board is busy it keeps falling and is checked again next
            // update.
            if (ball.getColumn() == 9) {
                if (ball.getY() > screenHeight - 20 && state == 0) {
                    popColorGroup(
                            ImageUtil.randomInt(0, 3)
                            );

                    fallingBubbles.removeElement(ball);
                }
            } else if (ball.getY() > screenHeight) {
                // remove the fall bubble once passed screen
                fallingBubbles.removeElement(ball);
            }
        }

        // check the bottom of grid to see if game over
        for (int i = grid[0].length - 1; i >= 0; i--) {
            // The overflow row moves up with rowShift: with rowShift 3 the index is 8, which
            // getRowY draws where row 11 sits unshifted. Any bubble there ends the game with
            // result 1 in level mode and 2 in challenge mode.
            if (grid[grid.length - 1 - rowShift][i] != null) {
                if (mode == 0) {
                    listener.setResult(1);
                } else {
                    listener.setResult(2);
                }
                listener.setState((byte) 20);
                break;
            }
        }

        for (int i = 0; i < itemNoticeTimers.length; i++) {
            // Notice timers count down by one per update and stop at 0.
            if (itemNoticeTimers[i] > 0) {
                itemNoticeTimers[i]--;
            }
        }

    }

    //特殊泡泡落地后，消除最下方找到的一种颜色的所有泡泡
    private void popColorGroup(int dropCount) {
        // Icon 3's notice runs 15 updates. The scan goes bottom row up, left to right; the first
        // non-special bubble fixes the colour, is marked to pop and becomes the watched bubble,
        // and every later bubble of that colour is marked too. Any earlier cell in the scan was
        // empty or special, so this covers the whole colour.
        itemNoticeTimers[3] = 15;

        int targetColor = -1;
        //从最下面一行往上查找
        for (int i = grid.length - 1; i >= 0; i--) {
            for (int j = 0; j < grid[i].length; j++) {
                if (targetColor == -1) {
                    //find out one bubble that need to be poped
                    if (grid[i][j] != null && grid[i][j].getColumn() != 9) {
                        targetColor = grid[i][j].getColumn();

                        grid[i][j].setState(3);

                        attachedBubble = grid[i][j];
                    }
                } else {
                    //remove the bubbles with same color
                    if (grid[i][j] != null && grid[i][j].getColumn() == targetColor) {
                        targetColor = grid[i][j].getColumn();

                        grid[i][j].setState(3);
                    }
                }
            }    //for j
        }

        // With no ordinary bubble on the board nothing is marked and the state is left as it was.
        if (targetColor != -1) {
            setState((byte) 3);
        }
    }

    //积分
    private void addScore(int scoreEarn) {
        // Points come in as 5 per popped bubble and 10 per dropped one.
        score += scoreEarn;
    }

    //销毁孤立的泡泡，并计分
    //找出所有没有连接到泡泡板顶部的泡泡。
    private void dropDisconnected() {
        //查找所有与顶端泡泡相连的泡泡
        Vector forks = new Vector();
        // Flood from each top-row cell over bubbles of any colour, marking reached ones 1.
        // Unreached bubbles stay 0, which holds because the caller has already reset every mark to
        // 0 and removed the popped cells.
        for (int i = 0; i < grid[0].length; i++) {
            collectConnected(forks, 0, i);

            while (forks.size() > 0) {
                Vector newForks = new Vector();
                for (int j = 0; j < forks.size(); j++) {
                    int[] f = (int[]) forks.elementAt(j);

                    collectConnected(newForks, f[0], f[1]);
                }

                forks.removeAllElements();
                for (Enumeration e = newForks.elements(); e.hasMoreElements();) {
                    forks.addElement(e.nextElement());
                }
            }
        }

        // State-0 bubbles are cut off: each gets state 5 and the pixel centre of its cell, joins
        // fallingBubbles for 10 points and leaves the grid; reached ones go back to 0.
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                if (grid[i][j] != null) {
                    if (grid[i][j].getState() == 0) {
                        // a disconnected bubble
                        grid[i][j].setState(5); // set to fall

                        grid[i][j].setX(getColumnX(i, j));
                        grid[i][j].setY(getRowY(i));

                        fallingBubbles.addElement(grid[i][j]);

                        this.addScore(10);

                        grid[i][j] = null;
                    } else {
                        grid[i][j].setState(0); // reset stage
                    }
                }
            }    //for j
        }
    }

    private void collectSameColor(Vector forks, int i, int j) {
        // The cell itself counts toward matchCount and is marked 2 when it is expanded, not when
        // it is queued.
        grid[i][j].setState(2); // mark as connected

        matchCount++;

        // declare the necessary parameters
        int parity = 0, ii = 0, jj = 0;

        // count the parity of neighbour list
        parity = parityFlipped ? ((i % 2 != 0) ? 1 : 0) : ((i % 2 == 0) ? 1 : 0);

        //try every neighour
        byte[][] neighbors = neighborOffsets[parity];

        // Offset set 0 fits rows drawn shifted right by 12 (neighbours in rows i±1 at j and j+1),
        // set 1 fits unshifted rows (j-1 and j). Unflipped, odd rows are the shifted ones;
        // parityFlipped swaps that, matching getColumnX.
        for (int k = 0; k < neighbors.length; k++) {
            ii = i + neighbors[k][0];
            jj = j + neighbors[k][1];

            if (!inBounds(ii, jj)) {
                continue;
            }

            if (grid[ii][jj] == null) {
                continue;
            }

            if (grid[ii][jj].getState() != 0) {
                continue; // already processed
            }

            // Colour is compared with the shooter's, not the start cell's; same-colour neighbours
            // are queued with mark 1, others get -1 and are skipped for the rest of the walk.
            if (grid[ii][jj].getColumn() == shooter.getColumn()) {
                grid[ii][jj].setState(1); // mark as processing
                forks.addElement(new int[]{ii, jj});
            } else {
                grid[ii][jj].setState(-1); // mark as unwalkable
            }
        }
    }

    //计算连接方块
    private void collectConnected(Vector forks, int i, int j) {
        // Empty top-row cells start no walk.
        if (grid[i][j] == null) {
            return;
        }
        // Any colour is followed here; a top-row cell already reached from an earlier one is
        // re-marked but finds no unmarked neighbours, so nothing new is queued.
        grid[i][j].setState(1); // mark as processing

        // declare the necessary parameters
        int parity = 0, ii = 0, jj = 0;

        // count the parity of neighbor list
        parity = parityFlipped ? ((i % 2 != 0) ? 1 : 0) : ((i % 2 == 0) ? 1 : 0);
            //try every neighour

        for (int k = 0; k < neighborOffsets[parity].length; k++) {
            ii = i + neighborOffsets[parity][k][0];
            jj = j + neighborOffsets[parity][k][1];

            if (!inBounds(ii, jj)) {
                continue;
            }

            if (grid[ii][jj] == null) {
                continue;
            }

            if (grid[ii][jj].getState() != 0) {
                continue; // already checked
            }

            grid[ii][jj].setState(1); // mark as processing

            forks.addElement(new int[]{ii, jj});
        }
    }

    //判断坐标是否在泡泡板范围内
    private boolean inBounds(int i, int j) {
        // Every row has the same length, so grid[0] gives the column count.
        return (i >= 0 && j >= 0 && i < grid.length && j < grid[0].length);
    }

    private void fireShot() {
        // Each step moves by aimOffsets[6], (0, -9); the index is set back to 6 at every step.
        aimIndex = 6;

        shooter.setX(
                shooter.getX() + aimOffsets[aimIndex][0]);
        shooter.setY(shooter.getY() + aimOffsets[aimIndex][1]);

        // check the cannon ball bounding at canvas west side

        if (shooter.getX() < 28) {
            // Hitting a side wall clamps x to 28 or 208 and mirrors the index around 6, e.g. 3
            // becomes 9.
            aimIndex = 12 - aimIndex;

            shooter.setX(28);
        } // check the cannon ball bounding at canvas east side
        else if (shooter.getX() > 208) {
            aimIndex = 12 - aimIndex;

            shooter.setX(208);
        } // check the cannon ball bounding at top
        // Reaching the board top, 41 plus 22 px per shifted row, snaps the shot there and stores
        // it at the nearest cell.
        if (shooter.getY() < getTopY()) {
            shooter.setY(getTopY());

            // determine the position in the grid
            targetRow = getRowAt(shooter.getY());
            targetCol = getColumnAt(targetRow, shooter.getX());

            // put the ball into grid
            shooter.setState(1);
            // A row index past the grid switches the scene to state 20 instead of storing the
            // shot.
            if (targetRow >= grid.length) {
                listener.setState((byte) 20);
            } else {
                grid[targetRow][targetCol] = shooter;
                setState((byte) 2); // set next stage
            }

            return;
        } // check collision with other cannon balls
        // The scan runs bottom row first, right to left; on contact the cell used is computed from
        // the shot's own position, not from the bubble it touched.
        for (int i = grid.length - 1; i >= 0; i--) {
            for (int j = grid[i].length - 1; j >= 0; j--) {
                if (grid[i][j] != null) {
                    int shotX = shooter.getX();
                    int shotY = shooter.getY();
                    int cellX = getColumnX(i, j);
                    int cellY = getRowY(i);

                    // the shot is below this bubble and closer than 24px
                    if (shotY >= cellY && (shotX - cellX) * (shotX - cellX) + (shotY - cellY) * (shotY - cellY) < 576) {

                        // determine the position in the grid
                        targetRow = getRowAt(shooter.getY());
                        targetCol = getColumnAt(targetRow, shooter.getX());

                        // put the ball into grid
                        shooter.setState(1);
                        if (targetRow >= grid.length) {
                            listener.setState((byte) 20);
                        } else {
                            grid[targetRow][targetCol] = shooter;

                            setState((byte) 2); // set next stage
                        }
                    }
                }
            }
        }
    }
    //泡泡板顶部下移的行数

    private static int rowShift = 0;

    //泡泡板顶部的Y坐标
    private static int getTopY() {
        // rowShift counts rows the whole board has moved down in level mode; each adds 22 px, the
        // same row pitch getRowY uses.
        return (41 + rowShift * 22);
    }

    private void advanceRows() {
        // Level mode moves the board by pixels only: grid indices stay, and rowShift shifts
        // drawing, landing and the overflow row.
        if (mode == 0) {
            rowShift++;

            return;
        }

        // Challenge mode copies rows down starting from the bottom so none is overwritten before
        // it is moved; the old bottom row is lost and the top row is refilled.
        for (int i = grid.length - 2; i >= 0; i--) {
            for (int j = grid[i].length - 1; j >= 0; j--) {
                grid[i + 1][j] = grid[i][j];
            }
        }

        for (int i = grid[0].length - 1; i >= 0; i--) {
            grid[0][i] = newRandomBubble();
        }

        // When the draw is below 2, one random top cell is replaced by the special colour-9
        // bubble.
        int ran = ImageUtil.randomInt(0, 3);
        if (ran < 2) {
            grid[0][ImageUtil.randomInt(0, 7)] = new Ball(9);
        }

        // Moving every row one index down changes each row's parity while its pixel offset must
        // stay, so the flag flips.
        parityFlipped = !parityFlipped;
    }
    //装填下一颗待发射的泡泡

    private void loadNextBubble() {
        // In level mode the queued bubble is redrawn when its colour has left the board, so the
        // next shot uses a colour still present whenever one exists.
        if (mode == 0 && nextShot != null) { // make sure all colors are avaliable
            boolean absent = true;

            int[] colors = getPresentColors();

            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == nextShot.getColumn()) {
                    absent = false;
                    break;
                }
            }

            if (absent) {
                nextShot = newRandomBubble();
            }
        }

        // nextShot is null only before the first load; after that the queued bubble becomes the
        // shooter at the cursor and a fresh one is queued 20 px from the right and 14 px from the
        // bottom.
        if (nextShot == null) {
            shooter = newRandomBubble();
        } else {
            shooter = nextShot;
        }

        shooter.setX(
                 cursor.getX());
        shooter.setY(
        cursor.getY());

        nextShot = newRandomBubble();

        nextShot.setX(screenWidth - 20);
        nextShot.setY(screenHeight - 14);

        // setState(0) also sets the target cell to -1, so paint draws the new shooter.
        setState((byte) 0);
    }

    private Ball newRandomBubble() {
        // Level mode draws from the colours present, falling back to the level's palette on an
        // empty board. Challenge mode widens the range with score: the bound is score / 300 + 3
        // capped at 7, so 650 points gives 5 and 1200 or more gives 7.
        if (mode == 0) {
            //只选择板上已有的颜色
            int[] colors = getPresentColors();

            if (colors.length > 0) {
                return new Ball(colors[ImageUtil.randomInt(0, colors.length - 1)]);
            }

            return new Ball(ImageUtil.randomInt(0, levelColorCounts[level] - 1));
        } else {
            int maxIndex = score / 300 + 3;

            if (maxIndex > 7) {
                maxIndex = 7;
            }

            return new Ball(
                     ImageUtil.randomInt(0,
             maxIndex
                    ));
        }
    }
    //统计板上现有的颜色列表

    private int[] getPresentColors() {
        // Ten counters cover colour values 0 to 9, including the special 9. A first pass counts
        // distinct colours to size the result, a second fills it in ascending order; an empty
        // board gives an empty array.
        int[] counts = new int[10];
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                if (grid[i][j] != null) {
                    counts[grid[i][j].getColumn()]++;
                }
            }
        }

        int index = 0;

        //Count out the number of different bubble colors on board

        int colorCount = 0;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] != 0) {
                colorCount++;
            }
        }

        //make  colors list avalible
        index = 0;

        int[] colors = new int[colorCount];
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] != 0) {
                colors[index++] = i;
            }
        }

        return colors;
    }

    public final int getScore() {
        return score;
    }

    private void setState(byte newState) {
        // State 0 also sets the target cell to -1, which paint tests to decide whether to draw the
        // shooter.
        state = newState;

        if (newState == 0) {
            targetRow = -1;
            targetCol = -1;
        }
    }

    /**
     * Pixel centre x of a cell: columns 24 px apart from 28, with shifted rows 12 px further
     * right. Unflipped row 1 column 2 gives 28 + 48 + 12 = 88.
     */
    public static int getColumnX(int row, int col) {
        if (parityFlipped) {
            return (
                    row % 2 == 0 ?
                    28 + col * 24 + 12
                    : 28 + col * 24);
        } else {
            return (
                    row % 2 == 1 ?
                    28 + col * 24 + 12
                    : 28 + col * 24);
        }
    }

    /**
     * Rows are 22 px apart from 41, plus 22 px for each row of rowShift.
     */
    public static int getRowY(int row) {
        return 41 + row * 22 + rowShift * 22;
    }

    /**
     * Inverse of getColumnX: subtracting 16 (and 12 more on shifted rows) before dividing by 24
     * rounds to the nearest column. On an unshifted row x 76 gives 60 / 24 = 2, the centre of
     * column 2; x 208 gives 8, capped to 7.
     */
    private int getColumnAt(int row, int x) {
        x -= 16;

        if (parityFlipped) {
            if (row % 2 == 0) {
                x -= 12;
            }
        } else {
            if (row % 2 == 1) {
                x -= 12;
            }
        }

        int col = x / 24;

        if (col >= this.grid[0].length) {
            col = this.grid[0].length - 1;
        }

        return col;
    }

    /**
     * Inverse of getRowY with 12 px added before dividing, so with rowShift 0 y 41 gives row 0 and
     * y 60 gives (60 - 29) / 22 = 1.
     */
    private static int getRowAt(int y) {
        return ((y - 41 + 12) - rowShift * 22) / 22;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * Stored modulo 6, so 7 becomes 1.
     */
    public final void setLevel(int _level) {
        level = (_level % 6);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 17 px above the top row's centre, following rowShift.
     */
    public static int getStartY() {
        return getRowY(0) - 17;
    }
}

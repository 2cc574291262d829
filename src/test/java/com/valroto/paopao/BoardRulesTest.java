/*
 * Checks bubble-board rules by stepping one shared GameScene by hand inside a headless emulator.
 * The scene, its board and an off-screen Graphics are built once per class. Before every test,
 * load resets the mode and level and runs frames until the play state. Rule tests rewrite the grid
 * and shooter through Fields, fire, run a fixed number of frames and then read private fields by
 * reflection.
 */
package com.valroto.paopao;

import static com.valroto.paopao.Fields.get;
import static com.valroto.paopao.Fields.set;
import static com.valroto.paopao.Fields.setUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import unnamed.Ball;
import unnamed.NetworkDialogListener;

public class BoardRulesTest {
    /**
     * Passed straight to handleKey, so they skip the emulator's key mapping.
     */
    static final int FIRE = 16416, OK = 49184, LEFT_SOFT = 32768, RIGHT_SOFT = 65536;

    static GameScene scene;
    static BubbleBoard board;
    static Graphics screen;

    @BeforeClass
    public static void buildGame() {
        // Keeps the record store in memory. startApp is never called, so frames advance only when
        // a test calls update.
        Headless.main(new String[] {"--rms", "memory"});
        new GameMidlet();
        scene = new GameScene();
        board = (BubbleBoard) get(scene, "board");
        screen = Image.createImage(240, 320).getGraphics();
    }

    @Before
    public void load() {
        load(0);
    }

    /**
     * There is no frame limit, so a load that never reaches state 14 hangs the test. OK is then
     * pressed until the opening chat closes.
     */
    static void load(int mode) {
        board.setMode(mode);
        board.setLevel(0);
        scene.setState((byte) 13);
        while ((Byte) get(scene, "state") != 14) {
            scene.update();
        }
        while (board.chatDialog.isShowing()) {
            board.handleKey(OK);
        }
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            scene.update();
            scene.paint(screen);
        }
    }

    static Ball[][] grid() {
        return (Ball[][]) get(board, "grid");
    }

    /**
     * The 60 frames let the shot land and let cut-off balls fall before the asserts run.
     */
    static void fire(int shot, String... rows) {
        setUp(board, shot, rows);
        board.handleKey(FIRE);
        frames(60);
    }

    @Test
    public void threeOfAColourPopAndCutOffBallsFall() {
        fire(1, "2...1...");
        assertEquals("two of a colour stay", 0, board.getScore());
        assertNotNull(grid()[1][4]);

        // Three 1s pop at 5 each, giving 15. The 3 at [1][5] hangs only from them, so it falls for
        // 10, making 25.
        fire(1, "2...11..", ".....3..");
        assertEquals("3 popped x5 + 1 fallen x10", 25, board.getScore());
        assertNull(grid()[0][4]);
        assertNull(grid()[0][5]);
        assertNull(grid()[1][4]);
        assertNull(grid()[1][5]);
        assertNotNull(grid()[0][0]);
        assertEquals(14, (byte) get(scene, "state"));
    }

    @Test
    public void fallenGoldBallPopsTheLowestColour() {
        load(1);
        // The falling gold 9 pops the 2 at [0][0], the lowest colour, and leaves the 3 in place.
        fire(1, "23..11..", ".....9..");
        assertNull(grid()[0][0]);
        assertNotNull(grid()[0][1]);
        assertEquals("3 popped + gold fallen + 1 popped by gold", 15 + 10 + 5, board.getScore());
    }

    @Test
    public void goldBallLandingKeepsTheShotInFlightAndTheLoadedBall() {
        load(1);
        setUp(board, 1, "3.......");
        Ball gold = new Ball(9);
        // Placed low so it finishes falling during the shot's 60 frames, while the fired ball is
        // still moving.
        gold.setY(300);
        ((List<Ball>) get(board, "fallingBubbles")).add(gold);
        Object loaded = get(board, "nextShot");
        board.handleKey(FIRE);
        frames(60);
        assertNull("gold popped the lowest colour", grid()[0][0]);
        assertNotNull("the shot in flight landed", grid()[0][4]);
        assertEquals("the next ball stays loaded", loaded, get(board, "shooter"));
    }

    @Test
    public void launcherTimerLowersCeilingOrPushesARow() {
        // In mode 0 the ceiling drops 22 pixels on frame 150 and again on frame 300, giving 24, 46
        // and 68.
        frames(149);
        assertEquals(24, BubbleBoard.getStartY());
        frames(1);
        assertEquals("9000 ms / 60 ms = 150 frames", 46, BubbleBoard.getStartY());
        frames(150);
        assertEquals(68, BubbleBoard.getStartY());

        load(1);
        Ball first = grid()[0][0];
        // In mode 1, 10000/60 = 166 frames push a full new row. The old rows shift down, and
        // column 0 of row 0 moves from x 28 to 40.
        frames(10000 / 60);
        assertEquals(first, grid()[1][0]);
        for (int j = 0; j < 8; j++) {
            assertNotNull(grid()[0][j]);
        }
        assertEquals("rows offset the other way", 40, BubbleBoard.getColumnX(0, 0));

        // Column x and start y are static, so load must undo whatever the previous mode changed.
        load(0);
        assertEquals("a new game starts unshifted", 28, BubbleBoard.getColumnX(0, 0));
        assertEquals(24, BubbleBoard.getStartY());
        assertEquals(124, get(get(board, "cursor"), "x"));
    }

    @Test
    public void gateBestScoreAndRankingOrderSurviveRestart() {
        ScoreStore store = ScoreStore.getInstance();
        store.updateGateScore(3, 120);
        store.updateGateScore(3, 80);
        assertEquals("best kept", 120, store.getGateScores()[3]);

        // Zeros are skipped as empty slots.
        store.addRankScore(30);
        store.addRankScore(90);
        store.addRankScore(60);
        store.addRankScore(0);
        List<Integer> ranks = new ArrayList<>();
        for (int r : store.getRankScores()) {
            if (r > 0) {
                ranks.add(r);
            }
        }
        for (int i = 1; i < ranks.size(); i++) {
            assertTrue("highest first", ranks.get(i - 1) >= ranks.get(i));
        }
        assertTrue(ranks.contains(90) && ranks.contains(60) && ranks.contains(30));

        // Clearing the singleton forces getInstance to load again from the record store, so equal
        // arrays show the scores were saved. The scene is then pointed at the new instance.
        int[] gates = store.getGateScores().clone();
        int[] ranked = store.getRankScores().clone();
        set(ScoreStore.class, "instance", null);
        assertArrayEquals(gates, ScoreStore.getInstance().getGateScores());
        assertArrayEquals(ranked, ScoreStore.getInstance().getRankScores());
        set(scene, "mRankRecord", ScoreStore.getInstance());
    }

    @Test
    public void dialogsAnswerTheTopmostOnItsKeys() {
        final List<String> answers = new ArrayList<>();
        NetworkDialogListener listener = new NetworkDialogListener() {
            public void onConfirm() {
                answers.add("yes");
            }

            public void onCancel() {
                answers.add("no");
            }
        };
        // The lone confirm yields a single 'no' from its two keys. After that, the confirm stacked
        // over the message is answered first.
        scene.showConfirm(listener, "", "?");
        scene.handleKey(FIRE);
        scene.handleKey(RIGHT_SOFT);
        scene.showMessage(listener, "", "!");
        scene.showConfirm(listener, "", "?");
        scene.handleKey(LEFT_SOFT);
        scene.handleKey(FIRE);
        assertEquals("[no, yes, yes]", answers.toString());
        assertNull(get(scene, "dialog"));
        // With no dialog left, the key reaches the scene and does not pause it.
        scene.handleKey(RIGHT_SOFT);
        assertEquals("keys go to the screen again", 3, answers.size());
        assertFalse((Boolean) get(scene, "isInPause"));
    }
}

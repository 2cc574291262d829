/*
 * Plays the whole MIDlet as a user would, sending keys through the emulator's display access while
 * a daemon thread paints into an off-screen image that the tests sample. The jobs run in name
 * order on one live game and share its state. Reads of scene state go through locked, which takes
 * the canvas monitor the painter also holds. press waits for the canvas's pending count to reach
 * zero before sending the next key. A proxy around the emulator counts notifyDestroyed and
 * forwards every call.
 */
package com.valroto.paopao;

import static com.valroto.paopao.Fields.get;
import static com.valroto.paopao.Fields.set;
import static com.valroto.paopao.Fields.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

import unnamed.Config;
import unnamed.MainCanvas;
import unnamed.TextPanel;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
    /**
     * Arrow, fire and soft keys are negative codes; digit keys are sent as their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;
    static final int K2 = '2', K4 = '4', K5 = '5', K6 = '6', K8 = '8';

    static MainCanvas canvas;
    static GameScene scene;
    static DisplayAccess keys;
    static int destroyed;
    static Image shown;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[] {"--rms", "memory"});
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyDestroyed")) {
                        destroyed++;
                    }
                    return method.invoke(emulator, args);
                }));
        GameMidlet midlet = new GameMidlet();
        // Unlike the board tests, startApp runs here, so the game moves on by itself and the tests
        // only wait for it.
        midlet.startApp();
        canvas = GameMidlet.getGameCanvas();
        scene = (GameScene) MainCanvas.getCurrentScene();
        keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // the headless device never repaints: paint the display as the phone's screen would
        Graphics screen = (shown = Image.createImage(240, 320)).getGraphics();
        Thread painter = new Thread(() -> {
            while (true) {
                synchronized (canvas) {
                    keys.paint(screen);
                }
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        painter.setDaemon(true);
        painter.start();
    }

    /**
     * Each key is released right after it is pressed. The wait on pending keeps keys from piling
     * up.
     */
    static void press(int... codes) throws Exception {
        for (int code : codes) {
            keys.keyPressed(code);
            keys.keyReleased(code);
            Thread.sleep(120);
            await(() -> (Integer) get(canvas, "pending") == 0);
        }
    }

    static <T> T locked(Callable<T> read) throws Exception {
        synchronized (canvas) {
            return read.call();
        }
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Tries up to 150 times, 40 ms apart, for about 6 s. The final assert checks once more.
        for (int i = 0; i < 150 && !locked(condition); i++) {
            Thread.sleep(40);
        }
        assertTrue("timed out", locked(condition));
    }

    static int state() throws Exception {
        return locked(() -> (Byte) get(scene, "state"));
    }

    static void awaitState(int state) throws Exception {
        await(() -> (Byte) get(scene, "state") == state);
    }

    static BubbleBoard board() {
        return (BubbleBoard) get(scene, "board");
    }

    static boolean paused() throws Exception {
        return locked(() -> (Boolean) get(scene, "isInPause"));
    }

    static int rgb(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static int pixel(int x, int y) throws Exception {
        return locked(() -> rgb(shown, x, y));
    }

    // the colour of a digit's frame in the digit strip
    static int digit(int d) throws Exception {
        // Digit d is sampled at x = d*10 + 1, so digit 3 reads x 31.
        return rgb(Image.createImage("/num1.png"), d * 10 + 1, 1);
    }

    static void open(int index) throws Exception {
        locked(() -> {
            scene.setState((byte) 3);
            set(scene, "mainIndex", index);
            return null;
        });
        press(K5);
    }

    static void playGate0() throws Exception {
        open(0);
        press(LSK);
        readTalk();
    }

    static void readTalk() throws Exception {
        awaitState(14);
        assertTrue(locked(() -> board().chatDialog.isShowing()));
        // Presses 5 at most 8 times. The assert then fails if the chat is still showing.
        for (int i = 0; i < 8 && locked(() -> board().chatDialog.isShowing()); i++) {
            press(K5);
        }
        assertFalse(locked(() -> board().chatDialog.isShowing()));
    }

    @Test
    public void job1StartAsksSoundThenMenu() throws Exception {
        // The game opens on the sound question, state 7, and the left soft key turns sound on.
        assertEquals(7, state());
        press(LSK);
        awaitState(3);
        assertTrue((Boolean) get(Config.getAudio(), "enabled"));
    }

    @Test
    public void job2MenuCyclesSevenEntries() throws Exception {
        open(0);
        press(RSK);
        awaitState(3);
        // Seven steps right, by arrow or by 6, come back to 0. Two steps left from 0 wrap around
        // to 5.
        press(RIGHT, RIGHT, K6, RIGHT, RIGHT, RIGHT, K6);
        await(() -> (Integer) get(scene, "mainIndex") == 0);
        press(LEFT, K4);
        await(() -> (Integer) get(scene, "mainIndex") == 5);
    }

    @Test
    public void job3GateWinOpensNextGateAndLossStoresNothing() throws Exception {
        open(0);
        awaitState(16);
        // Gate 1 is still closed, so choosing it only shows a dialog.
        press(RIGHT, K5);
        await(() -> get(scene, "dialog") != null);
        assertEquals("关卡尚未开通", locked(() -> get(get(scene, "dialog"), "text")));
        press(K5);
        await(() -> get(scene, "dialog") == null);
        playGate0();

        Object hub = get(board(), "cursor");
        // The cursor moves 12 pixels per step, from 124 to 112. Holding RIGHT for 700 ms must pass
        // 136, which takes at least three repeated steps.
        press(LEFT);
        await(() -> (Integer) get(hub, "x") == 112);
        keys.keyPressed(RIGHT);
        Thread.sleep(700);
        keys.keyReleased(RIGHT);
        assertTrue("held key repeats", locked(() -> (Integer) get(hub, "x")) > 136);

        locked(() -> {
            // The shot completes three 1s and clears the board: a win with mType 0. Gate 0 scores
            // 15 and gate 1 reads 0, while closed gates read -1.
            setUp(board(), 1, "....11..");
            return null;
        });
        press(K5);
        awaitState(20);
        assertEquals(0, get(scene, "mType"));
        int[] gates = ScoreStore.getInstance().getGateScores();
        assertEquals(15, gates[0]);
        assertEquals(0, gates[1]);

        press(LSK);
        readTalk();
        assertEquals(1, board().getLevel());
        locked(() -> {
            // A ball in the last row ends the game without a shot. This is a loss with mType 1,
            // and gate 2 stays closed.
            setUp(board(), 1, "1.......", "", "", "", "", "", "", "", "", "", "", "2.......");
            return null;
        });
        awaitState(20);
        assertEquals(1, get(scene, "mType"));
        assertEquals(15, gates[0]);
        assertEquals("a loss opens no gate", -1, gates[2]);
        // The right soft key goes back to the gate list, state 16.
        press(RSK);
        awaitState(16);
    }

    @Test
    public void job4GuardRanksGameOverOnce() throws Exception {
        open(1);
        awaitState(14);
        locked(() -> {
            // A ball in the last row ends guard mode at once. The score set here must be ranked
            // first, and only once.
            setUp(board(), 1, "", "", "", "", "", "", "", "", "", "", "", "22");
            set(board(), "score", 4321);
            return null;
        });
        awaitState(20);
        assertEquals(2, get(scene, "mType"));
        int[] ranks = ScoreStore.getInstance().getRankScores();
        assertEquals(4321, ranks[0]);
        assertTrue(ranks[1] != 4321);
        press(RSK);
        awaitState(3);
    }

    @Test
    public void job5RankingShowsSevenRowsAndGoesBack() throws Exception {
        open(2);
        awaitState(15);
        int[] ranks = ScoreStore.getInstance().getRankScores();
        // Waits until the first row is painted before reading any pixels.
        await(() -> pixel(47, 77) == digit(1));
        for (int i = 0; i < 7; i++) {
            String score = "" + ranks[i];
            // Rows are 30 pixels apart, starting at y 77. A score's first digit sits at 192 minus
            // 5 per digit, so 4321 starts at x 172.
            assertEquals(digit(i + 1), pixel(47, 77 + 30 * i));
            assertEquals(digit(score.charAt(0) - '0'), pixel(192 - score.length() * 5, 77 + 30 * i));
        }
        press(RSK);
        awaitState(3);
    }

    @Test
    public void job6SoundFromMenuAndPause() throws Exception {
        open(3);
        awaitState(7);
        press(RSK);
        awaitState(3);
        assertFalse((Boolean) get(Config.getAudio(), "enabled"));
        assertNull(get(Config.getAudio(), "player"));
        playGate0();
        // In the pause menu, 8 moves down to the sound entry and 5 opens the question. Answering
        // it returns to play, still paused.
        press(LSK, K8, K5);
        awaitState(7);
        press(LSK);
        awaitState(14);
        assertTrue(paused());
        assertTrue((Boolean) get(Config.getAudio(), "enabled"));
    }

    @Test
    public void job7HelpAndAboutScroll() throws Exception {
        open(4);
        awaitState(4);
        TextPanel text = (TextPanel) get(scene, "textPanel");
        assertTrue(text.hasMore());
        // 8 and DOWN both scroll down; UP and 2 scroll back to the top.
        press(K8, DOWN);
        await(() -> text.canScrollUp());
        press(UP, K2);
        await(() -> !text.canScrollUp());
        press(RSK);
        awaitState(3);
        press(RIGHT, K5);
        awaitState(5);
        press(RSK);
        awaitState(3);
    }

    @Test
    public void job8PauseResumesHelpsAndLeavesAfterConfirm() throws Exception {
        playGate0();
        press(LSK);
        await(() -> paused());
        press(K5);
        await(() -> !paused());
        // Two steps down in the pause menu reach help, which returns to the paused game.
        press(LSK, DOWN, DOWN, K5);
        awaitState(4);
        press(RSK);
        awaitState(14);
        assertTrue(paused());
        // The next entry asks before leaving. The right soft key cancels and play stays, then 5
        // and the left soft key confirm.
        press(DOWN, K5);
        await(() -> get(scene, "dialog") != null);
        press(RSK);
        assertEquals(14, state());
        press(K5, LSK);
        awaitState(3);
    }

    @Test
    public void job9ExitAsksFirst() throws Exception {
        open(6);
        // Exit shows a confirm first; cancelling keeps the menu and destroys nothing.
        press(RSK);
        assertEquals(3, state());
        assertEquals(0, destroyed);
        press(K5, LSK);
        await(() -> destroyed == 1);
    }
}

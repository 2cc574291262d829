/*
 * Checks AppController rules using a fresh game and the stub server from CommunityJobsTest. It
 * enters the community directly through startGame rather than through the game's question. The
 * first test plants a recording overlay to see how keys are mapped, dropped and routed. The zz_
 * test sorts last because it stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.CommunityJobsTest.BACK;
import static unnamed.CommunityJobsTest.DOWN;
import static unnamed.CommunityJobsTest.FIRE;
import static unnamed.CommunityJobsTest.MENU;
import static unnamed.CommunityJobsTest.await;
import static unnamed.CommunityJobsTest.idle;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.paopao.GameMidlet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityRulesTest {
    @BeforeClass
    public static void start() throws Exception {
        CommunityJobsTest.startServerAndGame();
        AppController.startGame(GameMidlet.getInstance());
        await(() -> AppController.screens[0] instanceof FeedForm && idle());
    }

    @AfterClass
    public static void stop() {
        CommunityJobsTest.server.destroy();
    }

    @Test
    public void controllerSendsMappedKeysToTheOverlayDropsThemWhileLoadingAndStaysOnUnknownIds() throws Exception {
        final Vector seen = new Vector();
        BasePanel home = AppController.screens[0];
        // Every key the overlay receives is recorded as code/action, both read from DeviceInfo.
        AppController.screens[1] = new BasePanel() {
            public void paintScreen(Graphics g) {
            }

            public void handleKey() {
                seen.addElement(DeviceInfo.keyCode + "/" + DeviceInfo.keyAction);
            }
        };
        CommunityJobsTest.press(MENU, BACK, DOWN, FIRE);
        assertEquals("[99/99, 98/98, 6/6, 8/8]", seen.toString());
        // A key queued while loading is taken off the queue but never delivered, and finishReload
        // leaves the key code at 0.
        AppController.showLoading();
        AppController.navigator.keyPressed(DOWN);
        await(() -> ((Vector) CommunityJobsTest.field(AppController.navigator, "events")).isEmpty());
        AppController.finishReload();
        assertEquals(4, seen.size());
        assertEquals(0, DeviceInfo.keyCode);
        // Removes the overlay so keys reach the home screen again.
        AppController.screens[1] = null;

        // An unknown id leaves the home screen in place and resets nextScreen to 0.
        AppController.navigator.nextScreen = 52; // 添加好友: no such screen
        Thread.sleep(200);
        await(() -> idle());
        assertSame(home, AppController.screens[0]);
        assertEquals(0, AppController.navigator.nextScreen);
    }

    @Test
    public void zz_aCallFailsWhenTheServerIsGone() throws Exception {
        // waitFor makes sure the server process has ended before the calls run.
        CommunityJobsTest.server.destroy();
        CommunityJobsTest.server.waitFor();
        try {
            // A direct call fails with a RuntimeException that carries a message.
            AppController.getFriends(1, 10);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().length() > 0);
        }
        AppController.ProfilePanel rename = AppController.getProfilePanel();
        rename.open((byte) 1);
        // The failing rename still brings back the navigator and keeps the old user name.
        rename.commandAction(new Command("确定", Command.OK, 1), null); // the call fails off the UI thread
        await(() -> Display.getDisplay(AppController.midlet).getCurrent() == AppController.navigator);
        assertEquals("小明", AppController.currentUser.userName);
    }
}

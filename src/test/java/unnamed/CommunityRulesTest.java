package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.CommunityJobsTest.await;
import static unnamed.CommunityJobsTest.get;
import static unnamed.CommunityJobsTest.idle;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.paopao.GameMidlet;

/** The rules the jobs rest on: the controller's key and screen handling, paging, and the changes the server applies. */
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
        AppController.screens[1] = new BasePanel() {
            public void paintScreen(Graphics g) {
            }

            public void handleKey() {
                seen.addElement(DeviceInfo.keyCode + "/" + DeviceInfo.keyAction);
            }
        };
        CommunityJobsTest.press(-6, -7, -2, -5);
        assertEquals("[99/99, 98/98, 6/6, 8/8]", seen.toString());
        AppController.showLoading();
        AppController.navigator.keyPressed(-2);
        await(() -> ((Vector) CommunityJobsTest.field(AppController.navigator, "events")).isEmpty());
        AppController.finishReload();
        assertEquals(4, seen.size());
        assertEquals(0, DeviceInfo.keyCode);
        AppController.screens[1] = null;

        AppController.navigator.nextScreen = 52; // 添加好友: no such screen
        Thread.sleep(200);
        await(() -> idle());
        assertSame(home, AppController.screens[0]);
        assertEquals(0, AppController.navigator.nextScreen);
    }

    @Test
    public void listsArePagedAndThePageIsClamped() {
        assertEquals(2, AppController.getFriends(2, 10).size());
        assertEquals(2, AppController.pageCount);
        assertEquals(2, AppController.pageIndex);
        assertEquals(2, AppController.getFriends(7, 10).size());
        assertEquals(2, AppController.pageIndex);
        assertEquals(0, AppController.loadDynamics("u16", 1, 10).size());
        assertEquals(1, AppController.pageCount);
        assertEquals(1, AppController.pageIndex);
        assertEquals(5, AppController.loadArenaRanking(1, 5, "周末擂台").size());
        assertEquals(3, AppController.pageCount);
        assertEquals("70%", AppController.getChallengeStats()[2]);
    }

    @Test
    public void friendChangesApplyOnlyWhereTheyMayApply() throws Exception {
        AppController.addFriend("u16");
        assertTrue(get("requests?u=u16").contains("u1\t小明"));
        AppController.acceptFriend("u2"); // no request from u2: nothing changes
        AppController.acceptFriend("u15");
        assertTrue(get("friends?u=u15").contains("u1\t"));
        assertFalse(get("requests?u=u1").contains("u15"));
        AppController.removeFriend("u15");
        assertFalse(get("friends?u=u1&size=20").contains("u15"));
        assertEquals(12, AppController.getFriends(1, 20).size());
    }

    @Test
    public void messagesAreNewOnceAndOnlyMineCanBeDeleted() throws Exception {
        assertEquals(1, ((ProfileInfo) AppController.fetchMessages(1, 5).elementAt(1)).level);
        assertEquals(0, ((ProfileInfo) AppController.fetchMessages(1, 5).elementAt(1)).level);
        assertFalse(AppController.sendMessage("u3", ""));
        assertTrue(AppController.sendMessage("u3", "明天见"));
        assertTrue(get("messages?u=u3").contains("小明\t明天见\t"));
        assertFalse(AppController.deleteMessage("m20")); // sent by me, not mine to delete
        assertTrue(AppController.deleteMessage("m1"));
        assertFalse(AppController.deleteMessage("m1"));
        assertEquals(2, AppController.fetchSystemMessages(1, 10, false).size());
        assertEquals(0, AppController.fetchSystemMessages(1, 10, false).size());
        assertEquals(4, AppController.fetchSystemMessages(1, 10, true).size());
    }

    @Test
    public void challengesDeleteOnlyDuelsAndLevelsMustMatchTheChallenge() throws Exception {
        AppController.deleteChallenge("周末擂台");
        AppController.deleteChallenge("c2");
        Vector left = AppController.loadChallenges(1, 10);
        assertEquals(3, left.size());
        assertEquals(5, ((GameInfo) left.elementAt(2)).kind);
        AppController.levelTitle = "c1";
        assertEquals("1", AppController.requestLevel(0, "4")[0]);
        assertFalse(AppController.isLevelLoaded());
        assertEquals("0", AppController.requestLevel(0, "3")[0]);
        assertTrue(AppController.isLevelLoaded());
    }

    @Test
    public void zz_aCallFailsWhenTheServerIsGone() throws Exception {
        CommunityJobsTest.server.destroy();
        CommunityJobsTest.server.waitFor();
        try {
            AppController.getFriends(1, 10);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().length() > 0);
        }
    }
}

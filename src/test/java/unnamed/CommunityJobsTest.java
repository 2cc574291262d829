/*
 * Runs the community screens end to end against a stub HTTP server, started as a separate process
 * on a free port. The game learns the server's address through a JAD property. The jobs run in
 * name order on one session, each beginning on the screen the previous one left, and jobs 2 and 6
 * re-enter from the game. Keys go straight to AppController.navigator, and press waits for it to
 * be idle. Results are read from screen objects, flattened by texts, and from the server itself
 * through get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.paopao.GameMidlet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityJobsTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, MENU = -6, BACK = -7;
    static Process server;
    static String base;

    static void startServerAndGame() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed again so the server can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Runs the server source with this JVM's own java launcher and merges its output into the
        // test's output.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CommunityServer.java", "" + port)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        base = "http://127.0.0.1:" + port + "/";
        final int p = port;
        // The server counts as ready once a plain TCP connect succeeds.
        await(() -> {
            try (Socket s = new Socket("127.0.0.1", p)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        File jad = File.createTempFile("community", ".jad");
        jad.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(jad)) {
            // The URL is written without its trailing slash.
            out.write(("Community-Server: " + base.substring(0, base.length() - 1) + "\n").getBytes("UTF-8"));
        }
        // The system class loader makes the MIDlet's classes the same ones whose statics the test
        // reads.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "examples.CommunityExample"});
        await(() -> MainCanvas.getCurrentScene() != null);
    }

    @BeforeClass
    public static void start() throws Exception {
        startServerAndGame();
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Checks up to 600 times, 50 ms apart, for about 30 s.
        for (int i = 0; i < 600; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static Object field(Object owner, String name) throws Exception {
        // Always looked up on AppController. Pass null as the owner for a static field.
        Field f = AppController.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static boolean idle() throws Exception {
        AppController nav = AppController.navigator;
        // Idle means no queued events, no loading, and the requested screen is the one being
        // shown.
        return ((Vector) field(nav, "events")).isEmpty() && !(Boolean) field(null, "loading")
                && nav.nextScreen == (Integer) field(nav, "shownScreen");
    }

    static void press(int... keys) throws Exception {
        for (int k : keys) {
            AppController.navigator.keyPressed(k);
            // The second wait, after a short sleep, covers work that a key only starts once the
            // navigator has first looked idle.
            await(() -> idle());
            Thread.sleep(60);
            await(() -> idle());
        }
    }

    static BasePanel screen() {
        // This is the base screen; an overlay such as the main menu or a dialog sits in
        // screens[1].
        return AppController.screens[0];
    }

    static String get(String call) throws Exception {
        try (InputStream in = new URL(base + call).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            // Reads until read returns 0 or -1, then decodes the body as UTF-8.
            for (int n; (n = in.read(b)) > 0;) {
                out.write(b, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Each plain item adds its text and '|', so items a and b give a|b|. Text areas and icon items
     * add their inner menu's texts instead. Any other item must be a Component.
     */
    static String texts(Menu m) {
        StringBuilder sb = new StringBuilder();
        for (Object o : m.items) {
            if (o instanceof TextAreaItem) {
                sb.append(texts(((TextAreaItem) o).textItem));
            } else if (o instanceof IconItem) {
                sb.append(texts(((IconItem) o).textBlock));
            } else {
                sb.append(((Component) o).text).append('|');
            }
        }
        return sb.toString();
    }

    static void enterCommunity() throws Exception {
        ((SplashScreen) MainCanvas.getCurrentScene()).enterGame();
        // Done once the navigator is the displayed screen and is idle.
        await(() -> Display.getDisplay(AppController.midlet).getCurrent() == AppController.navigator && idle());
    }

    @Test
    public void job1_networkYesLogsInShowsHomeAndGoesBackToTheGame() throws Exception {
        // Gives the game time to reach the network question before the key is sent.
        Thread.sleep(500);
        GameMidlet.getGameCanvas().keyPressed(MENU); // 是: the left soft key on the network question
        // Answering yes logs in and lands on the home feed, with ten entries and a next-page item.
        await(() -> screen() instanceof FeedForm && idle());
        FeedForm home = (FeedForm) screen();
        assertEquals("小明", AppController.currentUser.userName);
        assertTrue(texts(home.titleBar.textBlock).contains("广东深圳"));
        assertEquals(10, home.playerFeeds.size());
        assertTrue(texts(home.playerList).contains("下一页"));
        press(RIGHT); // 好友动态
        // Friend feeds are filled only after the tab is switched.
        await(() -> home.friendFeeds != null && idle());
        assertEquals("小红 通过了守卫家园第 5 波", ((NameEntry) home.friendFeeds.elementAt(0)).text);
        press(BACK); // 返回游戏
        // Back leaves the community for the game canvas.
        assertSame(GameMidlet.getGameCanvas(), Display.getDisplay(AppController.midlet).getCurrent());
    }

    @Test
    public void job2_menuEntriesWithoutAScreenAreOff() throws Exception {
        // Job 1 went back to the game, so the community is entered again.
        enterCommunity();
        press(MENU);
        assertTrue(AppController.screens[1] instanceof MainMenuScreen);
        press(UP, LEFT, FIRE); // 排行: no screen, the entry is off
        assertTrue(AppController.screens[1] instanceof MainMenuScreen);
        press(MENU);
    }

    @Test
    public void job3_friendsSendViewDeleteAcceptIgnore() throws Exception {
        press(MENU, LEFT, FIRE);
        FriendScreen friends = (FriendScreen) screen();
        assertEquals(10, friends.friends.size());
        press(DOWN, FIRE); // 发信息 to 小红
        assertEquals("u2", SendMessageScreen.recipient.userKey);
        press(FIRE); // 写信息: the phone's text box
        TextBox box = (TextBox) Display.getDisplay(AppController.midlet).getCurrent();
        // OK is handed straight to commandAction rather than pressed.
        box.setString("周末见");
        ((SendMessageScreen) screen()).commandAction(new Command("确定", Command.OK, 1), box);
        press(FIRE); // 发送
        assertTrue(screen() instanceof FriendScreen);
        // The server stores the message as sender, a tab, then the text.
        assertTrue(get("messages?u=u2&page=1&size=1").contains("小明\t周末见"));

        press(DOWN, RIGHT, FIRE); // 查看
        FriendProfileScreen page = (FriendProfileScreen) screen();
        assertEquals("小红", FriendProfileScreen.profileUser.userName);
        assertTrue(texts(page.dynamicPanel).contains("小红 获得成就「连消高手」"));
        press(RIGHT); // TA的游戏
        assertTrue(texts(page.gamePanel).matches("泡泡龙\\|\\|?下载\\|连连看.*"));
        assertTrue(texts(((IconItem) page.widgets.elementAt(0)).textBlock).contains("小红|朝阳|加好友|"));
        press(BACK);

        friends = (FriendScreen) screen();
        // Deleting asks first. After the confirm, the friend is gone from both the list and the
        // server.
        press(DOWN, DOWN, RIGHT, RIGHT, FIRE); // 删除 阿强
        assertTrue(AppController.screens[1] instanceof DeleteFriendDialog);
        press(FIRE);
        assertFalse(texts(friends.friendMenu).contains("阿强"));
        assertFalse(get("friends?u=u1&size=20").contains("u3"));

        // Accepting adds u14 on the server. Refusing asks first, then removes u15 from both
        // requests and friends.
        press(UP, RIGHT); // 好友请求
        assertTrue(texts(friends.requestMenu).contains("晓梅"));
        press(DOWN, FIRE); // 添加 晓梅
        assertTrue(get("friends?u=u1&size=20").contains("u14"));
        press(RIGHT, FIRE); // 拒绝 大鹏
        assertTrue(AppController.screens[1] instanceof IgnoreRequestDialog);
        press(FIRE);
        assertFalse(texts(friends.requestMenu).contains("大鹏"));
        assertFalse(get("requests?u=u1").contains("u15"));
        assertFalse(get("friends?u=u1&size=20").contains("u15"));
    }

    @Test
    public void job4_messagesNewUntilReadViewDeleteSystemAndSend() throws Exception {
        press(MENU, RIGHT, FIRE);
        // level 1 marks a message as new. Viewing the newest clears its flag, while the next
        // message keeps its flag.
        assertEquals(10, MessageScreen.messages.size());
        assertTrue(texts(((MessageScreen) screen()).myList).contains("下一页"));
        assertEquals(1, ((ProfileInfo) MessageScreen.messages.elementAt(0)).level);
        press(DOWN, FIRE); // 查看 the newest
        assertEquals("再来一局", MessageDetailScreen.message.content);
        press(BACK);
        assertEquals(0, ((ProfileInfo) MessageScreen.messages.elementAt(0)).level);
        assertEquals(1, ((ProfileInfo) MessageScreen.messages.elementAt(1)).level); // still new: kept in RMS
        // Deleting from the list asks through a SysMsgDialog. From the detail screen it asks
        // through a DeleteFriendDialog, where back cancels.
        press(DOWN, DOWN, RIGHT, FIRE); // 删除 the second
        assertTrue(AppController.screens[1] instanceof SysMsgDialog);
        press(FIRE);
        assertFalse(get("messages?u=u1&size=20").contains("m11"));
        press(UP, FIRE, FIRE); // 查看 the newest again, 删除 there asks first
        assertTrue(AppController.screens[1] instanceof DeleteFriendDialog);
        press(BACK); // 取消
        assertTrue(screen() instanceof MessageDetailScreen);
        press(FIRE, FIRE); // 删除, 确定
        assertTrue(screen() instanceof MessageScreen);
        assertFalse(get("messages?u=u1&size=20").contains("m12"));
        // System messages show only the two unseen ones; the more item loads four.
        press(RIGHT); // 系统消息: the two not seen yet
        assertEquals(2, MessageScreen.sysMessages.size());
        press(DOWN, DOWN, DOWN, FIRE); // 查看更多
        assertEquals(4, MessageScreen.moreSysMessages.size());
        press(UP, UP, FIRE); // 发消息 picks a friend
        assertTrue(screen() instanceof FriendScreen);
    }

    @Test
    public void job5_challengesArenaResultsRefuseAndAccept() throws Exception {
        press(MENU, UP, RIGHT, FIRE);
        // Collects the text of each Component widget to find the stats line.
        ChallengeScreen challenges = (ChallengeScreen) screen();
        String shown = "";
        for (Object w : challenges.widgets) {
            shown += w instanceof Component ? ((Component) w).text + "|" : "";
        }
        assertTrue(shown.contains("胜率:70%|荣誉点数:340|"));
        String rows = texts(challenges.myList);
        assertTrue(rows.contains("应战|拒绝|") && rows.contains("继续|删除|") && rows.contains("参加|查看|"));
        // The arena view has two pages. Ten downs reach the next-page item, which shows rows 11
        // and 12 and a previous-page item.
        press(DOWN, DOWN, DOWN, DOWN, RIGHT, FIRE); // 擂台 查看
        assertTrue(screen() instanceof GuildBattleScreen);
        assertEquals(2, AppController.pageCount);
        assertTrue(texts((Menu) screen().widgets.elementAt(0)).contains("1. 小明|分数:3400|"));
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE); // 下一页
        assertTrue(texts((Menu) screen().widgets.elementAt(0)).matches("11\\. .*12\\. .*上一页\\|"));
        press(BACK, RIGHT); // 查看战果
        assertTrue(texts(((ChallengeScreen) screen()).receivedList).contains("你在「周末擂台」中得 2100 分"));
        // Refusing the duel removes c3 on the server.
        press(UP, DOWN, LEFT, DOWN, DOWN, DOWN, RIGHT, FIRE); // 拒绝 丽丽's duel
        assertFalse(get("challenges?u=u1").contains("c3"));
        press(UP, UP, FIRE); // 应战 小红's duel: back to the game through the level flow
        SplashScreen game = (SplashScreen) MainCanvas.getCurrentScene();
        await(() -> Display.getDisplay(AppController.midlet).getCurrent() == GameMidlet.getGameCanvas());
        // Done once the splash scene's net busy state is back to 0.
        await(() -> game.getNetBusyState() == 0);
    }

    @Test
    public void job6_achievementsOwnedAndLocked() throws Exception {
        // Job 5 went back to the game, so the community is entered again. Three achievements are
        // owned and two are locked.
        enterCommunity();
        press(MENU, UP, FIRE);
        assertTrue(screen() instanceof AchievementForm);
        assertEquals(3, AchievementForm.ownedItems.size());
        assertEquals(2, AchievementForm.lockedItems.size());
        assertEquals("金蛋猎人", ((UserEntry) AchievementForm.lockedItems.elementAt(0)).title);
    }
}

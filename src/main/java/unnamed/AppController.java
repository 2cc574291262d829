/*
 * Runs the community screens on a full-screen canvas and talks to the community server. startGame
 * logs in, draws the built-in icons once and starts a background loop. Every 50 ms the loop opens
 * the screen named by nextScreen, feeds queued key and pointer events to the top panel in screens,
 * and repaints. Opening a screen runs on its own thread with the loading flag raised, and events
 * taken while it is set are dropped. Every server call goes through call; list also takes the
 * leading page row into pageCount and pageIndex.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import com.valroto.paopao.GameMidlet;

/**
 * The community server is named by the MIDlet's application property Community-Server
 * (e.g. http://127.0.0.1:8765); Community-User names the player to log in (the server's first
 * player if absent). Each call is GET server/call?params&u=user key; the reply is UTF-8 text,
 * one record a line, fields split by tabs; a list starts with "page count TAB page".
 */
public class AppController extends Canvas implements Runnable {
	/**
	 * The single controller, created by the first startGame and reused by every later one;
	 * ProfilePanel returns the display to it.
	 */
	public static AppController navigator;
	/** [0] the current screen, [1] the overlay (main menu, dialog) or null. */
	public static BasePanel[] screens = new BasePanel[2];
	/** Pages of the last list call, and the page the server returned. */
	public static int pageCount;
	public static int pageIndex;
	/**
	 * The logged-in player, set by promptLogin; once it is set, its key is appended to every call
	 * as u.
	 */
	public static UserInfo currentUser;
	/**
	 * Must be set before any server call, since call reads the Community-Server property from it.
	 */
	public static MIDlet midlet;
	/**
	 * The icons below are drawn by picture in startGame and stay null until the first startGame.
	 */
	public static Image logo;
	public static Image ownedIcon;
	public static Image lockedIcon;
	public static Image userIcon;
	public static Image messageIcon;
	public static Image defaultGameIcon;
	public static Image avatarImage;
	public static Image ownedTag;
	public static Image lockedTag;
	/** Main-menu entries that have a screen: 成就, 挑战, 好友, 动态, 消息. */
	public static boolean[] menuEnabled = {false, true, true, true, true, true, false, false, false};
	/** Title and level of the challenge being accepted. */
	public static String levelTitle;
	public static String levelId;

	/** Screen id the screens ask for; the loop opens it. */
	public int nextScreen;
	/**
	 * Id of the screen in screens[0]. It is -1 until the first open succeeds, so the loop opens
	 * nextScreen (0 by default) on its first pass.
	 */
	private int shownScreen = -1;
	/**
	 * Queue of {kind, a, b} events, filled by the canvas callbacks and drained one per pass by
	 * run; kind 0 is a key action, 1 a press and 2 a release.
	 */
	private final Vector events = new Vector();

	/**
	 * Volatile because loader threads clear it while the loop and paint read it. While it is true,
	 * no screen opens, no event is handled and paint draws only the loading box.
	 */
	private static volatile boolean loading;
	/**
	 * Set by prepareLevel and cleared by the loop when it starts a LevelLoader for levelId.
	 */
	private static boolean levelPending;
	private static boolean levelLoaded;
	/**
	 * Room sent by startLevel; set with selectLevel.
	 */
	private static int levelRoom;
	/**
	 * Sent with the login call.
	 */
	private static int gameId;
	/**
	 * Raw key codes that keyPressed turns into the actions 99 (left) and 98 (right), which panels
	 * test for instead of game actions.
	 */
	private static int leftSoftKey;
	private static int rightSoftKey;

	/**
	 * The only instance is made in startGame. The screen size goes into DeviceInfo here, where
	 * BasePanel reads it, so panels built later fit the full-screen canvas.
	 */
	private AppController() {
		setFullScreenMode(true);
		DeviceInfo.screenWidth = getWidth();
		DeviceInfo.screenHeight = getHeight();
	}

	public static void register(int game, String appId, String secret) {
		gameId = game;
	}

	/**
	 * While both codes are still 0, the soft keys fall through to getGameAction in keyPressed.
	 */
	public static void configure(int leftSoft, int rightSoft) {
		leftSoftKey = leftSoft;
		rightSoftKey = rightSoft;
	}

	public static void startGame(MIDlet m) {
		midlet = m;
		// Login comes first, on the calling thread, because every later call adds the user's key;
		// a failed login throws out of startGame before the canvas is shown.
		if (currentUser == null) {
			promptLogin();
		}
		// Icons, controller and loop thread are created only once; later calls just show the
		// existing canvas again.
		if (navigator == null) {
			logo = picture(40, 18, 0xFF8F00, "社区");
			ownedIcon = picture(24, 24, 0x33AA33, "得");
			lockedIcon = picture(24, 24, 0x989898, "锁");
			userIcon = picture(35, 35, 0x59A9DE, "友");
			messageIcon = picture(14, 12, 0xFD0000, "新");
			defaultGameIcon = picture(35, 35, 0x3296D4, "游");
			avatarImage = picture(35, 35, 0xFF8F00, "我");
			ownedTag = picture(14, 12, 0x33AA33, "得");
			lockedTag = picture(14, 12, 0x989898, "时");
			navigator = new AppController();
			new Thread(navigator).start();
		}
		Display.getDisplay(m).setCurrent(navigator);
	}

	/**
	 * The controller's loop thread keeps running after the display goes back to the game.
	 */
	public static void resumeGame() {
		Display.getDisplay(midlet).setCurrent(GameMidlet.getGameCanvas());
	}

	public static void promptLogin() {
		String name = midlet.getAppProperty("Community-User");
		// The reply's first row holds the player's key, name, province, city and signature. An
		// absent Community-User property sends an empty name.
		currentUser = user(call("login", "name=" + encode(name == null ? "" : name) + "&game=" + gameId)[0]);
	}

	/**
	 * Only raises a flag; the loop thread starts the LevelLoader on its next pass, at most about
	 * 50 ms later.
	 */
	public static void prepareLevel() {
		levelPending = true;
	}

	public static String[] requestLevel(int room, String level) {
		String[] result = call("level", "room=" + room + "&level=" + encode(level) + "&title=" + encode(levelTitle))[0];
		// The level counts as loaded when the first field of the reply ends in the digit 0.
		levelLoaded = result[0].endsWith("0");
		return result;
	}

	public static boolean isLevelLoaded() {
		return levelLoaded;
	}

	public static void selectLevel(int room) {
		levelRoom = room;
	}

	/**
	 * Tells the server which room and level are starting, then returns the display to the game.
	 */
	public static void startLevel() {
		call("start", "room=" + levelRoom + "&level=" + encode(levelId));
		resumeGame();
	}

	public static ProfilePanel getProfilePanel() {
		return new ProfilePanel();
	}

	public static class ProfilePanel implements CommandListener {
		private TextBox editor;

		/**
		 * Replaces the display with a name editor of at most 20 characters, prefilled with the
		 * current name; this object receives its commands.
		 */
		public void open(byte mode) {
			editor = new TextBox("修改", currentUser.userName, 20, TextField.ANY);
			editor.addCommand(new Command("确定", Command.OK, 1));
			editor.addCommand(new Command("取消", Command.BACK, 1));
			editor.setCommandListener(this);
			Display.getDisplay(midlet).setCurrent(editor);
		}

		/**
		 * Both commands leave the editor. The name is read before the thread starts, the server
		 * call runs on that thread, and finally puts the controller back on screen even if the
		 * call throws.
		 */
		public void commandAction(final Command c, Displayable d) {
			final String name = editor.getString();
			new Thread() {
				public void run() {
					try {
						// The local name changes only on OK and only when the server's first field
						// is 0.
						if (c.getCommandType() == Command.OK && call("profile", "name=" + encode(name))[0][0].equals("0")) {
							currentUser.userName = name;
						}
					} finally {
						Display.getDisplay(midlet).setCurrent(navigator);
					}
				}
			}.start();
		}
	}

	public static void showLoading() {
		loading = true;
	}

	public static void finishReload() {
		loading = false;
	}

	/**
	 * Order of each pass: start a pending level load, open a requested screen, handle the oldest
	 * event, then repaint and wait for the paint; an interrupt ends the loop.
	 */
	public void run() {
		while (true) {
			if (levelPending) {
				levelPending = false;
				new Thread(new LevelLoader((SplashScreen) MainCanvas.getCurrentScene(), levelId, 0)).start();
			}
			// Waiting for !loading keeps a second open from starting while one is still building.
			if (nextScreen != shownScreen && !loading) {
				open(nextScreen);
			}
			// Only the oldest event is taken per pass, so a burst of keys is handled at one per 50
			// ms.
			int[] event = null;
			synchronized (events) {
				if (events.size() > 0) {
					event = (int[]) events.elementAt(0);
				}
			}
			if (event != null) {
				// Events taken while loading are discarded, not postponed, so input during a load
				// is lost.
				if (!loading) {
					handle(event);
				}
				events.removeElement(event);
			}
			// serviceRepaints blocks until paint has run, so each pass finishes its frame before
			// sleeping.
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Builds the screen on a new thread while the loading box shows. The old screen is hidden
	 * before screens[0] is replaced and the new one shown, so the old widgets go before the new
	 * ones appear.
	 */
	private void open(final int id) {
		showLoading();
		new Thread() {
			public void run() {
				BasePanel screen = null;
				try {
					screen = build(id);
					if (screen != null) {
						if (screens[0] != null) {
							screens[0].hide();
						}
						screens[0] = screen;
						shownScreen = id;
						screen.show();
						screen.updateFocus();
					}
				} finally {
					// An unknown id, or a constructor that throws, leaves screen null; resetting
					// nextScreen to shownScreen stops the loop retrying it. Either way loading is
					// cleared.
					if (screen == null) {
						nextScreen = shownScreen;
					}
					finishReload();
				}
			}
		}.start();
	}

	/**
	 * Maps screen ids to panels. Ids not listed, such as 1 or 4, give null, so a request for them
	 * is ignored.
	 */
	private static BasePanel build(int id) {
		switch (id) {
		case 0:
			return new FeedForm();
		case 2:
			return new AchievementForm();
		case 3:
			return new ChallengeScreen();
		case 5:
			return new FriendScreen();
		case 6:
			return new MessageScreen();
		case 9:
			return new SendMessageScreen();
		case 16:
			return new MessageDetailScreen();
		case 111:
			return new FriendProfileScreen();
		case 112:
			return new GuildBattleScreen();
		default:
			return null;
		}
	}

	/**
	 * Events go to the overlay when one is shown, otherwise to the current screen; with neither,
	 * the event is dropped.
	 */
	private void handle(int[] event) {
		BasePanel overlay = screens[1];
		BasePanel target = overlay != null ? overlay : screens[0];
		if (target == null) {
			return;
		}
		// DeviceInfo holds the key action only while handleKey runs and is zeroed afterwards.
		if (event[0] == 0) {
			DeviceInfo.keyCode = DeviceInfo.keyAction = event[1];
			target.handleKey();
			DeviceInfo.keyCode = DeviceInfo.keyAction = 0;
		} else {
			DeviceInfo.pointerX = event[1];
			DeviceInfo.pointerY = event[2];
			// A press (kind 1) calls resetFocus and a release (kind 2) calls pointerReleased, both
			// reading the position from DeviceInfo.
			if (event[0] == 1) {
				target.resetFocus();
			} else {
				target.pointerReleased();
			}
		}
		// If the overlay closed itself during this event without starting a load, the screen under
		// it gets its focus back. Example: cancelling DeleteFriendDialog clears screens[1] without
		// loading, so updateFocus runs; confirming calls showLoading, so it is skipped.
		if (overlay != null && screens[1] == null && !loading) {
			screens[0].updateFocus();
		}
	}

	/**
	 * Called from the canvas event callbacks; the lock guards the queue against the loop reading
	 * it.
	 */
	private void post(int kind, int a, int b) {
		synchronized (events) {
			events.addElement(new int[] {kind, a, b});
		}
	}

	protected void keyPressed(int keyCode) {
		// Soft keys become 99 and 98, other keys their game action; a key with no action (0) is
		// not queued. Example: the left soft key queues {0, 99, 0}.
		int action = keyCode == leftSoftKey ? 99 : keyCode == rightSoftKey ? 98 : getGameAction(keyCode);
		if (action != 0) {
			post(0, action, 0);
		}
	}

	protected void pointerPressed(int x, int y) {
		post(1, x, y);
	}

	protected void pointerReleased(int x, int y) {
		post(2, x, y);
	}

	/**
	 * Draws the current screen, then the overlay over it; with no screen yet, the canvas is
	 * cleared to white.
	 */
	protected void paint(Graphics g) {
		BasePanel screen = screens[0];
		BasePanel overlay = screens[1];
		if (screen == null) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getWidth(), getHeight());
		} else if (!loading) {
			screen.paint(g);
			if (overlay != null) {
				overlay.paint(g);
			}
		}
		// The loading box is drawn last and centred, sized to its text plus 10 px at each side and
		// 6 px above and below.
		if (loading) {
			Font font = Font.getDefaultFont();
			int w = font.stringWidth("加载中...") + 20;
			int h = font.getHeight() + 12;
			int x = (getWidth() - w) / 2;
			int y = (getHeight() - h) / 2;
			// Panels may leave a smaller clip set; resetting it lets the box draw anywhere on the
			// canvas.
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0x3296D4);
			g.fillRect(x, y, w, h);
			g.setColor(0xFFFFFF);
			g.setFont(font);
			g.drawString("加载中...", x + 10, y + 6, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Friend and request rows carry the five fields read by user.
	 */
	public static Vector getFriends(int page, int size) {
		return users(list("friends", page, size, ""));
	}

	public static Vector getFriendRequests(int page, int size) {
		return users(list("requests", page, size, ""));
	}

	public static void acceptFriend(String userKey) {
		call("accept", "f=" + encode(userKey));
	}

	public static void removeFriend(String userKey) {
		call("remove", "f=" + encode(userKey));
	}

	public static void addFriend(String userKey) {
		call("add", "f=" + encode(userKey));
	}

	/**
	 * Feed rows keep only their first field, as the entry's text.
	 */
	public static Vector loadDynamics(String userKey, int page, int size) {
		return entries(list("dynamics", page, size, "&of=" + encode(userKey)));
	}

	public static Vector fetchPlayerFeeds(int page, int size) {
		return entries(list("playerfeeds", page, size, ""));
	}

	public static Vector fetchFriendFeeds(int page, int size) {
		return entries(list("friendfeeds", page, size, ""));
	}

	/**
	 * Each row gives a game's name, icon URL and download URL, in that order.
	 */
	public static Vector loadGames(String userKey, int page, int size) {
		String[][] rows = list("games", page, size, "&of=" + encode(userKey));
		Vector games = new Vector();
		for (int i = 0; i < rows.length; i++) {
			TextBundle game = new TextBundle();
			game.name = rows[i][0];
			game.iconUrl = rows[i][1];
			game.downloadUrl = rows[i][2];
			games.addElement(game);
		}
		return games;
	}

	/**
	 * A failed fetch comes back as a RuntimeException; bytes that are not a decodable image make
	 * createImage throw.
	 */
	public static Image loadImage(String url) {
		byte[] data = fetch(url);
		return Image.createImage(data, 0, data.length);
	}

	/**
	 * Rows are id, sender, content, time and a numeric level; a non-numeric level makes parseInt
	 * throw and the whole page fails.
	 */
	public static Vector fetchMessages(int page, int size) {
		String[][] rows = list("messages", page, size, "");
		Vector messages = new Vector();
		for (int i = 0; i < rows.length; i++) {
			ProfileInfo message = new ProfileInfo();
			message.id = rows[i][0];
			message.sender = rows[i][1];
			message.content = rows[i][2];
			message.time = rows[i][3];
			message.level = Integer.parseInt(rows[i][4]);
			messages.addElement(message);
		}
		return messages;
	}

	/**
	 * System rows are id, content and time; more is sent as more=1 or more=0.
	 */
	public static Vector fetchSystemMessages(int page, int size, boolean more) {
		String[][] rows = list("sysmessages", page, size, more ? "&more=1" : "&more=0");
		Vector messages = new Vector();
		for (int i = 0; i < rows.length; i++) {
			ProfileInfo message = new ProfileInfo();
			message.id = rows[i][0];
			message.content = rows[i][1];
			message.time = rows[i][2];
			messages.addElement(message);
		}
		return messages;
	}

	/**
	 * Success means a reply whose first field is exactly 0; any other value returns false.
	 */
	public static boolean deleteMessage(String id) {
		return call("delmsg", "id=" + encode(id))[0][0].equals("0");
	}

	public static boolean sendMessage(String userKey, String text) {
		return call("send", "to=" + encode(userKey) + "&text=" + encode(text))[0][0].equals("0");
	}

	/**
	 * Returns the first reply row as it is; the caller reads its fields.
	 */
	public static String[] getChallengeStats() {
		return call("stats", "")[0];
	}

	/**
	 * Challenge rows: title, numeric kind, challenger key, text and level id.
	 */
	public static Vector loadChallenges(int page, int size) {
		String[][] rows = list("challenges", page, size, "");
		Vector challenges = new Vector();
		for (int i = 0; i < rows.length; i++) {
			GameInfo challenge = challenge(rows[i]);
			challenge.challengerKey = rows[i][2];
			challenge.text = rows[i][3];
			challenge.levelId = rows[i][4];
			challenges.addElement(challenge);
		}
		return challenges;
	}

	/**
	 * Result rows share the title and kind columns; the third field is the text.
	 */
	public static Vector loadReceivedChallenges(int page, int size) {
		String[][] rows = list("results", page, size, "");
		Vector results = new Vector();
		for (int i = 0; i < rows.length; i++) {
			GameInfo result = challenge(rows[i]);
			result.text = rows[i][2];
			results.addElement(result);
		}
		return results;
	}

	public static void deleteChallenge(String title) {
		call("delchallenge", "title=" + encode(title));
	}

	/**
	 * Ranking rows: numeric rank, name and numeric score.
	 */
	public static Vector loadArenaRanking(int page, int size, String arenaTitle) {
		String[][] rows = list("arena", page, size, "&title=" + encode(arenaTitle));
		Vector ranking = new Vector();
		for (int i = 0; i < rows.length; i++) {
			UserInfo player = new UserInfo();
			player.rank = Integer.parseInt(rows[i][0]);
			player.userName = rows[i][1];
			player.score = Integer.parseInt(rows[i][2]);
			ranking.addElement(player);
		}
		return ranking;
	}

	/**
	 * Not paged, so every reply row is an achievement: owned flag (1 means owned), title, numeric
	 * count, icon name and subtitle.
	 */
	public static Vector getUserEntries() {
		String[][] rows = call("achievements", "");
		Vector entries = new Vector();
		for (int i = 0; i < rows.length; i++) {
			UserEntry entry = new UserEntry();
			entry.owned = rows[i][0].equals("1");
			entry.title = rows[i][1];
			entry.count = Integer.parseInt(rows[i][2]);
			entry.iconName = rows[i][3];
			entry.subtitle = rows[i][4];
			entries.addElement(entry);
		}
		return entries;
	}

	/**
	 * The row needs at least five fields; a shorter one throws ArrayIndexOutOfBoundsException.
	 */
	private static UserInfo user(String[] fields) {
		UserInfo user = new UserInfo();
		user.userKey = fields[0];
		user.userName = fields[1];
		user.province = fields[2];
		user.city = fields[3];
		user.signature = fields[4];
		return user;
	}

	private static Vector users(String[][] rows) {
		Vector users = new Vector();
		for (int i = 0; i < rows.length; i++) {
			users.addElement(user(rows[i]));
		}
		return users;
	}

	private static Vector entries(String[][] rows) {
		Vector entries = new Vector();
		for (int i = 0; i < rows.length; i++) {
			NameEntry entry = new NameEntry();
			entry.text = rows[i][0];
			entries.addElement(entry);
		}
		return entries;
	}

	/**
	 * Fields 0 and 1 hold the title and kind shared by challenge and result rows.
	 */
	private static GameInfo challenge(String[] fields) {
		GameInfo challenge = new GameInfo();
		challenge.title = fields[0];
		challenge.kind = Integer.parseInt(fields[1]);
		return challenge;
	}

	/**
	 * The first reply row must be the page row, and the rest are records. Example: rows
	 * [[3,1],[a],[b]] give pageCount 3, pageIndex 1 and records [[a],[b]]. The two counters are
	 * static, so they reflect whichever list call finished last.
	 */
	private static String[][] list(String name, int page, int size, String params) {
		String[][] rows = call(name, "page=" + page + "&size=" + size + params);
		pageCount = Integer.parseInt(rows[0][0]);
		pageIndex = Integer.parseInt(rows[0][1]);
		String[][] records = new String[rows.length - 1][];
		System.arraycopy(rows, 1, records, 0, records.length);
		return records;
	}

	/**
	 * The URL is server/name?params, plus &u=key once a user is logged in; the login call itself
	 * goes out without it.
	 */
	private static String[][] call(String name, String params) {
		StringBuffer url = new StringBuffer(midlet.getAppProperty("Community-Server")).append('/').append(name).append('?').append(params);
		if (currentUser != null) {
			url.append("&u=").append(encode(currentUser.userKey));
		}
		String reply;
		try {
			reply = new String(fetch(url.toString()), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		// The piece after the final newline is dropped, so every record must end with a newline.
		// Example: a reply of 0, a tab, Ann and a newline splits into two lines, the second empty,
		// and gives the single row [0, Ann].
		String[] lines = split(reply, '\n');
		String[][] rows = new String[lines.length - 1][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = split(lines[i], '\t');
		}
		return rows;
	}

	/**
	 * Reads the whole body of a 200 reply into memory. Any other status or I/O failure becomes a
	 * RuntimeException. The stream and connection are closed either way, and errors while closing
	 * are ignored.
	 */
	private static byte[] fetch(String url) {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException(connection.getResponseCode() + " " + url);
			}
			in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Keeps empty fields and always returns at least one. Splitting a,,b on ',' gives a, an empty
	 * string and b; splitting an empty string gives one empty string.
	 */
	private static String[] split(String s, char separator) {
		Vector parts = new Vector();
		int start = 0;
		// Running i up to s.length() lets the end of the string close the last field.
		for (int i = 0; i <= s.length(); i++) {
			if (i == s.length() || s.charAt(i) == separator) {
				parts.addElement(s.substring(start, i));
				start = i + 1;
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Percent-encodes the UTF-8 bytes, leaving only ASCII letters and digits unchanged. Example: a
	 * space becomes %20 and é (bytes C3 A9) becomes %C3%A9. A null string throws.
	 */
	private static String encode(String s) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so its high and low nibbles
			// give the two hex digits.
			int c = bytes[i] & 0xFF;
			if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
				sb.append((char) c);
			} else {
				sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return sb.toString();
	}

	/**
	 * Makes a solid w by h image with a short white label centred both ways.
	 */
	private static Image picture(int w, int h, int color, String mark) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.drawString(mark, w / 2, (h - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		return image;
	}
}

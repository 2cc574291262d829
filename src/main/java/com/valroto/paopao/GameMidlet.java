package com.valroto.paopao;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Config;
import unnamed.DialogItem;
import unnamed.ImageUtil;
import unnamed.MainCanvas;

public class GameMidlet extends MIDlet {

	private static MainCanvas gameCanvas;

	private static GameMidlet instance;

	/**
	 * Sets up the engine configuration and the dialog screen.
	 */
	public GameMidlet() {
		// Set first so that getInstance works for the listeners as soon as the MIDlet exists.
		instance = this;

		engine = Config.getInstance();
		engine.initSmallScreen(240);
		engine.initLargeScreen(320);
		engine.setNetBusy(false);
		engine.setLowMemory(false);
		engine.setFrameMillis(60);
		engine.setDebugMode(false);
		engine.setMemoryLimit(200);
		engine.setHelpText("游戏规则：\n"
			+ "左右移动发射架，将相同颜色的3个及3个以上的小鸟发生碰撞，小鸟就会消失，当小鸟们被小猪压的碰到下面的底线时，游戏结束。\n"
			+ "游戏模式：\n" + "夺蛋大战：消去每关所有的小鸟，游戏即可过关。\n"
			+ "守卫家园：不断的消去小鸟，不让小鸟碰到下面的底线，更有道具可以触发使用，会有更多惊喜哦。游戏中如果消去金蛋，会有更多惊喜哦。\n"
			+ "（在守卫家园中有游戏排行记录，在夺蛋大战中没有游戏排行记录）\n"
			+ "游戏操作：\n" + "2或向上键：向上(游戏中无效)\n"
			+ "8或向下键：向下(游戏中无效)\n" + "6或向右键：向右\n" + "4或向左键：向左\n"
			+ "5键或中键：选择/发射\n" + "左软键：确定/菜单\n" + "右软键：返回\n");
		engine.setAboutText("运营公司：\n示例公司\n客服电话：\n000-00000000");
		// also used as the record store name for saved scores
		engine.setSessionKey("paopaolongantssss");
		engine.resetModel(0);

		engine.setFont(ImageUtil.defaultFont);
		// Registered in the constructor, before startApp shows any scene.
		DialogItem.setInterfaceDialog(new ResultScreen());
	}

	/**
	 * Called when this MIDlet is started for the first time, or when it
	 * is resumed after a call to pauseApp.
	 */
	public void startApp() {
		// startApp also runs on every resume, so the canvas, the first scene and the loop thread
		// are made only once.
		if (gameCanvas == null) {
			gameCanvas =
					new MainCanvas(this);

			// 初始化游戏界面
			MainCanvas.setCurrentScene(
					new GameScene());

			// The scene is set before the thread starts, so the loop's first pass already has one.
			new Thread(gameCanvas).start();
		}
		try {
			// Shown again on every call so that a resumed MIDlet gets its screen back.
			Display.getDisplay(this).
					setCurrent(gameCanvas);
		} catch (Exception e) {
			System.out.println("Exception " + e);
		}
	}

	/**
	 * Called when this MIDlet is paused.
	 */
	public void pauseApp() {
		if (gameCanvas != null)
			gameCanvas.setPaused(true);
	}

	/**
	 * Called before the MIDlet is terminated.
	 */
	public void destroyApp(boolean unconditional) {}

	/**
	 * Null until the first startApp.
	 */
	public static MainCanvas getGameCanvas() {
		return gameCanvas;
	}

	public static GameMidlet getInstance() {
		return instance;
	}

	// 游戏引擎
	private Config engine;
}

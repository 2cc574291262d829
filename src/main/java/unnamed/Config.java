/*
 * Holds shared settings in one instance, plus one shared AudioPlayer; each is created on first
 * request. Width and height stay 0 until initSmallScreen and initLargeScreen set them, and the
 * centre getters halve them with integer division.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public class Config {
	// key codes per handset model: up, down, left, right, fire, left soft,
	// right soft, *, # (model 0: Nokia / MicroEmulator)
	private static final int[][] MODELS = { { -1, -2, -3, -4, -5, -6, -7, Canvas.KEY_STAR, Canvas.KEY_POUND } };

	private static Config instance;
	private static AudioPlayer audio;

	private int width;
	private int height;
	private int frameMillis;
	private boolean netBusy;
	private boolean lowMemory;
	private boolean debugMode;
	private int memoryLimit;
	private String helpText;
	private String aboutText;
	private String sessionKey;
	private int[] model;
	private Font font;

	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	public static AudioPlayer getAudio() {
		if (audio == null) {
			audio = new AudioPlayer();
		}
		return audio;
	}

	public void initSmallScreen(int width) {
		this.width = width;
	}

	public void initLargeScreen(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Integer halving: a width of 175 gives 87.
	 */
	public int getCenterX() {
		return width / 2;
	}

	public int getScreenCenterY() {
		return height / 2;
	}

	public void setFrameMillis(int frameMillis) {
		this.frameMillis = frameMillis;
	}

	public int getFrameMillis() {
		return frameMillis;
	}

	public void setNetBusy(boolean netBusy) {
		this.netBusy = netBusy;
	}

	public void setLowMemory(boolean lowMemory) {
		this.lowMemory = lowMemory;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMemoryLimit(int memoryLimit) {
		this.memoryLimit = memoryLimit;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setAboutText(String aboutText) {
		this.aboutText = aboutText;
	}

	public String getAboutText() {
		return aboutText;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * Selects a row of MODELS. Only index 0 exists, so any other index throws
	 * ArrayIndexOutOfBoundsException; until this is called, getCurrentModel returns null.
	 */
	public void resetModel(int index) {
		model = MODELS[index];
	}

	public int[] getCurrentModel() {
		return model;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public boolean isDemo() {
		return false;
	}
}

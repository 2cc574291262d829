package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MainCanvas extends Canvas implements Runnable {
	private static Page scene;

	private boolean paused;
	// keys pressed since the last frame, keys held down, frames a key is held
	private int pending;
	private int held;
	private int heldFrames;

	public MainCanvas(MIDlet midlet) {
		setFullScreenMode(true);
	}

	public static void setCurrentScene(Page page) {
		scene = page;
	}

	public static Page getCurrentScene() {
		return scene;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Digits map to bits 0 to 9 and model keys to bits 10 to 18; any other key maps to 0. For
	 * example, fire (-5) sits at index 4 and gives 1 << 14.
	 */
	private static int keyBit(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (keyCode - KEY_NUM0);
		}
		int[] model = Config.getInstance().getCurrentModel();
		for (int i = 0; i < model.length; i++) {
			if (model[i] == keyCode) {
				return 1 << (10 + i);
			}
		}
		return 0;
	}

	/**
	 * Synchronized with tick, so no press is lost between tick reading pending and clearing it.
	 */
	protected synchronized void keyPressed(int keyCode) {
		int bit = keyBit(keyCode);
		pending |= bit;
		held |= bit;
		heldFrames = 0;
	}

	protected synchronized void keyReleased(int keyCode) {
		held &= ~keyBit(keyCode);
	}

	/**
	 * New presses go to handleKeyDown first, and to handleKey only when that returns false. Keys
	 * still held repeat through handleKeyDown from the third idle frame on.
	 */
	private synchronized void tick() {
		if (pending != 0) {
			if (!scene.handleKeyDown(pending)) {
				scene.handleKey(pending);
			}
			pending = 0;
		} else if (held != 0 && ++heldFrames > 2) {
			scene.handleKeyDown(held);
		}
		scene.update();
	}

	public void run() {
		while (true) {
			long start = System.currentTimeMillis();
			if (!paused && scene != null) {
				tick();
			}
			repaint();
			serviceRepaints();
			// Sleeps for the frame time minus the work time, but at least 1 ms; for example, a 60
			// ms frame with 20 ms of work sleeps 40 ms.
			long wait = Config.getInstance().getFrameMillis() - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		if (scene != null) {
			scene.paint(g);
		}
	}

	protected void showNotify() {
		paused = false;
		if (scene != null) {
			scene.setActive(true);
		}
	}

	protected void hideNotify() {
		paused = true;
		if (scene != null) {
			scene.setActive(false);
		}
	}
}

package examples;

import com.valroto.paopao.GameMidlet;

import unnamed.MainCanvas;
import unnamed.SplashScreen;

/**
 * Example: runs the game and enters its game community as the game's menu entry 9 would, through
 * the game screen's enterGame(): the game asks the network question; on yes the community logs in
 * and opens its home screen 动态. The application properties Community-Server (the server's address)
 * and Community-User (the player; the server's first one if absent) come from a jad file, e.g.
 * --propertiesjad examples/community.jad in MicroEmulator.
 */
public class CommunityExample extends GameMidlet {
	private boolean asked;

	public void startApp() {
		super.startApp();
		if (!asked) {
			asked = true;
			((SplashScreen) MainCanvas.getCurrentScene()).enterGame();
		}
	}
}

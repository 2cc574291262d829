/*
 * Plays one audio/midi resource from the classpath at a time, and only while enabled. play stops
 * and closes any current player before creating the next one; if creating or starting fails, it
 * stops again so no half-made player is kept.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class AudioPlayer {
	private boolean enabled;
	private Player player;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void play(String resource, int loops) {
		if (!enabled) {
			return;
		}
		stop();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			stop();
		}
	}

	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.close();
			player = null;
		}
	}
}

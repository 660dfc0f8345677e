package unnamed.audio;

import javax.microedition.media.MediaException;

import unnamed.GameScreen;

/**
 * The stage music of the game canvas. game and playing are set when a transition restarts the
 * music (GameScreen); setPlaying(false) stops and rewinds the player as GameScreen does when a
 * transition begins, and setPlaying(true) starts it again through GameBase.applyVolume.
 */
public final class SoundManager {
	public static boolean playing;
	public static GameScreen game;

	public static void setPlaying(boolean on) {
		playing = on;
		if (game == null || game.engine.midiPlayer == null) {
			return;
		}
		if (on) {
			game.engine.applyVolume();
		} else {
			try {
				game.engine.midiPlayer.stop();
				game.engine.midiPlayer.setMediaTime(0L);
			} catch (MediaException mediaException) {
				mediaException.printStackTrace();
			}
		}
	}
}

/*
 * Plays a MIDlet's background MIDI music and switches the display between a GameScreen and a
 * MenuScreen, dropping the other so it can be collected. Subclasses supply initialize and the
 * sound and pause handling. playMidi loads and prefetches a track, and applyVolume then starts it
 * or stops it depending on volume. pauseApp stops the music and pushes both screens into pause
 * states, keeping their earlier states so they can be resumed.
 */
package app.game.base;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import java.io.IOException;

import unnamed.CachedAssetStream;
import unnamed.GameConfig2;
import unnamed.GameScreen;
import unnamed.GameState;
import unnamed.MenuScreen;

/**
 * Base game class: plays MIDI music, switches between the game and menu
 * screens and pauses them.
 */
public abstract class GameBase extends MIDlet {
	public GameScreen world;
	public MenuScreen stage;
	public int volume;
	public Player midiPlayer;

	public String[] params;

	private VolumeControl volumeControl;

	public Display loader;

	public GameBase() {
		// Runs before loader is assigned, so initialize cannot use loader.
		initialize();
		System.gc();
		loader = Display.getDisplay(this);
	}

	public abstract void initialize();

	// MIDlet lifecycle
	@Override
	public void startApp() {
	}

	@Override
	public void destroyApp(boolean focused) {
	}

	@Override
	public void pauseApp() {
		// Acts only when pausing is enabled and the game is not already paused.
		if (GameConfig2.pauseFlag && !GameConfig2.isPaused) {
			if (volume != 0 && midiPlayer != null) {
				try {
					midiPlayer.stop();
					midiPlayer.setMediaTime(0L);
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
			if (stage != null) {
				// Keep the state from before the first pause
				if (!stage.visible) {
					stage.savedState = stage.state;
					stage.visible = true;
				}
				stage.state = 11;
			}
			if (world != null) {
				if (!world.pauseStateSaved) {
					world.stateBeforePause = world.state;
					world.pauseStateSaved = true;
				}
				world.state = -99;
			}
		}
	}

	public final void playMidi(String filename, boolean loop) {
		if (midiPlayer != null) {
			midiPlayer.close();
			midiPlayer = null;
		}
		try {
			// Builds the path as /music/<filename>.mid, so "title" gives /music/title.mid.
			// prefetch readies the player but does not start it; applyVolume does that.
			midiPlayer = Manager.createPlayer(CachedAssetStream.open2(getClass(), new StringBuffer().append("/music/").append(filename).append(".mid").toString()), "audio/midi");
			midiPlayer.prefetch();

			if (loop) {
				midiPlayer.setLoopCount(-1);
			} else {
				midiPlayer.setLoopCount(1);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		} catch (MediaException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Drops the game screen and shows the menu; stage must be non-null, because it is shown and
	 * its thread is started.
	 */
	public final void clearWorld() {
		if (world != null) {
			world = null;
		}
		System.gc();
		loader.setCurrent(stage);
		stage.startThread();
	}

	public final void clearStage() {
		if (stage != null) {
			stage = null;
		}
		System.gc();
		loader.setCurrent(world);
		world.startThread();
	}

	/**
	 * Copies the first four entries only; a shorter array throws ArrayIndexOutOfBoundsException,
	 * and extra entries are ignored.
	 */
	public final void setParams(String[] params) {
		this.params = new String[4];
		for (int i = 0; i < this.params.length; i++) {
			this.params[i] = params[i];
		}
	}

	public abstract void setSoundEnabled(boolean enabled);

	public abstract void setPaused(boolean paused);

	public final void openUrl(String url) {
		try {
			platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The level is volume times 30, so volume 3 gives 90, and it is not set when qwertyKeys is
	 * true. Volume 0 stops and rewinds the player instead of starting it.
	 */
	public final void applyVolume() {
		if (midiPlayer == null) {
			return;
		}
		if (!GameConfig2.qwertyKeys) {
			volumeControl = (VolumeControl) midiPlayer.getControl("VolumeControl");
			volumeControl.setLevel(volume * 30);
		}
		if (volume != 0) {
			try {
				midiPlayer.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		} else {
			try {
				midiPlayer.stop();
				midiPlayer.setMediaTime(0L);
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}
}

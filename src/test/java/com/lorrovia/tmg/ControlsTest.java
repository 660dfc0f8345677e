/*
 * Starts the app, sets a recording Canvas as the current Displayable, and checks which MIDP key
 * presses and releases reach it from Android touches and hardware keys. Also checks the on-screen
 * overlay and the scale and origin of the PKCanvasView. @Before gives each test a fresh app and an
 * empty log.
 */
package com.lorrovia.tmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The on-screen controls and the scaled screen, through TuMaGia's view. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class ControlsTest {
	/** A canvas that records the keys it is given. */
	static class Keys extends Canvas {
		/**
		 * Each entry is "+" for a press or "-" for a release, followed by the MIDP key code, in
		 * arrival order.
		 */
		final List<String> log = new ArrayList<String>();

		public void paint(Graphics g) {
		}

		public void keyPressed(int key) {
			log.add("+" + key);
		}

		public void keyReleased(int key) {
			log.add("-" + key);
		}
	}

	TuMaGia app;
	Keys keys = new Keys();

	@Before
	public void start() {
		app = Play.start();
		// Replaces the game's screen, so key events from the view land here instead of in the
		// game.
		Display.getDisplay(null).setCurrent(keys);
	}

	@Test
	public void tapPressesTheButtonsKeyAndTheLiftReleasesIt() {
		// The button at (20, 227) sends -6, the left soft key code that the other tests use.
		Play.touch(app, MotionEvent.ACTION_DOWN, 20, 227);
		assertEquals(Arrays.asList("+-6"), keys.log);
		Play.touch(app, MotionEvent.ACTION_UP, 20, 227);
		assertEquals(Arrays.asList("+-6", "--6"), keys.log);
		Play.touch(app, MotionEvent.ACTION_DOWN, 160, 120);
		Play.touch(app, MotionEvent.ACTION_UP, 160, 120);
		// The touch in the middle of the screen is off every button, so nothing is added.
		assertEquals("a touch off the buttons presses nothing", 2, keys.log.size());
		Play.touch(app, MotionEvent.ACTION_DOWN, 20, 227);
		Play.touch(app, MotionEvent.ACTION_CANCEL, 20, 227);
		assertEquals("a cancelled touch releases it too", Arrays.asList("+-6", "--6", "+-6", "--6"), keys.log);
	}

	@Test
	public void holdButtonKeepsItsKeyWhileTheFingerStaysOnIt() {
		Play.touch(app, MotionEvent.ACTION_DOWN, 18, 138);
		// A move that stays on the same button adds nothing. A move onto another button releases
		// the first key (102) before pressing the new one (116).
		Play.touch(app, MotionEvent.ACTION_MOVE, 20, 140);
		assertEquals(Arrays.asList("+102"), keys.log);
		Play.touch(app, MotionEvent.ACTION_MOVE, 51, 106);
		assertEquals(Arrays.asList("+102", "-102", "+116"), keys.log);
		Play.touch(app, MotionEvent.ACTION_UP, 51, 106);
		assertEquals(Arrays.asList("+102", "-102", "+116", "-116"), keys.log);
	}

	@Test
	public void hardwareKeysReachTheCanvasAsMidpKeys() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		// onKeyDown returns true for the d-pad, which arrives as -2. The letter T arrives as 116
		// for both its press and its release.
		assertTrue(app.onKeyDown(down.getKeyCode(), down));
		KeyEvent t = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T);
		app.onKeyDown(t.getKeyCode(), t);
		app.onKeyUp(t.getKeyCode(), new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_T));
		assertEquals(Arrays.asList("+-2", "+116", "-116"), keys.log);
	}

	@Test
	public void overlayShowsAfterATouch() {
		PKCanvasView view = (PKCanvasView) app.contentView;
		// Maps the point (290, 227) of the game screen into view pixels with the view's origin and
		// zoom, to sample a pixel under the overlay before and 600 ms after a touch.
		int x = (int) (view.originX + 290 * view.zoomX), y = (int) (view.originY + 227 * view.zoomY);
		int before = Play.draw(app).getPixel(x, y);
		Play.touch(app, MotionEvent.ACTION_DOWN, 160, 120);
		Play.wait(app, 600);
		assertNotEquals(before, Play.draw(app).getPixel(x, y));
	}

	@Test
	public void screenIsScaledAndPlacedBelowTheAdBanner() {
		// Draws 50 frames so the layout and the banner's height have settled.
		for (int i = 0; i < 50; i++) {
			Play.draw(app);
		}
		PKCanvasView view = (PKCanvasView) app.contentView;
		int banner = app.findViewById(android.R.id.content).findViewWithTag("adv").getHeight();
		assertEquals(50, banner);
		// 70% of the banner is kept clear; the rest of the 640x480 view holds 320x240 scaled.
		assertEquals(35, view.originY);
		// Trace: 480 - 35 = 445 view rows hold 240 game lines, so zoom is about 1.854. The 320
		// columns become about 593.3 pixels, (int)(640 - 593.3) = 46, and 46 / 2 = 23 for originX.
		// The last check expects (int)(16 / 1.854) = 8.
		assertEquals(445 / 240f, view.zoomY, 0.001f);
		assertEquals((int) (640 - 320 * 445 / 240f) / 2, view.originX);
		assertEquals(2, org.microemu.android.device.c_2.a);
		assertEquals((int) (16 / (445 / 240f)), org.microemu.android.MicroEmulatorActivity.b.a);
	}
}

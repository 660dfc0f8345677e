package com.lorrovia.tmg;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.android.device.h;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts TuMaGia and plays a script of steps, separated by spaces (system property "play"):
 * key:N presses and releases the MIDP key N as an on-screen button does, hold:N,MS keeps it down
 * for MS milliseconds, tap:X,Y touches the 320x240 screen point X,Y, wait:MS waits, restart ends
 * TuMaGia and starts a new one (keeping the app's files). A PNG of the
 * screen is saved under target/play/ after each step, and the program's log is printed at the end.
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN)
public class Play {
	static final String SCREEN = "w640dp-h480dp-land-mdpi";

	@Test
	public void play() throws Exception {
		PrintStream out = System.out;
		ActivityController<TuMaGia> controller = launch();
		TuMaGia app = controller.get();
		File dir = new File("target/play");
		dir.mkdirs();
		int n = 0;
		wait(app, 1000);
		shot(app, new File(dir, String.format("%02d-start.png", n++)));
		for (String step : System.getProperty("play", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			if (step.equals("restart")) {
				controller = restart(controller);
				app = controller.get();
			} else {
				step(app, step);
			}
			shot(app, new File(dir, String.format("%02d-%s.png", n++, step.replaceAll("[^A-Za-z0-9-]", "_"))));
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			out.println(item.tag + ": " + item.msg);
		}
	}

	/**
	 * Ends TuMaGia as leaving the app does (pause, stop, destroy; its process ends with it, so the
	 * game threads stop) and starts a new one. The app's files stay.
	 */
	static ActivityController<TuMaGia> restart(ActivityController<TuMaGia> old) {
		old.pause().stop().destroy();
		stopGame(old);
		wait(old.get(), 300);
		return launch();
	}

	/** Ends the game threads of a TuMaGia, as its process's end does. */
	private static void stopGame(ActivityController<TuMaGia> old) {
		app.game.base.GameBase midlet = (app.game.base.GameBase) old.get().launchKey;
		try {
			stop(midlet.stage, unnamed.MenuScreen.class, "flag");
			stop(midlet.world, unnamed.GameScreen.class, "running");
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void stop(Object canvas, Class<?> type, String loopFlag) throws ReflectiveOperationException {
		if (canvas != null) {
			java.lang.reflect.Field flag = type.getDeclaredField(loopFlag);
			flag.setAccessible(true);
			flag.setBoolean(canvas, false);
		}
	}

	static TuMaGia start() {
		return launch().get();
	}

	/** The TuMaGia launched last: the next launch ends its game, so a test's game does not run on into the next test. */
	private static ActivityController<TuMaGia> last;

	static ActivityController<TuMaGia> launch() {
		if (last != null) {
			stopGame(last);
		}
		last = Robolectric.buildActivity(TuMaGia.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return last;
	}

	static void step(TuMaGia app, String step) {
		String[] s = step.split("[:,]");
		if (s[0].equals("key")) {
			key(app, Integer.parseInt(s[1]));
			wait(app, 400);
		} else if (s[0].equals("tap")) {
			touch(app, MotionEvent.ACTION_DOWN, Integer.parseInt(s[1]), Integer.parseInt(s[2]));
			wait(app, 100);
			touch(app, MotionEvent.ACTION_UP, Integer.parseInt(s[1]), Integer.parseInt(s[2]));
			wait(app, 400);
		} else if (s[0].equals("hold")) {
			hold(app, Integer.parseInt(s[1]), Integer.parseInt(s[2]));
			wait(app, 400);
		} else if (s[0].equals("wait")) {
			wait(app, Integer.parseInt(s[1]));
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** Presses and releases a MIDP key as an on-screen button does. */
	static void key(TuMaGia app, int key) {
		hold(app, key, 100);
	}

	/** Keeps a MIDP key down for ms milliseconds, as holding an on-screen button does. */
	static void hold(TuMaGia app, int key, long ms) {
		input().a(key);
		wait(app, ms);
		input().b(key);
	}

	/** The runtime's input method: a(key) presses, b(key) releases a MIDP key on the current Canvas. */
	static h input() {
		return (h) org.microemu.b.c_2.a().d();
	}

	/** Touches the view at the 320x240 screen point x, y. */
	static void touch(TuMaGia app, int action, int x, int y) {
		PKCanvasView view = (PKCanvasView) app.contentView;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.originX + x * view.zoomX,
				view.originY + y * view.zoomY, 0));
	}

	/** Runs the UI thread for ms milliseconds while the game threads run in real time. */
	static void wait(TuMaGia app, long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	static Bitmap draw(TuMaGia app) {
		View root = app.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void shot(TuMaGia app, File file) throws Exception {
		FileOutputStream png = new FileOutputStream(file);
		draw(app).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}
}

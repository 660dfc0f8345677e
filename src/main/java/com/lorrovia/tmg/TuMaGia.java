/*
 * Starts the MIDlet whose class name is in the class_name string resource and hosts it in an
 * Android activity. It also sends System.out and System.err to log streams. The screen is a
 * FrameLayout holding a PKCanvasView over the MIDlet's Display, with a 50 dp ad banner added after
 * it. Every onResume starts a new thread running GameLoopTask. onPause and onDestroy pass the
 * lifecycle on to the MIDlet, and hardware keys reach the game as MIDP codes through midpKey.
 * onCreate must run first, since it sets launchKey, which every other callback uses.
 */
package com.lorrovia.tmg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.io.PrintStream;
import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.android.MicroEmulatorActivity;
import org.microemu.android.device.h;
import org.microemu.android.device.ui.a_2;
import org.microemu.d_2;
import org.microemu.e_2;

/**
 * The launcher: runs the MIDlet named by the class_name setting and shows its screen in a
 * PKCanvasView under an ad banner.
 */
public class TuMaGia extends MicroEmulatorActivity {
	MIDlet launchKey;
	View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c = new WeakReference<android.content.Context>(this);
		// The true argument turns on autoflush, so each println reaches the log stream at once
		// instead of waiting in a buffer.
		System.setOut(new PrintStream(new StdoutLogStream(this), true));
		System.setErr(new PrintStream(new StderrLogStream(this), true));
		try {
			// class_name must name a MIDlet subclass with a public no-argument constructor,
			// because newInstance calls that constructor.
			launchKey = (MIDlet) Class.forName(getString(R.string.class_name)).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		FrameLayout root = new FrameLayout(this);
		contentView = new PKCanvasView(this, new a_2(Display.getDisplay(launchKey)));
		root.addView(contentView);
		AdView adView = new AdView(this);
		adView.setTag("adv");
		// The banner is 50 dp converted to pixels, so density 2.0 gives 100 px. It is added after
		// the canvas, so it draws over the canvas's top edge.
		root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density)));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No reference to the thread is kept, so each resume starts another one.
		new Thread(new GameLoopTask(this)).start();
	}

	@Override
	protected void onPause() {
		d_2 access = e_2.c(launchKey);
		if (access != null) {
			access.b();
		}
		// The MIDlet's current screen is told it is hidden before the activity pauses.
		Displayable current = Display.getDisplay(launchKey).getCurrent();
		if (current != null) {
			current.hideNotify();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		d_2 access = e_2.c(launchKey);
		if (access != null) {
			try {
				access.c(true);
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = midpKey(keyCode, event);
		// Keys with no mapping give 0, for example Back or volume, which have no character. They
		// go to the activity's default handling.
		if (key == 0) {
			return super.onKeyDown(keyCode, event);
		}
		((h) org.microemu.b.c_2.a().d()).a(key);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int key = midpKey(keyCode, event);
		if (key == 0) {
			return super.onKeyUp(keyCode, event);
		}
		((h) org.microemu.b.c_2.a().d()).b(key);
		return true;
	}

	/** The MIDP key code of a hardware key: the d-pad's game keys, or a printable key's character. */
	static int midpKey(int keyCode, KeyEvent event) {
		// The d-pad gives negative game codes, so left gives -3. Every other key gives its Unicode
		// character, so the 5 key gives 53.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return -5;
		default:
			return event.getUnicodeChar();
		}
	}

	boolean postToUi(Runnable task) {
		// runOnUiThread runs the task at once when called on the UI thread and posts it otherwise.
		// The method always returns true.
		runOnUiThread(task);
		return true;
	}
}

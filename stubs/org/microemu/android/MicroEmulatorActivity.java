// Stand-in for MicroEmulator's Android runtime (org.microemu.android.MicroEmulatorActivity): the
// activity base that holds the runtime's font sizes and the live Context.
package org.microemu.android;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class MicroEmulatorActivity extends Activity {
	/** Small, medium and large font sizes in MIDP pixels. */
	public static final Sizes b = new Sizes();
	/** The Context whose assets and settings the MIDlet reads. */
	public static WeakReference<Context> c = new WeakReference<Context>(null);

	public static class Sizes {
		public int a = 16, b = 20, c = 28;
	}
}

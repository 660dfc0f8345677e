// Stand-in for MicroEmulator's Android runtime (font manager): the Paint of each MIDP Font, dropped
// when the font sizes change.
package org.microemu.android.device;

import android.graphics.Paint;

import java.util.HashMap;

public class f {
	public static final HashMap<Object, Paint> fonts = new HashMap<Object, Paint>();

	public static void a() {
		synchronized (fonts) {
			fonts.clear();
		}
	}
}

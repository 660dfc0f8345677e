// Stand-in for MicroEmulator's logger: one line to android.util.Log.
package org.microemu.c;

import android.util.Log;

public class a_2 {
	public static void a(String line) {
		Log.d("MicroEmulator", line);
	}
}

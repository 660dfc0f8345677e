// Stand-in for MicroEmulator's Android runtime: the integer zoom of the scaled screen.
package org.microemu.android.device;

public class c_2 {
	public static int a = 1;
}

// Stand-in for MicroEmulator's device factory: the one device and its input method.
package org.microemu.b;

import org.microemu.android.device.h;

public class c_2 {
	static final c_2 device = new c_2();
	final h input = new h();

	public static c_2 a() {
		return device;
	}

	public h d() {
		return input;
	}
}

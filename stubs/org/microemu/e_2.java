// Stand-in for MicroEmulator's MIDlet bridge: the lifecycle access of each MIDlet, and the record
// stores, kept as files in the app's files directory.
package org.microemu;

import java.util.HashMap;

public class e_2 {
	static final HashMap<Object, d_2> access = new HashMap<Object, d_2>();

	public static void a(Object midlet, d_2 midletAccess) {
		access.put(midlet, midletAccess);
	}

	public static d_2 c(Object midlet) {
		return access.get(midlet);
	}
}

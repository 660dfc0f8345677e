// Stand-in for MicroEmulator's MIDlet bridge: the lifecycle access of each MIDlet, and the record
// stores, kept as files in the app's files directory.
package org.microemu;

import app.io.connector.Connection;
import app.io.connector.IoBaseException;

import java.util.HashMap;

import org.microemu.util.RecordStoreImpl;

public class e_2 {
	static final HashMap<Object, d_2> access = new HashMap<Object, d_2>();

	public static void a(Object midlet, d_2 midletAccess) {
		access.put(midlet, midletAccess);
	}

	public static d_2 c(Object midlet) {
		return access.get(midlet);
	}

	static final Stores stores = new Stores();

	/** The record store manager. */
	public static Stores e() {
		return stores;
	}

	public static final class Stores {
		/** openRecordStore(name, createIfNecessary). */
		public Connection a(String name, boolean create) throws IoBaseException {
			return RecordStoreImpl.open(name, create);
		}
	}
}

// Stand-in for MicroEmulator's record store (org.microemu.util.RecordStoreImpl): one named store
// of numbered records, kept as the file <name>.rms in the app's files directory and rewritten on
// every change. The game sees it as app.io.connector.Connection (the RecordStore API).
package org.microemu.util;

import android.content.Context;

import app.io.connector.Connection;
import app.io.connector.ConnectionException;
import app.io.connector.IoBaseException;
import app.io.connector.ReadException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import org.microemu.android.MicroEmulatorActivity;

public class RecordStoreImpl extends Connection {
	static final HashMap<String, RecordStoreImpl> open = new HashMap<String, RecordStoreImpl>();

	final String name;
	final File file;
	// Record id -> its bytes, in id order. File layout: next id (int), record count (int), then
	// per record its id (int), length (int) and bytes.
	final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	int nextId = 1;
	int openCount;

	RecordStoreImpl(String name, File file) {
		this.name = name;
		this.file = file;
	}

	/**
	 * openRecordStore: the same store object for every open of one name; a missing store is
	 * created only when create is set.
	 */
	public static synchronized RecordStoreImpl open(String name, boolean create) throws IoBaseException {
		RecordStoreImpl store = open.get(name);
		if (store == null) {
			Context context = MicroEmulatorActivity.c.get();
			if (context == null) {
				throw new IoBaseException("no files directory");
			}
			store = new RecordStoreImpl(name, new File(context.getFilesDir(), name + ".rms"));
			if (store.file.exists()) {
				store.load();
			} else if (create) {
				store.save();
			} else {
				throw new IoBaseException("record store " + name + " not found");
			}
			open.put(name, store);
		}
		store.openCount++;
		return store;
	}

	void load() throws IoBaseException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(this.file));
			try {
				this.nextId = in.readInt();
				for (int n = in.readInt(); n > 0; n--) {
					int id = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					this.records.put(id, data);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IoBaseException(e.toString());
		}
	}

	void save() throws IoBaseException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(this.file));
			try {
				out.writeInt(this.nextId);
				out.writeInt(this.records.size());
				for (Integer id : this.records.keySet()) {
					byte[] data = this.records.get(id);
					out.writeInt(id);
					out.writeInt(data.length);
					out.write(data);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IoBaseException(e.toString());
		}
	}

	void checkOpen() throws ConnectionException {
		if (this.openCount <= 0) {
			throw new ConnectionException();
		}
	}

	byte[] record(int id) throws ReadException, ConnectionException {
		checkOpen();
		byte[] data = this.records.get(id);
		if (data == null) {
			throw new ReadException();
		}
		return data;
	}

	/** getRecordSize */
	@Override
	public synchronized int readLength(int id) throws ReadException, ConnectionException {
		return record(id).length;
	}

	/** getRecord(id, buffer, offset): copies the record into buffer at offset, returns its length. */
	@Override
	public synchronized int read(int id, byte[] buffer, int offset) throws ReadException, ConnectionException {
		byte[] data = record(id);
		System.arraycopy(data, 0, buffer, offset, data.length);
		return data.length;
	}

	/** getRecord(id): a copy of the record, null for an empty one. */
	@Override
	public synchronized byte[] read(int id) throws ReadException, ConnectionException {
		byte[] data = record(id);
		return data.length == 0 ? null : data.clone();
	}

	/** addRecord: stores a copy as a new record and returns its id. */
	@Override
	public synchronized int write(byte[] buffer, int offset, int length) throws IoBaseException {
		checkOpen();
		byte[] data = new byte[length];
		if (length > 0) {
			System.arraycopy(buffer, offset, data, 0, length);
		}
		int id = this.nextId++;
		this.records.put(id, data);
		save();
		return id;
	}

	/** setRecord: replaces record id with a copy of the bytes. */
	@Override
	public synchronized void write(int id, byte[] buffer, int offset, int length) throws IoBaseException {
		record(id);
		byte[] data = new byte[length];
		if (length > 0) {
			System.arraycopy(buffer, offset, data, 0, length);
		}
		this.records.put(id, data);
		save();
	}

	/** closeRecordStore: the last close drops the store from the open ones. */
	@Override
	public void close() throws ConnectionException {
		synchronized (RecordStoreImpl.class) {
			checkOpen();
			if (--this.openCount == 0) {
				open.remove(this.name);
			}
		}
	}

	/** getName */
	@Override
	public String getScheme() throws ConnectionException {
		checkOpen();
		return this.name;
	}

	/** getNumRecords */
	@Override
	public synchronized int avail() throws ConnectionException {
		checkOpen();
		return this.records.size();
	}

	/** getNextRecordID */
	@Override
	public synchronized int pos() throws ConnectionException {
		checkOpen();
		return this.nextId;
	}
}

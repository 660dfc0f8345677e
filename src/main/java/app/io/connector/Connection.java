/*
 * Base connection whose instance methods do nothing and return -1 or null, so subclasses override
 * what they support. open passes the uri and read flag to e_2.e().a to create the instance.
 */
package app.io.connector;

import org.microemu.e_2;

public class Connection {
	public static Connection open(String uri, boolean read) throws IoBaseException {
		return e_2.e().a(uri, read);
	}

	/**
	 * The defaults report nothing: -1 for counts and positions, null for objects.
	 */
	public int readLength(int index) throws ReadException, ConnectionException {
		return -1;
	}

	public int read(int offset, byte[] buffer, int length) throws ReadException, ConnectionException {
		return -1;
	}

	public int write(byte[] buffer, int offset, int length) throws IoBaseException {
		return -1;
	}

	public StreamCursor openStream(StreamFilter stream, ByteMatcher matcher, boolean readStream) throws ConnectionException {
		return null;
	}

	public void close() throws ConnectionException {
	}

	public void write(int value, byte[] buffer, int offset, int length) throws IoBaseException {
	}

	public void addConnListener(ConnectionListener listener) {
	}

	public String getScheme() throws ConnectionException {
		return null;
	}

	public byte[] read(int length) throws ReadException, ConnectionException {
		return null;
	}

	public int avail() throws ConnectionException {
		return -1;
	}

	public int pos() throws ConnectionException {
		return -1;
	}
}

package app.io.connector;

/**
 * The base of the record store failures (RecordStoreException): a store that cannot be opened,
 * read or written.
 */
public class IoBaseException extends Exception {
	public IoBaseException() {
	}

	public IoBaseException(String message) {
		super(message);
	}
}

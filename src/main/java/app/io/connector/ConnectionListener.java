/*
 * Callbacks through which a Connection reports data lengths, error codes and closes.
 */
package app.io.connector;

public interface ConnectionListener {

	void onData(Connection source, int length);

	void onError(Connection source, int errorCode);

	void onClose(Connection source, int closeReason);
}

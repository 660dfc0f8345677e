/*
 * Compares a match buffer against a target buffer and returns an int result.
 */
package app.io.connector;

public interface ByteMatcher {
	int match(byte[] matchBuffer, byte[] targetBuffer);
}

/*
 * Connection-level failure, a subtype of IoBaseException with no members of its own.
 */
package app.io.connector;

public class ConnectionException extends IoBaseException {
}

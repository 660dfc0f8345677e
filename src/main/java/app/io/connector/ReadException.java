/*
 * Read failure, a subtype of IoBaseException with no members of its own.
 */
package app.io.connector;

public class ReadException extends IoBaseException {
}

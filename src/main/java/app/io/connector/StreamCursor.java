package app.io.connector;

/**
 * Returned by Connection.openStream: a walk over the chosen records (RecordEnumeration).
 */
public interface StreamCursor {
}

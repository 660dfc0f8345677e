package app.io.connector;

/**
 * Passed to Connection.openStream to choose records (RecordFilter).
 */
public interface StreamFilter {
}

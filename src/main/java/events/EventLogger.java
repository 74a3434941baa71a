package events;

/**
 * Logs the performance events the module records.
 */
public class EventLogger {
}

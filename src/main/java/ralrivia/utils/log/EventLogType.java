package ralrivia.utils.log;

/**
 * Level of an EventLog entry.
 */
public enum EventLogType {
    Info, Warning, Error
}

package cn.cj.pe.mail;

/**
 * Flags of a message. The X_ flags are local only and never sent to a server.
 */
public enum Flag
{
    DELETED, SEEN, ANSWERED, FLAGGED, DRAFT, RECENT, FORWARDED,
    /** Moved to another folder on the server. */
    MOVE,
    X_DESTROYED, X_SEND_FAILED, X_SEND_IN_PROGRESS, X_DOWNLOADED_FULL, X_DOWNLOADED_PARTIAL,
    X_REMOTE_COPY_STARTED, X_GOT_ALL_HEADERS
}

package cn.cj.pe.mail;

/**
 * Failure of a mail operation: a protocol error, a server refusal or a broken local store.
 */
public class MessagingException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** Set when retrying the same operation cannot succeed (e.g. a rejected message). */
    boolean permanentFailure = false;

    public MessagingException(String message)
    {
        super(message);
    }

    public MessagingException(String message, boolean perm)
    {
        super(message);
        permanentFailure = perm;
    }

    public MessagingException(String message, Throwable throwable)
    {
        super(message, throwable);
    }

    public MessagingException(String message, boolean perm, Throwable throwable)
    {
        super(message, throwable);
        permanentFailure = perm;
    }

    public boolean isPermanentFailure()
    {
        return permanentFailure;
    }

    public void setPermanentFailure(boolean perm)
    {
        permanentFailure = perm;
    }
}

package cn.cj.pe.mail.store;

import cn.cj.pe.mail.MessagingException;

/**
 * The storage that holds the local store is not mounted.
 */
public class UnavailableStorageException extends MessagingException
{
    private static final long serialVersionUID = 1L;

    public UnavailableStorageException(String message)
    {
        super(message);
    }

    public UnavailableStorageException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
}

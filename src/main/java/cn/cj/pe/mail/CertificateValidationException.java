package cn.cj.pe.mail;

/**
 * The server's certificate could not be validated on a secure connection.
 */
public class CertificateValidationException extends MessagingException
{
    private static final long serialVersionUID = 1L;

    public CertificateValidationException(String message)
    {
        super(message);
    }

    public CertificateValidationException(String message, Throwable throwable)
    {
        super(message, throwable);
    }

    public boolean needsUserAttention()
    {
        return true;
    }
}

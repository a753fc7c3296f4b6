package cn.cj.pe.mail;

/**
 * The server refused the user name or password.
 */
public class AuthenticationFailedException extends MessagingException
{
    private static final long serialVersionUID = 1L;

    public AuthenticationFailedException(String message)
    {
        super(message);
    }

    public AuthenticationFailedException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
}

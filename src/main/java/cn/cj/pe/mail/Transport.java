package cn.cj.pe.mail;

import cn.cj.pe.Account;
import cn.cj.pe.mail.transport.SmtpTransport;

/**
 * Sends messages; SMTP is the one transport.
 */
public abstract class Transport
{
    protected static final int SOCKET_CONNECT_TIMEOUT = 10000;

    public static synchronized Transport getInstance(Account account) throws MessagingException
    {
        String uri = account.getTransportUri();
        if (uri != null && uri.startsWith("smtp"))
        {
            return new SmtpTransport(uri);
        }
        throw new MessagingException("Unable to locate an applicable Transport for " + uri);
    }

    public static ServerSettings decodeTransportUri(String uri)
    {
        return ServerSettings.decode(uri);
    }

    public static String createTransportUri(ServerSettings server)
    {
        return ServerSettings.encode(server);
    }

    public abstract void open() throws MessagingException;

    /** Opens the connection and logs in, to check the settings. */
    public void openByLogin() throws MessagingException
    {
        open();
    }

    public abstract void sendMessage(Message message) throws MessagingException;

    public abstract void close();
}

package cn.cj.pe.mail.store;

import cn.cj.pe.mail.ConnectionSecurity;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.ImapResponseParser.ImapResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection without login to the provider's public IMAP server, for the commands that run
 * before an account exists (dynamic password, token check). Each command carries its own tag.
 */
public class PublicImapConnection
{
    /** The public server; a setting, so that a test or a try can point it at this machine. */
    public static String sHost = "imap.provider.example";
    public static int sPort = 143;

    private final ImapConnection mConnection = new ImapConnection(sHost, sPort, ConnectionSecurity.NONE,
            null, null);

    public void open() throws IOException, MessagingException
    {
        mConnection.open();
    }

    /**
     * Sends the command as given (its first word is its tag) and returns the responses up to and
     * including the tagged one.
     */
    public List<ImapResponse> executeSimpleCommand(String command) throws IOException, MessagingException
    {
        String tag = command.split(" ", 2)[0];
        mConnection.write((command + "\r\n").getBytes("UTF-8"));
        List<ImapResponse> responses = new ArrayList<ImapResponse>();
        ImapResponse response;
        do
        {
            response = mConnection.readResponse();
            responses.add(response);
        } while (response.mTag == null || !response.mTag.equalsIgnoreCase(tag));
        return responses;
    }

    /** Opens and closes a connection so that the server records the client's login. */
    public void reportLoginData()
    {
        try
        {
            open();
        } catch (Exception e)
        {
            // reporting is best effort
        } finally
        {
            close();
        }
    }

    public void close()
    {
        mConnection.close();
    }
}

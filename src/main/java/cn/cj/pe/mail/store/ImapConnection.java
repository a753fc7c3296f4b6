package cn.cj.pe.mail.store;

import cn.cj.pe.mail.AuthenticationFailedException;
import cn.cj.pe.mail.CertificateValidationException;
import cn.cj.pe.mail.ConnectionSecurity;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.filter.PeekableInputStream;
import cn.cj.pe.mail.store.ImapResponseParser.ImapResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One connection to an IMAP server: connects, secures, logs in and runs tagged commands.
 */
class ImapConnection
{
    static final int SOCKET_CONNECT_TIMEOUT = 30000;
    static final int SOCKET_READ_TIMEOUT = 60000;

    private final String mHost;
    private final int mPort;
    private final ConnectionSecurity mSecurity;
    private final String mUsername;
    private final String mPassword;

    private Socket mSocket;
    private PeekableInputStream mIn;
    private OutputStream mOut;
    private ImapResponseParser mParser;
    private int mNextCommandTag;
    private final List<String> mCapabilities = new ArrayList<String>();

    ImapConnection(String host, int port, ConnectionSecurity security, String username, String password)
    {
        mHost = host;
        mPort = port;
        mSecurity = security == null ? ConnectionSecurity.NONE : security;
        mUsername = username;
        mPassword = password;
    }

    boolean isOpen()
    {
        return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    /** Connects, greets and, when there are credentials, logs in. */
    void open() throws IOException, MessagingException
    {
        if (isOpen())
        {
            return;
        }
        mNextCommandTag = 1;
        try
        {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(mHost, mPort), SOCKET_CONNECT_TIMEOUT);
            if (mSecurity == ConnectionSecurity.SSL_TLS_OPTIONAL
                    || mSecurity == ConnectionSecurity.SSL_TLS_REQUIRED)
            {
                socket = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, mHost,
                        mPort, true);
                verifyHostname(socket);
            }
            mSocket = socket;
            mSocket.setSoTimeout(SOCKET_READ_TIMEOUT);
            setStreams();
            ImapResponse greeting = mParser.readResponse();
            if (greeting.size() > 0 && ImapResponseParser.ImapList.equalsIgnoreCase(greeting.get(0), "BYE"))
            {
                throw new MessagingException("Server closed the connection: " + greeting);
            }
            capabilities();
            if (mSecurity == ConnectionSecurity.STARTTLS_OPTIONAL
                    || mSecurity == ConnectionSecurity.STARTTLS_REQUIRED)
            {
                if (hasCapability("STARTTLS"))
                {
                    executeSimpleCommand("STARTTLS");
                    mSocket = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(mSocket,
                            mHost, mPort, true);
                    verifyHostname(mSocket);
                    mSocket.setSoTimeout(SOCKET_READ_TIMEOUT);
                    setStreams();
                    capabilities();
                } else if (mSecurity == ConnectionSecurity.STARTTLS_REQUIRED)
                {
                    throw new MessagingException("TLS not supported but required");
                }
            }
            if (mUsername != null)
            {
                login();
            }
        } catch (SSLException e)
        {
            close();
            throw new CertificateValidationException(e.getMessage(), e);
        } catch (UnknownHostException e)
        {
            close();
            throw new MessagingException("查找主机地址失败 " + mHost, e);
        } catch (IOException e)
        {
            close();
            throw e;
        } catch (MessagingException e)
        {
            close();
            throw e;
        }
    }

    private void verifyHostname(Socket socket) throws SSLException
    {
        SSLSocket sslSocket = (SSLSocket) socket;
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mHost, sslSocket.getSession()))
        {
            throw new SSLPeerUnverifiedException("Certificate does not match host " + mHost);
        }
    }

    private void setStreams() throws IOException
    {
        mIn = new PeekableInputStream(new BufferedInputStream(mSocket.getInputStream(), 1024));
        mParser = new ImapResponseParser(mIn);
        mOut = new BufferedOutputStream(mSocket.getOutputStream(), 1024);
    }

    private void capabilities() throws IOException, MessagingException
    {
        mCapabilities.clear();
        for (ImapResponse response : executeSimpleCommand("CAPABILITY"))
        {
            if (!response.isTagged() && response.size() > 0
                    && ImapResponseParser.ImapList.equalsIgnoreCase(response.get(0), "CAPABILITY"))
            {
                for (Object o : response)
                {
                    if (o instanceof String)
                    {
                        mCapabilities.add(((String) o).toUpperCase(Locale.US));
                    }
                }
            }
        }
    }

    boolean hasCapability(String capability)
    {
        return mCapabilities.contains(capability.toUpperCase(Locale.US));
    }

    private void login() throws IOException, MessagingException
    {
        try
        {
            executeSimpleCommand("LOGIN " + quote(mUsername) + " " + quote(mPassword), true);
        } catch (ImapException e)
        {
            throw new AuthenticationFailedException(e.getMessage(), e);
        }
    }

    static String quote(String s)
    {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    void close()
    {
        try
        {
            if (mSocket != null)
            {
                mSocket.close();
            }
        } catch (IOException e)
        {
            // closing anyway
        }
        mSocket = null;
        mIn = null;
        mOut = null;
    }

    ImapResponse readResponse() throws IOException
    {
        return mParser.readResponse();
    }

    void write(byte[] data) throws IOException
    {
        mOut.write(data);
        mOut.flush();
    }

    String sendCommand(String command, boolean sensitive) throws IOException, MessagingException
    {
        if (!isOpenStreams())
        {
            open();
        }
        String tag = Integer.toString(mNextCommandTag++);
        mOut.write((tag + " " + command + "\r\n").getBytes("UTF-8"));
        mOut.flush();
        return tag;
    }

    private boolean isOpenStreams()
    {
        return mOut != null && isOpen();
    }

    List<ImapResponse> executeSimpleCommand(String command) throws IOException, MessagingException
    {
        return executeSimpleCommand(command, false);
    }

    /** Runs a command and returns its responses, the tagged one last; a NO or BAD throws. */
    List<ImapResponse> executeSimpleCommand(String command, boolean sensitive)
            throws IOException, MessagingException
    {
        String tag = sendCommand(command, sensitive);
        return readUntilTag(tag);
    }

    List<ImapResponse> readUntilTag(String tag) throws IOException, MessagingException
    {
        List<ImapResponse> responses = new ArrayList<ImapResponse>();
        ImapResponse response;
        do
        {
            response = mParser.readResponse();
            responses.add(response);
        } while (response.mTag == null || !response.mTag.equals(tag));
        if (!response.isOk())
        {
            throw new ImapException("Command: " + (command(tag)) + "; response: " + response,
                    response.getAlertText());
        }
        return responses;
    }

    private String command(String tag)
    {
        return "tag " + tag;
    }

    /** A NO or BAD answer; the alert text is the server's reason. */
    static class ImapException extends MessagingException
    {
        private static final long serialVersionUID = 1L;
        final String mAlertText;

        ImapException(String message, String alertText)
        {
            super(alertText != null ? alertText : message, true);
            mAlertText = alertText;
        }
    }
}

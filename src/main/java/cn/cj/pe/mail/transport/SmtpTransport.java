package cn.cj.pe.mail.transport;

import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.AuthenticationFailedException;
import cn.cj.pe.mail.CertificateValidationException;
import cn.cj.pe.mail.ConnectionSecurity;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Transport;

import org.apache.commons.codec.binary.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends messages over SMTP, with AUTH PLAIN or LOGIN when the server offers it.
 */
public class SmtpTransport extends Transport
{
    private final ServerSettings mSettings;

    private Socket mSocket;
    private InputStream mIn;
    private OutputStream mOut;
    private final List<String> mExtensions = new ArrayList<String>();

    public SmtpTransport(String uri) throws MessagingException
    {
        try
        {
            mSettings = decodeUri(uri);
        } catch (IllegalArgumentException e)
        {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    public static ServerSettings decodeUri(String uri)
    {
        return ServerSettings.decode(uri);
    }

    @Override
    public void open() throws MessagingException
    {
        try
        {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(mSettings.host, mSettings.port), SOCKET_CONNECT_TIMEOUT);
            ConnectionSecurity cs = mSettings.connectionSecurity;
            if (cs == ConnectionSecurity.SSL_TLS_OPTIONAL || cs == ConnectionSecurity.SSL_TLS_REQUIRED)
            {
                socket = verifyHost(((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket,
                        mSettings.host, mSettings.port, true), mSettings.host);
            }
            mSocket = socket;
            mSocket.setSoTimeout(60000);
            setStreams();
            executeSimpleCommand(null);
            ehlo();
            if ((cs == ConnectionSecurity.STARTTLS_OPTIONAL || cs == ConnectionSecurity.STARTTLS_REQUIRED))
            {
                if (mExtensions.contains("STARTTLS"))
                {
                    executeSimpleCommand("STARTTLS");
                    mSocket = verifyHost(((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(mSocket,
                            mSettings.host, mSettings.port, true), mSettings.host);
                    setStreams();
                    ehlo();
                } else if (cs == ConnectionSecurity.STARTTLS_REQUIRED)
                {
                    throw new MessagingException("TLS not supported but required");
                }
            }
            if (mSettings.username != null && mSettings.username.length() > 0
                    && mSettings.password != null && hasAuth())
            {
                authenticate();
            }
        } catch (SSLException e)
        {
            close();
            throw new CertificateValidationException(e.getMessage(), e);
        } catch (UnknownHostException e)
        {
            close();
            throw new MessagingException("查找主机地址失败 " + mSettings.host, e);
        } catch (IOException ioe)
        {
            close();
            throw new MessagingException("Unable to open connection to SMTP server.", ioe);
        } catch (MessagingException e)
        {
            close();
            throw e;
        }
    }

    private static Socket verifyHost(Socket socket, String host) throws IOException
    {
        SSLSocket sslSocket = (SSLSocket) socket;
        sslSocket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession()))
        {
            throw new SSLException("Certificate does not match host " + host);
        }
        return socket;
    }

    private void setStreams() throws IOException
    {
        mIn = new BufferedInputStream(mSocket.getInputStream(), 1024);
        mOut = new BufferedOutputStream(mSocket.getOutputStream(), 1024);
    }

    private void ehlo() throws IOException, MessagingException
    {
        mExtensions.clear();
        List<String> lines = executeSimpleCommand("EHLO localhost");
        for (String line : lines)
        {
            mExtensions.add(line.length() > 4 ? line.substring(4).toUpperCase() : line);
        }
    }

    private boolean hasAuth()
    {
        for (String ext : mExtensions)
        {
            if (ext.startsWith("AUTH"))
            {
                return true;
            }
        }
        return false;
    }

    private void authenticate() throws IOException, MessagingException
    {
        boolean plain = false;
        for (String ext : mExtensions)
        {
            if (ext.startsWith("AUTH") && ext.contains("PLAIN"))
            {
                plain = true;
            }
        }
        try
        {
            if (plain)
            {
                String data = "\0" + mSettings.username + "\0" + mSettings.password;
                executeSimpleCommand("AUTH PLAIN " + new String(Base64.encodeBase64(data.getBytes("UTF-8")),
                        "US-ASCII"));
            } else
            {
                executeSimpleCommand("AUTH LOGIN");
                executeSimpleCommand(new String(Base64.encodeBase64(mSettings.username.getBytes("UTF-8")),
                        "US-ASCII"));
                executeSimpleCommand(new String(Base64.encodeBase64(mSettings.password.getBytes("UTF-8")),
                        "US-ASCII"));
            }
        } catch (MessagingException me)
        {
            if (me.getMessage().length() > 1 && me.getMessage().charAt(0) == '5')
            {
                throw new AuthenticationFailedException(me.getMessage(), me);
            }
            throw me;
        }
    }

    @Override
    public void sendMessage(Message message) throws MessagingException
    {
        Set<String> addresses = new LinkedHashSet<String>();
        for (Message.RecipientType type : Message.RecipientType.values())
        {
            Address[] recipients = message.getRecipients(type);
            if (recipients != null)
            {
                for (Address address : recipients)
                {
                    addresses.add(address.getAddress());
                }
            }
        }
        if (addresses.isEmpty())
        {
            return;
        }
        message.setRecipients(Message.RecipientType.BCC, null);
        close();
        open();
        try
        {
            Address[] from = message.getFrom();
            executeSimpleCommand("MAIL FROM:<" + (from.length > 0 ? from[0].getAddress() : "") + ">");
            for (String address : addresses)
            {
                executeSimpleCommand("RCPT TO:<" + address + ">");
            }
            executeSimpleCommand("DATA");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            message.writeTo(bytes);
            String data = new String(bytes.toByteArray(), "ISO-8859-1").replaceAll("(?m)^\\.", "..");
            mOut.write(data.getBytes("ISO-8859-1"));
            if (!data.endsWith("\r\n"))
            {
                mOut.write("\r\n".getBytes("US-ASCII"));
            }
            executeSimpleCommand(".");
        } catch (IOException ioe)
        {
            throw new MessagingException("Unable to send message", ioe);
        } finally
        {
            close();
        }
    }

    @Override
    public void close()
    {
        try
        {
            if (mOut != null)
            {
                mOut.write("QUIT\r\n".getBytes("US-ASCII"));
                mOut.flush();
            }
        } catch (Exception e)
        {
            // the connection is going away anyway
        }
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
        mIn = null;
        mOut = null;
        mSocket = null;
    }

    private String readLine() throws IOException
    {
        StringBuilder sb = new StringBuilder();
        int d;
        while ((d = mIn.read()) != -1)
        {
            if (((char) d) == '\r')
            {
                continue;
            } else if (((char) d) == '\n')
            {
                break;
            }
            sb.append((char) d);
        }
        if (d == -1 && sb.length() == 0)
        {
            throw new IOException("Connection closed");
        }
        return sb.toString();
    }

    /** Sends a command (none for the greeting) and returns the reply lines; a 4xx or 5xx reply throws. */
    private List<String> executeSimpleCommand(String command) throws IOException, MessagingException
    {
        List<String> results = new ArrayList<String>();
        if (command != null)
        {
            mOut.write((command + "\r\n").getBytes("UTF-8"));
            mOut.flush();
        }
        String line = readLine();
        results.add(line);
        while (line.length() >= 4 && line.charAt(3) == '-')
        {
            line = readLine();
            results.add(line);
        }
        if (line.length() > 0)
        {
            char c = line.charAt(0);
            if (c == '4' || c == '5')
            {
                throw new MessagingException(line, c == '5');
            }
        }
        return results;
    }
}

package cn.cj.pe.mail;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The settings of one mail server, as stored in an account's store or transport URI:
 * {@code scheme[+ssl|+ssl+|+tls|+tls+]://user:password[:authType]@host:port}.
 */
public class ServerSettings
{
    /** "imap", "pop3" or "smtp". */
    public final String type;
    public String host;
    public int port;
    public ConnectionSecurity connectionSecurity;
    public String authenticationType;
    public final String username;
    public final String password;

    public ServerSettings(String type, String host, int port, ConnectionSecurity connectionSecurity,
                          String authenticationType, String username, String password)
    {
        this.type = type;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.authenticationType = authenticationType;
        this.username = username;
        this.password = password;
    }

    public ServerSettings newPassword(String newPassword)
    {
        return new ServerSettings(type, host, port, connectionSecurity, authenticationType, username,
                newPassword);
    }

    /**
     * Reads a store or transport URI. The authentication type is the third part of the user info
     * when there is one.
     */
    public static ServerSettings decode(String uri)
    {
        if (uri == null)
        {
            throw new IllegalArgumentException("No server URI");
        }
        URI u;
        try
        {
            u = new URI(uri);
        } catch (URISyntaxException e)
        {
            throw new IllegalArgumentException("Invalid server URI " + uri, e);
        }
        String scheme = u.getScheme() == null ? "" : u.getScheme();
        String type = scheme;
        ConnectionSecurity security = ConnectionSecurity.NONE;
        int plus = scheme.indexOf('+');
        if (plus >= 0)
        {
            type = scheme.substring(0, plus);
            String mode = scheme.substring(plus);
            if (mode.equals("+ssl+"))
            {
                security = ConnectionSecurity.SSL_TLS_REQUIRED;
            } else if (mode.startsWith("+ssl"))
            {
                security = ConnectionSecurity.SSL_TLS_OPTIONAL;
            } else if (mode.equals("+tls+"))
            {
                security = ConnectionSecurity.STARTTLS_REQUIRED;
            } else if (mode.startsWith("+tls"))
            {
                security = ConnectionSecurity.STARTTLS_OPTIONAL;
            }
        }
        int port = u.getPort();
        if (port == -1)
        {
            port = defaultPort(type, security);
        }
        String username = null;
        String password = null;
        String authType = null;
        // the callers URL-encode user and password and then let the several-argument URI
        // constructor quote them again, so the user info is unquoted once here and decoded below
        String userInfo = u.getUserInfo();
        if (userInfo != null)
        {
            String[] parts = userInfo.split(":", -1);
            username = decodeUtf8(parts[0]);
            if (parts.length > 1)
            {
                password = decodeUtf8(parts[1]);
            }
            if (parts.length > 2)
            {
                authType = parts[2];
            }
        }
        return new ServerSettings(type, u.getHost(), port, security, authType, username, password);
    }

    /**
     * Writes the settings back as a URI that {@link #decode(String)} reads, built as the sign-in
     * code builds it: URL-encoded user and password through the several-argument URI constructor.
     */
    public static String encode(ServerSettings settings)
    {
        String scheme = settings.type;
        ConnectionSecurity cs = settings.connectionSecurity == null ? ConnectionSecurity.NONE
                : settings.connectionSecurity;
        switch (cs)
        {
            case SSL_TLS_OPTIONAL:
                scheme += "+ssl";
                break;
            case SSL_TLS_REQUIRED:
                scheme += "+ssl+";
                break;
            case STARTTLS_OPTIONAL:
                scheme += "+tls";
                break;
            case STARTTLS_REQUIRED:
                scheme += "+tls+";
                break;
            default:
                break;
        }
        String userInfo = null;
        if (settings.username != null)
        {
            userInfo = encodeUtf8(settings.username) + ':'
                    + encodeUtf8(settings.password == null ? "" : settings.password);
            if (settings.authenticationType != null)
            {
                userInfo += ':' + settings.authenticationType;
            }
        }
        try
        {
            return new URI(scheme, userInfo, settings.host, settings.port, null, null, null).toString();
        } catch (URISyntaxException e)
        {
            throw new IllegalArgumentException("Invalid server settings for " + settings.host, e);
        }
    }

    static int defaultPort(String type, ConnectionSecurity security)
    {
        boolean ssl = security == ConnectionSecurity.SSL_TLS_OPTIONAL
                || security == ConnectionSecurity.SSL_TLS_REQUIRED;
        if (type.startsWith("pop"))
        {
            return ssl ? 995 : 110;
        }
        if (type.startsWith("smtp"))
        {
            return ssl ? 465 : 25;
        }
        return ssl ? 993 : 143;
    }

    private static String decodeUtf8(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return s;
        }
    }

    private static String encodeUtf8(String s)
    {
        try
        {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return s;
        }
    }
}

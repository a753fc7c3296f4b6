package cn.cj.pe.mail;

/**
 * How a connection to a mail server is secured.
 */
public enum ConnectionSecurity
{
    NONE, STARTTLS_OPTIONAL, STARTTLS_REQUIRED, SSL_TLS_OPTIONAL, SSL_TLS_REQUIRED
}

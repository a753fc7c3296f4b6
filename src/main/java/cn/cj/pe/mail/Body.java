package cn.cj.pe.mail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The content of a part: a text, a binary or a multipart.
 */
public interface Body
{
    /** The decoded content. */
    InputStream getInputStream() throws MessagingException;

    /** Writes the content in its transfer encoding. */
    void writeTo(OutputStream out) throws IOException, MessagingException;

    void setEncoding(String encoding) throws MessagingException;
}

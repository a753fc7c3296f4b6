package cn.cj.pe.mail;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A MIME entity: a message or a body part, with headers and a body.
 */
public interface Part
{
    void addHeader(String name, String value) throws MessagingException;

    void removeHeader(String name) throws MessagingException;

    void setHeader(String name, String value) throws MessagingException;

    String[] getHeader(String name) throws MessagingException;

    Body getBody();

    void setBody(Body body) throws MessagingException;

    String getContentType() throws MessagingException;

    String getDisposition() throws MessagingException;

    String getContentId() throws MessagingException;

    String getMimeType() throws MessagingException;

    boolean isMimeType(String mimeType) throws MessagingException;

    int getSize();

    void writeTo(OutputStream out) throws IOException, MessagingException;

    void setEncoding(String encoding) throws MessagingException;
}

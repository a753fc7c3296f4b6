package cn.cj.pe.mail.internet;

import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.BodyPart;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * A part of a MIME multipart.
 */
public class MimeBodyPart extends BodyPart
{
    protected MimeHeader mHeader = new MimeHeader();
    protected Body mBody;
    protected int mSize;

    public MimeBodyPart() throws MessagingException
    {
        this(null);
    }

    public MimeBodyPart(Body body) throws MessagingException
    {
        this(body, null);
    }

    public MimeBodyPart(Body body, String mimeType) throws MessagingException
    {
        if (mimeType != null)
        {
            addHeader(MimeHeader.HEADER_CONTENT_TYPE, mimeType);
        }
        setBody(body);
    }

    protected String getFirstHeader(String name)
    {
        return mHeader.getFirstHeader(name);
    }

    @Override
    public void addHeader(String name, String value) throws MessagingException
    {
        mHeader.addHeader(name, value);
    }

    @Override
    public void setHeader(String name, String value)
    {
        mHeader.setHeader(name, value);
    }

    @Override
    public String[] getHeader(String name) throws MessagingException
    {
        return mHeader.getHeader(name);
    }

    @Override
    public void removeHeader(String name) throws MessagingException
    {
        mHeader.removeHeader(name);
    }

    @Override
    public Body getBody()
    {
        return mBody;
    }

    @Override
    public void setBody(Body body) throws MessagingException
    {
        this.mBody = body;
        if (body instanceof Multipart)
        {
            Multipart multipart = ((Multipart) body);
            multipart.setParent(this);
            setHeader(MimeHeader.HEADER_CONTENT_TYPE, multipart.getContentType());
        } else if (body instanceof TextBody)
        {
            String contentType = String.format("%s;\r\n charset=utf-8", getMimeType());
            String name = MimeUtility.getHeaderParameter(getContentType(), "name");
            if (name != null)
            {
                contentType += String.format(";\r\n name=\"%s\"", name);
            }
            setHeader(MimeHeader.HEADER_CONTENT_TYPE, contentType);
            setEncoding("quoted-printable");
        }
    }

    @Override
    public void setEncoding(String encoding) throws MessagingException
    {
        if (mBody != null)
        {
            mBody.setEncoding(encoding);
        }
        setHeader(MimeHeader.HEADER_CONTENT_TRANSFER_ENCODING, encoding);
    }

    @Override
    public String getContentType() throws MessagingException
    {
        String contentType = getFirstHeader(MimeHeader.HEADER_CONTENT_TYPE);
        return (contentType == null) ? "text/plain" : contentType;
    }

    @Override
    public String getDisposition() throws MessagingException
    {
        return getFirstHeader(MimeHeader.HEADER_CONTENT_DISPOSITION);
    }

    @Override
    public String getContentId() throws MessagingException
    {
        String contentId = getFirstHeader(MimeHeader.HEADER_CONTENT_ID);
        if (contentId == null)
        {
            return null;
        }
        int first = contentId.indexOf('<');
        int last = contentId.lastIndexOf('>');
        return (first != -1 && last != -1) ? contentId.substring(first + 1, last) : contentId;
    }

    @Override
    public String getMimeType() throws MessagingException
    {
        String type = MimeUtility.getHeaderParameter(getContentType(), null);
        return type == null ? null : type.toLowerCase();
    }

    @Override
    public boolean isMimeType(String mimeType) throws MessagingException
    {
        return mimeType.equalsIgnoreCase(getMimeType());
    }

    @Override
    public int getSize()
    {
        return mSize;
    }

    public void setSize(int size)
    {
        mSize = size;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException
    {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        mHeader.writeTo(out);
        writer.write("\r\n");
        writer.flush();
        if (mBody != null)
        {
            mBody.writeTo(out);
        }
    }
}

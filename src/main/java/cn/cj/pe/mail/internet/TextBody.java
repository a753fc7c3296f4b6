package cn.cj.pe.mail.internet;

import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.MessagingException;


import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A text body, kept as a string and written as UTF-8 in its transfer encoding.
 */
public class TextBody implements Body
{
    String mBody;
    private String mEncoding;
    private String mCharset = "UTF-8";
    private Integer mComposedMessageLength;
    private Integer mComposedMessageOffset;

    public TextBody(String body)
    {
        this.mBody = body;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException
    {
        if (mBody != null)
        {
            byte[] bytes = mBody.getBytes(mCharset);
            if ("quoted-printable".equalsIgnoreCase(mEncoding))
            {
                out.write(encodeQuotedPrintable(bytes));
            } else if ("base64".equalsIgnoreCase(mEncoding))
            {
                out.write(org.apache.commons.codec.binary.Base64.encodeBase64Chunked(bytes));
            } else
            {
                out.write(bytes);
            }
        }
    }

    /**
     * Quoted-printable with CRLF line breaks kept and soft breaks before 76 characters.
     */
    static byte[] encodeQuotedPrintable(byte[] bytes)
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(bytes.length + bytes.length / 3);
        int lineLength = 0;
        for (int i = 0; i < bytes.length; i++)
        {
            int b = bytes[i] & 0xff;
            if (b == '\r' && i + 1 < bytes.length && bytes[i + 1] == '\n')
            {
                out.write('\r');
                out.write('\n');
                i++;
                lineLength = 0;
                continue;
            }
            if (b == '\n')
            {
                out.write('\r');
                out.write('\n');
                lineLength = 0;
                continue;
            }
            boolean lineEnd = i + 1 == bytes.length || bytes[i + 1] == '\r' || bytes[i + 1] == '\n';
            boolean plain = (b >= 33 && b <= 126 && b != '=') || ((b == ' ' || b == '\t') && !lineEnd);
            int width = plain ? 1 : 3;
            if (lineLength + width > 75)
            {
                out.write('=');
                out.write('\r');
                out.write('\n');
                lineLength = 0;
            }
            if (plain)
            {
                out.write(b);
            } else
            {
                out.write('=');
                out.write(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
                out.write(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
            lineLength += width;
        }
        return out.toByteArray();
    }

    /** The text; never null. */
    public String getText()
    {
        return mBody == null ? "" : mBody;
    }

    @Override
    public InputStream getInputStream() throws MessagingException
    {
        try
        {
            byte[] b = mBody == null ? new byte[0] : mBody.getBytes(mCharset);
            return new ByteArrayInputStream(b);
        } catch (UnsupportedEncodingException uee)
        {
            return null;
        }
    }

    @Override
    public void setEncoding(String encoding)
    {
        mEncoding = encoding;
    }

    public void setCharset(String charset)
    {
        mCharset = charset;
    }

    public Integer getComposedMessageLength()
    {
        return mComposedMessageLength;
    }

    public void setComposedMessageLength(Integer composedMessageLength)
    {
        this.mComposedMessageLength = composedMessageLength;
    }

    public Integer getComposedMessageOffset()
    {
        return mComposedMessageOffset;
    }

    public void setComposedMessageOffset(Integer composedMessageOffset)
    {
        this.mComposedMessageOffset = composedMessageOffset;
    }
}

package cn.cj.pe.mail.internet;

import cn.cj.pe.mail.BodyPart;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Random;

/**
 * A MIME multipart with its boundary.
 */
public class MimeMultipart extends Multipart
{
    protected String mPreamble;

    protected String mBoundary;

    protected String mSubType;

    public MimeMultipart() throws MessagingException
    {
        mBoundary = generateBoundary();
        setSubType("mixed");
    }

    public MimeMultipart(String contentType) throws MessagingException
    {
        this.mContentType = contentType;
        this.mSubType = MimeUtility.getHeaderParameter(contentType, null).split("/")[1];
        this.mBoundary = MimeUtility.getHeaderParameter(contentType, "boundary");
        if (mBoundary == null)
        {
            throw new MessagingException("MultiPart does not contain boundary: " + contentType);
        }
    }

    public String generateBoundary()
    {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        sb.append("----");
        for (int i = 0; i < 30; i++)
        {
            sb.append(Integer.toString(random.nextInt(36), 36));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    public String getPreamble()
    {
        return mPreamble;
    }

    public void setPreamble(String preamble)
    {
        this.mPreamble = preamble;
    }

    public String getSubType()
    {
        return mSubType;
    }

    public void setSubType(String subType)
    {
        this.mSubType = subType;
        mContentType = String.format("multipart/%s; boundary=\"%s\"", subType, mBoundary);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException
    {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        if (mPreamble != null)
        {
            writer.write(mPreamble);
            writer.write("\r\n");
        }
        if (mParts.isEmpty())
        {
            writer.write("--");
            writer.write(mBoundary);
            writer.write("\r\n");
        }
        for (BodyPart bodyPart : mParts)
        {
            writer.write("--");
            writer.write(mBoundary);
            writer.write("\r\n");
            writer.flush();
            bodyPart.writeTo(out);
            writer.write("\r\n");
        }
        writer.write("--");
        writer.write(mBoundary);
        writer.write("--\r\n");
        writer.flush();
    }

    @Override
    public InputStream getInputStream() throws MessagingException
    {
        return null;
    }
}

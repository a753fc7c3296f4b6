package cn.cj.pe.mail.internet;

import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.MessagingException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.codec.binary.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A binary body kept, decoded, in a temporary file that is deleted once it has been read.
 */
public class BinaryTempFileBody implements Body
{
    private static File mTempDirectory;

    private File mFile;

    String mEncoding = null;

    public static void setTempDirectory(File tempDirectory)
    {
        mTempDirectory = tempDirectory;
    }

    public static File getTempDirectory()
    {
        return mTempDirectory;
    }

    public BinaryTempFileBody()
    {
    }

    public OutputStream getOutputStream() throws IOException
    {
        mFile = File.createTempFile("body", null, mTempDirectory);
        mFile.deleteOnExit();
        return new FileOutputStream(mFile);
    }

    @Override
    public InputStream getInputStream() throws MessagingException
    {
        try
        {
            return new BinaryTempFileBodyInputStream(new FileInputStream(mFile));
        } catch (IOException ioe)
        {
            throw new MessagingException("Unable to open body", ioe);
        }
    }

    @Override
    public void setEncoding(String encoding) throws MessagingException
    {
        mEncoding = encoding;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException
    {
        InputStream in = getInputStream();
        try
        {
            if ("base64".equalsIgnoreCase(mEncoding) || mEncoding == null)
            {
                out.write(Base64.encodeBase64Chunked(IOUtils.toByteArray(in)));
            } else
            {
                IOUtils.copy(in, out);
            }
        } finally
        {
            in.close();
        }
    }

    public long getSize()
    {
        return mFile == null ? 0 : mFile.length();
    }

    public File getFile()
    {
        return mFile;
    }

    class BinaryTempFileBodyInputStream extends FilterInputStream
    {
        public BinaryTempFileBodyInputStream(InputStream in)
        {
            super(in);
        }

        @Override
        public void close() throws IOException
        {
            super.close();
            mFile.delete();
        }

    }
}

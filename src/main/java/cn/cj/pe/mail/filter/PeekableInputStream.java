package cn.cj.pe.mail.filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that can look at the next byte without taking it.
 */
public class PeekableInputStream extends InputStream
{
    private final InputStream mIn;
    private boolean mPeeked;
    private int mPeekedByte;

    public PeekableInputStream(InputStream in)
    {
        this.mIn = in;
    }

    @Override
    public int read() throws IOException
    {
        if (!mPeeked)
        {
            return mIn.read();
        }
        mPeeked = false;
        return mPeekedByte;
    }

    public int peek() throws IOException
    {
        if (!mPeeked)
        {
            mPeekedByte = mIn.read();
            mPeeked = true;
        }
        return mPeekedByte;
    }

    @Override
    public int read(byte[] b, int offset, int length) throws IOException
    {
        if (!mPeeked)
        {
            return mIn.read(b, offset, length);
        }
        if (length == 0)
        {
            return 0;
        }
        b[offset] = (byte) mPeekedByte;
        mPeeked = false;
        if (mPeekedByte == -1)
        {
            return -1;
        }
        int r = length > 1 ? mIn.read(b, offset + 1, length - 1) : 0;
        return r == -1 ? 1 : r + 1;
    }

    @Override
    public int read(byte[] b) throws IOException
    {
        return read(b, 0, b.length);
    }

    @Override
    public void close() throws IOException
    {
        mIn.close();
    }
}

/*
 * Stream helpers that drain a Reader or InputStream into memory through buffered copy loops and
 * return the result as bytes. Each toByteArray variant delegates to one of the copy methods. Both
 * copy methods use calcNewNrReadSize to keep a running count that saturates instead of
 * overflowing. Input streams and readers are read to their end but not closed here, so callers
 * still own them.
 */
package com.obletec.sdk.migureader.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Input/Output 流相关工具类
 */
public class IOUtil {

    public static final int IO_COPY_BUFFER_SIZE = 1024 * 4;

    /**
     * Reader 内容转成  byte[]
     *
     * @param in
     * @param charset
     * @return
     * @throws IOException
     */
    public static byte[] toByteArray(final Reader in, String charset) throws IOException {
        StringWriter output = new StringWriter();
        copy(in, output);

        output.flush();
        // Chars are gathered into one String and only then encoded, so the charset applies to the
        // whole text at once; an unknown charset name throws UnsupportedEncodingException, which
        // is an IOException.
        return output.toString().getBytes(charset);
    }

    /**
     * Input Stream  内容转成  byte[]
     *
     * @param in
     * @return
     * @throws IOException
     */
    public static byte[] toByteArray(final InputStream in) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(in, output);

        output.flush();
        byte[] data = output.toByteArray();
        if (output != null) {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same as toByteArray(InputStream), except that a positive hint presizes the buffer to avoid
     * regrowth, and running out of memory while buffering returns null instead of throwing.
     */
    public static byte[] toByteArray(final InputStream in, final int estimateLengthHint) throws IOException {
        try {
            ByteArrayOutputStream output = null;
            if (estimateLengthHint > 0) {
                output = new ByteArrayOutputStream(estimateLengthHint);
            } else {
                output = new ByteArrayOutputStream();
            }
            copy(in, output);

            output.flush();
            byte[] data = output.toByteArray();
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return data;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Input Stream  拷贝到 Output Stream
     *
     * @param input
     * @param output
     * @return the number of bytes copied
     * @throws IOException
     */
    public static int copy(final InputStream input, final OutputStream output) throws IOException {
        byte[] buffer = new byte[IO_COPY_BUFFER_SIZE];
        int nrReadBytes = 0;
        int readSize = 0;
        // read returns -1 only at end of stream, so the loop writes every chunk, including a short
        // final one, and stops there.
        while ((readSize = input.read(buffer)) >= 0) {
            output.write(buffer, 0, readSize);
            // Once the total would pass Integer.MAX_VALUE the count becomes -1 and stays there, so
            // a returned -1 means the copy finished but was too large to count.
            nrReadBytes = calcNewNrReadSize(readSize, nrReadBytes);
        }
        output.flush();
        return nrReadBytes;
    }

    /**
     * Input Reader 拷贝到 Output Writer
     *
     * @param input
     * @param output
     * @return the number of chars copied
     * @throws IOException In case of an I/O problem
     */
    public static int copy(final Reader input, final Writer output) throws IOException {
        char[] buffer = new char[IO_COPY_BUFFER_SIZE];
        int nrReadBytes = 0;
        int readSize = 0;
        while ((readSize = input.read(buffer)) >= 0) {
            output.write(buffer, 0, readSize);
            nrReadBytes = calcNewNrReadSize(readSize, nrReadBytes);
        }
        output.flush();
        return nrReadBytes;
    }

    /**
     * Adds readSize to the running total unless that would overflow; a total of Integer.MAX_VALUE
     * - 100 plus a 4096 read gives -1, and any later call with -1 returns -1 unchanged.
     */
    protected static int calcNewNrReadSize(final int readSize, final int nrReadBytes) {
        if (nrReadBytes < 0) {
            return nrReadBytes;
        }
        if (nrReadBytes > (Integer.MAX_VALUE - readSize)) {
            return -1;
        }
        return nrReadBytes + readSize;
    }

}

package cn.cj.pe.mail.internet;

import org.apache.james.mime4j.codec.EncoderUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The header fields of a MIME entity, in order.
 */
public class MimeHeader
{
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    public static final String HEADER_CONTENT_ID = "Content-ID";

    private final List<Field> mFields = new ArrayList<Field>();

    public void clear()
    {
        mFields.clear();
    }

    public String getFirstHeader(String name)
    {
        String[] header = getHeader(name);
        return header == null ? null : header[0];
    }

    public void addHeader(String name, String value)
    {
        mFields.add(new Field(name, value));
    }

    public void setHeader(String name, String value)
    {
        if (name == null || value == null)
        {
            return;
        }
        removeHeader(name);
        addHeader(name, value);
    }

    public Set<String> getHeaderNames()
    {
        Set<String> names = new LinkedHashSet<String>();
        for (Field field : mFields)
        {
            names.add(field.name);
        }
        return names;
    }

    public String[] getHeader(String name)
    {
        List<String> values = new ArrayList<String>();
        for (Field field : mFields)
        {
            if (field.name.equalsIgnoreCase(name))
            {
                values.add(field.value);
            }
        }
        return values.isEmpty() ? null : values.toArray(new String[values.size()]);
    }

    public void removeHeader(String name)
    {
        for (int i = mFields.size() - 1; i >= 0; i--)
        {
            if (mFields.get(i).name.equalsIgnoreCase(name))
            {
                mFields.remove(i);
            }
        }
    }

    public void writeTo(OutputStream out) throws IOException
    {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        for (Field field : mFields)
        {
            String v = field.value;
            if (hasNonAscii(v))
            {
                v = EncoderUtil.encodeEncodedWord(v, EncoderUtil.Usage.TEXT_TOKEN);
            }
            writer.write(field.name + ": " + v + "\r\n");
        }
        writer.flush();
    }

    private static boolean hasNonAscii(String s)
    {
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) > 127)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public MimeHeader clone()
    {
        MimeHeader header = new MimeHeader();
        header.mFields.addAll(mFields);
        return header;
    }

    static class Field
    {
        final String name;
        final String value;

        Field(String name, String value)
        {
            this.name = name;
            this.value = value;
        }
    }
}

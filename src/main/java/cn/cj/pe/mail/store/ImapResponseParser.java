package cn.cj.pe.mail.store;

import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.filter.PeekableInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads IMAP responses: untagged ({@code * ...}), continuations ({@code + ...}) and tagged ones.
 * Atoms, quoted strings, literals and parenthesized lists become the elements of an
 * {@link ImapList}; the text after a status word is kept whole.
 */
public class ImapResponseParser
{
    private final PeekableInputStream mIn;

    public ImapResponseParser(PeekableInputStream in)
    {
        this.mIn = in;
    }

    /** Reads one response line, with the literals in it. */
    public ImapResponse readResponse() throws IOException
    {
        ImapResponse response = new ImapResponse();
        int ch = mIn.peek();
        if (ch == '*')
        {
            parseChar('*');
            parseChar(' ');
            readTokens(response);
        } else if (ch == '+')
        {
            response.mCommandContinuationRequested = true;
            parseChar('+');
            if (mIn.peek() == ' ')
            {
                parseChar(' ');
            }
            response.add(readRestOfLine());
        } else
        {
            response.mTag = readAtom();
            parseChar(' ');
            readTokens(response);
        }
        return response;
    }

    private void readTokens(ImapResponse response) throws IOException
    {
        while (true)
        {
            int ch = mIn.peek();
            if (ch == -1)
            {
                throw new IOException("End of stream reached");
            }
            if (ch == '\r' || ch == '\n')
            {
                readEol();
                return;
            }
            if (ch == ' ')
            {
                parseChar(' ');
                continue;
            }
            Object token = readToken();
            response.add(token);
            if (token instanceof String && response.size() <= 2 && isStatus((String) token))
            {
                // the rest is human readable text, kept whole (a response code in [] included)
                if (mIn.peek() == ' ')
                {
                    parseChar(' ');
                }
                String rest = readRestOfLine();
                if (rest.length() > 0)
                {
                    response.add(rest);
                }
                return;
            }
        }
    }

    private static boolean isStatus(String s)
    {
        String u = s.toUpperCase(Locale.US);
        return u.equals("OK") || u.equals("NO") || u.equals("BAD") || u.equals("BYE")
                || u.equals("PREAUTH");
    }

    private Object readToken() throws IOException
    {
        int ch = mIn.peek();
        if (ch == '(')
        {
            return readParenthesized('(', ')');
        } else if (ch == '[')
        {
            return readParenthesized('[', ']');
        } else if (ch == '"')
        {
            return readQuoted();
        } else if (ch == '{')
        {
            return readLiteral();
        }
        return readAtom();
    }

    private ImapList readParenthesized(char open, char close) throws IOException
    {
        parseChar(open);
        ImapList list = new ImapList();
        while (true)
        {
            int ch = mIn.peek();
            if (ch == close)
            {
                parseChar(close);
                return list;
            }
            if (ch == ' ')
            {
                parseChar(' ');
                continue;
            }
            if (ch == -1 || ch == '\r' || ch == '\n')
            {
                throw new IOException("Unterminated list");
            }
            list.add(readToken());
        }
    }

    private String readAtom() throws IOException
    {
        StringBuilder sb = new StringBuilder();
        int ch;
        while (true)
        {
            ch = mIn.peek();
            if (ch == -1)
            {
                throw new IOException("parseAtom(): end of stream reached");
            }
            if (sb.length() == 0 && (ch == ')' || ch == ']'))
            {
                // a closing bracket outside its list is kept as atom text
                sb.append((char) mIn.read());
                continue;
            }
            if (ch == '(' || ch == ')' || ch == '{' || ch == ' ' || ch == '"' || ch == '\r'
                    || ch == '\n' || (ch == ']' ) )
            {
                return sb.toString();
            }
            if (ch == '[')
            {
                // BODY[...] style atoms keep their section
                sb.append((char) mIn.read());
                while ((ch = mIn.read()) != ']' && ch != -1)
                {
                    sb.append((char) ch);
                }
                sb.append(']');
                continue;
            }
            sb.append((char) mIn.read());
        }
    }

    private String readQuoted() throws IOException
    {
        parseChar('"');
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int ch;
        while ((ch = mIn.read()) != '"')
        {
            if (ch == -1)
            {
                throw new IOException("Unterminated quoted string");
            }
            if (ch == '\\')
            {
                ch = mIn.read();
            }
            bytes.write(ch);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private String readLiteral() throws IOException
    {
        parseChar('{');
        StringBuilder sb = new StringBuilder();
        int ch;
        while ((ch = mIn.read()) != '}')
        {
            if (ch == -1)
            {
                throw new IOException("Unterminated literal");
            }
            sb.append((char) ch);
        }
        readEol();
        int size = Integer.parseInt(sb.toString().replace("+", ""));
        byte[] data = new byte[size];
        int read = 0;
        while (read < size)
        {
            int r = mIn.read(data, read, size - read);
            if (r == -1)
            {
                throw new IOException("End of stream in literal");
            }
            read += r;
        }
        return new String(data, "ISO-8859-1");
    }

    private String readRestOfLine() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int ch;
        while ((ch = mIn.read()) != -1 && ch != '\n')
        {
            if (ch != '\r')
            {
                bytes.write(ch);
            }
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private void readEol() throws IOException
    {
        int ch = mIn.read();
        if (ch == '\r')
        {
            ch = mIn.read();
        }
        if (ch != '\n')
        {
            throw new IOException("Expected end of line");
        }
    }

    private void parseChar(char expected) throws IOException
    {
        int readByte = mIn.read();
        if (readByte != expected)
        {
            throw new IOException(String.format("parseChar(): Expected '%c' (%d) but got '%c' (%d)",
                    expected, (int) expected, (char) readByte, readByte));
        }
    }

    /**
     * A list of response elements: Strings and nested ImapLists.
     */
    public static class ImapList extends ArrayList<Object>
    {
        private static final long serialVersionUID = 1L;

        public ImapList getList(int index)
        {
            return (ImapList) get(index);
        }

        public String getString(int index)
        {
            return (String) get(index);
        }

        public int getNumber(int index)
        {
            return Integer.parseInt(getString(index));
        }

        public boolean isList(int index)
        {
            return index < size() && get(index) instanceof ImapList;
        }

        public boolean isString(int index)
        {
            return index < size() && get(index) instanceof String;
        }

        /** The element after the key, e.g. getKeyedValue("UID") of (UID 3 FLAGS ()). */
        public Object getKeyedValue(Object key)
        {
            for (int i = 0, count = size() - 1; i < count; i++)
            {
                if (equalsIgnoreCase(get(i), key))
                {
                    return get(i + 1);
                }
            }
            return null;
        }

        public ImapList getKeyedList(Object key)
        {
            return (ImapList) getKeyedValue(key);
        }

        public String getKeyedString(Object key)
        {
            return (String) getKeyedValue(key);
        }

        public int getKeyedNumber(Object key)
        {
            return Integer.parseInt(getKeyedString(key));
        }

        public boolean containsKey(Object key)
        {
            if (key == null)
            {
                return false;
            }
            for (int i = 0, count = size() - 1; i < count; i++)
            {
                if (equalsIgnoreCase(key, get(i)))
                {
                    return true;
                }
            }
            return false;
        }

        public static boolean equalsIgnoreCase(Object o1, Object o2)
        {
            if (o1 != null && o2 != null && o1 instanceof String && o2 instanceof String)
            {
                return ((String) o1).equalsIgnoreCase((String) o2);
            } else if (o1 != null)
            {
                return o1.equals(o2);
            }
            return o2 == null;
        }
    }

    /**
     * One response: {@link #mTag} is null for an untagged one.
     */
    public static class ImapResponse extends ImapList
    {
        private static final long serialVersionUID = 1L;

        public boolean mCommandContinuationRequested;

        public String mTag;

        public boolean isTagged()
        {
            return mTag != null;
        }

        public boolean isOk()
        {
            return size() > 0 && equalsIgnoreCase(get(0), "OK");
        }

        /** The text after the status word. */
        public String getAlertText()
        {
            return size() > 1 && isString(1) ? getString(1) : null;
        }

        @Override
        public String toString()
        {
            return "#" + (mCommandContinuationRequested ? "+" : mTag) + "# " + super.toString();
        }
    }

    static MessagingException badResponse(ImapResponse response)
    {
        return new MessagingException("Command failed: " + response);
    }
}

package cn.cj.pe.mail.internet;

import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.BodyPart;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.parser.ContentHandler;
import org.apache.james.mime4j.parser.MimeStreamParser;
import org.apache.james.mime4j.stream.BodyDescriptor;
import org.apache.james.mime4j.stream.Field;
import org.apache.james.mime4j.stream.MimeConfig;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

/**
 * An RFC 2822 message with MIME parts, parsed with mime4j.
 */
public class MimeMessage extends Message
{
    protected MimeHeader mHeader = new MimeHeader();

    protected Address[] mFrom;
    protected Address[] mTo;
    protected Address[] mCc;
    protected Address[] mBcc;
    protected Address[] mReplyTo;

    protected String mMessageId;
    protected String[] mReferences;
    protected String[] mInReplyTo;

    protected Date mSentDate;
    protected SimpleDateFormat mDateFormat;

    protected Body mBody;
    protected int mSize;

    /** Whether the message carries large attachments (kept on the server, linked in the body). */
    protected boolean mLagerMess;
    protected java.util.ArrayList<cn.cj.pe.attachment.LargeAttachment> mLargeAttachments;

    public MimeMessage()
    {
    }

    /** Parses the message from the stream, which is read to its end. */
    public MimeMessage(InputStream in) throws IOException, MessagingException
    {
        parse(in);
    }

    protected void parse(InputStream in) throws IOException, MessagingException
    {
        mHeader.clear();
        mFrom = null;
        mTo = null;
        mCc = null;
        mBcc = null;
        mReplyTo = null;
        mMessageId = null;
        mReferences = null;
        mInReplyTo = null;
        mSentDate = null;
        mBody = null;

        MimeConfig config = new MimeConfig();
        config.setMaxHeaderLen(-1);
        config.setMaxLineLen(-1);
        config.setMaxHeaderCount(-1);
        MimeStreamParser parser = new MimeStreamParser(config);
        parser.setContentHandler(new MimeMessageBuilder());
        parser.setContentDecoding(true);
        try
        {
            parser.parse(in);
        } catch (MimeException me)
        {
            throw new MessagingException(me.getMessage(), me);
        }
    }

    public void setLagerMess(boolean lagerMess)
    {
        mLagerMess = lagerMess;
    }

    public void setmLargeAttachments(java.util.ArrayList<cn.cj.pe.attachment.LargeAttachment> largeAttachments)
    {
        mLargeAttachments = largeAttachments;
    }

    public java.util.ArrayList<cn.cj.pe.attachment.LargeAttachment> getmLargeAttachments()
    {
        return mLargeAttachments;
    }

    @Override
    public Date getSentDate()
    {
        if (mSentDate == null)
        {
            mSentDate = parseDate(getFirstHeader("Date"));
        }
        return mSentDate;
    }

    static Date parseDate(String value)
    {
        if (value == null)
        {
            return null;
        }
        String v = value.replaceAll("\\s*\\([^)]*\\)\\s*$", "").trim();
        String[] patterns = { "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z",
                "EEE, d MMM yyyy HH:mm Z", "EEE, d MMM yy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm:ss z" };
        for (String pattern : patterns)
        {
            try
            {
                return new SimpleDateFormat(pattern, Locale.US).parse(v);
            } catch (ParseException e)
            {
                // try the next form
            }
        }
        return null;
    }

    /** Sets the Date header without the time zone telling the user's locale. */
    public void addSentDate(Date sentDate) throws MessagingException
    {
        if (mDateFormat == null)
        {
            mDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        }
        addHeader("Date", mDateFormat.format(sentDate));
        setInternalSentDate(sentDate);
    }

    @Override
    public void setSentDate(Date sentDate) throws MessagingException
    {
        removeHeader("Date");
        addSentDate(sentDate);
    }

    public void setInternalSentDate(Date sentDate)
    {
        this.mSentDate = sentDate;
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
        return null;
    }

    @Override
    public String getMimeType() throws MessagingException
    {
        String type = MimeUtility.getHeaderParameter(getContentType(), null);
        return type == null ? null : type.toLowerCase(Locale.US);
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
    public Address[] getRecipients(RecipientType type) throws MessagingException
    {
        if (type == RecipientType.TO)
        {
            if (mTo == null)
            {
                mTo = Address.parse(MimeUtility.unfold(getFirstHeader("To")));
            }
            return mTo;
        } else if (type == RecipientType.CC)
        {
            if (mCc == null)
            {
                mCc = Address.parse(MimeUtility.unfold(getFirstHeader("CC")));
            }
            return mCc;
        } else if (type == RecipientType.BCC)
        {
            if (mBcc == null)
            {
                mBcc = Address.parse(MimeUtility.unfold(getFirstHeader("BCC")));
            }
            return mBcc;
        }
        throw new MessagingException("Unrecognized recipient type.");
    }

    @Override
    public void setRecipients(RecipientType type, Address[] addresses) throws MessagingException
    {
        String name = type == RecipientType.TO ? "To" : type == RecipientType.CC ? "CC" : "BCC";
        if (addresses == null || addresses.length == 0)
        {
            removeHeader(name);
        } else
        {
            setHeader(name, Address.toEncodedString(addresses));
        }
        if (type == RecipientType.TO)
        {
            mTo = addresses;
        } else if (type == RecipientType.CC)
        {
            mCc = addresses;
        } else
        {
            mBcc = addresses;
        }
    }

    @Override
    public String getSubject()
    {
        return MimeUtility.unfoldAndDecode(getFirstHeader("Subject"));
    }

    @Override
    public void setSubject(String subject) throws MessagingException
    {
        setHeader("Subject", subject);
    }

    @Override
    public Address[] getFrom()
    {
        if (mFrom == null)
        {
            String list = MimeUtility.unfold(getFirstHeader("From"));
            if (list == null || list.length() == 0)
            {
                list = MimeUtility.unfold(getFirstHeader("Sender"));
            }
            mFrom = Address.parse(list);
        }
        return mFrom;
    }

    @Override
    public void setFrom(Address from) throws MessagingException
    {
        if (from != null)
        {
            setHeader("From", from.toEncodedString());
            this.mFrom = new Address[] { from };
        } else
        {
            this.mFrom = null;
        }
    }

    @Override
    public Address[] getReplyTo()
    {
        if (mReplyTo == null)
        {
            mReplyTo = Address.parse(MimeUtility.unfold(getFirstHeader("Reply-to")));
        }
        return mReplyTo;
    }

    @Override
    public void setReplyTo(Address[] replyTo) throws MessagingException
    {
        if (replyTo == null || replyTo.length == 0)
        {
            removeHeader("Reply-to");
            mReplyTo = null;
        } else
        {
            setHeader("Reply-to", Address.toEncodedString(replyTo));
            mReplyTo = replyTo;
        }
    }

    @Override
    public String getMessageId() throws MessagingException
    {
        if (mMessageId == null)
        {
            mMessageId = getFirstHeader("Message-ID");
        }
        if (mMessageId == null)
        {
            // generate one so that a message made here always has an id
            mMessageId = "<" + UUID.randomUUID().toString().toUpperCase(Locale.US) + "@email.android.com>";
            setMessageId(mMessageId);
        }
        return mMessageId;
    }

    public void setMessageId(String messageId) throws MessagingException
    {
        setHeader("Message-ID", messageId);
        mMessageId = messageId;
    }

    @Override
    public void setInReplyTo(String inReplyTo) throws MessagingException
    {
        setHeader("In-Reply-To", inReplyTo);
    }

    public String[] getInReplyTo() throws MessagingException
    {
        if (mInReplyTo == null)
        {
            mInReplyTo = getHeader("In-Reply-To");
        }
        return mInReplyTo;
    }

    @Override
    public String[] getReferences() throws MessagingException
    {
        if (mReferences == null)
        {
            mReferences = getHeader("References");
        }
        return mReferences;
    }

    @Override
    public void setReferences(String references) throws MessagingException
    {
        setHeader("References", references);
    }

    @Override
    public void saveChanges() throws MessagingException
    {
        throw new MessagingException("saveChanges not yet implemented");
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
        setHeader("MIME-Version", "1.0");
        if (body instanceof Multipart)
        {
            Multipart multipart = ((Multipart) body);
            multipart.setParent(this);
            setHeader(MimeHeader.HEADER_CONTENT_TYPE, multipart.getContentType());
        } else if (body instanceof TextBody)
        {
            setHeader(MimeHeader.HEADER_CONTENT_TYPE, String.format("%s;\r\n charset=utf-8",
                    getMimeType()));
            setEncoding("quoted-printable");
        }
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
    public void setHeader(String name, String value) throws MessagingException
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
    public Set<String> getHeaderNames() throws MessagingException
    {
        return mHeader.getHeaderNames();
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

    @Override
    public InputStream getInputStream() throws MessagingException
    {
        return null;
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
    public String getPreview()
    {
        return null;
    }

    @Override
    public boolean hasAttachments()
    {
        try
        {
            return !MimeUtility.extractPartsFromDraft(this).attachments.isEmpty();
        } catch (MessagingException e)
        {
            return false;
        }
    }

    @Override
    public long getId()
    {
        return Long.parseLong(mUid);
    }

    /** Builds the parts as the parser reports them. */
    class MimeMessageBuilder implements ContentHandler
    {
        private final Stack<Object> stack = new Stack<Object>();

        public MimeMessageBuilder()
        {
        }

        private void expect(Class<?> c)
        {
            if (!c.isInstance(stack.peek()))
            {
                throw new IllegalStateException("Internal stack error: " + "Expected '" + c.getName()
                        + "' found '" + stack.peek().getClass().getName() + "'");
            }
        }

        @Override
        public void startMessage()
        {
            if (stack.isEmpty())
            {
                stack.push(MimeMessage.this);
            } else
            {
                expect(Part.class);
                MimeMessage inner = new MimeMessage();
                Part part = (Part) stack.peek();
                if (part instanceof MimeMessage)
                {
                    ((MimeMessage) part).mBody = inner;
                } else
                {
                    ((MimeBodyPart) part).mBody = inner;
                }
                stack.push(inner);
            }
        }

        @Override
        public void endMessage()
        {
            expect(MimeMessage.class);
            stack.pop();
        }

        @Override
        public void startHeader()
        {
            expect(Part.class);
        }

        @Override
        public void field(Field parsedField)
        {
            expect(Part.class);
            try
            {
                String raw = parsedField.getBody();
                ((Part) stack.peek()).addHeader(parsedField.getName(), raw == null ? "" : raw.trim());
            } catch (MessagingException me)
            {
                throw new Error(me);
            }
        }

        @Override
        public void endHeader()
        {
            expect(Part.class);
        }

        @Override
        public void startMultipart(BodyDescriptor bd)
        {
            expect(Part.class);
            Part e = (Part) stack.peek();
            try
            {
                MimeMultipart multiPart = new MimeMultipart(e.getContentType());
                multiPart.setParent(e);
                if (e instanceof MimeMessage)
                {
                    ((MimeMessage) e).mBody = multiPart;
                } else
                {
                    ((MimeBodyPart) e).mBody = multiPart;
                }
                stack.push(multiPart);
            } catch (MessagingException me)
            {
                throw new Error(me);
            }
        }

        @Override
        public void body(BodyDescriptor bd, InputStream in) throws IOException
        {
            expect(Part.class);
            Part part = (Part) stack.peek();
            Body body;
            String mimeType = bd.getMimeType();
            if (mimeType != null && mimeType.toLowerCase(Locale.US).startsWith("text/"))
            {
                String charset = bd.getCharset();
                if (charset == null || !Charset.isSupported(charset))
                {
                    charset = "UTF-8";
                }
                TextBody textBody = new TextBody(IOUtils.toString(in, charset));
                textBody.setCharset(charset);
                textBody.setEncoding(bd.getTransferEncoding());
                body = textBody;
            } else
            {
                BinaryTempFileBody tempBody = new BinaryTempFileBody();
                OutputStream out = tempBody.getOutputStream();
                try
                {
                    IOUtils.copy(in, out);
                } finally
                {
                    out.close();
                }
                tempBody.mEncoding = bd.getTransferEncoding();
                body = tempBody;
            }
            if (part instanceof MimeMessage)
            {
                ((MimeMessage) part).mBody = body;
            } else
            {
                ((MimeBodyPart) part).mBody = body;
            }
        }

        @Override
        public void endMultipart()
        {
            stack.pop();
        }

        @Override
        public void startBodyPart()
        {
            expect(MimeMultipart.class);
            try
            {
                MimeBodyPart bodyPart = new MimeBodyPart();
                ((MimeMultipart) stack.peek()).addBodyPart(bodyPart);
                stack.push(bodyPart);
            } catch (MessagingException me)
            {
                throw new Error(me);
            }
        }

        @Override
        public void endBodyPart()
        {
            expect(BodyPart.class);
            stack.pop();
        }

        @Override
        public void epilogue(InputStream is) throws IOException
        {
        }

        @Override
        public void preamble(InputStream is) throws IOException
        {
            expect(MimeMultipart.class);
            ((MimeMultipart) stack.peek()).setPreamble(IOUtils.toString(is, "US-ASCII"));
        }

        @Override
        public void raw(InputStream is) throws IOException
        {
            throw new UnsupportedOperationException("Not supported");
        }
    }
}

package cn.cj.pe.mail.internet;

import android.webkit.MimeTypeMap;

import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.BodyPart;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.codec.DecodeMonitor;
import org.apache.james.mime4j.codec.DecoderUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers for MIME headers, types and bodies.
 */
public class MimeUtility
{
    public static final String DEFAULT_ATTACHMENT_MIME_TYPE = "application/octet-stream";

    /** The text and attachment parts of a message. */
    public static class ViewableParts
    {
        public final List<Part> text = new ArrayList<Part>();
        public final List<Part> attachments = new ArrayList<Part>();
    }

    public static String unfold(String s)
    {
        if (s == null)
        {
            return null;
        }
        return s.replaceAll("\r|\n", "");
    }

    public static String decode(String s)
    {
        if (s == null)
        {
            return null;
        }
        return DecoderUtil.decodeEncodedWords(s, DecodeMonitor.SILENT);
    }

    public static String unfoldAndDecode(String s)
    {
        return decode(unfold(s));
    }

    /**
     * The value of parameter {@code name} of a header such as
     * {@code text/plain; charset="utf-8"}; with a null name, the value before the first ';'.
     */
    public static String getHeaderParameter(String header, String name)
    {
        if (header == null)
        {
            return null;
        }
        header = header.replaceAll("\r|\n", "");
        String[] parts = splitParameters(header);
        if (name == null)
        {
            return parts[0].trim();
        }
        String lowerName = name.toLowerCase(Locale.US);
        for (String part : parts)
        {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().toLowerCase(Locale.US).equals(lowerName))
            {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
                {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static String[] splitParameters(String header)
    {
        List<String> parts = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < header.length(); i++)
        {
            char c = header.charAt(i);
            if (c == '"')
            {
                quoted = !quoted;
            }
            if (c == ';' && !quoted)
            {
                parts.add(sb.toString());
                sb.setLength(0);
            } else
            {
                sb.append(c);
            }
        }
        parts.add(sb.toString());
        return parts.toArray(new String[parts.size()]);
    }

    /** Whether mimeType matches a pattern such as {@code image/*}. */
    public static boolean mimeTypeMatches(String mimeType, String matchAgainst)
    {
        if (mimeType == null || matchAgainst == null)
        {
            return false;
        }
        Pattern p = Pattern.compile(matchAgainst.replaceAll("\\*", "\\.\\*"), Pattern.CASE_INSENSITIVE);
        return p.matcher(mimeType).matches();
    }

    public static boolean mimeTypeMatches(String mimeType, String[] matchAgainst)
    {
        for (String matchType : matchAgainst)
        {
            if (mimeTypeMatches(mimeType, matchType))
            {
                return true;
            }
        }
        return false;
    }

    /** The type of a file name by its extension; octet-stream when it is unknown. */
    public static String getMimeTypeByExtension(String filename)
    {
        String returnedType = null;
        if (filename != null)
        {
            int dot = filename.lastIndexOf('.');
            String extension = dot >= 0 ? filename.substring(dot + 1).toLowerCase(Locale.US)
                    : filename.toLowerCase(Locale.US);
            returnedType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (returnedType == null)
            {
                returnedType = KnownTypes.byExtension(extension);
            }
        }
        return returnedType != null ? returnedType : DEFAULT_ATTACHMENT_MIME_TYPE;
    }

    public static String getExtensionByMimeType(String mimeType)
    {
        if (mimeType == null)
        {
            return null;
        }
        String lower = mimeType.toLowerCase(Locale.US);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(lower);
        return ext != null ? ext : KnownTypes.byMimeType(lower);
    }

    /**
     * The type to open an attachment with: the declared type unless it says nothing, then the type
     * of the name's extension.
     */
    public static String getMimeTypeForViewing(String mimeType, String name)
    {
        if (mimeType == null || DEFAULT_ATTACHMENT_MIME_TYPE.equalsIgnoreCase(mimeType)
                || mimeType.length() == 0)
        {
            return getMimeTypeByExtension(name);
        }
        return mimeType.toLowerCase(Locale.US);
    }

    /** The text of a text part in its charset, or null when it has none. */
    public static String getTextFromPart(Part part)
    {
        try
        {
            if (part != null && part.getBody() != null)
            {
                Body body = part.getBody();
                if (body instanceof TextBody)
                {
                    return ((TextBody) body).getText();
                }
                String mimeType = part.getMimeType();
                if (mimeType != null && mimeTypeMatches(mimeType, "text/*"))
                {
                    InputStream in = body.getInputStream();
                    try
                    {
                        String charset = getHeaderParameter(part.getContentType(), "charset");
                        if (charset == null || !java.nio.charset.Charset.isSupported(charset))
                        {
                            charset = "UTF-8";
                        }
                        return IOUtils.toString(in, charset);
                    } finally
                    {
                        in.close();
                    }
                }
            }
        } catch (IOException e)
        {
            return null;
        } catch (MessagingException e)
        {
            return null;
        }
        return null;
    }

    /** The first part of the type, depth first. */
    public static Part findFirstPartByMimeType(Part part, String mimeType) throws MessagingException
    {
        if (part.getBody() instanceof Multipart)
        {
            Multipart multipart = (Multipart) part.getBody();
            for (int i = 0; i < multipart.getCount(); i++)
            {
                Part ret = findFirstPartByMimeType(multipart.getBodyPart(i), mimeType);
                if (ret != null)
                {
                    return ret;
                }
            }
        } else if (part.isMimeType(mimeType))
        {
            return part;
        }
        return null;
    }

    /**
     * Splits a draft into its text parts and its attachments. A part with a name or an attachment
     * disposition is an attachment.
     */
    public static ViewableParts extractPartsFromDraft(Message message) throws MessagingException
    {
        ViewableParts parts = new ViewableParts();
        collect(message, parts, false);
        return parts;
    }

    /** Like {@link #extractPartsFromDraft(Message)}, with inline parts that are no text counted as attachments too. */
    public static ViewableParts extractPartsFromDraft2(Message message) throws MessagingException
    {
        ViewableParts parts = new ViewableParts();
        collect(message, parts, true);
        return parts;
    }

    private static void collect(Part part, ViewableParts parts, boolean inlineToo)
            throws MessagingException
    {
        Body body = part.getBody();
        if (body instanceof Multipart)
        {
            Multipart mp = (Multipart) body;
            for (BodyPart bp : mp.getBodyParts())
            {
                collect(bp, parts, inlineToo);
            }
            return;
        }
        if (body == null && !(part instanceof BodyPart))
        {
            return;
        }
        String disposition = unfoldAndDecode(part.getDisposition());
        String dispositionType = getHeaderParameter(disposition, null);
        String name = getHeaderParameter(unfoldAndDecode(part.getContentType()), "name");
        if (name == null)
        {
            name = getHeaderParameter(disposition, "filename");
        }
        boolean text = part.isMimeType("text/plain") || part.isMimeType("text/html");
        if ("attachment".equalsIgnoreCase(dispositionType) || (name != null && !text)
                || (inlineToo && !text && part instanceof BodyPart))
        {
            parts.attachments.add(part);
        } else if (text)
        {
            parts.text.add(part);
        }
    }

    /** Types of extensions that the platform table may not know. */
    static class KnownTypes
    {
        private static final String[][] TYPES = {
                { "txt", "text/plain" }, { "html", "text/html" }, { "htm", "text/html" },
                { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" }, { "png", "image/png" },
                { "gif", "image/gif" }, { "pdf", "application/pdf" },
                { "doc", "application/msword" }, { "xls", "application/vnd.ms-excel" },
                { "ppt", "application/vnd.ms-powerpoint" },
                { "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
                { "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
                { "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
                { "zip", "application/zip" }, { "rar", "application/x-rar-compressed" },
                { "apk", "application/vnd.android.package-archive" }, { "ics", "text/calendar" },
                { "eml", "message/rfc822" }, { "mp3", "audio/mpeg" }, { "mp4", "video/mp4" },
        };

        static String byExtension(String ext)
        {
            for (String[] t : TYPES)
            {
                if (t[0].equals(ext))
                {
                    return t[1];
                }
            }
            return null;
        }

        static String byMimeType(String mimeType)
        {
            for (String[] t : TYPES)
            {
                if (t[1].equals(mimeType))
                {
                    return t[0];
                }
            }
            return null;
        }
    }
}

package cn.cj.pe.helper;

import android.text.Html;
import android.text.TextUtils;

/**
 * Converts between the plain text and the HTML of a mail body.
 */
public class HtmlConverter
{
    /** The text of an HTML body, with the tags, styles and scripts dropped. */
    public static String htmlToText(final String html)
    {
        if (html == null)
        {
            return null;
        }
        String stripped = html.replaceAll("(?is)<(style|script|head)[^>]*>.*?</\\1>", "");
        stripped = stripped.replaceAll("(?i)<br\\s*/?>", "<br>").replaceAll("(?i)</(p|div|tr|li|h\\d)>", "<br>$0");
        String text = Html.fromHtml(stripped).toString();
        return text.replace('\u00a0', ' ').replace('\ufffc', ' ').trim();
    }

    /** An HTML fragment showing the text: escaped, with line breaks as br tags. */
    public static String textToHtmlFragment(final String text)
    {
        if (text == null)
        {
            return null;
        }
        String escaped = TextUtils.htmlEncode(text);
        return escaped.replace("\r\n", "<br />").replace("\n", "<br />").replace("\r", "<br />");
    }
}

package cn.cj.pe.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

public class StringFormat
{
  /**
   * Keys are UTF-16 char values. Entries are appended in ascending key order, which
   * SparseArray.append handles cheaply, so keep new entries sorted.
   */
  private static final SparseArray<String> _UnicodeHTMLEscapeMap;

  static
  {
    _UnicodeHTMLEscapeMap = new SparseArray<>();
    //key转char即为对应的unicode码。
    _UnicodeHTMLEscapeMap.append(0x0022, "&quot;");// quotation mark (= APL quote)
    _UnicodeHTMLEscapeMap.append(0x0026, "&amp;");// ampersand
    _UnicodeHTMLEscapeMap.append(0x0027, "&apos;");// apostrophe (= apostrophe-quote)
    _UnicodeHTMLEscapeMap.append(0x003C, "&lt;");// less-than sign
    _UnicodeHTMLEscapeMap.append(0x003E, "&gt;");// greater-than sign
    _UnicodeHTMLEscapeMap.append(0x0152, "&OElig;");// latin capital ligature OE
    _UnicodeHTMLEscapeMap.append(0x0153, "&oelig;");// latin small ligature oe
    _UnicodeHTMLEscapeMap.append(0x0160, "&Scaron;");// latin capital letter S with caron
    _UnicodeHTMLEscapeMap.append(0x0161, "&scaron;");// latin small letter s with caron
    _UnicodeHTMLEscapeMap.append(0x0178, "&Yuml;");// latin capital letter Y with diaeresis
    _UnicodeHTMLEscapeMap.append(0x02C6, "&circ;");// modifier letter circumflex accent
    _UnicodeHTMLEscapeMap.append(0x02DC, "&tilde;");// small tilde
    _UnicodeHTMLEscapeMap.append(0x2002, "&ensp;");// en space
    _UnicodeHTMLEscapeMap.append(0x2003, "&emsp;");// em space
    _UnicodeHTMLEscapeMap.append(0x2009, "&thinsp;");// thin space
    _UnicodeHTMLEscapeMap.append(0x200C, "&zwnj;");// zero width non-joiner
    _UnicodeHTMLEscapeMap.append(0x200D, "&zwj;");// zero width joiner
    _UnicodeHTMLEscapeMap.append(0x200E, "&lrm;");// left-to-right mark
    _UnicodeHTMLEscapeMap.append(0x200F, "&rlm;");// right-to-left mark
    _UnicodeHTMLEscapeMap.append(0x2013, "&ndash;");// en dash
    _UnicodeHTMLEscapeMap.append(0x2014, "&mdash;");// em dash
    _UnicodeHTMLEscapeMap.append(0x2018, "&lsquo;");// left single quotation mark
    _UnicodeHTMLEscapeMap.append(0x2019, "&rsquo;");// right single quotation mark
    _UnicodeHTMLEscapeMap.append(0x201A, "&sbquo;");// single low-9 quotation mark
    _UnicodeHTMLEscapeMap.append(0x201C, "&ldquo;");// left double quotation mark
    _UnicodeHTMLEscapeMap.append(0x201D, "&rdquo;");// right double quotation mark
    _UnicodeHTMLEscapeMap.append(0x201E, "&bdquo;");// double low-9 quotation mark
    _UnicodeHTMLEscapeMap.append(0x2020, "&dagger;");// dagger
    _UnicodeHTMLEscapeMap.append(0x2021, "&Dagger;");// double dagger
    _UnicodeHTMLEscapeMap.append(0x2030, "&permil;");// per mille sign
    _UnicodeHTMLEscapeMap.append(0x2039, "&lsaquo;");// single left-pointing angle quotation mark
    _UnicodeHTMLEscapeMap.append(0x203A, "&rsaquo;");// single right-pointing angle quotation mark
    // Currency Symbols
    _UnicodeHTMLEscapeMap.append(0x20AC, "&euro;");// euro sign
  }
  
  private StringFormat()
  {
  }
  
  public static String encodeHtml(@NonNull String str)
  {
    // Null or empty input returns "".
    if (TextUtils.isEmpty(str))
    {
      return "";
    }
    StringBuffer buffer = new StringBuffer();
    try
    {
      for (int i = 0; i < str.length();)
      {
        // Takes exactly one char per pass because the substring call also advances i.
        String currentStr = str.substring(i, ++i);
        if (currentStr.matches("[\u0391-\uFFE5]"))
        {// unicode码
          buffer.append(currentStr);
        }
        else
        {
          for (char c : currentStr.toCharArray())
          {
            String html = _UnicodeHTMLEscapeMap.get((int) c);
            // Chars without a map entry are copied unchanged, so "a<b" becomes "a&lt;b".
            if (!TextUtils.isEmpty(html))
            {
              buffer.append(html);
            }
            else
            {
              buffer.append(c);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any failure yields "" rather than partially escaped text.
      return "";
    }
    return buffer.toString();
  }
}

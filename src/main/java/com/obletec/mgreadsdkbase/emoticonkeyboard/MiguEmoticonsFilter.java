/*
 * Turns emoticon tags in text into image spans. filter runs on an EditText after an edit: it sizes
 * images to the font height, removes old EmoticonSpans from the edit start to the end of the text,
 * then matches tags from that point on and sets a new span over each tag found in the emoticon
 * map. spannableFilter and emoticonDisplay do the same marking for any Spannable without an
 * EditText.
 */
package com.obletec.mgreadsdkbase.emoticonkeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.EditText;

import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonFilter;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.EmoticonsKeyboardUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.EmoticonSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情过滤器
 *
 */
public class MiguEmoticonsFilter extends EmoticonFilter {

    public final static int WRAP_DRAWABLE = -1;// 自动换成控件的高度

    /**
     * Matches "[" plus one or more characters in U+4E00 to U+9FA5 plus "]", for example "[晕]", but
     * not "[ok]" or "[]".
     */
    public static final Pattern XHS_RANGE = Pattern.compile("\\[[\\u4e00-\\u9fa5]+\\]"); // 正则表达式：utf8的中文字符
    /**
     * Set to the font height on the first filter call and kept after that, so a later font size
     * change does not resize new images.
     */
    private int emoticonSize = WRAP_DRAWABLE;

    /**
     * @param CharSequence
     * @return Matcher
     * @descrption 匹配表情文本
     */
    public static Matcher getMatcher(CharSequence CharSequence) {
        return XHS_RANGE.matcher(CharSequence);
    }

    /**
     * @param editText
     * @param source
     * @param start
     * @return
     * @descrption 过滤删除
     */
    private int deleteFilter(EditText editText, CharSequence source, int start) {
        // Looks back from the cursor for the nearest "[" to see whether the cursor ends a tag. For
        // example, in "好[微笑]" with start 5, "[" is at 1, 5 - 1 = 4 is not over 4, "[微笑]" is part
        // of a key, so characters 1 to 5 are deleted and 1 is returned.
        int beginIndex = source.toString().substring(0, start).lastIndexOf("[");
        if (beginIndex < 0) { //如果不存在以[符号，为文本。跳过
            return start;
        }

        if (start - beginIndex > 4) { //表情正则最大表情范围为4个字符，如：[馋嘴]，大于4个，跳过
            return start;
        }

        String sbreak = source.toString().substring(beginIndex, start);
        if (sbreak == null) {
            return start;
        }

        for (String key : MiguEmoticons.miguEmoticonHashMap.keySet()) {
            if (key.contains(sbreak)) {
                editText.getText().delete(beginIndex, start);
                return beginIndex;
            }
        }

        return start;
    }

    @Override
    public void filter(EditText editText, CharSequence source, int start, int before, int count) {
        // Treats emoticonSize as a sentinel, so the font height is read only while it is still
        // WRAP_DRAWABLE.
        emoticonSize = emoticonSize == WRAP_DRAWABLE ? EmoticonsKeyboardUtils.getFontHeight(editText) : emoticonSize;
        //上个表情可能受到大小变化，需要重新刷新
        clearSpan(editText.getText(), start, source.toString().length());
        // The match offsets are relative to this substring, so start is added back before marking
        // the editable text.
        String finalStr = source.toString().substring(start, source.length());
        Matcher matcher = getMatcher(finalStr);
        if (matcher == null) {
            return;
        }
        
        while (matcher.find()) { //只要存在一个表情匹配，不抛异常说明格式大致正确
            String key = matcher.group();
            Integer resId = MiguEmoticons.miguEmoticonHashMap.get(key);
            if (null == resId) {
                continue;    //表情不存在，跳过
            }
            String emoticonName = resId.toString();
            if (TextUtils.isEmpty(emoticonName)) {
                continue;
            }
            emoticonDisplay(editText.getContext(), editText.getText(), emoticonName, emoticonSize, start + matcher.start(), start + matcher.end());
        }
    }

    /**
     * Offsets come from source, so source must hold the same characters at the same positions as
     * spannable.
     */
    public static Spannable spannableFilter(Context context, Spannable spannable, CharSequence source, int emoticonSize) {
        Matcher matcher = getMatcher(source);
        if (matcher == null) {
            return spannable;
        }
        
        while (matcher.find()) { //只要存在一个表情匹配，不抛异常说明格式大致正确
            String key = matcher.group();
            Integer resId = MiguEmoticons.miguEmoticonHashMap.get(key);
            if (null == resId) {
                continue;    //表情不存在，跳过
            }
            String emoticonName = resId.toString();
            if (TextUtils.isEmpty(emoticonName)) {
                continue;
            }
            emoticonDisplay(context, spannable, emoticonName, emoticonSize, matcher.start(), matcher.end());
        }

        return spannable;
    }

    /**
     * Only spans that overlap the range are removed; an empty range does nothing.
     */
    private void clearSpan(Spannable spannable, int start, int end) {
        if (start == end) {
            return;
        }

        EmoticonSpan[] emoticonSpans = spannable.getSpans(start, end, EmoticonSpan.class);
        for (int i = 0; i < emoticonSpans.length; i++) {
            EmoticonSpan emoticonSpan = emoticonSpans[i];
            spannable.removeSpan(emoticonSpan);
        }
    }

    /**
     * Span的实现，表情图片设置
     *
     * @param spannable
     * @param emoticonName
     * @param start
     * @param end
     */
    public static void emoticonDisplay(Context context, Spannable spannable, String emoticonName, int emoticonSize, int start, int end) {
        // The resource id in decimal text is the name that getDrawable receives; if it yields
        // null, the tag stays plain text.
        Drawable drawable = getDrawable(context, emoticonName);
        if (drawable != null) {
            int height = emoticonSize;
            int width = emoticonSize;

            // Explicit sizes give a square, for example 48 gives bounds 0,0,48,48; WRAP_DRAWABLE
            // uses the image's own size.
            if (emoticonSize == WRAP_DRAWABLE) {
                width = drawable.getIntrinsicWidth();    //表情宽度
                height = drawable.getIntrinsicHeight();   //表情高度
            }

            drawable.setBounds(0, 0, width, height);
            EmoticonSpan span = new EmoticonSpan(drawable);
            // With exclusive ends, text typed right before or after the tag is not part of the
            // span.
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}

package com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

/**
 * 输入框文字变化时把表情文字替换为图片
 */
public abstract class EmoticonFilter {

    public abstract void filter(EditText editText, CharSequence source, int start, int before, int count);

    /** emoticonName为表情图片的资源ID（十进制文本），取不到时为null */
    public static Drawable getDrawable(Context context, String emoticonName) {
        try {
            return context.getResources().getDrawable(Integer.parseInt(emoticonName));
        } catch (Exception e) {
            return null;
        }
    }
}

package com.obletec.mgreadsdkbase.emoticonkeyboard.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 输入框中的表情图片
 */
public class EmoticonSpan extends ImageSpan {

    public EmoticonSpan(Drawable drawable) {
        super(drawable);
    }
}

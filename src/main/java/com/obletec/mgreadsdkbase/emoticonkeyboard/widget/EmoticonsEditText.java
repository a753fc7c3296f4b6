package com.obletec.mgreadsdkbase.emoticonkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsFilter;
import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonFilter;

/**
 * 表情文字（如"[微笑]"）显示为图片的输入框
 */
public class EmoticonsEditText extends EditText {
    private EmoticonFilter mFilter;

    public EmoticonsEditText(Context context) {
        this(context, null);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFilter = new MiguEmoticonsFilter();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mFilter != null && lengthAfter > 0) {
            mFilter.filter(this, text, start, lengthBefore, lengthAfter);
        }
    }
}

package com.obletec.mgreadsdkbase.emoticonkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 键盘下方的功能面板（表情面板）
 */
public class FuncLayout extends LinearLayout {

    /** 功能面板弹出与收起 */
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public FuncLayout(Context context) {
        super(context);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

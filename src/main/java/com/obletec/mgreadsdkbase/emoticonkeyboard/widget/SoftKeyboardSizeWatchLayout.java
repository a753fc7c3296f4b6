package com.obletec.mgreadsdkbase.emoticonkeyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 按窗口可见区域的变化判断软键盘弹出（可见区域比根布局矮出一截）与收起
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }

    private final List<OnResizeListener> mListeners = new ArrayList<>();
    private boolean mIsSoftKeyboardPop = false;
    private int mScreenHeight;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                if (mScreenHeight == 0) {
                    mScreenHeight = r.bottom;
                }
                int keyboardHeight = mScreenHeight - r.bottom;
                boolean pop = keyboardHeight > mScreenHeight / 5;
                if (pop != mIsSoftKeyboardPop) {
                    mIsSoftKeyboardPop = pop;
                    for (OnResizeListener listener : mListeners) {
                        if (pop) {
                            listener.OnSoftPop(keyboardHeight);
                        } else {
                            listener.OnSoftClose();
                        }
                    }
                }
            }
        });
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnResizeListener() {
        mListeners.clear();
    }
}

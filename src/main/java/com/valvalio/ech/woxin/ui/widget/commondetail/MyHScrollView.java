package com.valvalio.ech.woxin.ui.widget.commondetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详单表格的横向滚动区：表头滚动时通知各行跟着滚动到同一位置。
 */
public class MyHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

    public MyHScrollView(Context context) {
        super(context);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}

/*
 * An image view that measures as wide as its width spec's size and exactly as tall as the status
 * bar. The height is read from StatusBarUtils whenever initStatusBarHeight runs, which every
 * constructor calls.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CommonStatusBarImageView extends AppCompatImageView {
    private int statusBarHeight = 0;

    public CommonStatusBarImageView(Context context) {
        super(context);
        initStatusBarHeight();
    }

    public CommonStatusBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStatusBarHeight();
    }

    public CommonStatusBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStatusBarHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width spec's size is used whatever its mode, and the height the superclass measured
        // is discarded in favor of the cached status bar height.
        setMeasuredDimension(width,statusBarHeight);
    }

    public void initStatusBarHeight(){
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
    }
}

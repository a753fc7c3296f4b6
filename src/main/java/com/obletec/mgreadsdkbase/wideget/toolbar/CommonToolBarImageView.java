/*
 * An image view that serves as the title bar background. Its measured height is the common title
 * bar dimension, plus the status bar height when setPaddingTop(true) was called and the platform
 * is KitKat or newer.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.obletec.mgreadsdkbase.R;

public class CommonToolBarImageView extends AppCompatImageView {
    private int statusBarHeight = 0;
    private int commonHeight = 0;
    /**
     * Defaults to false. setPaddingTop only stores the value, so it takes effect at the next
     * measure pass.
     */
    private boolean isPaddingTop;

    public void setPaddingTop(boolean paddingTop) {
        isPaddingTop = paddingTop;
    }

    public CommonToolBarImageView(Context context) {
        this(context,null);
    }

    public CommonToolBarImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonToolBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStatusBarHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 48px title bar and a 24px status bar measure 72px tall with padding on
        // and 48px otherwise. The width spec's size is used regardless of its mode.
        setMeasuredDimension(width,isPaddingTop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? commonHeight + statusBarHeight : commonHeight);
    }

    public void initStatusBarHeight(){
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        commonHeight = (int) getResources().getDimension(R.dimen.mg_read_sdk_comm_common_title_bar_height);
    }
}

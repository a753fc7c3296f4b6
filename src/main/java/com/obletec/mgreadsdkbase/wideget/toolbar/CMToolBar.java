/*
 * A Toolbar with no default content insets that can replace its own layout height once it is
 * attached to a window. This happens only when it is declared in XML with layout_height
 * wrap_content and at least one of base_height or extra_height is set. initView decides at
 * construction whether the override applies and caches both dimensions. onAttachedToWindow then
 * combines them and writes the result into the existing layout params.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obletec.mgreadsdkbase.R;

/**
 * 去掉contentInsets默认值的ToolBar
 * <p>
 * 使用方法注意：
 * 如有base_height extra_height任意一个设置为合理值，
 * 设置xml中toolbar的layout_height 为wrap_content后，就会有特定效果
 * 。
 * 只设置base_height base_height生效
 * 只设置extra_height extra_height生效
 * 都设置base_height 和 extra_height生效 为base_height + extra_height
 * <p>
 * <com.obletec.mgreadsdkbase.wideget.toolbar.CMToolBar
 * android:id="@+id/toolbar"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:background="@android:color/transparent"
 * app:base_height="@dimen/x88"
 * app:extra_height="@dimen/title_padding_top"
 * >
 */
public class CMToolBar extends Toolbar {

    private boolean mNeedModifyHeight = false;
    private int mBaseHeight;
    private int mExtraHeight;
    /**
     * Sentinel for an attribute that was not set. It is passed as the default to
     * getDimensionPixelSize, so a dimension that really resolves to -500px reads the same as a
     * missing one.
     */
    private int INVALID_VALUE = -500;

    private Context mContext;

    public CMToolBar(Context context) {
        this(context, null);
        initView(context,null);
    }

    public CMToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CMToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void initView(Context context, AttributeSet attrs){
        mContext = context;
        setContentInsetsAbsolute(0, 0);

        // This reads the raw attribute string, not a resolved dimension. A null attrs gives null,
        // which Integer.valueOf rejects with NumberFormatException, so a view built without XML
        // never adjusts its height.
        String height = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
        try {
            // Only text that parses as the integer WRAP_CONTENT (-2) turns the override on. Any
            // other value, such as a dimension, either fails to parse or compares unequal and
            // leaves it off.
            if (Integer.valueOf(height) == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mNeedModifyHeight = true;
            }
        } catch (NumberFormatException ignore) {
        }

        if (mNeedModifyHeight) {
            // 设置组建高度
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CMToolBar);
            mBaseHeight = typedArray.getDimensionPixelSize(R.styleable.CMToolBar_base_height, INVALID_VALUE);
            mExtraHeight = typedArray.getDimensionPixelSize(R.styleable.CMToolBar_extra_height, INVALID_VALUE);
            typedArray.recycle();

            // With neither attribute set there is nothing to apply, so the override is switched
            // back off.
            if (mBaseHeight == INVALID_VALUE && mExtraHeight == INVALID_VALUE) {
                mNeedModifyHeight = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNeedModifyHeight) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Starts from the current height. For example, base 88 with extra 40 gives 128, base
            // alone gives 88, and extra alone gives 40.
            int height = params.height;
            if (mBaseHeight != INVALID_VALUE) {
                height = mBaseHeight;
            }
            if (mExtraHeight != INVALID_VALUE) {
                if (mBaseHeight != INVALID_VALUE) {
                    height = mBaseHeight + mExtraHeight;
                } else {
                    height = mExtraHeight;
                }
            }
            params.height = height;
            setLayoutParams(params);
        }
    }
}

/*
 * A composite title bar built in three steps. The constructor reads its styled attributes and
 * inflates a fixed layout into itself. onFinishInflate then binds the child views, applies those
 * attributes and wires the back button. Finally, onMeasure forces an exact height: the title bar
 * dimension, plus the status bar when needed. Child references are set only in initView, so
 * setBackgroundResource, the color setters, the mode methods and setBgAlpha all require
 * onFinishInflate to have run. The mode methods reduce the bar to a bare background, a plain
 * container or a status bar strip by hiding children.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obletec.mgreadsdkbase.R;

/**
 * 通用Title Bar的组合控件
 * 使用时候需要在XML中进行设置
 * <p>
 * <com.obletec.mgreadsdkbase.wideget.toolbar.CommonToolbar
 * android:id="@+id/toolbar_common"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * app:tb_title="示例标题"
 * app:tb_iconBack="@drawable/mg_zjrd_comm_usercenter_back_nor"
 * />
 *
 * 属性：
 * 1.{@link CommonToolbar#mIsPaddingTop} 设置在状态栏中的状态
 * 2.tb_title 工具栏中的Title
 * 3.tb_iconBack 返回按钮的资源，不设置使用默认的资源
 * 4.{@link CommonToolbar#mIsShowBottomLine} 是否显示底部的分隔线，默认显示
 */
public class CommonToolbar extends android.support.constraint.ConstraintLayout {
    public static final String TAG = "CommonToolbar";

    /**
     * Read by onMeasure and initView. It controls both the extra status bar height and whether the
     * status bar overlay is shown.
     */
    private boolean mIsPaddingTop = true;
    private boolean mIsShowBottomLine = true;
    private String mTitle;
    /**
     * -1 marks an unset resource here and in mBackgroundRes, and initView skips applying either
     * one in that case.
     */
    private int mIconBackRes;
    private int mBackgroundRes;
    private boolean asBackground = false;
    private boolean asBackgroundNoChange = false; // 只显示固定背景色
    private boolean asJustCommonViewGroup = false;//只是一个普通的Viewgroup,不现实标题
    private boolean asJustStatusBar = false;//只显示StatusBar栏

    AppCompatImageView ivBack;
    AppCompatTextView tvTitle;
    View vBottomLine;
    CommonToolBarImageView ivBgToolbar;
    ConstraintLayout csytTitleBar;
    CommonStatusBarImageView ivBgStatusBar;

    OnBackClickListener mOnBackClickListener;

    public OnBackClickListener getOnBackClickListener() {
        return mOnBackClickListener;
    }

    /**
     * Updates only this flag, which onMeasure reads on its next pass. The child backgrounds and
     * the status bar visibility keep the state initView gave them.
     */
    public void setPaddingTop(boolean paddingTop) {
        mIsPaddingTop = paddingTop;
        invalidate();
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, so this cannot clear the text. It also does nothing
        // before the children are bound.
        if (this.tvTitle != null && !TextUtils.isEmpty(title)) {
            this.tvTitle.setText(title);
        }
    }

    public void setTitle(int titleId) {
        // A resource id of 0 is ignored.
        if (this.tvTitle != null && titleId != 0) {
            this.tvTitle.setText(titleId);
        }
    }

    public void setIsShowBottomLine(boolean showBottomLine) {
        mIsShowBottomLine = showBottomLine;
        invalidate();
    }

    public void setOnBackClickListener(OnBackClickListener mOnBackClickListener) {
        this.mOnBackClickListener = mOnBackClickListener;
    }

    public CommonToolbar(Context context) {
        this(context,null);
    }

    public CommonToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);
        if (array != null) {
            mIsPaddingTop = array.getBoolean(R.styleable.CommonToolbar_tb_paddingTop, true);
            mIsShowBottomLine = array.getBoolean(R.styleable.CommonToolbar_tb_showBottomLine, true);

            mTitle = array.getString(R.styleable.CommonToolbar_tb_title);
            mIconBackRes = array.getResourceId(R.styleable.CommonToolbar_tb_iconBack, -1);

            mBackgroundRes = array.getResourceId(R.styleable.CommonToolbar_tb_background, -1);

            asBackground = array.getBoolean(R.styleable.CommonToolbar_tb_asBackground, false);//是否只是一个背景而已

            asBackgroundNoChange = array.getBoolean(R.styleable.CommonToolbar_tb_asBackgroundNoChange, false);//是否只是一个固定背景而已

            asJustCommonViewGroup = array.getBoolean(R.styleable.CommonToolbar_tb_asJustCommonViewGroup, false);

            asJustStatusBar = array.getBoolean(R.styleable.CommonToolbar_tb_asJustStatusBar, false);
            array.recycle();
        }
        // The layout is inflated into this view immediately, so its children already exist when
        // onFinishInflate looks them up.
        initLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before initListener. Both run only when this view is inflated from
        // XML.
        initView();
        initListener();
    }

    public void initLayout(){
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.mg_read_sdk_comm_layout_common_toolbar, this, true);
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        vBottomLine = findViewById(R.id.v_bottom_line);
        ivBgToolbar = findViewById(R.id.iv_bg_toolbar);
        ivBgStatusBar = findViewById(R.id.iv_bg_status_bar);
        csytTitleBar = findViewById(R.id.csyt_title_bar);

        // 设置返回按钮资源
        if (mIconBackRes != -1) {
            ivBack.setImageResource(mIconBackRes);
        }
        // 设置背景资源
        if (mBackgroundRes != -1) {
            // This must follow the lookups above, because the override also paints ivBgToolbar and
            // csytTitleBar.
            setBackgroundResource(mBackgroundRes);
        }
        // 设置位于状态栏距离
        ivBgToolbar.setPaddingTop(mIsPaddingTop);
        // 设置标题
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        // 是否显示底部分隔线
        vBottomLine.setVisibility(mIsShowBottomLine ? VISIBLE : GONE);
        // The mode flags only hide children, so they combine. They run after the bottom line is
        // set, which means asJustStatusBar hides the line even when tb_showBottomLine is true.
        if (asJustCommonViewGroup) {//显示不同的定制格式
            makeJustCommonViewGroup(asJustCommonViewGroup);
        }
        if (asBackground) {//只改变背景
            makeJustBg(asBackground);
        }
        if (asBackgroundNoChange) {//只一种固定背景色
            makeJustBgNoChange();
        }
        if (asJustStatusBar) {//只显示状态栏
            makeJustStatusBar(asJustStatusBar);
        }
        // Below Marshmallow, the status bar overlay gets a fixed translucent black drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ivBgStatusBar.setImageDrawable(new ColorDrawable(Color.parseColor("#1A000000")));
        }
        // This runs last and overrides the visibility that makeJustStatusBar set. With
        // tb_paddingTop false, the overlay stays hidden even in status-bar-only mode.
        if (!mIsPaddingTop || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ivBgStatusBar.setVisibility(GONE);
        } else {
            ivBgStatusBar.setVisibility(VISIBLE);
        }
    }

    public void setStatusBarColor(int color){
        ivBgStatusBar.setImageDrawable(new ColorDrawable(color));
    }

    public void setToolbarColor(int color){
        ivBgToolbar.setImageDrawable(new ColorDrawable(color));
        // The status bar overlay is cleared to color 0, which is fully transparent, so it no
        // longer tints over the new toolbar color.
        ivBgStatusBar.setImageDrawable(new ColorDrawable(0));
    }

    /**
     * Applies the same resource to this view, to the toolbar background image and to the title bar
     * container. Both children must already be bound by onFinishInflate.
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // 1.设置标题栏背景
        ivBgToolbar.setImageResource(resid);
        // 2.设置标题栏容器背景
        csytTitleBar.setBackgroundResource(resid);
    }

    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click is dropped.
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onBackClick();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures children with the incoming specs. The second pass re-measures
        // with an exact height, so the parent's height spec has no effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新设置高度 主要是为了设置状态的高度
        int measuredHeight = (int) getResources().getDimension(R.dimen.mg_read_sdk_comm_common_title_bar_height);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // For example, a 48px title bar dimension and a 24px status bar give 72px with padding on
        // KitKat or newer and 48px without padding. Status-bar-only mode gives 24px, or 0 below
        // KitKat.
        if (asJustStatusBar) {
            measuredHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? statusBarHeight : 0;
        } else {
            if (mIsPaddingTop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                measuredHeight += statusBarHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public void makeJustBg(boolean asBackground) {
        // Stores the flag, then hides or restores the back icon and title. The backgrounds stay
        // visible.
        this.asBackground = asBackground;
        ivBack.setVisibility(asBackground ? GONE : VISIBLE);
        tvTitle.setVisibility(asBackground ? GONE : VISIBLE);
        invalidate();
    }

    public void makeJustBgNoChange() {
        ivBack.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
        // Unlike makeJustBg, this also hides the title bar container and paints the toolbar image
        // with the primary color. It stores no flag.
        csytTitleBar.setVisibility(GONE);
        ivBgToolbar.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.mg_read_sdk_comm_colorPrimary)));
        invalidate();
    }

    public void makeJustCommonViewGroup(boolean asJustCommonViewGroup) {
        // Stores no flag, so onMeasure still reserves the full title bar height. Passing false
        // makes all four children visible again.
        ivBack.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);
        tvTitle.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);
        ivBgToolbar.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);
        csytTitleBar.setVisibility(asJustCommonViewGroup ? GONE : VISIBLE);
        invalidate();
    }

    public void makeJustStatusBar(boolean asJustStatusBar) {
        // The stored flag makes onMeasure shrink the height to the status bar alone.
        this.asJustStatusBar = asJustStatusBar;
        csytTitleBar.setVisibility(asJustStatusBar ? GONE : VISIBLE);
        ivBgToolbar.setVisibility(asJustStatusBar ? GONE : VISIBLE);
        vBottomLine.setVisibility(asJustStatusBar ? GONE : VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ivBgStatusBar.setVisibility(VISIBLE);
        } else {
            ivBgStatusBar.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * The status bar overlay and the bottom line keep their alpha.
     */
    public void setBgAlpha(float alpha){
        ivBgToolbar.setAlpha(alpha);
        csytTitleBar.setAlpha(alpha);
    }
}

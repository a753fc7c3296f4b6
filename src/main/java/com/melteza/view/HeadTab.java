/*
 * Builds a two-tab header whose selected tab, kept in show_state as 1 or 2, drives the text
 * colours and the position of an underline indicator. A tap on a tab, whether from the user or
 * from setShowState through performClick, goes through onClick. onClick notifies the listener only
 * when the selection changes, then moves the indicator and recolours both labels. The constructor
 * inflates the layout into this view, finds the children, sizes the indicator to a third of the
 * screen, wires clicks and applies the skin, in that order, because each later step uses the found
 * views.
 */
package com.melteza.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

public class HeadTab extends LinearLayout implements View.OnClickListener {
    public static final int SHOW_STATE_LEFT = 1;
    public static final int SHOW_STATE_RIGHT = 2;
    private int show_state = SHOW_STATE_LEFT;
    private OnHeadTabClickListener clickListener;// head事件
    private TextView left, right; // 左半边和右半边
    private FontSizes fontSizes = FontSizes.getInstance();
    private View containerLayout;// 左右（全部和分组）点击区域布局
    private View show_tab_line;


    public HeadTab(Context context, AttributeSet attr) {
        super(context, attr);
        // 初始化布局
        inflate(context, R.layout.pe_sdk_hjl_contact_listview_head, this);
        init();
        // Must follow init, which finds show_tab_line. The params are cast to LinearLayout's, so
        // the indicator's parent must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) show_tab_line.getLayoutParams();
        layoutParams.width = AndroidUtil.getScreenWidth(context) / 3;
        show_tab_line.setLayoutParams(layoutParams);
        setListener();
        changeSkin();
    }

    /**
     * 初始化界面
     */
    private void init() {
        // 控件初始化
        left = (TextView) findViewById(R.id.show_contact_all);

        right = (TextView) findViewById(R.id.show_contact_group);
        containerLayout = findViewById(R.id.show_contact_head);

        show_tab_line = findViewById(R.id.show_tab_line);
    }

    /**
     * 监听设置
     */
    private void setListener() {
        // 全部联系人点击监听
        left.setOnClickListener(this);

        // 群播列表点击监听
        right.setOnClickListener(this);

    }

    /**
     * 监听回调
     */
    public void setOnHeadTabClickListener(OnHeadTabClickListener listener) {
        clickListener = listener;
    }

    /**
     * Recolours the labels for the current tab and resets the header background, so it can be
     * called again after the skin changes.
     */
    public void changeSkin() {
        // 设置皮肤
        setHeadGroupBg(show_state);
        // 设置头部背景
        SkinManager.getInstance().setViewBackgroundColor(containerLayout, false);
    }

    /**
     * 设置页签名
     *
     * @param name1 联系人页签名称
     * @param name2 群播列表页签名称
     */
    public void setTabName(String name1, String name2) {
        right.setText(name2);
        left.setText(name1);
    }

    /**
     * 更改选中文字颜色和背景
     */
    private void setHeadGroupBg(int type) {
        // 设置皮肤
        SkinManager.getInstance().setViewBackground(show_tab_line, "pe_sdk_hjl_headtab_bg");
        // Only the label whose state matches type gets the selected colour; any other type leaves
        // both unselected.
        SkinManager.getInstance().setHeadTabTextColor(left, (type == SHOW_STATE_LEFT));
        SkinManager.getInstance().setHeadTabTextColor(right, (type == SHOW_STATE_RIGHT));
    }

    private void moveIndicator(float position, int tabCount, boolean animate) { // position ≈ showState - 1
        // 1. 获取当前 params (确保是 LinearLayout.LayoutParams)
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) show_tab_line.getLayoutParams();

        // 2. 计算目标 leftMargin (使指示条居中于目标页签)
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int currentMargin = params.leftMargin; // Initial margin
        // Centres the indicator under the tab: each tab spans screenWidth / tabCount in integer
        // division, minus half the indicator's laid-out width. With a 1080 px screen, 2 tabs and a
        // 360 px indicator, position 1 gives 1.5 × 540 − 180 = 630, and position 0 gives 90.
        // getWidth() is 0 before the first layout pass, which places the indicator half its width
        // further right.
        int endMargin = (int) ((position + 0.5) * (screenWidth / tabCount) - (show_tab_line.getWidth() * 0.5)) ;

        if (animate) {
            // --- 动画方式 ---
            ValueAnimator valueAnimator = ValueAnimator.ofInt(currentMargin, endMargin);
            valueAnimator.setInterpolator(new DecelerateInterpolator()); // 添加插值器
            valueAnimator.setDuration(400); // 动画时长

            // The same params object is changed on every frame and set again, so the parent
            // re-lays out the indicator over the 400 ms decelerating run.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    params.leftMargin = value; // 更新 leftMargin
                    show_tab_line.setLayoutParams(params); // 应用更改
                }
            });
            valueAnimator.start();
        } else {
            // --- 非动画方式 (立即移动) ---
            params.leftMargin = endMargin; // 直接设置 leftMargin
            show_tab_line.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.show_contact_all) {
            // Tapping the tab already shown does not call the listener, but the indicator and
            // colours below are still refreshed.
            if (show_state != SHOW_STATE_LEFT) {
                show_state = SHOW_STATE_LEFT;
                if (clickListener != null) {
                    clickListener.showLeft();
                }
            }
        } else if (id == R.id.show_contact_group) {
            if (show_state != SHOW_STATE_RIGHT) {
                show_state = SHOW_STATE_RIGHT;
                if (clickListener != null) {
                    clickListener.showRight();
                }
            }
        }
        moveIndicator(show_state - 1, 2, false);
        setHeadGroupBg(show_state);

    }

    /**
     * 点击的回调事件
     */
    public interface OnHeadTabClickListener {
        void showLeft();

        void showRight();
    }

    /**
     * The argument is unboxed, so null throws.
     */
    public void isEnabledHead(Boolean b) {
        left.setEnabled(b);
        right.setEnabled(b);
    }

    /**
     * With its listener removed, a tap on the right tab and setShowState(SHOW_STATE_RIGHT) both do
     * nothing, because performClick finds no listener.
     */
    public void disenableRight() {
        right.setOnClickListener(null);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // 刷新font size
            refreshTextSize();
        }
    }

    /**
     * 当前显示的item
     */
    public int getShowState() {
        return show_state;
    }


    /**
     * set界面切换
     */
    public void setShowState(int showState) {
        // Values other than the two state constants are ignored.
        if (show_state == showState) {
            return;
        }

        if (showState == SHOW_STATE_LEFT) {
            left.performClick();
        } else if (showState == SHOW_STATE_RIGHT) {
            right.performClick();
        }
    }


    public void refreshTextSize() {
        if (left != null) {
            fontSizes.setViewTextSize(left, fontSizes.getHeadTabAll());
        }
        if (right != null) {
            fontSizes.setViewTextSize(right, fontSizes.getHeadTabGroup());
        }
    }
}

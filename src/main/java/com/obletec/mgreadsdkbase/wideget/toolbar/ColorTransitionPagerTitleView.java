/*
 * A pager title whose text color is driven only by swipe progress. onSelected and onDeselected do
 * nothing, so the color changes only through onLeave and onEnter, using the inherited selected and
 * normal colors.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.ArgbEvaluatorHolder;
import com.obletec.mgreadsdkbase.wideget.indicator.SimplePagerTitleView;

/**
 * 带颜色渐变功能的指示器标题
 */

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The colors are passed selected first and normal second, the reverse of onEnter, so a
        // leaving title and an entering title move in opposite directions between the two colors.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }
}

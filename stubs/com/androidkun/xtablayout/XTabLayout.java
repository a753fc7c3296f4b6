package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the XTabLayout library (a tab strip for a ViewPager, with a set number of tabs
 * across its width), which no registry serves: one text tab per page, titled by the pager
 * adapter's page titles; a tab click shows its page and the current page's tab is highlighted.
 */
public class XTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#BE9448");
    private static final int COLOR_NORMAL = Color.parseColor("#2C2C2C");

    private int mDisplayNum;
    private ViewPager mViewPager;

    public XTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows this many tabs across the width: they share it equally. */
    public void setxTabDisplayNum(int num) {
        mDisplayNum = num;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        setWeightSum(Math.max(mDisplayNum, count));
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}

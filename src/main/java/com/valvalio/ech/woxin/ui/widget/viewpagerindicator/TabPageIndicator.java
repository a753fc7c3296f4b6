package com.valvalio.ech.woxin.ui.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager 的标签栏：每页一个标签，点击切换页面，翻页时选中对应标签。
 * chaMaEvent / chaMaLogic 不为空时，点击标签发送统计事件。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public String chaMaEvent;
    public String chaMaLogic;

    protected LinearLayout mTabLayout;
    protected ViewPager mViewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            mTabLayout.addView(createTab(adapter, i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(mViewPager.getCurrentItem());
    }

    protected TextView createTab(PagerAdapter adapter, final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        CharSequence title = adapter.getPageTitle(position);
        tab.setText(title);
        tab.setPadding(16, 16, 16, 16);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(chaMaEvent)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", chaMaEvent + "-" + ((TextView) v).getText());
                    Util.wTEvent(map, chaMaEvent, chaMaLogic);
                }
                mViewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    public void setCurrentItem(int item) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

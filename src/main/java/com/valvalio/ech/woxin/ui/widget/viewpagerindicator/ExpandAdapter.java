package com.valvalio.ech.woxin.ui.widget.viewpagerindicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签页的 ViewPager 适配器：每页一个视图，带标题和可选图标。
 */
public class ExpandAdapter extends PagerAdapter {

    private List<View> mViews;
    private String[] mTitles;
    private Integer[] mIcons;

    public ExpandAdapter(List<View> views, String[] titles, Integer[] icons) {
        mViews = views;
        mTitles = titles;
        mIcons = icons;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.length ? mTitles[position] : "";
    }

    /** 没有图标时返回 0 */
    public int getIconResId(int position) {
        return mIcons != null && position < mIcons.length && mIcons[position] != null ? mIcons[position] : 0;
    }
}

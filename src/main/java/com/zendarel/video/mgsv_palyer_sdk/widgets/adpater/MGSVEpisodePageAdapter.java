/*
 * Pages through a fixed list of prebuilt RecyclerViews in a ViewPager, with each page showing one
 * of them.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MGSVEpisodePageAdapter extends PagerAdapter {

    List<RecyclerView> mViews;

    public MGSVEpisodePageAdapter(List<RecyclerView> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < getCount()) {
            if (container instanceof ViewPager) {
                ((ViewPager) container).addView(mViews.get(position));
            }
            return mViews.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the page's RecyclerView from the pager and leaves the list intact for
        // reuse.
        if (position < getCount()) {
            if (container instanceof ViewPager) {
                ((ViewPager) container).removeView(mViews.get(position));
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

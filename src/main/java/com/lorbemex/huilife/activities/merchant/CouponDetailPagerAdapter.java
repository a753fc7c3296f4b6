/*
 * Pager adapter that serves the ImageViews from CouponDetailActivity.getGridList as pages. It adds
 * each view to the container when a page is created and removes it when the page is destroyed.
 */
package com.lorbemex.huilife.activities.merchant;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class CouponDetailPagerAdapter extends PagerAdapter {
    CouponDetailActivity activity;

    CouponDetailPagerAdapter(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.getGridList().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getGridList().get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object is the view itself, so a reference comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page returns the same fixed title.
        return "充值中心";
    }

}

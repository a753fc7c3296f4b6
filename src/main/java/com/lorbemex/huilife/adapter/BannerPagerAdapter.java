/*
 * Shows a caller-supplied list of views as ViewPager pages, one page per element, with the page
 * count read from the list's size at each call.
 */
package com.lorbemex.huilife.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ali.fixHelper;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	static {
		fixHelper.fixfunc(new int[]{7859, 7860, 7861, 7862, 7863, 7864, 7865});
	}


	private List<View> viewList;

	public BannerPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Each page's key is the view itself, as instantiateItem returns it, so equality pairs a
		// page with its key.
		return view.equals(object);
	}
	@Override
	public native void destroyItem(ViewGroup container, int position,
			Object object);


	@Override
	public CharSequence getPageTitle(int position) {
		// Returning null means no page gets a title.
		return null;			//这个方法用来显示tab上的名字
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		((ViewPager)container).addView(viewList.get(position), 0);//添加页卡
		return viewList.get(position);
	}
	@Override
	public native int getItemPosition(Object object);



}

/*
 * Pages a list of views through a ViewPager using the older View-based PagerAdapter callbacks.
 * instantiateItem adds the view at that index and returns it as the page key, and destroyItem
 * removes the view at the same index.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ali.fixHelper;

import java.util.List;

public class ImageViewPageAdapter extends PagerAdapter {

	static {
		fixHelper.fixfunc(new int[]{11437, 11438, 11439, 11440, 11441});
	}


	private Context context;
	private List<View> views;
	public ImageViewPageAdapter(List<View> views,Context c) {
		context = c;
		this.views = views;
	}


	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
	}
	public native int getCount();
	public Object instantiateItem(View arg0, int arg1) {
		 ((ViewPager) arg0).addView(views.get(arg1));
		 return views.get(arg1);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// Reference comparison is enough because each key is the very view that was added.
		return arg0==arg1;
	}

	

}

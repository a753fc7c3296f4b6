/*
 * PagerAdapter that keeps the FoundFragment passed to its constructor; all six overrides, from
 * getCount to getPageTitle, are declared native. FoundFragment's static access$0 and access$2 give
 * outside classes its view list and ViewPager.
 */
package com.lorbemex.huilife.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ali.fixHelper;

class FoundFragment$1 extends PagerAdapter {

	FoundFragment foundFragment;

	static {
		fixHelper.fixfunc(new int[]{11127, 11128, 11129, 11130, 11131, 11132, 11133});
	}

	FoundFragment$1(FoundFragment fragment) {
		this.foundFragment = fragment;
	}

	@Override
	public native int getItemPosition(Object object);

	@Override
	public native void destroyItem(ViewGroup container, int position,
			Object object);

	@Override
	public native int getCount();

	@Override
	public native boolean isViewFromObject(View view, Object object);

	@Override
	public native Object instantiateItem(ViewGroup container, int position);

	@Override
	public native CharSequence getPageTitle(int position);

}

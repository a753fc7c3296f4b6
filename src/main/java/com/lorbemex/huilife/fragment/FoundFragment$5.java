/*
 * ViewPager page change listener holding its FoundFragment. It overrides onPageScrollStateChanged,
 * onPageScrolled and onPageSelected, all declared native. The fragment's static access$1 and
 * access$2 expose its ImageHandler and ViewPager to outside classes.
 */
package com.lorbemex.huilife.fragment;

import android.support.v4.view.ViewPager;

import com.ali.fixHelper;

class FoundFragment$5 implements ViewPager.OnPageChangeListener {

	FoundFragment foundFragment;

	static {
		fixHelper.fixfunc(new int[]{10190, 10191, 10192, 10193});
	}

	FoundFragment$5(FoundFragment fragment) {
		this.foundFragment = fragment;
	}

	@Override
	public native void onPageScrollStateChanged(int currentState);

	@Override
	public native void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);

	@Override
	public native void onPageSelected(int position);

}

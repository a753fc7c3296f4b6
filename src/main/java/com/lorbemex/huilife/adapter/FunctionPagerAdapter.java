/*
 * Pager adapter whose pages are ready-made views supplied as a list together with the context.
 * Under the PagerAdapter contract, instantiateItem adds the page for a position to the container
 * and returns its key, isViewFromObject matches a view to that key, and destroyItem removes it.
 * All of these methods are native.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ali.fixHelper;

import java.util.List;

public class FunctionPagerAdapter extends PagerAdapter {
	
	// 数据
	private List<View> funcPages;
	private Context mContext;

	static {
		fixHelper.fixfunc(new int[]{16128, 16129, 16130, 16131, 16132, 16133, 16134});
	}

	public FunctionPagerAdapter(Context context, List<View> pages) {
	}

	@Override
	public native int getCount();

	@Override
	public native boolean isViewFromObject(View view, Object obj);

	@Override
	public native void destroyItem(ViewGroup container, int position, Object object);

	@Override
	public native CharSequence getPageTitle(int position);

	@Override
	public native Object instantiateItem(ViewGroup container, int position);

	@Override
	public native int getItemPosition(Object object);

}

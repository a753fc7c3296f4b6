/*
 * Supplies the fragments of a caller-given list as pager pages, by index. FragmentPagerAdapter
 * calls getItem only when its FragmentManager holds no fragment for a position, so later edits to
 * the list do not reach pages already created.
 */
package com.lorbemex.huilife.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ali.fixHelper;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	static {
		fixHelper.fixfunc(new int[]{1606, 1607, 1608, 1609});
	}


	private List<Fragment> listFragments;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragments) {
        super(fm);
        this.listFragments = listFragments;
    }

    public native int getCount();
    public Fragment getItem(int arg0) {
        return listFragments.get(arg0);
    }

	public native int getItemPosition(Object object);
    
}

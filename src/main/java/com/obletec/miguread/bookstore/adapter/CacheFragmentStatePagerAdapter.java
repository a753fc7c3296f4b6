package com.obletec.miguread.bookstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 记住已创建页面的FragmentStatePagerAdapter：getItemAt可取到某位置当前的Fragment
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    protected SparseArray<Fragment> mPages = new SparseArray<>();

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** 创建position位置的页面 */
    protected abstract Fragment createItem(int position);

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = createItem(position);
        if (mPages == null) {
            mPages = new SparseArray<>();
        }
        mPages.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment && mPages != null) {
            mPages.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mPages != null) {
            mPages.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    public Fragment getItemAt(int position) {
        return mPages == null ? null : mPages.get(position);
    }

    public void releaseResource() {
        if (mPages != null) {
            mPages.clear();
        }
    }
}

/*
 * Pager adapter that backs the home channel tabs with one web page fragment per NodeInfo entry.
 * The constructor pre-builds the fragments into the inherited mPages, with a
 * RecommendWebViewFragment at index 0 when serving the book page. createItem reuses those
 * fragments or creates replacements, hands each the registered search observer and sets its URL
 * from the matching entry. The same mDataList supplies the count, titles and tab ids.
 * releaseResource empties it, after which the adapter reports zero pages.
 */
package com.obletec.miguread.bookstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.MainWebPageFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment;

import java.util.List;

/**
 * 首页频道页面适配器
 */
public class HomeNavigatorAdapter extends
        HomeWebPageFragment.HomeCacheFragmentStatePagerAdapter {
    public static final int DEFAULT_DELAY_INIT_INDEX = -1;

    /**
     * TAG
     */
    private static final String TAG = "RecommendNavigatorAdapter";

   /**
     * mExcludeDelayInitIndex
     */
    private int mExcludeDelayInitIndex = DEFAULT_DELAY_INIT_INDEX;

    /**
     * isBookPageFragment
     */
    private boolean mIsBookPageFragment;

    private List<NodeInfo> mDataList;

    /**
     * Passed on only inside createItem, so fragments pick it up only if it was registered before
     * they were created.
     */
    private MainWebPageFragment.UpdateWebSearchDataObserver mUpdateWebSearchDataObserver;
    /**
     * mExcludeDelayInitIndex
     *
     * @param index 索引
     */
    @Override
    public void setExcludeDelayIndex(final int index) {
        mExcludeDelayInitIndex = index;
    }

    /**
     * HomeNavigatorAdapter
     *
     * @param fm FragmentManager
     * @param dataList List<NodeInfo>
     * @param isBookPageFragment isBookPageFragment
     */
    public HomeNavigatorAdapter(FragmentManager fm, List<NodeInfo> dataList, boolean isBookPageFragment) {
        super(fm);
        mIsBookPageFragment = isBookPageFragment;
        mDataList = dataList;
        // initPagerFragment reassigns mDataList itself, and fills mPages only for a non-empty
        // list.
        initPagerFragment(dataList);
    }

    /**
     * registerUpdateWebSearchDataObserver
     *
     * @param observer UpdateWebSearchDataObserver
     */
    @Override
    public void registerUpdateWebSearchDataObserver(MainWebPageFragment.UpdateWebSearchDataObserver observer){
        mUpdateWebSearchDataObserver = observer;
    }

    /**
     * initFragment
     *
     * @param dataList List<NodeInfo>
     * @return boolean
     */
    @Override
    public boolean initPagerFragment(List<NodeInfo> dataList) {
        if (null != dataList && dataList.size() > 0) {
            // Each successful call replaces the whole page map, discarding fragments built
            // earlier.
            mPages = new SparseArray<>();
            MainWebPageFragment fragment;
            if(mIsBookPageFragment){
                fragment = new RecommendWebViewFragment();
            }else{
                fragment = new MainWebPageFragment();
            }

            // Only slot 0 depends on the mode; every later slot is a plain MainWebPageFragment.
            // For example, a 3-entry list gives [Recommend or Main, Main, Main].
            mPages.put(0, fragment);
            for (int i = 1; i < dataList.size(); i++) {
                MainWebPageFragment pageFragment = new MainWebPageFragment();
                mPages.put(i, pageFragment);
            }

            mDataList = dataList;
            return true;
        }
        // For null or empty input, mPages and mDataList keep their previous values.
        return false;
    }

    /**
     * createItem
     *
     * @param position the position of item
     * @return the Fragment of item
     */
    @Override
    protected Fragment createItem(final int position) {
        NLog.i(TAG, "RecommendNavigatorAdapter createItem position=" + position);
        MainWebPageFragment fragment;
        // A pre-built fragment at this position is reused. Otherwise one is built with the same
        // slot-0 rule as initPagerFragment.
        if(null != mPages && mPages.get(position) != null &&
                mPages.get(position) instanceof MainWebPageFragment) {
            fragment = (MainWebPageFragment) mPages.get(position);
        } else {
            if (mIsBookPageFragment) {
                fragment = position == 0 ? new RecommendWebViewFragment() : new MainWebPageFragment() ;
            } else {
                fragment = new MainWebPageFragment();
            }
        }
        if(mUpdateWebSearchDataObserver != null) {
            fragment.registerUpdateWebSearchDataObserver(mUpdateWebSearchDataObserver);
        }

        // The URL is set only for in-range positions with a non-null entry; otherwise the fragment
        // is returned without one.
        if(mDataList != null && position >= 0 && position < mDataList.size()) {
            NodeInfo info = mDataList.get(position);
            if(info != null) {
                fragment.setUrl(info.getUrl());
            }
        }
        return fragment;
    }

    /**
     * 返回个数
     */
    @Override
    public int getCount() {
        // Counts the data list rather than mPages, and is 0 once releaseResource has nulled the
        // list.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * getPageTitle
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions, null entries and blank names all fall back to an empty title.
        if(mDataList != null && position >= 0 && position < mDataList.size()) {
            NodeInfo nodeInfo = mDataList.get(position);
            if (nodeInfo != null) {
                String title = nodeInfo.getName();
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            }
        }
        return "";
    }

    /**
     * releaseResource
     */
    @Override
    public void releaseResource() {
        super.releaseResource();
        // `clear()` empties the very list passed to the constructor, so the caller's list is
        // emptied too.
        if(mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
    }

    /**
     * enableTimerForAll
     *
     * @param isResume 是否唤醒网页定时器动作（true 唤醒 false不唤醒)
     */
    @Override
    public void enableTimerForAll(final boolean isResume) {

        // getItemAt comes from the base adapter. RecommendWebViewFragment is also handled, since
        // it is used as a MainWebPageFragment.
        int totalSize = getCount();
        Fragment fragment;
        for (int i = 0; i < totalSize; i++) {
            fragment = getItemAt(i);
            if (fragment instanceof MainWebPageFragment) {
                MainWebPageFragment mainWebPageFragment =
                        (MainWebPageFragment) fragment;
                // The on-resume flag and the current timer are set to the same value.
                mainWebPageFragment.setStartTimerOnResuming(isResume);
                mainWebPageFragment.enableWebTimer(isResume);
            }
        }
    }

    /**
     * getTabId
     *
     * @param pos 位置索引
     * @return tabID
     */
    @Override
    public String getTabId(int pos) {
        // Returns "" for out-of-range positions or null entries, but returns null when an entry's
        // own tab id is null.
        if(mDataList != null && pos > -1 && pos < mDataList.size()) {
            NodeInfo nodeInfo = mDataList.get(pos);
            if (nodeInfo != null) {
                String tabId = nodeInfo.getTabId();
                return tabId;
            }
        }
        return "";
    }

}

/*
 * Abstract base for home web pages made of a title bar, a collapsing header layout and a ViewPager
 * of channel fragments. The pager is fed by HomeNavigatorAdapter and kept in step with
 * HomeTabsView. Subclasses supply the root layout through inflateRootView, and it must contain the
 * ids that initView looks up; they also supply a tab-change hook. When the page changes after a
 * swipe, the WebView of the page left is paused and the new one is resumed, and the header is
 * pointed at the new page's scrollable content. Scroll callbacks record the header position, and
 * when the finger is lifted the header is animated fully open or fully collapsed.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain.base;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.base.CMFragment;
import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import com.obletec.miguread.bookstore.R;
import com.obletec.miguread.bookstore.adapter.CacheFragmentStatePagerAdapter;
import com.obletec.miguread.bookstore.adapter.HomeNavigatorAdapter;
import com.obletec.miguread.bookstore.interfaces.IHomeWebPage;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.MainWebPageFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.MainWebPageFragment.UpdateWebSearchDataObserver;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment;
import com.obletec.miguread.bookstore.view.HomeTabsView;
import com.obletec.miguread.bookstore.view.HomeWebPageTitle;
import com.obletec.sdk.web.controls.HeaderViewPagerHelper;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.HeaderViewPagerLayout;
import com.obletec.sdk.web.view.ScrollableViewPager;

import java.util.List;

public abstract class HomeWebPageFragment extends CMFragment implements IHomeWebPage {

    /**
     * Value for "no index excluded", passed to the adapter after each page selection completes.
     */
    private static final int DEFAULT_UN_SELECT = -1;
    protected ScrollableViewPager mViewPager;
    protected HomeNavigatorAdapter mNavigatorAdapter;
    protected HomeWebPageTitle mHomeWebPageTitle;
    protected HomeTabsView mHomeTabsView;
    private View mRootView;
    protected Activity mActivity;
    /**
     * Index of the page that was shown last. onPageSelected uses it to find the fragment to pause
     * before it overwrites the value with the new position.
     */
    private int mCurrentPagePos;
    /**
     * Stored in case it is registered before the view exists. initView hands it to the adapter,
     * but only when the adapter is created.
     */
    private UpdateWebSearchDataObserver mUpdateWebSearchDataObserver;
    /**
     * 内容控制器
     * ScrollView 等滑动布局,需要实现 {@link com.obletec.sdk.web.controls.HeaderViewPagerHelper.ScrollableContainer}
     */
    private HeaderViewPagerLayout mHeaderViewPagerLayout;

    /**
     * Latest header scroll offset and its maximum, written by onScroll and read when the finger is
     * lifted to decide where the header snaps to.
     */
    private int mContainerScrollMaxY;
    private int mContainerScrollCurrentY;
    /**
     * Whether the header layout reports being scrolled to the top; passed to the title to update
     * its status view.
     */
    private boolean isTop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentPagePos = 0;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // If inflation throws, a blank View is returned instead, and no title, pager or tabs
            // are set up. Every method below that uses these fields with a null check then does
            // nothing.
            mRootView = inflateRootView(inflater, container);
        } catch (Exception e) {
            e.printStackTrace();
            if (mRootView == null && mActivity != null) {
                mRootView = new View(mActivity);
                return mRootView;
            }
        }

        // When inflation returned null without throwing, initView returns at once and the method
        // returns null.
        initView(mRootView);
        return mRootView;
    }

    public abstract View inflateRootView(LayoutInflater inflater, ViewGroup container);

    private void initView(View rootView) {
        if (rootView == null) {
            return;
        }
        mHomeWebPageTitle = (HomeWebPageTitle) rootView.findViewById(R.id.home_web_page_title);
        mHomeWebPageTitle.setActivity(getActivity());

        mHeaderViewPagerLayout = (HeaderViewPagerLayout) rootView.findViewById(R.id.scrollab_content_leLayout);
        mHeaderViewPagerLayout.setOnScrollListener(mHeaderViewPagerScrollListener);
        mHeaderViewPagerLayout.setOnScrollListener(mHeaderViewPagerScrollListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the header stops below the status bar; the offset equals the
            // status bar height.
            mHeaderViewPagerLayout.setTopOffset(StatusBarUtils.getStatusBarHeight(getContext()));
        }
        mViewPager = (ScrollableViewPager) rootView.findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mHeaderViewPagerLayout.setScrollViewPager(mViewPager);

        // mRootView is the same view as rootView here, because the only caller passes mRootView.
        mHomeTabsView = (HomeTabsView) mRootView.findViewById(R.id.home_web_tabs_view);
        if (getChildFragmentManager() != null) {
            // The adapter reads the tab view's data list and is told whether this page is the
            // recommend page. Without a child fragment manager no adapter is set, and the pager
            // stays empty.
            mNavigatorAdapter = new HomeNavigatorAdapter(getChildFragmentManager(), mHomeTabsView.getDataList(), this instanceof RecommendWebPageFragment);
            if (mUpdateWebSearchDataObserver != null) {
                mNavigatorAdapter.registerUpdateWebSearchDataObserver(mUpdateWebSearchDataObserver);
            }
            mViewPager.setAdapter(mNavigatorAdapter);
        }

        mHomeTabsView.init(mViewPager, (LifecycleOwner) this, new HomeTabsView.HomeTabsCallback() {
            @Override
            public void onPositionSelected(int position) {
                if (mViewPager != null) {
                    if (null != mNavigatorAdapter) {
                        // A tab tap excludes the target index from the adapter's delay handling
                        // before switching pages. onPageSelected resets the index to -1 once the
                        // switch is done.
                        mNavigatorAdapter.setExcludeDelayIndex(position);
                    }
                    mViewPager.setCurrentItem(position);
                }
            }

            @Override
            public boolean onPreChannelUpdated(List<NodeInfo> lastUpdateCacheList) {
                if (mNavigatorAdapter != null) {
                    // The adapter is refreshed only when it reports that its fragments changed.
                    // The return value tells the tab view whether that happened.
                    boolean needNotify = mNavigatorAdapter.initPagerFragment(lastUpdateCacheList);
                    if (needNotify) {
                        mNavigatorAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
                return false;
            }
        });
        // Points the header at page 0's content, because onPageSelected does not fire for the
        // first page.
        setCurrentScrollableContainer(0);
    }


    /**
     * The header can only follow content whose fragment implements ScrollableContainer. For any
     * other fragment the previous container stays in place.
     */
    protected void setCurrentScrollableContainer(int position) {
        if (mNavigatorAdapter != null) {
            Fragment fragment = mNavigatorAdapter.getItemAt(position);
            if (fragment instanceof HeaderViewPagerHelper.ScrollableContainer) {
                if (mHeaderViewPagerLayout != null) {
                    mHeaderViewPagerLayout.setCurrentScrollableContainer((HeaderViewPagerHelper.ScrollableContainer) fragment);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Releases the adapter, pager, listeners and header, then nulls them. After this,
        // getCurrentFragment returns null, so refresh, scrollTopAndReload and getWebView do
        // nothing.
        super.onDestroy();
        if (mHomeWebPageTitle != null) {
            mHomeWebPageTitle.destroy();
        }
        if (mNavigatorAdapter != null) {
            mNavigatorAdapter.releaseResource();
            mNavigatorAdapter = null;
        }
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
            mViewPager = null;
        }
        if (mHeaderViewPagerScrollListener != null) {
            mHeaderViewPagerScrollListener = null;
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener = null;
        }
        if (mHeaderViewPagerLayout != null) {
            mHeaderViewPagerLayout.releaseResource();
            mHeaderViewPagerLayout = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }
    }

    private HeaderViewPagerLayout.OnScrollListener mHeaderViewPagerScrollListener = new HeaderViewPagerLayout.OnScrollListener() {
        @Override
        public void onScroll2Top(boolean scroll2Top) {
            isTop = scroll2Top;
            updateStatusView();
        }

        @Override
        public void onScroll(int currentY, int maxY) {
            mContainerScrollMaxY = maxY;
            // Only recorded here. showOrHideTitleBar uses these values when the touch ends.
            mContainerScrollCurrentY = currentY;
        }

        @Override
        public void onUpOrCancelMotionEvent(int state) {
            showOrHideTitleBar(state);
        }
    };

    private void updateStatusView() {
        if (null != mHomeWebPageTitle) {
            mHomeWebPageTitle.updateStatusView(isTop);
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set when a drag starts, so that WebViews are paused and resumed only for page changes
        // made by swiping. A selection made with setCurrentItem and no drag leaves it false and
        // skips that step.
        private boolean isScrolledPage = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //更换tab的时候
            if (mCurrentPagePos != position && isScrolledPage) {
                // Reads mCurrentPagePos before it is updated below, so this is the page being
                // left.
                Fragment lastFragment = getFragmentByPosition(mCurrentPagePos);
                if (lastFragment != null && lastFragment.isResumed() && lastFragment instanceof MainWebPageFragment) {
                    // 暂停上一个 Fragment 中 WebView
                    AdvancedWebView advancedWebView = ((MainWebPageFragment) lastFragment).getWebView();
                    if (null != advancedWebView) {
                        advancedWebView.onPause();
                    }
                }
                Fragment newFragment = getFragmentByPosition(position);
                if (newFragment != null && newFragment.isAdded() && newFragment instanceof MainWebPageFragment) {
                    // 恢复当前 Fragment 中 WebView
                    AdvancedWebView advancedWebView = ((MainWebPageFragment) newFragment).getWebView();
                    if (null != advancedWebView) {
                        advancedWebView.onResume();
                    }
                }
                // Cleared only when the position actually changed. A drag that settles back on the
                // same page leaves the flag set for the next selection.
                isScrolledPage = false;
            }
            mCurrentPagePos = position;
            setCurrentScrollableContainer(position);

            //tab其他埋点
            if (mHomeTabsView.getDataList() != null && position >= 0 && position < mHomeTabsView.getDataList().size()) {
                NodeInfo currentTab = mHomeTabsView.getDataList().get(position);

                tabUmengEventLog(currentTab);
            }

            if (null != mNavigatorAdapter) {
                // Clears the exclusion set by a tab tap. This runs after every selection, whether
                // it came from a swipe or a tap.
                mNavigatorAdapter.setExcludeDelayIndex(DEFAULT_UN_SELECT);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isScrolledPage = true;
            }
        }
    };

    protected abstract void tabUmengEventLog(NodeInfo currentTab);

    private Fragment getFragmentByPosition(int pos) {
        // Positions outside the tab list give null instead of asking the adapter.
        if (mHomeTabsView.getDataList() != null && pos >= 0 && pos < mHomeTabsView.getDataList().size()) {
            Fragment fragment = mNavigatorAdapter.getItemAt(pos);

            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }


    /**
     * 根据当前的滚动距离、滚动总长度决定头部滚动到的位置
     */
    private void showOrHideTitleBar(int ortiontationState) {
        // No snap when the header is fully open (0) or fully collapsed (max).
        if (mContainerScrollCurrentY == mContainerScrollMaxY ||
                mContainerScrollCurrentY == 0) {
            return;
        }
        // Example with max 300: a current value of 100 is below 150 and animates back to 0. A
        // value of 200 animates to 300 on ACTION_UP and back to 0 on any other state, such as
        // cancel.
        int midColorChangeHeight = mContainerScrollMaxY / 2;

        if (mContainerScrollCurrentY < midColorChangeHeight) {
            //头部恢复到原位
            animateTitleBar(mContainerScrollCurrentY, 0, ortiontationState);
        } else {
            if (ortiontationState == MotionEvent.ACTION_UP) {
                animateTitleBar(mContainerScrollCurrentY, mContainerScrollMaxY, ortiontationState);
            } else {
                animateTitleBar(mContainerScrollCurrentY, 0, ortiontationState);
            }
        }
    }

    private void animateTitleBar(int currentY, int desY, int ortiontationState) {
        if (mContainerScrollCurrentY == mContainerScrollMaxY) {
            return;
        }

        if (mHeaderViewPagerLayout != null) {
            // The second argument is the distance, not the target. Going from 200 to 300 passes
            // 200 and 100; going from 100 to 0 passes 100 and -100.
            mHeaderViewPagerLayout.startHeaderScrollAnim(currentY, desY - currentY);
        }
    }

    @Override
    public void registerUpdateWebSearchDataObserver(UpdateWebSearchDataObserver observer) {
        // Only stored. It reaches an adapter when initView next runs and creates one.
        mUpdateWebSearchDataObserver = observer;
    }

    /**
     * Refreshes only the visible page, and only when that page is a MainWebPageFragment.
     */
    public void refresh() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof MainWebPageFragment) {
            ((MainWebPageFragment) currentFragment).refresh();
        }
    }

    public void scrollTopAndReload() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof MainWebPageFragment) {
            ((MainWebPageFragment) currentFragment).scrollTopAndReloadUrl();
        }
    }

    public AdvancedWebView getWebView() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof WebFragment) {
            return ((WebFragment) fragment).getWebView();
        }
        return null;
    }

    protected Fragment getCurrentFragment() {
        if (mNavigatorAdapter != null && mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            // The pager index is checked against the tab list, not against the adapter, so the two
            // are expected to have the same size.
            if (mHomeTabsView.getDataList() != null && position >= 0 && position < mHomeTabsView.getDataList().size()) {
                Fragment fragment = mNavigatorAdapter.getItemAt(position);
                return fragment;
            }
        }
        return null;
    }


    @Override
    public void enableWebTimerForAll(boolean enable) {
        if (mNavigatorAdapter != null) {
            // Applies the enable flag to every page the adapter holds, not just the visible one.
            mNavigatorAdapter.enableTimerForAll(enable);
        }
    }

    protected void updateMagicIndicator() {
        // No null check: calling this when the tab view was not built, for example after the
        // inflation fallback, throws.
        mHomeTabsView.updateMagicIndicator();
    }

    /**
     * Contract for the pager adapter: tab ids by position, the search-data observer, rebuilding
     * fragments from a new channel list (true when a refresh is needed), timer control and the
     * delay-exclusion index used by the tab callbacks.
     */
    public static abstract class HomeCacheFragmentStatePagerAdapter extends CacheFragmentStatePagerAdapter {
        public HomeCacheFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public abstract String getTabId(int pos);

        public abstract void registerUpdateWebSearchDataObserver(UpdateWebSearchDataObserver observer);

        public abstract boolean initPagerFragment(List<NodeInfo> lastUpdateCacheList);

        public abstract void enableTimerForAll(boolean enable);

        public abstract void setExcludeDelayIndex(int excludeDelayIndex);
    }


}

/*
 * Recommend tab of the home book store, built on the base tab and pager page. It registers itself
 * with the book store module provider as its callback. Channel list updates, channel switches,
 * removal of the operate dialog and refresh after login then arrive here and are passed to the tab
 * view or the current page. One-time setup runs in onViewCreated, after the base class has built
 * the title, tabs and pager. onResume updates the tab indicator and the title animation each time
 * the page comes back.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.miguread.bookstore.R;
import com.obletec.miguread.bookstore.config.HomePageGuideConfig;
import com.obletec.miguread.bookstore.config.MgReadBookStorePreference;
import com.obletec.miguread.bookstore.interfaces.IBookWebPage;
import com.obletec.miguread.bookstore.interfaces.MgBookStoreCallBack;
import com.obletec.miguread.bookstore.provider.MiguReadBookStoreProvider;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.base.HomeWebPageFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecommendWebPageFragment extends HomeWebPageFragment implements IBookWebPage, MgBookStoreCallBack {
    /**
     * Created in onViewCreated, and getHomePageGuideConfig is called on it immediately.
     */
    private HomePageGuideConfig homePageGuideConfig;

    @Override
    public void onResume() {
        super.onResume();
        // Hook that currently does nothing, so for now only the indicator and title updates below
        // take effect.
        showClassificationScrawl();
        updateMagicIndicator();

        if (null != mHomeWebPageTitle) {
            // Guarded because the base class leaves the title null when the root view could not be
            // built.
            mHomeWebPageTitle.changeListenTitleAnimResource();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Pager wrapper from the inflated layout; it is the container that showOperateDialog removes
     * mDialog from.
     */
    private FrameLayout mFragmenPage;

    @Override
    public void showClassificationScrawl() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class falls back to a bare View after an inflation error, this lookup
        // finds nothing and mFragmenPage stays null, which showOperateDialog checks for.
        mFragmenPage = (FrameLayout) view.findViewById(R.id.pager_wrapper);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every step below shares one catch, so an exception at any step skips all later steps,
        // including registering the callback and loading the guide config.
        try {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof MainWebPageFragment) {
                ((MainWebPageFragment) fragment).enableNetworkPerformanceLog();
            }
            if (mHomeWebPageTitle != null) {
                // Title setup with the fixed value 1; the preference at the end of this block is
                // also set to "1".
                mHomeWebPageTitle.initData(1);
            }

            // The book store module is looked up by its route path. The callback is registered
            // only when the provider is the concrete MiguReadBookStoreProvider, because
            // setBookStoreCallBack is not part of IModuleProvider.
            IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migustore/book_store");
            if (moduleProvider instanceof MiguReadBookStoreProvider){
                ((MiguReadBookStoreProvider) moduleProvider).setBookStoreCallBack(this);
            }

            // Marks the recommend channel as the selected top channel whenever this page's view is
            // created.
            MgReadBookStorePreference.setSelectTopChannel("1");

            homePageGuideConfig = new HomePageGuideConfig();
            homePageGuideConfig.getHomePageGuideConfig();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mg_read_sdk_book_store_fragment_home_viewpager_parent, container, false);
    }

    @Override
    public void updateChannels(List<NodeInfo> nodes, String channelId) {
        if (mHomeTabsView != null) {
            // Passes the node list and the selected channel id straight to the tab view. Nothing
            // happens if the view was not built.
            mHomeTabsView.updateChannels(nodes, channelId);
        }
    }

    @Override
    public void changeChannel(String channelId) {
        if (mHomeTabsView != null) {
            mHomeTabsView.changeChannel(channelId);
        }
    }

    @Override
    public void showOperateDialog(boolean flag){
        // Only a false flag has an effect, and it removes the dialog view from the pager wrapper.
        // A true flag does nothing here.
        if (!flag){
            if (mFragmenPage != null && mDialog != null){
                mFragmenPage.removeView(mDialog);
            }
        }
    }

    private boolean isInTime(String startTimeStr, String endTimeStr){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Formatting the current time and parsing it back drops the milliseconds, so the
            // comparison is made at whole-second precision.
            Date date = df.parse(df.format(new Date()));
            Date startDate = df.parse(startTimeStr);
            Date endDate = df.parse(endTimeStr);

            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(date);

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);

            // Both bounds are exclusive: a current time equal to the start or the end gives false.
            // A null or badly formatted string makes parse throw, and the method then falls
            // through to false.
            return currentCal.before(endCal) && currentCal.after(startCal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private View mDialog;

    private boolean isSameDay(Long last) {
        Long mNow = System.currentTimeMillis();
        Date nextDate = new Date(last);
        Date nowDate = new Date(mNow);
        // Compares year, month and day of month, using the deprecated Date getters in the default
        // time zone. A timestamp from 23:59 yesterday and one from 00:01 today therefore give
        // false.
        return nextDate.getYear() == nowDate.getYear() && nextDate.getMonth() == nowDate.getMonth() && nextDate.getDate() == nowDate.getDate();
    }

    @Override
    public void doFreshAfterLogin() {
        // Reloads the currently visible page through the base class. This only has an effect when
        // that page is a MainWebPageFragment.
        refresh();
    }

    /**
     * This tab logs nothing when the user changes tabs.
     */
    @Override
    protected void tabUmengEventLog(NodeInfo currentTab) {

    }


}

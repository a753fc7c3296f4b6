/*
 * Recommendation tab bar whose tabs come from HomePageGuideConfig.getMyChannels(true) when it is
 * constructed. Channel changes go through the host's HomeTabsCallback. updateChannels lets the
 * host reject a new list, swaps an accepted list into the tab strip, then asks the host to select
 * the tab with the given id. Selected tab ids are saved with MgReadBookStorePreference. The
 * channel entrance button is hidden, and restoring the last tab returns null.
 */
package com.obletec.miguread.bookstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.miguread.bookstore.config.HomePageGuideConfig;
import com.obletec.miguread.bookstore.config.MgReadBookStorePreference;

import java.util.List;

public class RecommendTabsView extends HomeTabsView {

    public RecommendTabsView(Context context) {
        super(context);
    }

    public RecommendTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        // Runs from the superclass constructor; a null or empty result leaves the tab list empty.
        List<NodeInfo> topNavs = HomePageGuideConfig.getMyChannels(true);
        if (null != topNavs && topNavs.size() > 0) {
            getDataList().addAll(topNavs);
        }
    }

    @Override
    public void updateChannels(List<NodeInfo> newList, String newSetId) {
        // Both fields are set only by init, so calls made before init are ignored.
        if (null != mCallback && null != mViewPager) {
            if (null != newList && newList.size() > 0) {
                try {
                    // A false return from the host keeps the current tabs untouched.
                    if (mCallback.onPreChannelUpdated(newList)) {
                        updateDataList(newList);
                        updateMagicIndicator();
                        // With an empty id, no selection call is made and the host keeps its
                        // current page. With ids a, b, c, the id c selects 2 and the id z selects
                        // 0.
                        if (!TextUtils.isEmpty(newSetId)) {
                            for (int i = 0; i < newList.size(); i++) {
                                NodeInfo nodeInfo = newList.get(i);
                                if (null != nodeInfo && newSetId.equals(nodeInfo.getTabId())) {
                                    mCallback.onPositionSelected(i);
                                    return;
                                }
                            }
                            mCallback.onPositionSelected(0);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the host or from the update is logged under the
                    // channel-update module number rather than thrown, and the list may already
                    // have been replaced by then.
                    CMTrackLog.getInstance().eMsgLog(ModuleNum.HOME_BOOK_CHANNEL_UPDATE, e.getMessage());
                }
            }
        }
    }

    @Override
    protected void saveLatestTopNavigationTab(final String navigationTabId) {
        try {
            // Storage failures are swallowed so that page selection goes on.
            MgReadBookStorePreference.setSelectTopChannel(navigationTabId);
        } catch (Exception e) {
        }
    }

    @Override
    protected NodeInfo getLatestTopNavigationTab(HomeTabsCallback callback, List<NodeInfo> topNaviDataList) {
        // Always null; init ignores the result anyway.
        return null;
    }

    @Override
    protected void initChannelEntrance() {
        if (null != mChannelEntranceBtn) {
            // The button is hidden but still gets a listener, and that listener's body is empty.
            mChannelEntranceBtn.setVisibility(GONE);
            mChannelEntranceBtn.setOnClickListener(mChannelOnClickLister);
        }
    }

    private OnClickListener mChannelOnClickLister = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void changeChannel(String channelId) {
        if (null != mViewPager && null != mCallback) {
            // Defaults to the first tab. Unlike updateChannels, this always calls
            // onPositionSelected, even when the id is empty or matches nothing. With ids a, b, the
            // id b selects 1 and the id x selects 0.
            int tabIndex = 0;
            if (!TextUtils.isEmpty(channelId) && getDataList().size() > 0) {
                for (int i = 0; i < getDataList().size(); i++) {
                    NodeInfo nodeInfo = getDataList().get(i);
                    if (nodeInfo != null && channelId.equals(nodeInfo.getTabId())) {
                    	tabIndex = i;
                        break;
                    }
                }
            }
            mCallback.onPositionSelected(tabIndex);
        }
    }
}

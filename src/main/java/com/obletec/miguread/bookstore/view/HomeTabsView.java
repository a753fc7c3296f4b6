/*
 * Hosts a tab strip (a MagicIndicator) above a ViewPager, with the tabs driven by one shared list
 * of NodeInfo entries. Subclasses fill that list in initData while the view is being constructed.
 * Then init inflates the layout, builds a navigator whose adapter reads the list, links pager page
 * changes to the indicator, and hands off to the subclass for the channel entrance and the
 * last-used tab. Tapping a title does not move the pager itself; it reports the index through
 * HomeTabsCallback. Selecting a page stores its tab id through the subclass and notifies an
 * optional AdvanceHomeTabsCallback.
 */
package com.obletec.miguread.bookstore.view;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.wideget.abs.CommonNavigatorAdapter;
import com.obletec.mgreadsdkbase.wideget.abs.IPagerTitleView;
import com.obletec.mgreadsdkbase.wideget.indicator.CommonNavigator;
import com.obletec.mgreadsdkbase.wideget.indicator.IPagerIndicator;
import com.obletec.mgreadsdkbase.wideget.indicator.LinePagerIndicator;
import com.obletec.mgreadsdkbase.wideget.indicator.MagicIndicator;
import com.obletec.mgreadsdkbase.wideget.indicator.SimplePagerTitleView;
import com.obletec.mgreadsdkbase.wideget.toolbar.ColorTransitionPagerTitleView;
import com.obletec.miguread.bookstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个首页 tab bar 父类
 */
public abstract class HomeTabsView extends LinearLayout {

    /**
     * Receives tapped tab indices and, in subclasses, channel-list updates; it is null until init,
     * and every use here checks for that.
     */
    protected HomeTabsCallback mCallback;
    protected ViewPager mViewPager;
    protected ImageView mChannelEntranceBtn;
    private MagicIndicator magicIndicator;
    private LifecycleOwner mLifecycleOwner;
    /**
     * Never reassigned, so the navigator adapter, the page listener and the lookups always see the
     * same list object; its contents are replaced in place by updateDataList.
     */
    private List<NodeInfo> mDataList = new ArrayList<>();
    private AdvanceHomeTabsCallback mAdvanceHomeTabsCallback;

    public HomeTabsView(Context context) {
        super(context);
        // initData runs here, after mDataList has been initialized but before any subclass field
        // initializers run, so overrides must not depend on their own instance fields.
        initData();
    }

    public HomeTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public HomeTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Must be called once before updateMagicIndicator, requestLayoutMagicIndicator or
     * getMagicIndicator are used, since those rely on the indicator it looks up.
     */
    public void init(ViewPager viewPager,
                     LifecycleOwner lifecycleOwner,
                     HomeTabsCallback callback) {
        LayoutInflater.from(getContext()).inflate(R.layout.mg_read_sdk_comm_home_tabs_layout, this);
        mViewPager = viewPager;
        magicIndicator = (MagicIndicator) findViewById(R.id.sliding_tab_indicator);
        // The channel entrance image is looked up inside the indicator's own view tree, so the
        // inflated layout must place it there.
        mChannelEntranceBtn = (ImageView) magicIndicator.findViewById(R.id.iv_channel_entrance);
        // mViewPager must already be assigned at this point, because initTabIndicator registers a
        // page-change listener on it and reads magicIndicator.
        initTabIndicator();
        mLifecycleOwner = lifecycleOwner;
        mCallback = callback;
        initChannelEntrance();
        // The returned node is ignored here; subclasses get mDataList so they can pick the tab to
        // restore from the current entries.
        getLatestTopNavigationTab(mCallback, mDataList);
    }

    public abstract void initData();

    public abstract void updateChannels(List<NodeInfo> channelArray, String channelId);

    protected abstract void saveLatestTopNavigationTab(String navigationTabId);

    protected abstract NodeInfo getLatestTopNavigationTab(HomeTabsCallback callback,
                                                          List<NodeInfo> topNaviDataList);

    protected abstract void initChannelEntrance();

    public abstract void changeChannel(String channelId);

    private void initTabIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator asks this for the tab count, so changes to mDataList show up only
                // after notifyDataSetChanged, which updateMagicIndicator triggers.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                if (context == null) {
                    return null;
                }
                // A title view is created even when the index is out of range or the node has no
                // name; in that case it keeps colours and size but no text.
                SimplePagerTitleView
                        colorTransitionPagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                if (mDataList != null && index > -1 && index < mDataList.size()) {
                    NodeInfo nodeInfo = mDataList.get(index);
                    if (nodeInfo != null) {
                        String str = nodeInfo.getName();
                        if (!TextUtils.isEmpty(str)) {
                            colorTransitionPagerTitleView.setText(str);
                        }
                    }
                }
                colorTransitionPagerTitleView.setSelectedColor(getColor(R.color.colorTabTextSelected));
                colorTransitionPagerTitleView.setNormalColor(getColor(R.color.colorTabText));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.mg_read_sdk_comm_obletec_dip_15));
                // The bounds check runs at click time against the current list, so a stale title
                // whose index no longer exists reports nothing.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDataList != null && index > -1
                                && index < mDataList.size()) {
                            if (mCallback != null) {
                                mCallback.onPositionSelected(index);
                            }
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (context == null) {
                    return null;
                }
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setMode(1);
                linePagerIndicator.setXOffset(context.getResources()
                        .getDimension(R.dimen.mg_read_sdk_comm_obletec_dip_1));
                linePagerIndicator.setLineHeight(context.getResources()
                        .getDimension(R.dimen.mg_read_sdk_comm_obletec_dip_4));
                linePagerIndicator.setRoundRadius(context.getResources()
                        .getDimension(R.dimen.mg_read_sdk_comm_indicator_round_radius));
                linePagerIndicator.setColors(getColor(R.color.colorTabIndicator));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards every pager event to the indicator so that the underline follows swipes as well
        // as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Checks the position against the current list, because the pager adapter and
                // mDataList are updated separately.
                if (mDataList != null && position > -1
                        && position < mDataList.size()) {
                    NodeInfo nodeInfo = mDataList.get(position);
                    if (nodeInfo != null) {
                        // Each selected page stores its tab id first, and only then notifies the
                        // advance callback.
                        saveLatestTopNavigationTab(nodeInfo.getTabId());
                        if (mAdvanceHomeTabsCallback != null) {
                            mAdvanceHomeTabsCallback.onNodeSelected(nodeInfo);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }


        });
    }

    /**
     * Call this after updateDataList so that the titles are rebuilt; the null checks make it do
     * nothing before init.
     */
    public void updateMagicIndicator() {
        if (null != magicIndicator && null != magicIndicator.getNavigator()) {
            magicIndicator.getNavigator().notifyDataSetChanged();
        }
    }

    /**
     * Re-measures and re-lays out the indicator at its current size and position; unlike
     * updateMagicIndicator, it has no null check and needs init to have run.
     */
    public void requestLayoutMagicIndicator() {
        magicIndicator.measure(View.MeasureSpec.makeMeasureSpec(magicIndicator.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(magicIndicator.getHeight(), View.MeasureSpec.EXACTLY));
        magicIndicator.layout(magicIndicator.getLeft(), magicIndicator.getTop(), magicIndicator.getRight(),
                magicIndicator.getBottom());
    }

    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    private int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * @return the mDataList
     */
    public List<NodeInfo> getDataList() {
        // Returns the live list, not a copy, so changes to it affect the tab strip directly.
        return mDataList;
    }

    /**
     * Passing the list returned by getDataList itself leaves it empty, because it is cleared
     * before the copy is made.
     */
    public void updateDataList(List<NodeInfo> newList) {
        getDataList().clear();
        getDataList().addAll(newList);
    }

    /**
     * Returns the first index whose tab id matches, or 0 when none does, so 0 means either the
     * first tab or not found. With ids a, b: b gives 1 and x gives 0. channelId must be non-null.
     */
    public int getTabIndex(String channelId) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (channelId.equals(mDataList.get(i).getTabId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Falls back to the first node when no tab id matches; on an empty list the get(0) call throws
     * IndexOutOfBoundsException.
     */
    public NodeInfo getNodeInfo(String channelId) {
        for (NodeInfo nodeInfo : mDataList) {
            if (channelId.equals(nodeInfo.getTabId())) {
                return nodeInfo;
            }
        }
        return mDataList.get(0);
    }

    public void setAdvanceHomeTabsCallback(AdvanceHomeTabsCallback advanceHomeTabsCallback) {
        this.mAdvanceHomeTabsCallback = advanceHomeTabsCallback;
    }

    /**
     * onPreChannelUpdated decides whether a new channel list is applied; onPositionSelected is how
     * taps and channel changes ask the host to move to a tab.
     */
    public interface HomeTabsCallback {
        boolean onPreChannelUpdated(List<NodeInfo> newList);

        void onPositionSelected(int position);
    }

    /**
     * Optional; it is only called when set through setAdvanceHomeTabsCallback, once per page
     * selection that maps to a non-null node.
     */
    @SuppressWarnings("unused")
    public interface AdvanceHomeTabsCallback {
        /**
         * 选中某一个tab。
         *
         * @param nodeInfo 该tabItem的node信息
         */
        void onNodeSelected(NodeInfo nodeInfo);
    }

}

/*
 * Builds a tab bar linked to a view pager whose pages come from menus parsed out of the
 * component's extra data. Callers can pass a page height; without one the pager height is set to
 * -1, which is ViewGroup.LayoutParams.MATCH_PARENT. Setup runs once in order: parse the extra
 * data, bind the tab layout and pager, size the pager, fill the adapter with the menus, then
 * attach the adapter and link the tabs to the pager. The click callbacks do nothing.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentNarBarOneViewPagerAdapter;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * com.zendarel.video.components.widgets.component
 * <p>
 * 描述 ：导航栏样式1
 */

public class MGSVDisplayComponentNavBarOne extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private XTabLayout mXTabLayout;
    private ViewPager mViewPager;

    private MGSVDisplayComponentNarBarOneViewPagerAdapter mViewPagerAdapter;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVDisplayComponentNavBarOneExtraDataBean extraDataBean;


    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean) {
        super(context);
        initNavBarView(mGroupItemComponentBean, -1);
    }

    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean, int height) {
        super(context);
        initNavBarView(mGroupItemComponentBean, height);
    }

    private void initNavBarView(MGSVGroupItemComponentBean mGroupItemComponentBean, int height) {
        if (mGroupItemComponentBean == null) {
            return;
        }
        this.mGroupItemComponentBean = mGroupItemComponentBean;
        // The parsed result may be null; then the pager gets an adapter with no data set, and the
        // tab display count keeps its default.
        extraDataBean = MGSVParseTools.parseNavBarOneExtraDataBean(this.mGroupItemComponentBean.getExtraDataNew());
        mXTabLayout = bindView(R.id.nav_bar_01_tab_layout);
        mViewPager = bindView(R.id.nav_bar_01_viewpager);

        // The params object from the layout is changed in place; this runs in the constructor,
        // before the first layout pass.
        mViewPager.getLayoutParams().height = height;

        mViewPagerAdapter = new MGSVDisplayComponentNarBarOneViewPagerAdapter(getContext());
        if (extraDataBean != null) {
            mViewPagerAdapter.setData(extraDataBean.getMenus());
            // Sets the number of tabs shown at once to the menu count, one tab per menu.
            mXTabLayout.setxTabDisplayNum(extraDataBean.getMenus().size());
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        // Must follow setAdapter, because the tabs are created from the pager adapter's pages when
        // they are linked.
        mXTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_nav_bar_one;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemLongClickListener(View itemview, int position) {

    }

    @Override
    public void onItemClickListener(View itemview, int position) {

    }

}

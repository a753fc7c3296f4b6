package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.video.components.widgets.MGSVWidgetsList;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏(分页)：每个菜单一页，页面是该菜单页面的组件列表，页标题为菜单名称
 */
public class MGSVDisplayComponentNarBarOneViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<MGSVDisplayComponentNavBarOneExtraDataBean.Menu> mMenus = new ArrayList<>();

    public MGSVDisplayComponentNarBarOneViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MGSVDisplayComponentNavBarOneExtraDataBean.Menu> menus) {
        mMenus = menus == null ? new ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.Menu>() : menus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMenus.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MGSVWidgetsList page = new MGSVWidgetsList(mContext, MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL, true);
        page.requestWidgetsData(mMenus.get(position).getPageId());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((MGSVWidgetsList) object).onDestroy();
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

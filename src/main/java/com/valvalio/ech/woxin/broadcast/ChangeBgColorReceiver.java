/*
 * Repaints the home screen when a "change_bg_color" broadcast arrives. It sets the flow background
 * to the blue title colour, reloads the bottom menu icons from the stored menu configuration, and
 * reselects the tab saved in preferences. The views and Menu come in through the constructor, and
 * there is no no-argument constructor. The receiver therefore has to be created and registered in
 * code by the screen that owns those views.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.MainMenu;
import com.valvalio.ech.woxin.db.services.MainMenuService;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.utils.PreferenceUtil;

import java.util.List;

public class ChangeBgColorReceiver extends BroadcastReceiver {
    /**
     * 更换背景颜色广播的action
     */
    public static final String ACTION = "change_bg_color";

    private RelativeLayout mTitleLayout;// 首页标题布局
    private RelativeLayout mFlowBgLayout;// 首页流量背景布局（包括流量显示、圆内背景）

    private Menu mMenu;// 指向tabbar的Menu

    public ChangeBgColorReceiver(RelativeLayout titleLayout,
            RelativeLayout flowBgLayout, Menu menu) {
        mTitleLayout = titleLayout;
        mFlowBgLayout = flowBgLayout;
        mMenu = menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the flow layout is recoloured, and always to the same blue resource.
        mFlowBgLayout.setBackgroundColor(context.getResources().getColor(
                R.color.home_title_bg_color_blue));

        // Icons are refreshed before the current item is reselected.
        changeMenuSelectorColor();
        mMenu.setCurrentItem(obtainCurMenuIdByTag());
    }

    /**
     * 返回当前menu的id
     */
    private int obtainCurMenuIdByTag() {
        String curTab = PreferenceUtil.getIns().getMenuTab();
        // The saved tab tag maps to a fixed menu id. For example, "TAB_MARKET" gives 2, while null
        // or any unknown tag falls through to 5.
        int id = 0;
        if ("TAB_MAIN".equals(curTab)) {
            id = 3;
        } else if ("TAB_SERVICE".equals(curTab)) {
            id = 1;
        } else if ("TAB_MARKET".equals(curTab)) {
            id = 2;
        } else if ("TAB_SCORE".equals(curTab)) {
            id = 4;
        } else {
            id = 5;
        }

        return id;

    }

    /**
     * 根据菜单配置更新底部menu图标
     */
    private void changeMenuSelectorColor() {
        List<MainMenu> menuList = MainMenuService.getIns().getMenus();
        int id = 0;
        // 改变底部menu图标
        for (int i = 0; i < menuList.size(); i++) {
            MainMenu mainMenu = menuList.get(i);
            // getIdentifier returns 0 when no drawable has that name, and the 0 is passed to
            // setIcon unchanged.
            id = MainApplication.getIns().getResources()
                    .getIdentifier(mainMenu.getMenuIcon(), "drawable",
                            MainApplication.getIns().getPackageName());
            MenuItem itemView = (MenuItem) mMenu.getMenuItemList().get(i);
            itemView.setIcon(id);
        }
    }
}

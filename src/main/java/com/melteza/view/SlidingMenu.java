/*
 * Contract for a slide-out menu: open and close it, supply its menu view and content layout, and
 * report opening and closing through the nested listener.
 */
package com.melteza.view;

import android.view.View;

public interface SlidingMenu {
    /**
     * 显示
     */
    public void openMenu();

    /**
     * 隐藏
     */
    public void closeMenu();

    public void setMenuView(View menuView);

    /**
     * 设置内容页view
     * @param viewId 布局
     */
    public void setContentView(int viewId);

    /**
     * 设置状态回调
     */
    public interface OnSlidingMenuListener {

        void onMenuOpen();
        void onMenuClose();
    }
}

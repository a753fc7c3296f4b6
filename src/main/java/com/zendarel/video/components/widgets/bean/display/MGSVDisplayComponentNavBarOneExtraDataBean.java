package com.zendarel.video.components.widgets.bean.display;

import java.util.List;

/**
 * 导航栏(分页)的附加数据：各个菜单
 */
public class MGSVDisplayComponentNavBarOneExtraDataBean {
    private List<Menu> menus;

    public List<Menu> getMenus() { return menus; }
    public void setMenus(List<Menu> menus) { this.menus = menus; }

    /**
     * 一个菜单：名称与它的页面
     */
    public static class Menu {
        private String name;
        private String pageId;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPageId() { return pageId; }
        public void setPageId(String pageId) { this.pageId = pageId; }
    }
}

package com.zendarel.video.components.widgets.bean.display;

/**
 * 一个标签条目：标题、图标、文字颜色与跳转
 */
public class MGSVGroupItemComponentExtraDataLabelBean {
    private String title;
    private String icon;
    private String defaultTextColor;
    private String action;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getDefaultTextColor() { return defaultTextColor; }
    public void setDefaultTextColor(String defaultTextColor) { this.defaultTextColor = defaultTextColor; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}

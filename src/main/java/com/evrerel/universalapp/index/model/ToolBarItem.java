package com.evrerel.universalapp.index.model;

/**
 * 页面通过 bridge 传来的标题栏按钮：图标、标题、跳转链接，是否为分享按钮
 */
public class ToolBarItem {
    private String iconUrl;
    private String linkUrl;
    private String buttonTitle;
    private boolean shareItem;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public boolean isShareItem() {
        return shareItem;
    }

    public void setShareItem(boolean shareItem) {
        this.shareItem = shareItem;
    }
}

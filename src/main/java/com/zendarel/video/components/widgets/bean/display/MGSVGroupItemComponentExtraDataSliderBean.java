package com.zendarel.video.components.widgets.bean.display;

import java.util.List;

/**
 * 轮播组件的附加数据：标题、副标题、背景图与按钮
 */
public class MGSVGroupItemComponentExtraDataSliderBean {
    private String title;
    private String subTitle;
    private String backgroundImg;
    private List<String> buttons;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getBackgroundImg() { return backgroundImg; }
    public void setBackgroundImg(String backgroundImg) { this.backgroundImg = backgroundImg; }
    public List<String> getButtons() { return buttons; }
    public void setButtons(List<String> buttons) { this.buttons = buttons; }
}

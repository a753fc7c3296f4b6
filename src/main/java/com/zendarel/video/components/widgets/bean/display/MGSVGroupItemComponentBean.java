package com.zendarel.video.components.widgets.bean.display;

/**
 * 展示组件的布局设置：类型、样式、最多展示数量与附加数据
 */
public class MGSVGroupItemComponentBean {
    private String compType;
    private String compStyle;
    private int displayCount;
    private MGSVGroupItemComponentExtraDataBean extraData;
    private MGSVGroupItemComponentExtraDataSliderBean extraDataSlider;
    //附加数据的原文(JSON)
    private String extraDataNew;

    public String getCompType() { return compType; }
    public void setCompType(String compType) { this.compType = compType; }
    public String getCompStyle() { return compStyle; }
    public void setCompStyle(String compStyle) { this.compStyle = compStyle; }
    public int getDisplayCount() { return displayCount; }
    public void setDisplayCount(int displayCount) { this.displayCount = displayCount; }
    public MGSVGroupItemComponentExtraDataBean getExtraData() { return extraData; }
    public void setExtraData(MGSVGroupItemComponentExtraDataBean extraData) { this.extraData = extraData; }
    public MGSVGroupItemComponentExtraDataSliderBean getExtraDataSlider() { return extraDataSlider; }
    public void setExtraDataSlider(MGSVGroupItemComponentExtraDataSliderBean extraDataSlider) { this.extraDataSlider = extraDataSlider; }
    public String getExtraDataNew() { return extraDataNew; }
    public void setExtraDataNew(String extraDataNew) { this.extraDataNew = extraDataNew; }
}

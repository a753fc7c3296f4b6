package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 * 展示组件的一条数据
 */
public class MGSVDisplayCompDataBean {
    private String action;
    private String videoType;
    private String assetID;
    private String programType;
    private MGSVDisplayCompDataPicBean pics;

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public String getAssetID() { return assetID; }
    public void setAssetID(String assetID) { this.assetID = assetID; }
    public String getProgramType() { return programType; }
    public void setProgramType(String programType) { this.programType = programType; }
    public MGSVDisplayCompDataPicBean getPics() { return pics; }
    public void setPics(MGSVDisplayCompDataPicBean pics) { this.pics = pics; }
}

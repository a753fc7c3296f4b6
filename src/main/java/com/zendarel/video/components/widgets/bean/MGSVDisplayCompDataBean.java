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
    private String name;
    private String title;
    private String subTitle;
    private String pID;
    private String detail;
    private String tip_code;
    private String tip_msg;
    private String updateTimeDesc;
    private String score;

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
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTip_code() { return tip_code; }
    public void setTip_code(String tip_code) { this.tip_code = tip_code; }
    public String getTip_msg() { return tip_msg; }
    public void setTip_msg(String tip_msg) { this.tip_msg = tip_msg; }
    public String getUpdateTimeDesc() { return updateTimeDesc; }
    public void setUpdateTimeDesc(String updateTimeDesc) { this.updateTimeDesc = updateTimeDesc; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getpID() { return pID; }
    public void setpID(String pID) { this.pID = pID; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
}

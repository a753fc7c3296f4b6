/*
 * Holds one preferential activity entry: its id, title, introduction, link, channel, area, period
 * type, flag, state and start and end times, plus an attached image record and three participation
 * values. All accessors are plain reads and writes with no checks. Serializing an instance also
 * serializes its image record, which works because that class is Serializable too.
 */
package com.valvalio.ech.woxin.model.preferential;

import java.io.Serializable;

public class PreferentialActivityInfoBeanBean implements Serializable {

    private String activityInfoAreaNum;
    private String activityInfoChannel;
    /**
     * Start and end times are plain strings; nothing here derives the remaining-time field from
     * them, which is stored only as given.
     */
    private String activityInfoEndTime;
    private String activityInfoFlag;
    private String activityInfoID;
    private String activityInfoIntroduce;
    private String activityInfoLink;
    private String activityInfoPeriodType;
    private String activityInfoStartTime;
    private String activityInfoState;
    private String activityInfoTitle;
    /**
     * A nested object, not a string. It is null until set, so code reading its path must test it
     * first, and one image instance set on two entries is shared by both.
     */
    private ActivityImageBean activityImagebean;
    private String joinCount;//参与人数
    private String leftJoinTime;//剩余时间
    /**
     * The only field with a starting value, so a new entry reads "0" here while every other string
     * reads null; calling the setter with null replaces that default.
     */
    private String joinFlag="0";//是否参加活动

    public String getLeftJoinTime() {
        return leftJoinTime;
    }

    public void setLeftJoinTime(String leftJoinTime) {
        this.leftJoinTime = leftJoinTime;
    }

    /**
     * The count is a string, so any arithmetic on it needs parsing by the caller.
     */
    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getJoinFlag() {
        return joinFlag;
    }

    /**
     * Accepts any string; values other than the default are not checked here.
     */
    public void setJoinFlag(String joinFlag) {
        this.joinFlag = joinFlag;
    }

    public String getActivityInfoAreaNum() {
        return activityInfoAreaNum;
    }

    public void setActivityInfoAreaNum(String activityInfoAreaNum) {
        this.activityInfoAreaNum = activityInfoAreaNum;
    }

    public String getActivityInfoChannel() {
        return activityInfoChannel;
    }

    public void setActivityInfoChannel(String activityInfoChannel) {
        this.activityInfoChannel = activityInfoChannel;
    }

    public String getActivityInfoEndTime() {
        return activityInfoEndTime;
    }

    public void setActivityInfoEndTime(String activityInfoEndTime) {
        this.activityInfoEndTime = activityInfoEndTime;
    }

    public String getActivityInfoFlag() {
        return activityInfoFlag;
    }

    public void setActivityInfoFlag(String activityInfoFlag) {
        this.activityInfoFlag = activityInfoFlag;
    }

    public String getActivityInfoID() {
        return activityInfoID;
    }

    public void setActivityInfoID(String activityInfoID) {
        this.activityInfoID = activityInfoID;
    }

    public String getActivityInfoIntroduce() {
        return activityInfoIntroduce;
    }

    public void setActivityInfoIntroduce(String activityInfoIntroduce) {
        this.activityInfoIntroduce = activityInfoIntroduce;
    }

    public String getActivityInfoLink() {
        return activityInfoLink;
    }

    public void setActivityInfoLink(String activityInfoLink) {
        this.activityInfoLink = activityInfoLink;
    }

    public String getActivityInfoPeriodType() {
        return activityInfoPeriodType;
    }

    public void setActivityInfoPeriodType(String activityInfoPeriodType) {
        this.activityInfoPeriodType = activityInfoPeriodType;
    }

    public String getActivityInfoStartTime() {
        return activityInfoStartTime;
    }

    public void setActivityInfoStartTime(String activityInfoStartTime) {
        this.activityInfoStartTime = activityInfoStartTime;
    }

    public String getActivityInfoState() {
        return activityInfoState;
    }

    public void setActivityInfoState(String activityInfoState) {
        this.activityInfoState = activityInfoState;
    }

    public String getActivityInfoTitle() {
        return activityInfoTitle;
    }

    public void setActivityInfoTitle(String activityInfoTitle) {
        this.activityInfoTitle = activityInfoTitle;
    }

    public ActivityImageBean getActivityImagebean() {
        return activityImagebean;
    }

    public void setActivityImagebean(ActivityImageBean activityImagebean) {
        this.activityImagebean = activityImagebean;
    }
}

/*
 * Holds one set of version details as a mutable Serializable bean. Every field is private and is
 * reached only through a plain getter and setter pair, with no checks or conversion. The flags
 * lastest, isForce and isGrey are ints rather than booleans, so whatever numeric values the caller
 * supplies pass through unchanged. Any field that is never set reads as 0 for the ints and null
 * for the strings.
 */
package com.evrerel.universalapp.login.model;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    /**
     * lastest 是否是最新版本
     */
    private int lastest;

    /**
     * 	应用Id
     */
    private String appId;

    /**
     * 	应用名称
     */
    private String appName;

    /**
     * 	安装包的地址
     */
    private String appFileUrl;

    /**
     * 	版本信息
     */
    private String appVersion;


    /**
     * 	发布时间
     */
    private String appReleaseTime;

    /**
     * 	描述
     */
    private String appDesc;

    /**
     * 是否强制更新
     */
    private int isForce;

    /**
     * Nothing in this class ties this flag to msgForGrey or msgForNormal. Each getter returns its
     * own field independently, so choosing which message to show is left to the caller.
     */
    private int isGrey;

    /**
     * Stored exactly as given, including null or an empty string.
     */
    private String msgForGrey;

    /**
     * Stored exactly as given, including null or an empty string.
     */
    private String msgForNormal;

    /**
     * 旧版本的md5值
     */
    private String oldMd5;

    /**
     * 补丁地址
     */
    private String patchUrl;

    /**
     * 安装包md5值
     */
    private String packMd5;

    /**
     * @return 是否是最新版本
     */
    public int getLastest() {
        return lastest;
    }

    /**
     * Accepts any int without a range check, so an out-of-range value is kept and returned as is.
     */
    public void setLastest(int lastest) {
        this.lastest = lastest;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppFileUrl() {
        return appFileUrl;
    }

    public void setAppFileUrl(String appFileUrl) {
        this.appFileUrl = appFileUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppReleaseTime() {
        return appReleaseTime;
    }

    public void setAppReleaseTime(String appReleaseTime) {
        this.appReleaseTime = appReleaseTime;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public int getIsForce() {
        return isForce;
    }

    /**
     * Like the other int flags, the value is not validated or limited to 0 and 1.
     */
    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getIsGrey() {
        return isGrey;
    }

    public void setIsGrey(int isGrey) {
        this.isGrey = isGrey;
    }

    public String getMsgForGrey() {
        return msgForGrey;
    }

    public void setMsgForGrey(String msgForGrey) {
        this.msgForGrey = msgForGrey;
    }

    public String getMsgForNormal() {
        return msgForNormal;
    }

    public void setMsgForNormal(String msgForNormal) {
        this.msgForNormal = msgForNormal;
    }

    public String getOldMd5() {
        return oldMd5;
    }

    public void setOldMd5(String oldMd5) {
        this.oldMd5 = oldMd5;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getPackMd5() {
        return packMd5;
    }

    /**
     * No format or length check is made on the hash text, so null or an empty string is stored
     * unchanged.
     */
    public void setPackMd5(String packMd5) {
        this.packMd5 = packMd5;
    }

}

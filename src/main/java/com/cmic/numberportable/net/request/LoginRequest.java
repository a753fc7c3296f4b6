/*
 * Request body that SdkService.login posts to the SdkRegister path. It holds the same six identity
 * fields as the other requests plus the dynamic password and the device's imsi and imei. Here the
 * @JSONField names sit on the private fields rather than on getters, and fastjson orders the keys
 * by ordinal, so the body lists them from platformId through imei. LoginCallback hands back only
 * an authcode string on success and a message on failure.
 */
package com.cmic.numberportable.net.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginRequest implements Serializable {

    /**识别码、程序标识**/
    @JSONField(name = "platformId", ordinal = 1)
    private String platformid;
    @JSONField(name = "AuthVer", ordinal = 2)
    private String authver;
    @JSONField(name = "Sign", ordinal = 3)
    private String sign;
    /**程序名字**/
    @JSONField(name = "AppName", ordinal = 4)
    private String appname;
    /**程序信息**/
    @JSONField(name = "AppParam", ordinal = 5)
    private String appparam;
    /**手机号**/
    @JSONField(name = "PhoneNumber", ordinal = 6)
    private String photonumber;
    /**动态登录密码**/
    @JSONField(name = "DynaPwd", ordinal = 7)
    private String dynaPwd;
    /**
     * Ordinals 8 and 9 place the device identifiers after DynaPwd, which has ordinal 7, in the
     * serialized body.
     */
    @JSONField(name = "imsi", ordinal = 8)
    private String imsi;
    @JSONField(name = "imei", ordinal = 9)
    private String imei;

    public interface LoginCallback {

        /**
         * Receives only the authcode string, not the full LoginResponse, so a caller that needs
         * the result id or msg cannot get them through this callback.
         */
        void onSuccess(String authcode);

        void onFailure(String msg);
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public String getAuthver() {
        return authver;
    }

    public void setAuthver(String authver) {
        this.authver = authver;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppparam() {
        return appparam;
    }

    public void setAppparam(String appparam) {
        this.appparam = appparam;
    }

    public String getPhotonumber() {
        return photonumber;
    }

    public void setPhotonumber(String photonumber) {
        this.photonumber = photonumber;
    }

    public String getDynaPwd() {
        return dynaPwd;
    }

    public void setDynaPwd(String dynaPwd) {
        this.dynaPwd = dynaPwd;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Includes the dynamic password and the sign in plain text along with the device identifiers,
     * so any log of this string contains them.
     */
    @Override
    public String toString() {
        return "LoginRequest{" +
                "platformid='" + platformid + '\'' +
                ", authver='" + authver + '\'' +
                ", sign='" + sign + '\'' +
                ", appname='" + appname + '\'' +
                ", appparam='" + appparam + '\'' +
                ", photonumber='" + photonumber + '\'' +
                ", dynaPwd='" + dynaPwd + '\'' +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}

/*
 * Request body for the dynamic-password login call. SdkService.postAuthRequest posts it as the
 * @Body, and the Retrofit fastjson converter writes its six String fields under the key names and
 * in the order set by each @JSONField ordinal. Callers fill it through the setters. The nested
 * AuthCallback reports only success or failure, with no response data.
 */
package com.cmic.numberportable.net.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthRequest implements Serializable {

    /**识别码、程序标识**/
    @JSONField(name = "platformId", ordinal = 1)
    private String platformId;
    /**
     * The wire key comes from the annotation, so this field goes out as "AuthVer" with a capital
     * A; renaming the field does not change the JSON.
     */
    @JSONField(name = "AuthVer", ordinal = 2)
    private String authVer;
    @JSONField(name = "Sign", ordinal = 3)
    private String sign;
    /**程序名字**/
    @JSONField(name = "AppName", ordinal = 4)
    private String appName;
    /**程序信息**/
    @JSONField(name = "AppParam", ordinal = 5)
    private String appParam;
    /**手机号**/
    @JSONField(name = "PhoneNumber", ordinal = 6)
    private String phoneNumber;


    public interface AuthCallback {

        void onSuccess();

        void onFailure();

    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getAuthVer() {
        return authVer;
    }

    public void setAuthVer(String authVer) {
        this.authVer = authVer;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppParam() {
        return appParam;
    }

    public void setAppParam(String appParam) {
        this.appParam = appParam;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

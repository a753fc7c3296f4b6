/*
 * Request body for the automatic registration call, posted by SdkService.postAutoRegisterRequest.
 * It carries two sets of JSON names: Gson @SerializedName on the fields and fastjson @JSONField on
 * the getters. Retrofit here is built with the fastjson converter, so the getter annotations
 * decide the key names and their order, 1 to 8, in the sent body. The Gson names match them key
 * for key and only matter if the object is serialized with Gson. The nested callback hands back
 * the parsed AutoRegisterResponse or a failure message.
 */
package com.cmic.numberportable.net.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.numberportable.net.response.AutoRegisterResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutoRegisterRequest implements Serializable {

    /**识别码、程序标识**/
    @SerializedName("platformId")
    private String platformid;
    @SerializedName("AuthVer")
    private String authver;
    @SerializedName("Sign")
    private String sign;
    /**程序名字**/
    @SerializedName("AppName")
    private String appname;
    /**程序信息**/
    @SerializedName("AppParam")
    private String appparam;
    /**手机号**/
    @SerializedName("PhoneNumber")
    private String photonumber;
    @SerializedName("imsi")
    private String imsi;
    @SerializedName("imei")
    private String imei;

    public interface AutoRegisterCallback {

        void onSuccess(AutoRegisterResponse autoRegisterResponse);

        void onFailure(String msg);

    }

    @JSONField(name = "platformId", ordinal = 1)
    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    @JSONField(name = "AuthVer", ordinal = 2)
    public String getAuthver() {
        return authver;
    }

    public void setAuthver(String authver) {
        this.authver = authver;
    }

    @JSONField(name = "Sign", ordinal = 3)
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @JSONField(name = "AppName", ordinal = 4)
    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    @JSONField(name = "AppParam", ordinal = 5)
    public String getAppparam() {
        return appparam;
    }

    public void setAppparam(String appparam) {
        this.appparam = appparam;
    }

    /**
     * Field and getter are spelled photonumber, but both annotations map it to the "PhoneNumber"
     * key, so callers supply the phone number through setPhotonumber.
     */
    @JSONField(name = "PhoneNumber", ordinal = 6)
    public String getPhotonumber() {
        return photonumber;
    }

    public void setPhotonumber(String photonumber) {
        this.photonumber = photonumber;
    }

    @JSONField(name = "imsi", ordinal = 7)
    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    @JSONField(name = "imei", ordinal = 8)
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Prints every field, the sign, imsi and imei values included, so anything that logs this
     * string writes those values out.
     */
    @Override
    public String toString() {
        return "AutoRegisterRequest{" +
                "platformid='" + platformid + '\'' +
                ", authver='" + authver + '\'' +
                ", sign='" + sign + '\'' +
                ", appname='" + appname + '\'' +
                ", appparam='" + appparam + '\'' +
                ", photonumber='" + photonumber + '\'' +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}

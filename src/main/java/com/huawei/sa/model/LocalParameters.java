/*
 * Holds device and session values that other code reads and writes through plain getters and
 * setters, none of which checks its input. The constructor gives every one of the seventeen fields
 * a non-null default, so a new instance can be read or printed before any setter runs. A setter
 * stores whatever it is given, null included, and the matching getter returns exactly that.
 * toString joins all seventeen fields into one bracketed line.
 */
package com.huawei.sa.model;

public class LocalParameters {
    private String imsi;
    private String imei;
    private String appVersion;
    /**
     * The field name starts with capitals, which is why the setter below can assign it without a
     * this qualifier.
     */
    private String OSVersion;
    private String localIp;
    /**
     * 上传日志的服务器的url
     */
    private String uploadServerUrl;
    private String qosServerUrl;
    /**
     * 省
     */
    private int province;
    /**
     * 市
     */
    private int city;
    /**
     * 基站id
     */
    private String cellId;
    /**
     * 本机号码，默认空值
     */
    private String msisdn;
    private String correlationId;
    private int type;
    private int duration;
    private String partnerId;
    private int networkType;
    private String packageName;

    /**
     * Every String field starts as an empty string rather than null, so callers can concatenate or
     * compare them without a null check until a setter stores null.
     */
    public LocalParameters() {
        super();
        imsi = "";
        imei = "";
        appVersion = "";
        OSVersion = "";
        uploadServerUrl = "";
        qosServerUrl = "";
        // Province and city start at 999999 and cellId at "FFFFFFFF", not at 0 or an empty string,
        // so code that tests against 0 or "" will not see these fields as unset.
        province = 999999;
        city = 999999;
        cellId = "FFFFFFFF";
        localIp = "";
        msisdn = "";
        correlationId = "";
        // Type, duration and networkType start at 3, 86400 and 4, and these are the values the
        // getters return until the matching setter is called.
        type = 3;
        duration = 86400;
        partnerId = "";
        networkType = 4;
        packageName = "";
    }
    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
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

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUploadServerUrl() {
        return uploadServerUrl;
    }

    public void setUploadServerUrl(String uploadServerUrl) {
        this.uploadServerUrl = uploadServerUrl;
    }

    public String getQosServerUrl() {
        return qosServerUrl;
    }

    public void setQosServerUrl(String qosServerUrl) {
        this.qosServerUrl = qosServerUrl;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    /**
     * The parameter is spelled oSVersion, which differs from the field OSVersion, so the bare
     * assignment targets the field and needs no this.
     */
    public void setOSVersion(String oSVersion) {
        OSVersion = oSVersion;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    @Override
    public String toString() {
        // Plain concatenation prints any field a setter set to null as the text null, and the int
        // fields as bare numbers.
        return "LocalParameters [imsi=" + imsi + ", imei=" + imei + ", appVersion=" + appVersion + ", OSVersion="
                + OSVersion + ", uploadServerUrl=" + uploadServerUrl + ", qosServerUrl=" + qosServerUrl + ", province="
                + province + ", city=" + city + ", cellId=" + cellId + ", localIp=" + localIp + ", msisdn=" + msisdn
                + ", correlationId=" + correlationId + ", type=" + type + ", duration=" + duration + ", partnerId="
                + partnerId + ", networkType=" + networkType + ", packageName=" + packageName + "]";
    }
}

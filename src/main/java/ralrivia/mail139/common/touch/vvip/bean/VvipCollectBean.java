/*
 * Holds one collected report: the reporting account, device and client details, report time, a
 * type label, a zipnum and a free-form data payload. The collect classes fill it through
 * initTempBean, setting only zipnum, type, account and data. The data field carries each
 * collector's own VvipDataBean subclass. It is a plain holder with getters and setters and no
 * checks on the values.
 */
package ralrivia.mail139.common.touch.vvip.bean;

public class VvipCollectBean {
    private String account;
    private String os_ver;
    private String channelId;
    private String manufactor;
    private String deviceType;
    private String deviceId;
    private String platform;
    private String client_ver;
    private String report_time;
    /**
     * A label for the kind of event, e.g. 鉴权 from AuthLog or 收邮件 from LoadMailLog.
     */
    private String type;
    /**
     * Every collector shown sets this to an empty string.
     */
    private String zipnum;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Declared as Object so each collector can store its own payload bean type here.
     */
    private Object data;


    public String getReport_time() {
        return report_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getOs_ver() {
        return os_ver;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getManufactor() {
        return manufactor;
    }

    public void setManufactor(String manufactor) {
        this.manufactor = manufactor;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getClient_ver() {
        return client_ver;
    }

    public void setClient_ver(String client_ver) {
        this.client_ver = client_ver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZipnum() {
        return zipnum;
    }

    public void setZipnum(String zipnum) {
        this.zipnum = zipnum;
    }
}

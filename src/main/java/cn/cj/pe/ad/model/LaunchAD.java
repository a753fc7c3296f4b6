/*
 * Launch-screen ad entity filled from JSON by Gson through the SerializedName keys, with helpers
 * that tell whether it is a Code-type ad, whether it has expired, and whether a given account id
 * is among its targets.
 */
package cn.cj.pe.ad.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 开机广告实体
 */
public class LaunchAD {

    @SerializedName("id")
    private int id;//广告id
    @SerializedName("title")
    private String title;//广告标题
    @SerializedName("date")
    private long date;//有效开始日期
    @SerializedName("endDate")
    private long endDate;//有效结束日期，0表示不过期
    @SerializedName("url")
    private String url;
    /**
     * The JSON key param1 fills impressionStatisticUrl; isCodeAd depends only on whether this
     * value is non-empty.
     */
    @SerializedName("param1")
    private String impressionStatisticUrl;//曝光统计，不为空时为Code类型广告
    @SerializedName("authentication")
    private int authentication;
    @SerializedName("adType")
    private String adType;//广告类型
    @SerializedName("adImg")
    private String adImg;//广告图片url
    /**
     * The JSON key mobiles fills accountIds, which contains() scans; the accessors are named
     * getAccountId/setAccountId.
     */
    @SerializedName("mobiles")
    private String[] accountIds;

    /**
     * display_advert, modularId and param4 have no SerializedName, so Gson matches them by their
     * field names.
     */
    private int display_advert;
    private String modularId;

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    private String param4;

    public String getModularId() {
        return modularId;
    }

    public void setModularId(String modularId) {
        this.modularId = modularId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getImpressionStatisticUrl() {
        return impressionStatisticUrl;
    }

    public void setImpressionStatisticUrl(String impressionStatisticUrl) {
        this.impressionStatisticUrl = impressionStatisticUrl;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public boolean isCodeAd() {
        return !TextUtils.isEmpty(impressionStatisticUrl);
    }

    /**
     * 广告过期
     */
    public boolean isAdExpired() {
        // Only endDate is checked; the start date plays no part. An endDate of 0 never expires;
        // otherwise the ad counts as expired once the current epoch milliseconds reach endDate.
        // For example, endDate 1000 is expired at time 1000 and still valid at 999.
        return !(endDate == 0 || System.currentTimeMillis() < endDate);
    }

    public String[] getAccountId() {
        return accountIds;
    }

    public void setAccountId(String[] accountId) {
        this.accountIds = accountId;
    }

    public int getDisplay_advert() {
        return display_advert;
    }

    public void setDisplay_advert(int display_advert) {
        this.display_advert = display_advert;
    }

    /**
     * Returns true at the first entry equal to accountId, false when the array is null or nothing
     * matches; a null accountId never equals a non-null entry.
     */
    public boolean contains(String accountId) {
        if (accountIds == null) {
            return false;
        }
        for (String c : accountIds) {
            if (c.equals(accountId)) {
                return c.equals(accountId);
            }
        }
        return false;
    }
}

/*
 * fromJsonObject fills the brand name and three lists, of activities, cash tickets and coupon
 * tickets. Each list is built by the parseFromJsonArray of its item class from an array that is
 * first read back as JSON text.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于查询品牌详情返回结果的参数对象
 */
public class BrandDetailQueryResult implements Serializable {
    private static final long serialVersionUID = 8963719041553370082L;

    private String brandName;

    private String brandId;

    private List<CouponTicket> couponTickets;

    private List<Cashticket> cashtickets;

    private List<ActivityItem> activityItems;

    static {
        fixHelper.fixfunc(new int[]{11141, 11142, 11143, 11144, 11145, 11146, 11147, 11148, 11149, 11150, 11151, 11152});
    }

    public static BrandDetailQueryResult fromJsonObject(JSONObject json) throws JSONException {
        BrandDetailQueryResult brandDetailQueryResult = new BrandDetailQueryResult();

        // optString with a "[]" fallback gives an empty array for an absent key, so an array that
        // the response leaves out is read as an empty list.
        String activictysObj = json.optString("activictys", "[]");
        String cashticketsObj = json.optString("cashtickets", "[]");
        String couponTicketsObj = json.optString("couponTickets", "[]");

        brandDetailQueryResult.setBrandName(json.optString("brandName"));

        // A value that is not array text makes new JSONArray throw JSONException, which propagates
        // to the caller.
        if (null != activictysObj) {
            JSONArray jsonArray = new JSONArray(activictysObj);
            brandDetailQueryResult.setActivityItems(ActivityItem.parseFromJsonArray(jsonArray));
        }
        if (null != cashticketsObj) {
            JSONArray jsonArray = new JSONArray(cashticketsObj);
            brandDetailQueryResult.setCashtickets(Cashticket.parseFromJsonArray(jsonArray));
        }
        if (null != couponTicketsObj) {
            JSONArray jsonArray = new JSONArray(couponTicketsObj);
            brandDetailQueryResult.setCouponTickets(CouponTicket.parseFromJsonArray(jsonArray));
        }

        return brandDetailQueryResult;
    }

    public native List<ActivityItem> getActivityItems();

    public native void setActivityItems(List<ActivityItem> activityItems);

    public native String getBrandName();

    public native void setBrandName(String brandName);

    public native List<CouponTicket> getCouponTickets();

    public native void setCouponTickets(List<CouponTicket> couponTickets);

    public native List<Cashticket> getCashtickets();

    public native void setCashtickets(List<Cashticket> cashtickets);

    @Override
    public native String toString();

    public native String getBrandId();

    public native void setBrandId(String brandId);
}

/*
 * Holds one brand's coupon and cash ticket lists. parseFromJsonArray calls fromJsonObject on each
 * array element. fromJsonObject reads the brand name and the two ticket arrays, taking each array
 * as JSON text and parsing it again.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌汽车优惠券以及代金券查询返回的参数对象
 */
public class BrandTickets implements Serializable {
    private static final long serialVersionUID = 8963719041553370082L;


    private List<CouponTicket> couponTickets;

    private List<Cashticket> cashtickets;

    private String brand;

    static {
        fixHelper.fixfunc(new int[]{12094, 12095, 12096, 12097, 12098, 12099, 12100, 12101});
    }


    public static BrandTickets fromJsonObject(JSONObject json) throws JSONException {
        BrandTickets brandTickets = new BrandTickets();

        // getString throws JSONException when a key is absent, so brand, cashtickets and
        // couponTickets are all required.
        String brand = json.getString("brand");
        String cashticketsObj = json.getString("cashtickets");
        String couponTicketsObj = json.getString("couponTickets");

        if (null != cashticketsObj) {
            brandTickets.setCashtickets(Cashticket.parseFromJsonArray(new JSONArray(cashticketsObj)));
        }
        if (null != couponTicketsObj) {
            brandTickets.setCouponTickets(CouponTicket.parseFromJsonArray(new JSONArray(couponTicketsObj)));
        }
        brandTickets.setBrand(brand);

        return brandTickets;
    }

    public static List<BrandTickets> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<BrandTickets> brandTicketsList;

        // A null array gives null rather than an empty list, while an empty array gives an empty
        // list.
        if (null == jsonArray) {
            brandTicketsList = null;
        } else {
            brandTicketsList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and
                // fromJsonObject then throws NullPointerException, so one bad element fails the
                // whole parse.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                brandTicketsList.add(fromJsonObject(jsonObj));
            }
        }

        return brandTicketsList;
    }


    public native List<CouponTicket> getCouponTickets();

    public native void setCouponTickets(List<CouponTicket> couponTickets);

    public native List<Cashticket> getCashtickets();

    public native void setCashtickets(List<Cashticket> cashtickets);

    public native String getBrand();

    public native void setBrand(String brand);


    @Override
    public native String toString();
}

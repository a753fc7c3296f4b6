package com.lorbemex.huilife.activities.merchant;

import com.lorbemex.huilife.bean.BrandDetailQueryResult;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.StoreInfo;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 品牌页 (GoodBrandActivity) 的三个请求, 发往后台 (CoreHttpClient 的地址之下), 应答交给界面的回调:
 * 品牌详情 (活动、代金券、优惠券) 与门店, 用户的门店详情, 一个商品的券.
 */
class GoodBrandActivityDelegate {

    private final HttpResponseListener listener;

    GoodBrandActivityDelegate(HttpResponseListener listener) {
        this.listener = listener;
    }

    /** 品牌详情先交给 brandDetailQuerySuccess, 再把它的门店 (stores) 交给 listQuerySuccess */
    void listQuery() {
        HomePageApi.get("/listQuery", new RequestParams(), new HomePageApi.Handler() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.brandDetailQuerySuccess(BrandDetailQueryResult.fromJsonObject(json));
                listener.listQuerySuccess(StoreInfo.parseFromJsonArray(json.optJSONArray("stores")));
            }

            @Override
            public void failed(String message) {
                listener.listQueryFailed(message);
            }
        });
    }

    /** 按手机号查询用户的门店: 应答的 data 交给 storeDetailQuerySuccess */
    void storeDetailQuery(String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        HomePageApi.get("/storeDetailQuery", params, new HomePageApi.Handler() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.storeDetailQuerySuccess(StoreItem.fromJsonObject(json.getJSONObject("data")));
            }

            @Override
            public void failed(String message) {
                listener.storeDetailQueryFailed(message);
            }
        });
    }

    /** 查询一个商品的券: 应答的 data 数组交给 queryTicketByProductIdSuccess */
    void queryTicketByProductId(String productId) {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        HomePageApi.get("/queryTicketByProductId", params, new HomePageApi.Handler() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.queryTicketByProductIdSuccess(CashTicketInfo.parseFromJsonArray(HomePageApi.data(json)));
            }

            @Override
            public void failed(String message) {
                listener.queryTicketByProductIdFailed(message);
            }
        });
    }
}

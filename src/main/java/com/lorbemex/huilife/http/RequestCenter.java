package com.lorbemex.huilife.http;

import com.alibaba.fastjson.JSON;
import com.lorbemex.huilife.bean.Address;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.bean.ProductByClass;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.util.MyApplaction;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户与商品的请求: 发往后台 (CoreHttpClient 的地址之下), 应答解析后交给界面 (HttpResponseListener) 的回调,
 * 失败时把后台的应答交给对应的失败回调.
 */
public class RequestCenter {

    private RequestCenter() {
    }

    /**
     * 分页查询一个块 (scope) 与品牌下的店铺: 应答的 data 数组连同 tag 交给 requestMerchantsListSuccess.
     */
    public static void requestMerchantsList(final HttpResponseListener listener, String scope, String brand,
            int pageNo, int pageSize, final String tag, String gpsCity, String gpsDistrict) {
        RequestParams params = new RequestParams();
        params.put("scope", scope);
        params.put("brand", brand);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("gpsCity", gpsCity);
        params.put("gpsDistrict", gpsDistrict);
        request("/merchant/list", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.requestMerchantsListSuccess(tag, StoreItem.parseFromJsonArray(json.optJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.requestMerchantsFailed(message);
            }
        });
    }

    /**
     * 查询店铺列表页的 banner (按块名与块 ID): 应答的 data 数组连同 tag 交给 requestHomeListSuccess.
     */
    public static void getBannerListForShop(final HttpResponseListener listener, final String tag, String scopeName,
            String scope, boolean cache, String isHome) {
        RequestParams params = new RequestParams();
        params.put("scopeName", scopeName);
        params.put("scope", scope);
        params.put("isHome", isHome);
        request("/banner/list", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.requestHomeListSuccess(tag, HomePageInfo.parseFromJsonArray(json.optJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.requestHomeListFailed(message);
            }
        });
    }

    /**
     * 按专题 (idx) 分类查询商品: 应答的 data 数组交给 productByClassSuccess.
     */
    public static void productByClass(final HttpResponseListener listener, String idx) {
        RequestParams params = new RequestParams();
        params.put("idx", idx);
        request("/product/byClass", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.productByClassSuccess(ProductByClass.parseFromJsonArray(json.optJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.productByClassFailed(message);
            }
        });
    }

    /**
     * 查询一个商品的详情: 应答解析成 ProductDetail 交给 queryProducDetailSuccess.
     */
    public static void queryProducDetail(final HttpResponseListener listener, String productId) {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        request("/product/detail", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) {
                listener.queryProducDetailSuccess(JSON.parseObject(json.toString(), ProductDetail.class));
            }

            @Override
            public void failed(String message) {
                listener.queryProducDetailFailed(message);
            }
        });
    }

    /**
     * 查询当前用户的收货地址: 应答的 data 数组交给 getUserAddressSuccess.
     */
    public static void getUserAddress(final HttpResponseListener listener) {
        request("/user/address", new RequestParams(), new JsonAnswer() {
            @Override
            public void success(JSONObject json) {
                listener.getUserAddressSuccess(json.optString("errcode"), JSON.parseArray(data(json), Address.class));
            }

            @Override
            public void failed(String message) {
                listener.getUserAddressFailed(message);
            }
        });
    }

    /**
     * 按条件 (params, 如 phone 与 state) 向 url 查询订单: 应答的 data 数组交给 getOrderListSuccess.
     */
    public static void getOrderList(final HttpResponseListener listener, String url, Map<String, String> params) {
        CoreHttpClient.client.post(MyApplaction.getInstance().context, url, new RequestParams(params),
                new JsonAnswer() {
                    @Override
                    public void success(JSONObject json) {
                        listener.getOrderListSuccess(json.optString("errcode"), JSON.parseArray(data(json), OrderItem.class));
                    }

                    @Override
                    public void failed(String message) {
                        listener.getOrderListFailed(message);
                    }
                });
    }

    private static String data(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        return data != null ? data.toString() : "[]";
    }

    private static void request(String url, RequestParams params, final JsonAnswer answer) {
        CoreHttpClient.client.get(MyApplaction.getInstance().context, CoreHttpClient.getBaseUrl() + url, params,
                answer);
    }
}

package com.lorbemex.huilife.activities.merchant;

import com.alibaba.fastjson.JSON;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.lorbemex.huilife.util.MyApplaction;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页分类 (如美食) 的请求: 发往后台 (CoreHttpClient 的地址之下) 的 /homePage/..., 应答交给界面
 * (HttpResponseListener) 的回调; 没有到达后台时交出 NetworkApi 的信息.
 */
public class HomePageApi {

    private static HomePageApi instance;

    public static synchronized HomePageApi getInstance() {
        if (instance == null) {
            instance = new HomePageApi();
        }
        return instance;
    }

    private HomePageApi() {
    }

    /**
     * 按块、品牌与分类查询店铺: 应答的 data 是分类 (各带 storeList) 的数组, 连同 errcode 交给
     * requestHomeListSuccess; 成功而 data 为空时 errcode 为 OperationResult.LOADING_NODATA.
     */
    public void getShopList(final HttpResponseListener listener, Long scope, String brand, int level1Sort,
            String handCity, String gpsCity) {
        RequestParams params = new RequestParams();
        params.put("scope", scope != null ? scope.toString() : null);
        params.put("brand", brand);
        params.put("level1Sort", String.valueOf(level1Sort));
        params.put("handCity", handCity);
        params.put("gpsCity", gpsCity);
        get("/homePage/shopList", params, new Handler() {
            @Override
            public void success(JSONObject json) throws Exception {
                List<HomePageInfo> list = HomePageInfo.parseFromJsonArray(data(json));
                String errcode = json.optString("errcode", OperationResult.SUCCESS);
                if (OperationResult.SUCCESS.equals(errcode) && list.isEmpty()) {
                    errcode = OperationResult.LOADING_NODATA;
                }
                listener.requestHomeListSuccess(errcode, list);
            }

            @Override
            public void failed(String message) {
                listener.requestHomeListFailed(message);
            }
        });
    }

    /**
     * 查询一类 (type) 的 banner: 应答的 data 数组交给 getBannerSuccess.
     */
    public void getBrand(final HttpResponseListener listener, int type) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        get("/homePage/brand", params, new Handler() {
            @Override
            public void success(JSONObject json) {
                listener.getBannerSuccess(JSON.parseArray(data(json).toString(), AdsInfo.class));
            }

            @Override
            public void failed(String message) {
                listener.getBannerFailed(message);
            }
        });
    }

    static JSONArray data(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        return data != null ? data : new JSONArray();
    }

    static void get(String url, RequestParams params, Handler handler) {
        CoreHttpClient.client.get(MyApplaction.getInstance().context, CoreHttpClient.getBaseUrl() + url, params,
                handler);
    }

    /** 没有到达后台时交出 NetworkApi 的信息 */
    abstract static class Handler extends JsonAnswer {

        @Override
        protected String message(Throwable throwable) {
            if (throwable instanceof SocketTimeoutException) {
                return NetworkApi.CONNECT_TIME_OUT;
            }
            if (throwable instanceof IOException) {
                return NetworkApi.CONNECT_ERROR;
            }
            return String.valueOf(throwable);
        }
    }
}

package com.lorbemex.huilife.net;

import com.alibaba.fastjson.JSON;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.BoundCreateRes;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.http.JsonAnswer;
import com.lorbemex.huilife.util.MyApplaction;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.json.JSONObject;

/**
 * 生活缴费页的请求: 广告与登录用户绑定的家庭, 结果交给 BaseResult 所指的界面.
 */
public class LifeAction {

    private static RequestParams toParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestParams.put(param.getKey(), param.getValue());
        }
        return requestParams;
    }

    /**
     * 广告 (cityId, type): 应答的 data 数组解析成 AdsInfo 交给 getBannerSuccess.
     */
    public static void getBanner(Map<String, String> params, final BaseResult result) {
        LifeRequest.request("getBanner", toParams(params), new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                result.listener.getBannerSuccess(JSON.parseArray(json.getJSONArray("data").toString(), AdsInfo.class));
            }

            @Override
            public void failed(String message) {
                result.listener.getBannerFailed(message);
            }
        });
    }

    /**
     * 登录用户绑定的家庭: 应答的 data 数组解析成 FamilyInfo 交给 familyQuerySuccess.
     */
    public static void searchFamily(Map<String, String> params, final BaseResult result) {
        LifeRequest.request("searchFamily", toParams(params), new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                result.listener.familyQuerySuccess(
                        FamilyInfo.parseFromJsonArray(json.getJSONArray("data"), MyApplaction.context));
            }

            @Override
            public void failed(String message) {
                result.listener.familyQueryFailed(message);
            }
        });
    }

    /**
     * 查询欠费 (json 是缴费单位、户号等): 应答的 data 解析成 BoundCreateRes 交给 boundCreateSuccess.
     */
    public static void startInquiry(Map<String, String> params, final BaseResult result) {
        LifeRequest.request("startInquiry", toParams(params), new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                result.listener.boundCreateSuccess(BoundCreateRes.fromJsonObject(json.getJSONObject("data")));
            }

            @Override
            public void failed(String message) {
                result.listener.boundCreateFailed(message);
            }
        });
    }
}

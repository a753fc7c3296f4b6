/*
 * Answers the "getCityInfo" bridge call by asking HeJiaQinSdkCallNative for user info and replying
 * with a JSON object that holds only city and province. The reply goes to the JS callback from
 * inside the SDK's response callback, on whatever thread that runs on.
 */
package com.evrerel.universalapp.index.presenter.bridgehandlers;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.sdk.HeJiaQinSdkCallNative;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 类描述：获取城市信息的方法
 *
 */

public class CityInfoBridgeHandler extends BaseBridgeHandler {

    private static MyLogger logger = MyLogger.getLogger(CityInfoBridgeHandler.class.getSimpleName());

    public CityInfoBridgeHandler() {
        super("getCityInfo");
    }

    @Override
    public void handler(String data, final CallBackFunction callback) {

        HeJiaQinSdkCallNative.getInstance().getUserInfo(new HeJiaQinSdkCallNative.CmccPublicSdkCallBack() {
            @Override
            public void responseCallBack(String response) {
                try {
                    // The empty defaults stay when the response is empty or parses to null, so JS
                    // receives {"city":"","province":""}; a key missing from the response yields
                    // null from getString, which replaces the default.
                    String city = "";
                    String province = "";
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject != null) {
                            city = jsonObject.getString("city");
                            province = jsonObject.getString("province");
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("city", city);
                    jsonObject.put("province", province);
                    if (callback != null) {
                        callback.onCallBack(jsonObject.toJSONString());
                    }
                    logger.d(jsonObject.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onCallBack("");
                    }
                }
            }
        });


    }
}

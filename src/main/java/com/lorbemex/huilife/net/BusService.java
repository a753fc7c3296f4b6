package com.lorbemex.huilife.net;

import com.lorbemex.huilife.bean.PassengerInfo;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 车票: 常用乘客.
 */
public class BusService extends LifeRequest {

    public BusService(HttpResponseListener listener) {
        super(listener);
    }

    /**
     * 查询常用乘客: 应答的 data 数组解析成 PassengerInfo 交给 queryPassgenerSuccess.
     */
    public void queryPassgener(String md5UserId, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", md5UserId);
        params.put("token", token);
        request("queryPassgener", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.queryPassgenerSuccess(PassengerInfo.parseFromJsonArray(json.getJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.queryPassgenerFailed(message);
            }
        });
    }
}

package com.lorbemex.huilife.net;

import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 家庭: 创建家庭.
 */
public class HousekeepingService extends LifeRequest {

    public HousekeepingService(HttpResponseListener listener) {
        super(listener);
    }

    /**
     * 创建家庭: 应答的 data (新家庭的编号) 交给 familyCreateSuccess.
     */
    public void createFamily(String md5UserId, String familyName, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", md5UserId);
        params.put("familyName", familyName);
        params.put("token", token);
        request("createFamily", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.familyCreateSuccess(json.getLong("data"));
            }

            @Override
            public void failed(String message) {
                listener.familyCreateFailed(message);
            }
        });
    }
}

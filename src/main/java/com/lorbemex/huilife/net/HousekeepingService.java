package com.lorbemex.huilife.net;

import com.lorbemex.huilife.http.HttpResponseListener;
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
        request("createFamily", params, new Answer() {
            @Override
            void success(JSONObject json) throws Exception {
                listener.familyCreateSuccess(json.getLong("data"));
            }

            @Override
            void failed(String message) {
                listener.familyCreateFailed(message);
            }
        });
    }
}

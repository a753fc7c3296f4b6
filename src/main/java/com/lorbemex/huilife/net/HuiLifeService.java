package com.lorbemex.huilife.net;

import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 家庭成员 (常用乘客) 的维护: 删除.
 */
public class HuiLifeService extends LifeRequest {

    public HuiLifeService(HttpResponseListener listener) {
        super(listener);
    }

    /**
     * 删除家庭成员: 应答的 data 交给 deletePassengerSuccess.
     */
    public void delFamilyMember(String passengerId, String token) {
        RequestParams params = new RequestParams();
        params.put("passengerId", passengerId);
        params.put("token", token);
        request("delFamilyMember", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.deletePassengerSuccess(json.getInt("data"));
            }

            @Override
            public void failed(String message) {
                listener.deletePassengerFailed(message);
            }
        });
    }
}

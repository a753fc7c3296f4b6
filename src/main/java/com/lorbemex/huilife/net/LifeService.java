package com.lorbemex.huilife.net;

import com.lorbemex.huilife.bean.City;
import com.lorbemex.huilife.bean.NoticeInfo;
import com.lorbemex.huilife.bean.PowerBean;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 生活缴费: 电费查询与通用缴费.
 */
public class LifeService extends LifeRequest {

    public LifeService(HttpResponseListener listener) {
        super(listener);
    }

    /**
     * 查询电费 (coopId 是电力公司, num 是已加密的户号): 应答的 data 解析成 PowerBean, 连同 message 交给 getPowerSuccess.
     */
    public void getPowerInfo(String coopId, String token, String num, String address) {
        RequestParams params = new RequestParams();
        params.put("coopId", coopId);
        params.put("token", token);
        params.put("num", num);
        params.put("address", address);
        request("getPowerInfo", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.getPowerSuccess(json.optString("message"), PowerBean.fromJsonObject(json.getJSONObject("data")));
            }

            @Override
            public void failed(String message) {
                listener.getPowerFailed(message);
            }
        });
    }

    /**
     * 缴费 (costType 是缴费种类, 如 4 为电费; transid 是交易号): 应答交给所给界面的 commonPaySuccess 与
     * payCostSuccess (电费界面听前者, 预存界面听后者).
     */
    public void commonPay(String orderId, double money, City city, String nickName, String token,
            final HttpResponseListener payListener, String billInfo, int costType, String transid) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("money", String.valueOf(money));
        if (city != null) {
            params.put("cityId", city.getCityId());
        }
        params.put("nickName", nickName);
        params.put("token", token);
        params.put("billInfo", billInfo);
        params.put("costType", String.valueOf(costType));
        params.put("transid", transid);
        request("commonPay", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) {
                payListener.commonPaySuccess(json.optString("message"));
                payListener.payCostSuccess(json.optString("message"));
            }

            @Override
            public void failed(String message) {
                payListener.commonPayFailed(message);
                payListener.payCostFailed(message);
            }
        });
    }

    /**
     * 城市的缴费公告: 应答的 data 数组解析成 NoticeInfo 交给 noticeSuccess.
     */
    public void queryNotices(String cityName) {
        RequestParams params = new RequestParams();
        params.put("cityName", cityName);
        request("queryNotices", params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.noticeSuccess(NoticeInfo.parseFromJsonArray(json.getJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.noticeFailed(message);
            }
        });
    }
}

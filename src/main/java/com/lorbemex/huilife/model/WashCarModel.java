package com.lorbemex.huilife.model;

import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.bean.CarRecord;
import com.lorbemex.huilife.bean.CreateTicketRes;
import com.lorbemex.huilife.bean.ShopDetailRes;
import com.lorbemex.huilife.bean.SubscribeWashCarBusRes;
import com.lorbemex.huilife.common.UrlHelper;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 洗车业务的请求: 地址取自 UrlHelper, 发往后台 (CoreHttpClient 的地址之下),
 * 应答解析成实体后交给界面的回调, 失败时把后台的应答交给失败回调.
 */
public class WashCarModel {

    private BaseActivity activity;
    private HttpResponseListener listener;

    public WashCarModel(BaseActivity activity) {
        this.activity = activity;
        this.listener = activity;
    }

    /**
     * 获取车牌号: 应答的 carNo 交给 getCarNoSuccess.
     */
    public void getCarno() {
        request(UrlHelper.getInstance().getGetCarnoUrl(), new RequestParams(), new JsonAnswer() {
            @Override
            public void success(JSONObject json) {
                listener.getCarNoSuccess(json.optString("carNo"));
            }

            @Override
            public void failed(String message) {
                listener.getCarNoFailed(message);
            }
        });
    }

    /**
     * 创建洗车服务单: 应答解析成 CreateTicketRes 交给 createTicketSuccess.
     */
    public void createTicket(String carNo, CarModel carModel, String remark, String licensePlateNum) {
        RequestParams params = new RequestParams();
        params.put("carNo", carNo);
        params.put("licensePlateNum", licensePlateNum);
        params.put("remark", remark);
        if (carModel != null) {
            params.put("keyId", carModel.getKeyId());
            params.put("carId", carModel.getCarId());
            params.put("carModel", String.valueOf(carModel.getCarModel()));
        }
        request(UrlHelper.getInstance().getCreateTicketUrl(), params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.createTicketSuccess(CreateTicketRes.fromJsonObject(json));
            }

            @Override
            public void failed(String message) {
                listener.createTicketFailed(message);
            }
        });
    }

    /**
     * 品牌与车型: type 0 是全部品牌, 2 是所给品牌 (brandName, carId) 下的车型; 应答的 data 数组解析成车型交给 brandsSuccess.
     */
    public void brandsRequest(String brandName, String carId, int type) {
        RequestParams params = new RequestParams();
        params.put("brandName", brandName);
        params.put("carId", carId);
        params.put("type", String.valueOf(type));
        request(UrlHelper.getInstance().getBrandsUrl(), params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.brandsSuccess(CarModel.parseFromJsonArray(json.getJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.brandsFailed(message);
            }
        });
    }

    /**
     * 常用爱车: 应答的 data 数组解析成 CarRecord 交给 recordsSuccess.
     */
    public void recordsRequest(String carNo) {
        RequestParams params = new RequestParams();
        params.put("carNo", carNo);
        request(UrlHelper.getInstance().getRecordsUrl(), params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.recordsSuccess(CarRecord.parseFromJsonArray(json.getJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.recordsFailed(message);
            }
        });
    }

    /**
     * 店铺详情: 应答解析成 ShopDetailRes (含店铺的洗车券活动) 交给 shopDetailSuccess.
     */
    public void shopDetail(String shopId) {
        RequestParams params = new RequestParams();
        params.put("shopId", shopId);
        request(UrlHelper.getInstance().getShopDetailtUrl(), params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.shopDetailSuccess(ShopDetailRes.fromJsonObject(json));
            }

            @Override
            public void failed(String message) {
                listener.shopDetailFailed(message);
            }
        });
    }

    /**
     * 领取店铺的洗车券活动: deviceStyle 是设备类型, 应答的 msg 交给 subscribeRequest.
     */
    public void subscribeRequest(String deviceStyle, String shopId) {
        RequestParams params = new RequestParams();
        params.put("deviceStyle", deviceStyle);
        params.put("shopId", shopId);
        request(UrlHelper.getInstance().getSubscribeRequestUrl(), params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) {
                listener.subscribeRequest(json.optString("msg"));
            }

            @Override
            public void failed(String message) {
                listener.subscribeRequestFailed(message);
            }
        });
    }

    /**
     * 确认提交服务信息: 应答解析成 SubscribeWashCarBusRes 交给 subscribeConfirmSuccess.
     */
    public void subscribeConfirm(String uid, String shopId, String carWashVouchers, String code, String carNo,
                                 boolean isSubscribe, boolean isCheck) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("shopId", shopId);
        params.put("carWashVouchers", carWashVouchers);
        params.put("code", code);
        params.put("carNo", carNo);
        params.put("isSubscribe", String.valueOf(isSubscribe));
        params.put("isCheck", String.valueOf(isCheck));
        request(UrlHelper.getInstance().getSubscribeConfirmUrl(), params, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.subscribeConfirmSuccess(SubscribeWashCarBusRes.fromJsonObject(json));
            }

            @Override
            public void failed(String message) {
                listener.subscribeConfirmFailed(message);
            }
        });
    }

    /**
     * 按车牌号创建服务单 (不选车型): 应答交给 createTicketSuccess.
     */
    public void getCode(String carNo) {
        createTicket(carNo, null, "", carNo);
    }

    private void request(String url, RequestParams params, final JsonAnswer answer) {
        CoreHttpClient.client.get(activity, CoreHttpClient.getBaseUrl() + url, params, answer);
    }
}

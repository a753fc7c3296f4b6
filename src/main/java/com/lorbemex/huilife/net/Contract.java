package com.lorbemex.huilife.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.lorbemex.huilife.util.MyApplaction;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 商品与支付的请求: 发往后台 (CoreHttpClient 的地址之下), 应答解析后交给界面的回调,
 * 失败时把后台的应答交给失败回调; 每个请求的 RequestHandle 记入界面给的列表, 界面凭它取消.
 */
public class Contract {

    private static Contract instance;

    public static synchronized Contract getInstance() {
        if (instance == null) {
            instance = new Contract();
        }
        return instance;
    }

    private Contract() {
    }

    /**
     * 按类别分页查询商品: 应答的 data 数组交给 queryProductSuccess.
     */
    public void queryProducts(String pclass, int pageNo, int pageSize, int queryType,
            final HttpResponseListener listener, List<RequestHandle> controllers) {
        RequestParams params = new RequestParams();
        params.put("pclass", pclass);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("queryType", String.valueOf(queryType));
        request(MyApplaction.getInstance().context, "/product/query", params, controllers, new JsonAnswer() {
            @Override
            public void success(JSONObject json) throws Exception {
                listener.queryProductSuccess(Product.parseFromJsonArray(json.getJSONArray("data")));
            }

            @Override
            public void failed(String message) {
                listener.queryProductFailed(message);
            }
        });
    }

    /**
     * 查询一个商品的详情: 应答解析成 ProductDetail 交给 queryProducDetailSuccess.
     */
    public void queryProductDetail(String productId, final HttpResponseListener listener,
            List<RequestHandle> controllers) {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        request(MyApplaction.getInstance().context, "/product/detail", params, controllers, new JsonAnswer() {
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
     * 按交易号支付订单 (可带优惠券与积分): 应答交给 commonPaySuccess.
     */
    public void commoncrash(String transId, String ticketId, String integral, RequestParams extra,
            final HttpResponseListener listener, List<RequestHandle> controllers) {
        RequestParams params = extra != null ? extra : new RequestParams();
        params.put("transId", transId);
        params.put("ticketId", ticketId);
        params.put("integral", integral);
        request(MyApplaction.getInstance().context, "/pay/common", params, controllers, new JsonAnswer() {
            @Override
            public void success(JSONObject json) {
                listener.commonPaySuccess(json.toString());
            }

            @Override
            public void failed(String message) {
                listener.commonPayFailed(message);
            }
        });
    }

    /**
     * 购买商品 (type 是商品的种类, count 是件数): 应答交给界面的 getPaySuccess.
     */
    public void qrPay(final BaseActivity activity, String productId, int type, int count, List<RequestHandle> controllers) {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("type", String.valueOf(type));
        params.put("count", String.valueOf(count));
        request(activity, "/pay/qr", params, controllers, new JsonAnswer() {
            @Override
            public void success(JSONObject json) {
                activity.getPaySuccess(json.toString());
            }

            @Override
            public void failed(String message) {
                activity.getPayFailed(message);
            }
        });
    }

    private void request(Context context, String url, RequestParams params, List<RequestHandle> controllers,
            final JsonAnswer answer) {
        RequestHandle handle = CoreHttpClient.client.get(context, CoreHttpClient.getBaseUrl() + url, params, answer);
        controllers.add(handle);
    }
}

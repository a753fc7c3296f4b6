/*
 * Turns HTTP callbacks into one onResult(result, status, tag) callback for subclasses, with an
 * EventBus for session-expiry broadcasts. taskCompleted reads and parses the JSON body into the
 * shared result fields, broadcasts session expiry, and records non-success codes with HttpTrace.
 * It then hands the response to processResponse. Failures, timeouts, missing connections and
 * unusable bodies instead call onResult with a null result and a Status, and record the same
 * values with HttpTrace. The task callbacks are final, so subclasses supply only processResponse
 * and onResult.
 */
package com.evrerel.universalapp.base.http2extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http.httptrace.HttpTrace;
import com.evrerel.universalapp.base.http2.HttpListener;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

public abstract class BusHttpListener<T> implements HttpListener {
    /*
     * http错误信息的解析出来的Json对象
     */
    protected JSONObject resultObject = null;

    /*
     * http错误代码（这里直接指定初始为failed，这样在接口调用错误时，规则上走onFailed则直接报failed错误）
     */
    protected String resultCode = "failed";

    /*
     * http错误信息
     */
    protected String resultMessage = null;

    /*
     * http返回data
     */
    protected String resultData = null;

    /*
     * 事件总线
     */
    protected final EventBus mBus;

    /*
     * Logger对象
     */
    protected final MyLogger mMyLogger;

    /**
     * 构造函数
     */
    public BusHttpListener(EventBus bus) {
        // The bus is used only for session-expiry events; the logger is named after the concrete
        // subclass.
        mBus = bus;
        mMyLogger = MyLogger.getLogger(getClass().getSimpleName());
    }

    /**
     * 处理接口返回
     */
    public abstract void processResponse(Response response);

    /**
     * 除了抽象的processResponse方法
     * 之外的回调结果
     */
    public abstract void onResult(T result, Status status, BaseRequestTag tag);

    /**
     * 发送没有返回结果的错误信息
     *
     */
    protected void sendHttpResultError(Request request) {
        // The tag must be a BaseRequestTag. The fixed status error/taskError tells the subclass
        // that no usable body arrived, and the same code and text are recorded against the request
        // URL.
        BaseRequestTag tag = (BaseRequestTag) (request.tag());
        Status status = new Status("error", "taskError");
        onResult(null, status, tag);
        HttpTrace.handleHttpTraceInfor(request.url(), status.code(), status.msg());
    }

    @Override
    public final void taskStart(Request request) {
        mMyLogger.d(" -> taskStarted.");
    }

    @Override
    public final void taskCompleted(Response response) {
        mMyLogger.d(" -> taskCompleted.");

        // A missing, empty or non-JSON body ends in sendHttpResultError; only a read exception
        // goes to taskFailed.
        if (response.responseBody() == null) {
            sendHttpResultError(response.request());
            return;
        }

        String resultString = null;
        try {
            resultString = response.responseBody().string();
        } catch (Exception e) {
            e.printStackTrace();

            // resultCode and resultMessage are not yet set for this reply here, so taskFailed
            // reports their earlier values: "failed" and null on a new listener.
            taskFailed(response.request());
            return;
        }

        if (TextUtils.isEmpty(resultString)) {
            mMyLogger.d("result is empty");
            sendHttpResultError(response.request());
            return;
        }
        mMyLogger.d("receive result string: " + resultString);

        try {
            resultObject = JSON.parseObject(resultString);
        } catch (Exception e) {
            mMyLogger.d("parse result to JSON Object error.");
            e.printStackTrace();

            sendHttpResultError(response.request());
            return;
        }

        /*
         * 下面的逻辑是成功结果
         */
        resultCode = resultObject.getString("code");
        resultMessage = resultObject.getString("message");
        //根据错误码匹配错误信息
        resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);
        resultData = resultObject.getString("data");

        mMyLogger.d("result code: " + resultCode + ";\nresult message: " + resultMessage + ";\nresult data: " + resultData);
        // Expiry is broadcast on mBus and processing continues, so processResponse still sees code
        // 5101001.
        if (String.valueOf("5101001").equals(resultCode)) {
            sessionExpire(response.request());
        }

        // Every code other than 1000000, a missing (null) code included, is recorded with
        // HttpTrace before processResponse runs.
        if (!"1000000".equals(resultCode)) {//1000000为成功
            HttpTrace.handleHttpTraceInfor(response.request().url(), resultCode, resultMessage);
        }

        // 调用子类处理数据
        processResponse(response);
    }

    /**
     * 构造网关断开的状态，当前未发送
     */
    private void sendGatewayDisconnectedStatusEvent(Request request){
       BaseRequestTag tag = (BaseRequestTag)request.tag();
        Status connectionStatus = new Status("5201006","");
    }


    /**
     * 单独处理session过期的消息
     * 将事件返回至前台
     */
    public final void sessionExpire(Request request) {
        // The Cookie value goes through String.valueOf, so a null becomes "null". Unlike
        // BaseHttpAction, this posts on the injected bus rather than the default one.
        BaseRequestTag tag = (BaseRequestTag) (request.tag());
        String cookieValue = String.valueOf(request.headers().get("Cookie"));
        Status status = new Status("5101001", cookieValue);
        // 通知除本身之外的功能模块，登陆过期
        mBus.post(new SessionExpireEvent(cookieValue, status, tag));
    }


    @Override
    public final void taskNoConnection(Request request) {
        mMyLogger.d(" -> taskNoConnection.");

        BaseRequestTag tag = (BaseRequestTag) (request.tag());
        // The code is the current resultCode ("failed" unless an earlier reply was parsed), paired
        // with the fixed text no_network_connection.
        Status status = new Status(resultCode, "no_network_connection");
        onResult(null, status, tag);
        HttpTrace.handleHttpTraceInfor(request.url(), status.code(), status.msg());
    }

    @Override
    public final void taskFailed(Request request) {
        mMyLogger.d(" -> taskFailed.");

        BaseRequestTag tag = (BaseRequestTag) (request.tag());
        // Both values come from the shared fields, so they reflect the last parsed reply or the
        // initial "failed" and null.
        Status status = new Status(resultCode, resultMessage);
        onResult(null, status, tag);
        HttpTrace.handleHttpTraceInfor(request.url(), status.code(), status.msg());
    }

    @Override
    public final void taskTimeOut(Request request) {
        mMyLogger.d(" -> taskTimeOut.");

        BaseRequestTag tag = (BaseRequestTag) (request.tag());
        // Timeouts use a fixed code and text, independent of the shared fields.
        Status status = new Status("timeout", "请求超时");
        onResult(null, status, tag);
        HttpTrace.handleHttpTraceInfor(request.url(), status.code(), status.msg());
    }
}

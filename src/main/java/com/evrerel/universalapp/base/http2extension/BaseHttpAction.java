/*
 * Turns the callbacks of an HTTP request into Handler messages and parses JSON replies into shared
 * result fields. Subclasses implement start() to issue a request and build its address with
 * getHttpUrl or getHttpUrlBuilder. Start, failure, timeout and no-connection each post one
 * GENERAL_HTTP_* id to mHandler. taskCompleted posts GENERAL_HTTP_COMPLETED, then reads and parses
 * the body into resultObject, resultCode, resultMessage and resultData, which stay in the object
 * for later use. A session-expired code is also broadcast on the default EventBus.
 */
package com.evrerel.universalapp.base.http2extension;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.HttpListener;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.base.http2.URLBuilder;
import com.evrerel.universalapp.util.MessageUtil;
import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHttpAction implements HttpListener{

    protected final MyLogger mMyLogger;

    /**
     * Each taskCompleted that parses a body overwrites these fields, so they describe the most
     * recent reply; they stay null until then.
     */
    protected JSONObject resultObject = null;
    protected String resultCode = null;
    protected String resultMessage = null;
    protected String resultData = null;

    /*
     * 5100000 参数校验错误
     */

    public static final int PARAMETER_CHECK_ERROR = 5100000;
    public static final int CONTENT_NOT_NULL = 5111041;

    /*
     * 通用请求消息
     */
    public static final int GENERAL_HTTP_STARTED = -(16010700 + 1);
    /**
     * The message ids are one base plus offsets 0 to 4 for completed, success, failed, timeout and
     * error. The started id above is the negative of the success id, so the two stay distinct.
     */
    public static final int GENERAL_HTTP_COMPLETED = 16010700 + 0;
    public static final int GENERAL_HTTP_SUCCESS = 16010700 + 1;
    public static final int GENERAL_HTTP_FAILED = 16010700 + 2;
    public static final int GENERAL_HTTP_TIMEOUT = 16010700 + 3;
    public static final int GENERAL_HTTP_ERROR = 16010700 + 4;

    protected final Handler mHandler;

    /**
     * The handler receives every message this class posts; the logger is named after the concrete
     * subclass.
     */
    public BaseHttpAction(Handler handler){
        mHandler = handler;
        mMyLogger = MyLogger.getLogger(getClass().getSimpleName());
    }

    /**
     * 启动请求
     */
    public abstract Object start();

    public static enum SERVERTYPE
    {
        GATEWAY,
        PLATFORM
    }

    /**
     * Builds the full URL for action on the chosen server: PLATFORM uses SERVER with PORT_DEFAULT,
     * and GATEWAY uses SERVER_GATEWAY with PORT_GATEWAY. Both enum values have a case, and a null
     * serverType throws at the switch.
     */
    protected String getHttpUrl(SERVERTYPE serverType,String action){
        URLBuilder mBuilder = new URLBuilder();
        switch (serverType){
            case PLATFORM:
                mBuilder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(action);
                break;
            case GATEWAY:
                mBuilder.host(HttpConstant.SERVER_GATEWAY).port(HttpConstant.PORT_GATEWAY).path(action);
                break;
            default:
                break;
        }
        return mBuilder.build();
    }

    /**
     * Chooses host and port the same way as getHttpUrl but returns the builder unbuilt, so callers
     * can add to it before calling build().
     */
    protected URLBuilder getHttpUrlBuilder(SERVERTYPE serverType,String action){
        URLBuilder mBuilder = new URLBuilder();
        switch (serverType){
            case PLATFORM:
                mBuilder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(action);
                break;
            case GATEWAY:
                mBuilder.host(HttpConstant.SERVER_GATEWAY).port(HttpConstant.PORT_GATEWAY).path(action);
                break;
            default:
                break;
        }
        return mBuilder;
    }

    /**
     * Posts GENERAL_HTTP_ERROR with the request; taskCompleted uses it for a reply with no body,
     * an empty body, or a body that does not parse as a JSON object.
     */
    protected void sendHttpResultError(Request request){
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_ERROR, request);
    }


    @Override
    public void taskStart(Request request) {
        mMyLogger.d(" -> taskStarted.");
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_STARTED, request);
    }

    @Override
    public void taskCompleted(Response response) {
        mMyLogger.d(" -> taskCompleted.");

        // COMPLETED is posted before any checks, so the handler sees it even when the body then
        // turns out to be unusable.
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_COMPLETED, response.request());

        if(response.responseBody() == null){
            sendHttpResultError(response.request());
            return;
        }
        String resultString = "";
        try {
            // A read exception goes to taskFailed and posts GENERAL_HTTP_FAILED, not ERROR.
            resultString =response.responseBody().string();
        } catch (Exception e) {
            e.printStackTrace();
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


        resultCode = resultObject.getString("code");
        // Session expiry is broadcast but processing continues, so the fields below are still
        // filled for code 5101001.
        if(String.valueOf("5101001").equals(resultCode)){
            sessionExpire(response.request());
        }

        // 该部分需要处理，每个业务的返回有可能不一样，不一定用data描述的
        if(String.valueOf("5000001").equals(resultCode)) {
            resultData = resultObject.getString("data");
            // For 5000001 the server's message is ignored: a fixed fallback text is used and then
            // looked up in ErrorMap by code, which may replace it. Other codes pass the server's
            // own message as the fallback instead.
            resultMessage = "服务器开小差中，请稍后再试！";
            resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);
            mMyLogger.d("result code before dana revert: " + resultCode + ";\nresult message: " + resultMessage + ";\nresult data: " + resultData);
        } else {
            resultData = resultObject.getString("data");
            resultMessage = resultObject.getString("message");
            resultMessage = ErrorMap.getInstance().getMessage(resultCode, resultMessage);
            mMyLogger.d("result code normal: " + resultCode + ";\nresult message: " + resultMessage + ";\nresult data: " + resultData);
        }



    }

    /**
     * 单独处理session过期的消息
     * 将事件返回至前台
     */
    public final void sessionExpire(Request request){
        // The request tag must be a BaseRequestTag or the cast throws. The Cookie value goes
        // through String.valueOf, so a null becomes the text "null". The event carries the cookie,
        // a Status with the expiry code, and the tag.
        BaseRequestTag tag = (BaseRequestTag)request.tag();
        String cookieValue = String.valueOf(request.headers().get("Cookie"));
        Status status = new Status("5101001",cookieValue);
        // 通知除本身之外的功能模块，登陆过期
        EventBus.getDefault().post(new SessionExpireEvent(cookieValue,status,tag));
    }

    @Override
    public void taskFailed(Request request) {
        mMyLogger.d(" -> taskFailed.");
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_FAILED, request);
    }

    @Override
    public void taskTimeOut(Request request) {
        mMyLogger.d(" -> taskTimeOut.");
        MessageUtil.sendMessage(mHandler, GENERAL_HTTP_TIMEOUT, request);

    }

    @Override
    public void taskNoConnection(Request request) {
        // A missing connection is reported the same way as a failure, as GENERAL_HTTP_FAILED.
        taskFailed(request);
    }
}

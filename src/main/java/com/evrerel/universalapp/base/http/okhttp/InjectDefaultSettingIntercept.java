/*
 * OkHttp interceptor that rebuilds each outgoing request with session cookie, region, app version,
 * OS and language headers. It passes the new request down the chain and returns the response it
 * gets back. The values come from SessionProvider, the PersonalInfo singleton and the application
 * context. A separate response path parses the body's code with fastjson, keeps the result in
 * instance fields, and on "5101001" posts a SessionExpireEvent on the default EventBus.
 */
package com.evrerel.universalapp.base.http.okhttp;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http.SessionProvider;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.SessionExpireEvent;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 拦截请求，注入默认的设置：如 cookie，
 */

public class InjectDefaultSettingIntercept implements Interceptor {

    private MyLogger mMyLogger = MyLogger.getLogger(InjectDefaultSettingIntercept.class.getSimpleName());

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求
        Request request = chain.request();

        //构建新的请求信息
        Request.Builder requestBuilder = request.newBuilder();

        // inject cookie
        String sessionId = SessionProvider.getSessionID();
        // Strips a leading "JSESSIONID=" so the prefix is not doubled. A stored "JSESSIONID=abc"
        // yields the Cookie "JSESSIONID=abc" and a JSESSIONID header of "abc". An empty session
        // still sends "JSESSIONID=".
        if (sessionId != null && sessionId.startsWith("JSESSIONID=")) {
            sessionId = sessionId.substring("JSESSIONID=".length());
        }
        requestBuilder.addHeader("Cookie", "JSESSIONID=" + sessionId);
        requestBuilder.addHeader("JSESSIONID", sessionId);

        String provCode = PersonalInfo.getInstance().getProvinceCodeStatic();
        // Each region header is added only when its code is non-empty: the static codes go out as
        // provCode and cityCode, the selected ones as userSelectedCityCode and
        // userSelectedProvCode.
        if (!TextUtils.isEmpty(provCode)) {
            requestBuilder.addHeader("provCode", provCode);
        }
        String cityCode = PersonalInfo.getInstance().getCityCodeStatic();
        if (!TextUtils.isEmpty(cityCode)) {
            requestBuilder.addHeader("cityCode", cityCode);
        }
        // 增加UserSelectedRegionCode，指定“非临时性来访标志”的地域Code，定义cityCode、provCode，用户每次切换地域，此处存的值也会跟着变，切换账号时视为“非临时性来访”
        // 覆盖上一次的值
        String UserSelectedRegionCode = PersonalInfo.getInstance().getCityCode();
        if (!TextUtils.isEmpty(UserSelectedRegionCode)) {
            requestBuilder.addHeader("userSelectedCityCode", UserSelectedRegionCode);
        }
        String UserSelectedProvCode = PersonalInfo.getInstance().getProvinceCode();
        if (!TextUtils.isEmpty(UserSelectedProvCode)) {
            requestBuilder.addHeader("userSelectedProvCode", UserSelectedProvCode);
        }

        /**
         * name:version
         * value：当前的应用的版本号
         */
        Context context = CommonResource.getInstance().getAppContext();

        // If getAppContext returns null, getPackageName throws here and the request fails.
        String versionName = PackageUtil.getPackageVersionName(context, context.getPackageName());

        String showVersionName = PackageUtil.getShowVersionName(versionName);

        if (!TextUtils.isEmpty(showVersionName)) {
            // Lower-cases the name and drops every "_beta": a show name of "3.2.0_BETA" is sent as
            // "3.2.0".
            requestBuilder.addHeader("version", showVersionName.toLowerCase().replaceAll("_beta", ""));
        }

        requestBuilder.addHeader("OS", AppConstant.ANDROID_OS_TAG);
        requestBuilder.addHeader("OSVersion", Build.VERSION.RELEASE);

        // langugae: 0-中文
        requestBuilder.addHeader(AppConstant.LANGUAGE_TAG, "0" );
        Request newRequest = requestBuilder.build();

        // The URL is logged before and after proceed unless HttpConstant.VERSION equals
        // "xianshang", ignoring case.
        if (!"xianshang".equalsIgnoreCase(HttpConstant.VERSION)) {
            mMyLogger.w(" --> Request before proceed is: " + newRequest.url().toString());
        }
        Response response = chain.proceed(newRequest);
        if (!"xianshang".equalsIgnoreCase(HttpConstant.VERSION)) {
            mMyLogger.w(" <-- Request after proceed is: " + newRequest.url().toString());
        }
        return response;
    }

    protected JSONObject resultObject = null;
    /**
     * peekBody reads at most 1024 * 1024 = 1,048,576 bytes without consuming the original body. A
     * longer body is cut off at that size, so its JSON can fail to parse.
     */
    private static final long MAX_BODY_SIZE = 1024 * 1024; // 1MB
    protected String resultCode = null;
    protected String resultMessage = null;
    /**
     * extract the code from the response and handle session expiry
     */
    private void injectResponse(Response response) {
        if(null == response) {
            return;
        }

        try {
            ResponseBody body = response.peekBody(MAX_BODY_SIZE);
            if(null == body) {
                sendHttpResultError(response.request());
            }
            String result = body.string();
            if(TextUtils.isEmpty(result)) {
                mMyLogger.d("result is empty");
            }

            try {
                // On a parse failure, sendHttpResultError is called and the method returns before
                // the code check; resultObject keeps its earlier value.
                resultObject = JSON.parseObject(result);
            } catch(Exception e) {
                mMyLogger.d("parse result to JSON Object error.");
                e.printStackTrace();
                sendHttpResultError(response.request());
                return;
            }

            resultCode = resultObject.getString("code");
            // The code "5101001" triggers sessionExpire, which reuses the same string as its
            // Status code.
            if ("5101001".equals(resultCode)) {
                sessionExpire(response.request());
            }
        } catch (Exception e) {
        	mMyLogger.e(e.getMessage());
        }
    }

    /**
     * 会话过期处理
     */
    public final void sessionExpire(Request request) {
        // The request's tag must be a BaseRequestTag or null, or this cast throws
        // ClassCastException.
        BaseRequestTag tag = (BaseRequestTag) request.tag();

        // String.valueOf turns a missing Cookie header into the text "null". The event carries the
        // cookie both directly and inside the Status.
        String cookie = String.valueOf(request.headers().get("Cookie"));
        Status status = new Status("5101001", cookie);
        SessionExpireEvent event = new SessionExpireEvent(cookie, status, tag);
        EventBus.getDefault().post(event);

    }


    protected void sendHttpResultError(Request request){
    }
}

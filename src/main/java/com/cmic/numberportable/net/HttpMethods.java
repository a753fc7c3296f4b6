/*
 * Builds the four request calls to the Retrofit service. It fills each request body with fixed
 * platform fields and, for the signed requests, the app's package name, its serial number and a
 * sign value. One process-wide instance holds the Context, the password, the shared header map and
 * the RetrofitManager; the first getDefault call fixes all of them. Each method only returns an
 * unexecuted Call, so the caller decides whether to run it synchronously or enqueue it.
 * SDKHttpController is the caller that enqueues these calls and maps their responses.
 */
package com.cmic.numberportable.net;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.util.TypeUtils;
import com.cmic.numberportable.net.request.AuthRequest;
import com.cmic.numberportable.net.request.AutoRegisterRequest;
import com.cmic.numberportable.net.request.LoginRequest;
import com.cmic.numberportable.net.request.UserInfoRequest;
import com.cmic.numberportable.net.response.AuthResponse;
import com.cmic.numberportable.net.response.AutoRegisterResponse;
import com.cmic.numberportable.net.response.LoginResponse;
import com.cmic.numberportable.net.response.UserInfoResponse;
import com.cmic.numberportable.net.retrofit.RetrofitManager;
import com.cmic.numberportable.utils.HDHLogUtil;
import com.cmic.numberportable.utils.Utils;

import java.util.HashMap;

import retrofit2.Call;

public class HttpMethods {

    private static final String TAG = "HttpMethods";

    /**
     * Sent as the platform id in every request body, and concatenated into the sign for the three
     * signed requests.
     */
    private static final String PLATFORM_ID = "YOUR_PLATFORM_ID";

    private static HttpMethods singleton;

    private Context context;

    private String appName ;

    private String password;

    private RetrofitManager retrofitManager;

    /**
     * Built once in the constructor and passed unchanged to every service call, so all requests
     * share the same header values.
     */
    private HashMap<String, String> headers;

    private String appParam;

    private static final String RESPONSE_OK = "0000";
    /**
     * Rendered into the X-HDH-SDK header as protocolver=123.
     */
    private static final int protocolVersion = 123;
    private static final String versionName = "V2.0";
    private static final String AUTHVER = "1";
    private static final String ONTENT_TYPE = "ontent-Type";
    private static final String X_HDH_SDK = "X-HDH-SDK";
    private static final String ACCEPT_CHARSET = "Accept-Charset";

    /**
     * 初始化httpmethods
     */
    public static HttpMethods getDefault(Context context, String password) {
        // Only the first caller's context and password are kept; any later call returns the
        // existing instance without looking at its arguments.
        if (singleton == null) {
            synchronized (HttpMethods.class) {
                if (singleton == null) {
                    singleton = new HttpMethods(context, password);
                    return singleton;
                } else {
                    return singleton;
                }
            }
        } else {
            return singleton;
        }
    }

    private HttpMethods(Context context, String password) {
        this.context = context;
        this.password = password;
         // The package name and serial number are read once here and reused in every signed
         // request body as appName and appParam.
         appName = Utils.getPackageName(context);
         appParam = Utils.getSerialNumber(context);

        headers = new HashMap<>();

        headers.put(ACCEPT_CHARSET, "UTF-8");
        headers.put(ONTENT_TYPE, "application/json");
        // X-HDH-SDK
        headers.put(X_HDH_SDK, getGlobalRequesterHeader());

        retrofitManager = new RetrofitManager();
    }

    /**
     * Yields the single header value protocolver=123, with no other fields.
     */
    private String getGlobalRequesterHeader() {
        String globalRequesterHeader = "";
        globalRequesterHeader = String.format("protocolver=%s",
                protocolVersion);
        return globalRequesterHeader;
    }

    /**
     * Static pass-through to Utils that can be used without an instance.
     */
    public static String getSerialNumber(Context context) {
        return Utils.getSerialNumber(context);
    }

    public static String getPackageName(Context context) {
        return Utils.getPackageName(context);
    }

    /**
     * 签名验证请求
     */
    public Call<AuthResponse> postAuthRequest(String phoneNumber){
        AuthRequest authRequest = new AuthRequest();
        authRequest.setPlatformId(PLATFORM_ID);
        authRequest.setAuthVer(AUTHVER);
        // phoneNumber + platformId + password
        String fullPass = phoneNumber + PLATFORM_ID + this.password;
        // The sign is the Base64 encoding of the concatenated string. NO_WRAP keeps it on one
        // line, and OR-ing in DEFAULT, which is zero, changes nothing. For example, phone 123,
        // platform id P and password pw give the bytes of 123Ppw, which encode to MTIzUHB3.
        String originalPassword = Base64.encodeToString(fullPass.getBytes(),
                Base64.NO_WRAP | Base64.DEFAULT);
        authRequest.setSign(originalPassword);
        authRequest.setAppName(appName);
        authRequest.setAppParam(appParam);
        authRequest.setPhoneNumber(phoneNumber);
        Call<AuthResponse> call = null;
        HDHLogUtil.i(" " + TAG + " -->> postAuthRequest : headers body" + authRequest.toString());
        HDHLogUtil.i(" " + TAG + " -->>postAuthRequest : request header" + authRequest.toString());
        // Sets a process-wide fastjson flag before each request is built, so it is on for every
        // call no matter which method runs first.
        TypeUtils.compatibleWithJavaBean = true;
        call = retrofitManager.getService().postAuthRequest(headers, authRequest);
        return call;
    }

    /**
     * 登录请求
     */

    public Call<LoginResponse> login(String phoneNumber, String dynaPwd ) {
        LoginRequest loginRequest = new LoginRequest();


        loginRequest.setPlatformid(PLATFORM_ID);
        loginRequest.setAuthver(AUTHVER);
        // phoneNumber + platformId + password
        String fullPass = phoneNumber + PLATFORM_ID + this.password;
        // Uses the same sign derivation as postAuthRequest; the dynamic password is sent as a
        // separate field and is not part of the sign.
        String originalPassword = Base64.encodeToString(fullPass.getBytes(),
                Base64.NO_WRAP | Base64.DEFAULT);
        loginRequest.setSign(originalPassword);

        loginRequest.setAppname(appName);
        loginRequest.setAppparam(appParam);

        loginRequest.setPhotonumber(phoneNumber);
        loginRequest.setDynaPwd(dynaPwd);
        Call<LoginResponse> call = null;
        HDHLogUtil.i(TAG+ " -->> login : headers body" + loginRequest.toString());
        HDHLogUtil.i(TAG + " -->> login : request header" + loginRequest.toString());
        TypeUtils.compatibleWithJavaBean = true;

        call = retrofitManager.getService().login(headers, loginRequest);
        return call;
    }

    /**
     * 自动注册请求
     */
    public Call<AutoRegisterResponse> postAutoRegisterRequest(String phoneNumber ) {
        // Signed like postAuthRequest; SDKHttpController treats its reply as success only when the
        // result id is 0000 and an authcode is present.
        final AutoRegisterRequest autoRegisterRequest = new AutoRegisterRequest();
        autoRegisterRequest.setPlatformid(PLATFORM_ID);
        autoRegisterRequest.setAuthver(AUTHVER);
        // phoneNumber + platformId + password
        String fullPass = phoneNumber + PLATFORM_ID + this.password;
        String originalPassword = Base64.encodeToString(fullPass.getBytes(),
                Base64.NO_WRAP | Base64.DEFAULT);
        autoRegisterRequest.setSign(originalPassword);
        autoRegisterRequest.setAppname(appName);
        autoRegisterRequest.setAppparam(appParam);
        autoRegisterRequest.setPhotonumber(phoneNumber);
        Call<AutoRegisterResponse> call = null;
        HDHLogUtil.i(TAG + " -->> postAutoRegisterRequest : headers body" + autoRegisterRequest.toString());
        HDHLogUtil.i(TAG + " -->> postAutoRegisterRequest : request header" + autoRegisterRequest.toString());
        TypeUtils.compatibleWithJavaBean = true;
        call = retrofitManager.getService().postAutoRegisterRequest(headers, autoRegisterRequest);
        return call;
    }

    /**
     * 获取用户基本信息
     */
    public Call<UserInfoResponse> info(String authCode) {
        // Unlike the other three requests, this body carries no sign or app fields, only the auth
        // code and the platform id.
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        userInfoRequest.setAuthCode(authCode);
        userInfoRequest.setPlatformId(PLATFORM_ID);
        Call<UserInfoResponse> call = null;
        HDHLogUtil.i(" " + TAG + " -->>info : headers body" + userInfoRequest.toString());
        HDHLogUtil.i(" " + TAG + " -->>info : request header" + userInfoRequest.toString());
        TypeUtils.compatibleWithJavaBean = true;
        call = retrofitManager.getService().info(headers, userInfoRequest);
        return call;
    }

}

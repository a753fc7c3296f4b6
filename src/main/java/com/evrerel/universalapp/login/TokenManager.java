/*
 * ITokenManager implementation that asks the server for an access token through TokenApi and
 * reports the result through OnTokenGotCallback. The request is subscribed on the io scheduler
 * with no observeOn, so callbacks run on a background thread, not the main thread. A token counts
 * as received only when the response is 2xx with a body, code "1000000" and non-empty data; every
 * other outcome reaches onTokenGetFailed. The TokenApi proxy is a lazily created static shared by
 * all instances.
 */
package com.evrerel.universalapp.login;

import android.text.TextUtils;

import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http.retrofit.RetrofitService;
import com.evrerel.universalapp.login.model.SimCardInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Token更新管理器
 *
 */
public class TokenManager extends ITokenManager {

    private static final String TAG = "sso TokenManager:  ";

    /**
     * Creates the proxy from the default Retrofit on first use and reuses it afterwards. The null
     * check is not synchronized.
     */
    public static TokenApi getTokenApi() {

        if (loginApi == null) {
            loginApi = RetrofitService.getDefaultRetrofit().create(TokenApi.class);
        }
        return loginApi;
    }

    private volatile SimCardInfo simInfo;

    private static MyLogger sMyLogger = MyLogger.getLogger(TokenManager.class.getSimpleName());
    private static TokenApi loginApi;

    /**
     * 获取token资源接口
     *
     * @param callback
     */
    @Override
    public void getAccessToken(String sid, String passId, final OnTokenGotCallback callback) {

        // Returns at once; the outcome arrives later on the io thread through the callback.
        TokenApi api = getTokenApi();
        Observable<Response<CommonHttpResult<String>>> observable = api.getToken(sid, passId);
        observable.subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Response<CommonHttpResult<String>>>() {
                    @Override
                    public void onNext(Response<CommonHttpResult<String>> value) {
                        try {

                            if (null != value && null != value.body() && value.isSuccessful()) {
                                CommonHttpResult<String> result = value.body();
                                String code = result.getCode();
                                String message = result.getMessage();
                                String token = result.getData();
                                // Both conditions are needed: a success code with null or empty
                                // data is reported as a failure carrying the server's code and
                                // message.
                                if (String.valueOf("1000000").equals(code) && !TextUtils.isEmpty(token)) {
                                    sMyLogger.e("login_process login successfully!");
                                    callback.onTokenGot(token);
                                } else {
                                    if (callback != null) {
                                        callback.onTokenGetFailed(code, message);
                                    }
                                    sMyLogger.e("login failed  code: " + code + "   msg:" + message);
                                }
                            } else {
                                if (value != null && value.body() != null) {
                                    if (callback != null) {
                                        callback.onTokenGetFailed(String.valueOf(value.code()), value.message());
                                    }
                                    sMyLogger.e("login_process" + "  服务器异常 response isSuccessful:" + value.isSuccessful() + value.code());
                                } else {
                                    // Here the retry-later text goes in as the code and "server
                                    // error response null" as the message.
                                    if (callback != null) {
                                        callback.onTokenGetFailed("服务器开小差中，请稍后再试！", "server error response null");
                                    }
                                    sMyLogger.e("login_process" + "服务器开小差中，请稍后再试！");
                                }
                                return;
                            }
                            sMyLogger.d("login_process end login");
                        } catch (Exception e) {
                            // Exceptions thrown while handling the response, including from the
                            // callback itself, are caught here and become onTokenGetFailed with an
                            // empty code. As a result, an onTokenGot that throws is followed by
                            // onTokenGetFailed.
                            sMyLogger.e(e.getMessage());
                            if (callback != null) {
                                callback.onTokenGetFailed("", e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The code becomes the login_error string when the network is down.
                        // Otherwise it is the throwable's message, or "network exception" if that
                        // is null, so code and message usually match.
                        String code = "";
                        String msg = e.getMessage();
                        if (!NetworkUtil.isNetworkAvailable(CommonResource.getInstance().getAppContext())) {
                            code = CommonResource.getInstance().getAppContext().getString(com.evrerel.universalapp.common.R.string.login_error);
                        } else {
                            if (msg != null) {
                                code = msg;
                            } else {
                                code = "network exception";
                            }
                        }
                        if (callback != null) {
                            callback.onTokenGetFailed(code, msg);
                        }
                        sMyLogger.e("login failed  code: " + code + "   msg:" + msg);
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the observer after the single response.
                        dispose();
                    }
                });

    }

    public SimCardInfo getSimInfo() {
        return simInfo;
    }

}

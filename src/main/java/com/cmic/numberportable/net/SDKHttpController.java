/*
 * Runs the HttpMethods calls asynchronously and turns each response into a single onSuccess or
 * onFailure on the caller's callback. Failures carry the server's result id when a body was
 * received, or ERROR_CODE for transport errors, non-2xx replies and empty bodies. One instance per
 * process is built on the first getDefault call and wraps the HttpMethods singleton, so both keep
 * the first context and password supplied.
 */
package com.cmic.numberportable.net;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.numberportable.net.request.AutoRegisterRequest;
import com.cmic.numberportable.net.request.UserInfoRequest;
import com.cmic.numberportable.net.response.AutoRegisterResponse;
import com.cmic.numberportable.net.response.UserInfoResponse;
import com.cmic.numberportable.utils.HDHLogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SDKHttpController {
    /**
     * The result id the server uses for success; any other id is forwarded to onFailure as is.
     */
    private static final String SUCCESS = "0000";
    /**
     * A local marker for failures that carry no server result id, so callers can tell them apart
     * from codes sent by the server.
     */
    public static final String ERROR_CODE = "0x0x0x";
    private static SDKHttpController singleton;

    private Context mContext;
    private String mPassword;
    private HttpMethods mHttpMethods;

    /**
     * 初始化SDKController
     *
     * @param context  Android上下文
     */
    public static SDKHttpController getDefault(Context context, String password) {
        // The arguments are used only on first creation; later calls return the existing instance
        // unchanged.
        if (singleton == null) {
            synchronized (SDKHttpController.class) {
                if (singleton == null) {
                    singleton = new SDKHttpController(context, password);
                    return singleton;
                } else {
                    return singleton;
                }
            }
        } else {
            return singleton;
        }
    }

    private SDKHttpController(Context mContext, String mPassword) {
        this.mContext = mContext;
        this.mPassword = mPassword;
        // HttpMethods.getDefault is itself a singleton, so if it already exists, this password has
        // no effect on requests.
        mHttpMethods = HttpMethods.getDefault(mContext, mPassword);
    }

    /**
     * 自动注册请求
     */
    public void postAutoRegisterRequest(final String phoneNumber, final AutoRegisterRequest.AutoRegisterCallback callback) {

        // enqueue returns at once, and exactly one of the two callback methods is invoked later
        // for each request.
        Call<AutoRegisterResponse> call = mHttpMethods.postAutoRegisterRequest(phoneNumber);
        call.enqueue(new Callback<AutoRegisterResponse>() {
            @Override
            public void onResponse(Call<AutoRegisterResponse> call, Response<AutoRegisterResponse> response) {
                if (response.isSuccessful()) {
                    AutoRegisterResponse responseBody = response.body();
                    HDHLogUtil.i(" postAutoRegisterRequest success" + " responseBody" + responseBody);
                    if (responseBody != null) {
                        // Both conditions are needed: a reply with id 0000 but an empty authcode
                        // goes to onFailure with 0000.
                        if (SUCCESS.equals(responseBody.getResult().getId()) && !TextUtils.isEmpty(responseBody.getAuthcode())) {
                            callback.onSuccess(responseBody);
                        } else {
                            callback.onFailure(responseBody.getResult().getId());
                        }
                    } else {
                        callback.onFailure(ERROR_CODE);
                    }
                } else {
                    // Reached when the HTTP status is outside 2xx; the body is not read.
                    HDHLogUtil.i(" postAutoRegisterRequest failure"+ " by : body == null");
                    callback.onFailure(ERROR_CODE);
                }
            }

            @Override
            public void onFailure(Call<AutoRegisterResponse> call, Throwable t) {
                // Network and conversion errors land here; the throwable is dropped and only
                // ERROR_CODE is reported.
                callback.onFailure(ERROR_CODE);
                HDHLogUtil.i(" postAutoRegisterRequest" + " onFailure");
            }
        });
    }


    public void postInfoRequest(final String authCode, final UserInfoRequest.UserInfoCallback callback) {
        Call<UserInfoResponse> call = mHttpMethods.info(authCode);
        call.enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                if (response.isSuccessful()) {
                    UserInfoResponse responseBody = response.body();
                    if (responseBody != null) {
                        // Only the result id is checked here; no body field is required for
                        // success.
                        if (SUCCESS.equals(responseBody.getResult().getId())) {
                            callback.onSuccess(responseBody);
                            HDHLogUtil.i(" postInfoRequest" + " onSuccess" + " responseBody ==" + responseBody.toString());
                        } else {
                            callback.onFailure(responseBody.getResult().getId());
                        }
                    }else {
                        HDHLogUtil.i(" postInfoRequest" + " onFailure"+ " by : body == null");
                        callback.onFailure(ERROR_CODE);
                    }
                } else {
                    HDHLogUtil.i(" postInfoRequest" + " onFailure"+ " by : response.isSuccessful() == false");
                    callback.onFailure(ERROR_CODE);
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // A transport failure reports the same ERROR_CODE as a non-2xx or empty reply, so
                // the caller cannot tell these cases apart.
                HDHLogUtil.i(" postInfoRequest" + " onFailure");
                callback.onFailure(ERROR_CODE);
            }
        });

    }

}

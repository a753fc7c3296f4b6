/*
 * Retrofit endpoints for the SDK server. Each method POSTs its request object, serialized by the
 * converter configured in RetrofitManager, with the caller's headers, and returns a Call that does
 * nothing until it is executed or enqueued. All paths start with a slash, so Retrofit resolves
 * them from the host root of baseUrl and drops any path part baseUrl has.
 */
package com.cmic.numberportable.net.retrofit;

import com.cmic.numberportable.net.request.AuthRequest;
import com.cmic.numberportable.net.request.AutoRegisterRequest;
import com.cmic.numberportable.net.request.LoginRequest;
import com.cmic.numberportable.net.request.UserInfoRequest;
import com.cmic.numberportable.net.response.AuthResponse;
import com.cmic.numberportable.net.response.AutoRegisterResponse;
import com.cmic.numberportable.net.response.LoginResponse;
import com.cmic.numberportable.net.response.UserInfoResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SdkService {

    @POST("/ykdh/appserver/v1.0.0/user/SdkLoginDynaPwd")
    Call<AuthResponse> postAuthRequest(@HeaderMap Map<String, String> headers , @Body AuthRequest bodyRequest);

    @POST("/ykdh/appserver/v1.0.0/user/info")
    Call<UserInfoResponse> info(@HeaderMap Map<String, String> headers , @Body UserInfoRequest bodyRequest);

    /**
     * Named login, but posts to SdkRegister and answers with LoginResponse.
     */
    @POST("/ykdh/appserver/v1.0.0/user/SdkRegister")
    Call<LoginResponse> login(@HeaderMap Map<String, String> headers , @Body LoginRequest bodyRequest);

    @POST("/ykdh/appserver/v1.0.0/user/SdkAutoRegister")
    Call<AutoRegisterResponse> postAutoRegisterRequest(@HeaderMap Map<String, String> headers , @Body AutoRegisterRequest body);
}

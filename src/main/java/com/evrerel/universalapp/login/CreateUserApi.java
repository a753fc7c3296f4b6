/*
 * Retrofit declaration of one POST to auth/user/createForMsisdn with caller-supplied headers and a
 * body map. It emits the whole Response around a CommonHttpResult through an RxJava Observable.
 */
package com.evrerel.universalapp.login;

import com.evrerel.universalapp.base.http.CommonHttpResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 注册用户
 */
public interface CreateUserApi {
    @POST("auth/user/createForMsisdn")
    Observable<Response<CommonHttpResult<Object>>> createUser(
            @HeaderMap Map<String, Object> headerMap, @Body HashMap<String, Object> param);
}

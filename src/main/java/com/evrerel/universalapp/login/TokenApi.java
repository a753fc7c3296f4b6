/*
 * Retrofit declarations for the token service: getToken places the session id and pass id into the
 * GET path, and tokenValidate posts a body map. Both emit the whole Response wrapped in an RxJava
 * Observable.
 */
package com.evrerel.universalapp.login;

import com.evrerel.universalapp.base.http.CommonHttpResult;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TokenApi {
    @GET("auth/user/getToken/{sid}/{passId}")
    Observable<Response<CommonHttpResult<String>>> getToken(@Path("sid") String sessionId, @Path("passId") String passId);

    @POST("base/user/tokenvalidate")
    Observable<Response<CommonHttpResult<Object>>> tokenValidate(@Body HashMap<String, Object> param);
}

/*
 * Sends token, login and logout requests to the backend through one lazily built OkHttp client.
 * Each public method builds its request, first encrypting the phone number through
 * getEncryptString where one is needed. It then enqueues the call, so the caller's Callback runs
 * on an OkHttp background thread rather than the calling thread.
 */
package com.valvalio.ech.woxin.youzan;

import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpHelper {

    private static OkHttpClient okHttpClient;

    public static OkHttpClient getOkHttpClient(){
        // Built once, on first use. The network interceptor replaces any User-Agent header with a
        // fixed app value on every request, and connections time out after 5 seconds.
        if(okHttpClient==null){
            okHttpClient=new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            Request requestWithUserAgent = originalRequest.newBuilder()
                                    .removeHeader("User-Agent")
                                    .addHeader("User-Agent","ynmobileapp_android")
                                    .build();
                            return chain.proceed(requestWithUserAgent);
                        }
                    }).build();
        }
         return okHttpClient;
    }


    public static void InitToken(Callback callback){
        Request request=new Request.Builder().url(YouzanConfig.testInitTokenUrl).get().build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    public static void Login(String mobile,Callback callback){
       String params= getEncryptString(mobile);
       FormBody formBody=new FormBody.Builder()
               .add("phone",params)
               .build();
       // The encrypted number travels as the form field phone in the POST body sent to
       // testLogAuth.
       Request request=new Request.Builder().url(YouzanConfig.testLogAuth).post(formBody).build();
       getOkHttpClient().newCall(request).enqueue(callback);
    }

    public static void LogOut(String mobile,Callback callback){
        String params= getEncryptString(mobile);
        // The encrypted string is appended directly after testLogout, which ends with the phone=
        // query prefix, without URL encoding.
        Request request=new Request.Builder().url(YouzanConfig.testLogout+params).get().build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    private static String getEncryptString(String mobile){
        // Login and LogOut both go through this method, so the same encryption call, with the same
        // fixed second argument, is applied to the number in either request.
        return ThirdDESToolsUtil.getInstace().getEncString(mobile,"0101");
    }


}

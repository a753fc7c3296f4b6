/*
 * Builds and caches the Retrofit and OkHttpClient objects used for calls, all with Gson conversion
 * and RxJava 2 call adapters. One OkHttpClient is created lazily from the app context and shared
 * by every Retrofit returned here. Per-host and per-timeout variants are derived from it rather
 * than built from scratch. refreshDefaultService drops both cached objects so that the next client
 * is rebuilt.
 */
package com.evrerel.universalapp.base.http.retrofit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http.okhttp.HttpInterceptLogger;
import com.evrerel.universalapp.base.http.okhttp.InjectDefaultSettingIntercept;
import com.evrerel.universalapp.base.http2.HttpConfig;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.SSLProvider;
import com.evrerel.universalapp.base.http2.URLBuilder;
import com.evrerel.universalapp.base.http2extension.BaseHttpAction;
import com.evrerel.universalapp.resourcestore.CommonResource;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitService
 * 提供常用Retrofit对象的快捷获取
 */
public class RetrofitService {

    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();

    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private static HttpLoggingInterceptor logInterceptor ;

    public static Retrofit getDefaultRetrofit() {
        if (retrofit == null) {
            String url = new URLBuilder()
                    .scheme(HttpConstant.HTTPSPROTOCOL)
                    .host(HttpConstant.SERVER)
                    .port(HttpConstant.PORT_DEFAULT)
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(getDefaultOkHttpClient())
                    .baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getRetrofit(String scheme,String host,int port){
        String url = new URLBuilder()
                .scheme(scheme)
                .host(host)
                .port(port)
                .build();
        Retrofit tempRetrofit = getDefaultRetrofit();
        // newBuilder keeps the default client, converter and call adapter, so only the base URL
        // built from scheme, host and port differs.
        return tempRetrofit.newBuilder().baseUrl(url).build();
    }

    /**
     * Builds a new Retrofit on every call and shares only the OkHttpClient; Retrofit rejects a
     * base URL whose path does not end in "/".
     */
    public static Retrofit getRetrofit(String url) {
        return new Retrofit.Builder()
                .client(getDefaultOkHttpClient())
                .baseUrl(url)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
    }
    public static Retrofit getRetrofit(String url, int readTimeout, int connectTimeout) {
        // Deriving from the shared client keeps its interceptors, SSL setup and connection pool
        // and overrides only the two timeouts. Both are in milliseconds, so 15000 means 15
        // seconds.
        OkHttpClient client = getDefaultOkHttpClient().newBuilder()
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .build();

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(url)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
    }

    public static Retrofit getRetrofit(BaseHttpAction.SERVERTYPE type){

        Retrofit retrofit = null;

        switch (type){

            case PLATFORM:
                retrofit = getDefaultRetrofit();
                break;
            case GATEWAY:
                retrofit = getRetrofit(HttpConstant.HTTPSPROTOCOL,HttpConstant.SERVER_GATEWAY,HttpConstant.PORT_GATEWAY);
                break;

        }
        // Catches enum values with no case above, which fall back to the default server. A null
        // type throws at the switch before this point.
        if(retrofit == null){
            retrofit = getDefaultRetrofit();
        }
        return retrofit;
    }

    private static OkHttpClient getDefaultOkHttpClient() {

        if (okHttpClient == null) {
            // The app context must already be set in CommonResource, because the SSL context and
            // trust manager are loaded from it on first use.
            Context context = CommonResource.getInstance().getAppContext();
            SSLContext sslContext = SSLProvider.getSSLContext(context);
            X509TrustManager trustManager = SSLProvider.getTrustManager(context);

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .readTimeout(HttpConfig.defaultHttpConfig().readTimeOut(), TimeUnit.MILLISECONDS)
                    .connectTimeout(HttpConfig.defaultHttpConfig().connectTimeOut(), TimeUnit.MILLISECONDS)
                    .addInterceptor(new InjectDefaultSettingIntercept())
                    .cache(null);

            // Unless HttpConstant.VERSION equals "xianshang" (ignoring case), hostname checking is
            // replaced by SSLProvider.DO_NOT_VERIFY.
            if (!"xianshang".equalsIgnoreCase(HttpConstant.VERSION)) {
                okHttpClientBuilder.hostnameVerifier(SSLProvider.DO_NOT_VERIFY);
            }

            if (!AppConstant.BUILD_TYPE.contains("release_xianshang")) {
                // For any build type not containing "release_xianshang", a BODY-level network
                // interceptor logs full request and response bodies.
                okHttpClientBuilder.addNetworkInterceptor(getHttpLoggingInterceptor());
            }

            // If either SSL object is missing, the platform's default socket factory and trust
            // checks stay in place.
            if (sslContext != null && trustManager != null) {
                okHttpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            }

            okHttpClient = okHttpClientBuilder.build();
        }
        return okHttpClient;
    }

    /**
     * 重置OKHttpClient,重置Retrofit,重新获取对象
     */
    public static void refreshDefaultService() {
        // Both fields are cleared together because a cached Retrofit would otherwise keep the old
        // client. Objects already returned by the getRetrofit methods still hold the old client,
        // and the logging interceptor is reused.
        okHttpClient = null;
        retrofit = null;
        getDefaultRetrofit();
    }

    @NonNull
    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        if (logInterceptor == null) {
            logInterceptor = new HttpLoggingInterceptor(new HttpInterceptLogger());
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return logInterceptor;
    }

}

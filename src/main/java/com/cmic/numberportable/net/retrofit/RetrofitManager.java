/*
 * Builds the HTTP stack for the SDK calls. The constructor creates an OkHttpClient with 30-second
 * timeouts, no automatic retry, a custom SSL socket factory and body logging in debug builds, then
 * builds a Retrofit instance on baseUrl using the fastjson converter. getService creates the
 * SdkService proxy on first use and returns the cached one afterwards. Each new RetrofitManager
 * builds its own client and Retrofit.
 */
package com.cmic.numberportable.net.retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cmic.numberportable.BuildConfig;
import com.cmic.numberportable.net.https.MyX509TrustManager;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class RetrofitManager {

    /** 服务器地址：一项设置，测试时指向本机 */
    public static String baseUrl = "https://hdh.10086.cn:7768/";

    private Retrofit retrofit = null;
    private SdkService service = null;

    public RetrofitManager() {
        OkHttpClient defaultClient = getDefaultClient();
        initRetrofit(defaultClient);
    }

    private OkHttpClient getDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置日志拦截器, 上线时关闭,否则导致打印出的客户信息泄露
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        //设置timeout
        final int timeOut = 30;
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(timeOut, TimeUnit.SECONDS);
        builder.writeTimeout(timeOut, TimeUnit.SECONDS);
        // With retry off, a failed connection reaches the caller as an error instead of OkHttp
        // silently trying again.
        builder.retryOnConnectionFailure(false);
        //设置https时证书校验
        setSslSocketAndVerifier(builder);
        return builder.build();
    }

    private void setSslSocketAndVerifier(OkHttpClient.Builder builder) {

        SSLSocketFactory sslSocketFactory = new MyX509TrustManager().getSSLSocketFactory();
        builder.sslSocketFactory(sslSocketFactory);
    }

    private void initRetrofit(OkHttpClient defaultClient) {
        //设置全局时间格式
        JSON.DEFFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
        FastJsonConverterFactory converterFactory = FastJsonConverterFactory.create();
        //设置时间格式
        converterFactory.setSerializerFeatures(new SerializerFeature[]{SerializerFeature.WriteDateUseDateFormat});
        //允许解析ISO8601的时间格式
        converterFactory.setParserFeatures(new Feature[]{Feature.AllowISO8601DateFormat});
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(defaultClient)
                .addConverterFactory(converterFactory)
                .build();
    }

    public SdkService getService() {
        if (service == null) {
            service = retrofit.create(SdkService.class);
        }
        return service;
    }

}

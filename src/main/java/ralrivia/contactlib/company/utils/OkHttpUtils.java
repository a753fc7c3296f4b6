/*
 * Wraps one shared OkHttpClient for asynchronous GET, form POST and JSON POST requests, and
 * delivers each reply to a ResultCallback on the main thread as a typed object. The static get and
 * post methods use the lazily built singleton: they build a request that carries the FinalHttp
 * user agent and pass it to deliveryResult, which enqueues it. ResultCallback records its own type
 * argument when it is constructed, and deliveryResult uses that type to choose between passing on
 * the raw body and parsing it with Gson.
 */
package ralrivia.contactlib.company.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import ralrivia.afinal.FinalHttp;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private static final String TAG = "OkHttpUtils";

    private OkHttpClient.Builder mBuilder;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Gson mGson;

    /**
     * Connections and writes time out after 10 seconds, reads after 30. The Handler is bound to
     * the main looper, so every success and failure callback runs on the UI thread.
     */
    private OkHttpUtils() {
        mBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时
                .readTimeout(30, TimeUnit.SECONDS);//设置读取超时
        mOkHttpClient = mBuilder.build();
        mGson = new Gson();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized keeps concurrent first calls from building two clients.
     */
    private synchronized static OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    private Request.Builder getRequestBuilder() {
        // Every request starts here, so each one carries User-Agent set to FinalHttp.global_ua.
        // Headers added later with addHeader are appended to it, not put in its place.
        return new Request.Builder().removeHeader("User-Agent").addHeader("User-Agent", FinalHttp.global_ua);
    }

    /**
     * 发送get请求
     *
     * @param url      链接
     * @param callback 回调
     */
    private void getRequest(String url, final ResultCallback callback) {
        final Request request = getRequestBuilder().url(url).build();
        deliveryResult(callback, request);
    }

    /**
     * 发送post请求
     *
     * @param url      链接
     * @param callback 回调
     * @param params   参数
     */
    private void postRequest(String url, final ResultCallback callback, List<Param> params) {
        Request request = buildPostRequest(url, params);
        deliveryResult(callback, request);
    }

    /**
     * 发送post请求
     *
     * @param url      链接
     * @param callback 回调
     * @param json     json
     */
    private void postRequest(String url, final ResultCallback callback, String json) {
        Request request = buildPostRequest(url, json);
        deliveryResult(callback, request);
    }

    /**
     * 发送post请求
     *
     * @param url      链接
     * @param callback 回调
     * @param params   参数
     * @param headers  头
     */
    private void postRequest(String url, final ResultCallback callback, List<Param> params, List<Param> headers) {
        Request request = buildPostRequest(url, params, headers);
        deliveryResult(callback, request);
    }

    private void deliveryResult(final ResultCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures such as timeouts report code -1, which no HTTP status
                // uses.
                sendFailCallback(callback, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // Only status 200 is parsed; any other status is reported as a failure with that
                // code. Exceptions while reading or parsing are reported with the HTTP code that
                // was received.
                try {
                    if (code == 200) {
                        String string = response.body().string();
                        // The raw body reaches onInterceptOriginText on OkHttp's worker thread,
                        // before the result is posted to the main thread.
                        callback.onInterceptOriginText(string);
                        // A callback typed as String gets the body unparsed; any other type goes
                        // through Gson, so a ResultCallback<BaseBean<CompanyFirstBean>> receives a
                        // parsed BaseBean.
                        if (callback.mType == String.class) {
                            sendSuccessCallBack(callback, string);
                        } else {
                            Object o = mGson.fromJson(string, callback.mType);
                            sendSuccessCallBack(callback, o);
                        }
                    } else {
                        Exception e = new Exception("请求码错误");
                        sendFailCallback(callback, e, code);
                        callback.onInterceptOriginText("请求错误--errorCode=" + code);
                    }
                } catch (final Exception e) {
                    sendFailCallback(callback, e, code);
                    callback.onInterceptOriginText(MessageFormat.format("请求返回码={0},返回结果类型={1},发生异常了{2}", code, callback.mType, e.getMessage()));
                }

            }
        });
    }

    private void sendFailCallback(final ResultCallback callback, final Exception e, final int code) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is skipped on this path.
                if (callback != null) {
                    callback.onFailure(e, code);
                }
            }
        });
    }

    private void sendSuccessCallBack(final ResultCallback callback, final Object obj) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        });
    }

    private Request buildPostRequest(String url, List<Param> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            // FormBody.Builder.add URL-encodes each key and value into an
            // application/x-www-form-urlencoded body.
            builder.add(param.key, param.value);
        }
        RequestBody body = builder.build();
        return getRequestBuilder().url(url).post(body).build();
    }

    private Request buildPostRequest(String url, String json) {
        // The JSON string is sent unchanged, with a UTF-8 JSON content type.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        return getRequestBuilder().url(url).post(body).build();
    }

    private Request buildPostRequest(String url, List<Param> params, List<Param> headers) {
        FormBody.Builder builder = new FormBody.Builder();
        Request.Builder headerBuilder = getRequestBuilder().url(url);
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        for (Param header : headers) {
            // Extra headers are appended, so a repeated header name produces several header lines
            // rather than one.
            headerBuilder.addHeader(header.key, header.value);
        }
        RequestBody body = builder.build();
        return headerBuilder.post(body).build();
    }

    public static void get(String url, ResultCallback callback) {
        getInstance().getRequest(url, callback);
    }

    public static void post(String url, ResultCallback callback, List<Param> params) {
        getInstance().postRequest(url, callback, params);
    }

    public static void post(String url, ResultCallback callback, String json) {
        getInstance().postRequest(url, callback, json);
    }

    public static void post(String url, ResultCallback callback, List<Param> params, List<Param> headers) {
        getInstance().postRequest(url, callback, params, headers);
    }

    /**
     * 请求参数（键值对），用于表单字段或请求头
     */
    public static class Param {

        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

    }

    /**
     * 请求返回回调
     *
     * @param <T>
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // Runs in every subclass constructor, so each callback instance resolves its type
            // argument once.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // A subclass that extends ResultCallback without a type argument has a raw Class as
            // its superclass and fails here at construction. An anonymous new
            // ResultCallback<String>() {} yields String.class.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // canonicalize turns the type argument into Gson's own Type implementation before it
            // is kept in mType for fromJson.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * 成功回调
         *
         * @param response 返回的结果
         */
        public abstract void onSuccess(T response);

        /**
         * 失败回调
         *
         * @param e 错误
         */
        public abstract void onFailure(Exception e, int code);

        /**
         * 截取返回的原始文本或错误信息，用于打日志
         * 在子线程中调用，需自行切换线程
         */
        public void onInterceptOriginText(String response) {

        }
    }
}

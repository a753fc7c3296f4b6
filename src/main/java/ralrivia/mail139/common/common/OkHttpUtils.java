/*
 * Sends blocking HTTP requests through one shared OkHttpClient and returns the response body as an
 * Object, which is a String for text calls and a byte array or null for postBytes. Each public
 * static method gets the singleton, calls a private xxxRequest method, which builds a Request with
 * a matching buildXxx method and runs it through deliveryResult or deliveryByteResult. Most POST
 * builders start from getRequestBuilder to set the global User-Agent; getRequest and
 * buildPostXmlRequest do not. Only status 200 counts as a result, and every call holds the calling
 * thread until the response arrives or a timeout fires.
 */
package ralrivia.mail139.common.common;

import com.google.gson.Gson;

import ralrivia.afinal.FinalHttp;
import ralrivia.utils.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http请求工具类
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";

    /**
     * Shared by every request, so the 10 s connect, 10 s write and 30 s read timeouts apply to all
     * calls, including those made through getOkHttpClient.
     */
    private OkHttpClient mOkHttpClient;
    private Gson mGson;
    /**
     * Created lazily by getInstance under the class lock and never replaced afterwards.
     */
    private static OkHttpUtils mInstance;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private OkHttpUtils() {
        //初始化okHttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        //初始化gson
        mGson = new Gson();

    }

    //单例模式

    /**
     * OkHttpClient is safe for concurrent use, so we can make it as a singleton.
     * Also, OkHttp has its own thread pool, we do not need to create multiple instances.
     *
     * @return the instance
     */
    public static synchronized OkHttpUtils getInstance() {
        // The check runs inside the synchronized method, so two threads calling at once cannot
        // each build a client.
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }

    //同步,直接返回
    private Object getRequest(String url) {
        // A plain GET with no User-Agent override and no extra headers, unlike the POST paths.
        final Request request = new Request.Builder()
                .url(url)
                .build();

        return deliveryResult(request);
    }

    //同步,直接返回
    private Object postRequest(String url, List<Param> params, List<Param> headers) {
        final Request request = buildPostRequest(url, params, headers);
        return deliveryResult(request);
    }

    //同步，直接返回
    private Object postRequest(String url, String xml) {
        Request request = buildPostRequest(url, xml);
        return deliveryResult(request);
    }

    private Object postXmlRequest(String url, String xml, List<Param> headers) {
        Request request = buildPostXmlRequest(url, xml, headers);
        return deliveryResult(request);
    }

    private Object postJSONRequest(String url, String head) {
        final Request request = buildPostJSONRequest(url, head);
        return deliveryResult(request);
    }

    /**
     * Goes through deliveryByteResult, so the caller gets a byte array or null rather than an
     * empty string.
     */
    private Object postBytesRequest(String url, byte[] head) {
        final Request request = buildPostBytesRequest(url, head);
        return deliveryByteResult(request);
    }

    /**
     * post方式提交json
     *
     * @param url
     * @param head
     * @param params
     * @return
     */
    private Object postRequest(String url, String head, List<Param> params) {
        final Request request = buildPostRequest(url, head, params);
        return deliveryResult(request);
    }

    /**
     * 正式开始发起http请对象的封装
     *
     * @param request
     * @return
     */
    private Object deliveryResult(final Request request) {
        // Starts as "" so that an exception, which skips the returns, still falls through to
        // return an empty string.
        String str = "";
        Response response = null;
        try {
            response = mOkHttpClient.newCall(request).execute();
            // Any status other than 200, including other 2xx codes, yields "", so an empty string
            // stands equally for a non-200 reply, an empty body and a thrown exception.
            if (response.code() == 200 && response.body() != null) {
                str = response.body().string();
                return str;

            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("unknow_error", "OKHttp请求网络异常:", e);

        } finally {
            // Runs on every path, closing the response after its body has already been read into
            // str.
            if (response != null && response.body() != null) {
                response.close();
            }
        }
        return str;
    }

    private byte[] deliveryByteResult(final Request request) {
        Response response = null;
        try {
            response = mOkHttpClient.newCall(request).execute();
            // The body is read fully into memory before the response is closed, so the array stays
            // valid after return.
            if (response.code() == 200) {
                byte[] b = response.body().bytes();
                response.close();
                return b;
            } else {
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    /**
     * 设置请求头
     *
     * @return
     */
    private Request.Builder getRequestBuilder() {
        // The header is removed before it is added so the request carries a single User-Agent
        // value.
        Request.Builder builder = new Request.Builder().removeHeader("User-Agent")
                .addHeader("User-Agent", FinalHttp.global_ua);
        return builder;
    }

    /**
     * @param url
     * @param params
     * @return Request
     */
    private Request buildPostRequest(String url, List<Param> params, List<Param> headers) {
        Request.Builder builder = getRequestBuilder().url(url);
        // Both lists must be non-null, because iterating a null list throws NullPointerException.
        for (Param header : headers) {
            builder.addHeader(header.key, header.value);
        }
        // FormBody url-encodes each pair as application/x-www-form-urlencoded; an empty params
        // list sends an empty form.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Param param : params) {
            formBuilder.add(param.key, param.value);
        }
        RequestBody requestBody = formBuilder.build();

        return builder.post(requestBody).build();
    }

    /**
     * @param url
     * @param xml
     * @return Request
     */
    private Request buildPostRequest(String url, String xml) {
        RequestBody body = RequestBody.create(MediaType.parse("text/xml"), xml);
        Request.Builder builder = getRequestBuilder();
        return builder.url(url).post(body).build();
    }

    private Request buildPostXmlRequest(String url, String xml, List<Param> headers) {
        RequestBody body = RequestBody.create(MediaType.parse("text/xml"), xml);

        // A bare builder, so this request carries no global User-Agent and only the caller's
        // headers.
        Request.Builder builder = new Request.Builder();
        //判断是否有header
        if (!headers.isEmpty()) {
            for (Param header : headers) {
                builder.addHeader(header.key, header.value);
            }
        }

        return builder.url(url).post(body).build();
    }

    /**
     * @param url
     * @param head
     * @return Request
     */
    private Request buildPostJSONRequest(String url, String head) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), head);
        Request.Builder builder = getRequestBuilder();
        return builder.url(url).post(body).build();
    }

    /**
     * @param url
     * @param head
     * @return Request
     */
    private Request buildPostBytesRequest(String url, byte[] head) {
        // The bytes are sent unchanged; the charset in the media type does not re-encode them.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), head);
        Request.Builder builder = getRequestBuilder();
        return builder.url(url).post(body).build();
    }

    /**
     * post方式提交json请求
     *
     * @param url
     * @param json
     * @param headers
     * @return
     */
    private Request buildPostRequest(String url, String json, List<Param> headers) {
        // The list passed in by post(url, head, params) lands here as HTTP headers, not as body
        // fields; the JSON string is the whole body.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = getRequestBuilder().url(url);
        for (Param header : headers) {
            builder.addHeader(header.key, header.value);
        }
        RequestBody requestBody = RequestBody.create(mediaType, json);
        return builder.post(requestBody).build();
    }

    /**
     * Blocks until a response or a timeout, so on Android it has to be called from a background
     * thread.
     */
    public static Object post(String url, List<Param> params, List<Param> headers) {
        return getInstance().postRequest(url, params, headers);
    }

    public static Object post(String url, String xml) {
        return getInstance().postRequest(url, xml);
    }

    public static Object postXml(String url, String xml, List<Param> headers) {
        return getInstance().postXmlRequest(url, xml, headers);
    }

    public static Object postJSON(String url, String head) {
        return getInstance().postJSONRequest(url, head);
    }

    /**
     * @param url
     * @param head
     * @param params
     * @return
     */
    public static Object post(String url, String head, List<Param> params) {
        // params become request headers, as buildPostRequest(String, String, List) adds them with
        // addHeader.
        return getInstance().postRequest(url, head, params);
    }

    public static Object postBytes(String url, byte[] head) {
        return getInstance().postBytesRequest(url, head);
    }

    public static Object get(String url) {
        return getInstance().getRequest(url);
    }

    /**
     * 封装好的请求参数的key,value
     */
    public static class Param {
        /**
         * Leaves key and value null; as the fields are package-private, code outside this package
         * can set them only through the two-argument constructor.
         */
        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }
}

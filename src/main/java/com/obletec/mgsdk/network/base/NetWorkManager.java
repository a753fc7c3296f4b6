package com.obletec.mgsdk.network.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.netbridge.OkHttpStack;
import com.obletec.mgsdk.network.base.queue.ObleTecRequestQueue;
import com.obletec.mgsdk.network.cookie.CookiesManager;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * 阅读SDK的http出口：xml与json两类接口的发送（异步经volley队列，同步在调用线程），
 * 响应转为实体（xml用simple-xml，json用gson），以及cookie与响应保存
 */
public class NetWorkManager {
    private static final String TAG = "NetWorkManager";
    /** 没有拿到服务端结果码时的结果码 */
    public static final String DEFAULT_ERROR_CODE = "-1";
    /** 响应保存路径在回调参数中的键 */
    public static final String RSP_SAVE_PATH = "rsp_save_path";
    /** 保存响应时的文件名在回调参数中的键 */
    public static final String FILE_NAME = "file_name";
    private static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

    private static NetWorkManager sInstance;
    private final CookiesManager mCookiesManager = new CookiesManager();
    private final Gson mGson = new Gson();
    private final Persister mPersister = new Persister();
    private RequestQueue mRequestQueue;
    private OkHttpClient mSyncClient;
    /** 等待登录完成后重发的请求 */
    private final List<ObleTecXmlPresenter> mXmlRequestDelayList = new ArrayList<>();
    private final List<ObleTecXmlPresenter> mXmlSyncRequestDelayList = new ArrayList<>();

    public static synchronized NetWorkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkManager();
        }
        return sInstance;
    }

    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new ObleTecRequestQueue(new NoCache(), new BasicNetwork(new OkHttpStack(mCookiesManager)));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    private synchronized OkHttpClient getSyncClient() {
        if (mSyncClient == null) {
            mSyncClient = OkHttpClientManager.getInstance().getClient().newBuilder().cookieJar(mCookiesManager).build();
        }
        return mSyncClient;
    }

    public Gson getGson() {
        return mGson;
    }

    /** 一次请求：方法、地址、头与请求体都取自presenter */
    private static final class PresenterRequest extends BaseRequest<NetworkResponse> {
        private final ObleTecBPlusCPresenter mPresenter;
        private final byte[] mBody;
        private final Map<String, String> mHeaders;

        PresenterRequest(int method, ObleTecBPlusCPresenter presenter, byte[] body) {
            super(method, presenter.getURL(), null);
            mPresenter = presenter;
            mBody = body;
            mHeaders = presenter.getReqHeader();
            DefaultRetryPolicy retryPolicy = presenter.getRetryPolicy();
            setRetryPolicy(retryPolicy != null ? retryPolicy : new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, 1.0f));
            setShouldCache(false);
            if (presenter.getTag() != null) {
                setTag(presenter.getTag());
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return mHeaders != null ? mHeaders : new HashMap<String, String>();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return mBody;
        }

        @Override
        public String getBodyContentType() {
            return mPresenter instanceof ObleTecJsonPresenter ? "application/json; charset=utf-8" : "application/xml; charset=utf-8";
        }

        @Override
        public Priority getPriority() {
            Priority priority = mPresenter.getPriority();
            return priority != null ? priority : Priority.NORMAL;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            deliverSuccess(mPresenter, response.headers, response.data, false);
        }

        @Override
        public void deliverError(VolleyError error) {
            deliverFailure(mPresenter, error, false);
        }
    }

    private static void deliverSuccess(ObleTecBPlusCPresenter presenter, Map<String, String> headers, byte[] data, boolean sync) {
        // 响应头名称不区分大小写（如result-code与Result-Code）
        Map<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            headerMap.putAll(headers);
        }
        if (presenter instanceof ObleTecXmlPresenter) {
            if (sync) {
                ((ObleTecXmlPresenter) presenter).onSynSuccessCallBack(headerMap, data);
            } else {
                ((ObleTecXmlPresenter) presenter).onSuccessCallBack(headerMap, data);
            }
        } else {
            String body = data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
            if (sync) {
                presenter.onSynSuccessCallBack(headerMap, body);
            } else {
                presenter.onSuccessCallBack(headerMap, body);
            }
        }
    }

    private static void deliverFailure(ObleTecBPlusCPresenter presenter, VolleyError error, boolean sync) {
        String code = DEFAULT_ERROR_CODE;
        if (error != null && error.networkResponse != null) {
            code = String.valueOf(error.networkResponse.statusCode);
        }
        NLog.e(TAG, "request " + presenter.getReqName() + " failed: " + code + " " + (error == null ? "" : error.getMessage()));
        if (sync && presenter instanceof ObleTecXmlPresenter) {
            ((ObleTecXmlPresenter) presenter).onSynFailureCallBack(code, error);
        } else {
            presenter.onFailureCallBack(code, error);
        }
    }

    private static byte[] bodyOf(ObleTecBPlusCPresenter presenter) {
        if (presenter instanceof ObleTecXmlPresenter) {
            byte[] entity = ((ObleTecXmlPresenter) presenter).getPostByteArrayEntity();
            if (entity != null) {
                return entity;
            }
        }
        Object body = presenter.getParamsBody();
        if (body == null || "".equals(body)) {
            return null;
        }
        return body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(java.nio.charset.Charset.forName("UTF-8"));
    }

    private void send(int method, ObleTecBPlusCPresenter presenter) {
        presenter.addDefaultHeader();
        presenter.addCustomHeaders();
        getRequestQueue().add(new PresenterRequest(method, presenter, method == Request.Method.GET ? null : bodyOf(presenter)));
    }

    /** 在调用线程上发送，回调也在调用线程上完成；成功收到响应时返回true */
    private boolean sendSync(int method, ObleTecBPlusCPresenter presenter) {
        presenter.addDefaultHeader();
        presenter.addCustomHeaders();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(presenter.getURL());
        Map<String, String> headers = presenter.getReqHeader();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        if (method == Request.Method.GET) {
            builder.get();
        } else {
            byte[] body = bodyOf(presenter);
            String type = presenter instanceof ObleTecJsonPresenter ? "application/json; charset=utf-8" : "application/xml; charset=utf-8";
            builder.post(RequestBody.create(MediaType.parse(type), body == null ? new byte[0] : body));
        }
        okhttp3.Response response = null;
        try {
            response = getSyncClient().newCall(builder.build()).execute();
            byte[] data = response.body() != null ? response.body().bytes() : null;
            if (!response.isSuccessful()) {
                deliverFailure(presenter, new VolleyError(new NetworkResponse(response.code(), data, null, false)), true);
                return false;
            }
            Map<String, String> headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : response.headers().names()) {
                headerMap.put(name, response.header(name));
            }
            deliverSuccess(presenter, headerMap, data, true);
            return true;
        } catch (Exception e) {
            deliverFailure(presenter, new VolleyError(e), true);
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public void sendXmlRequest(ObleTecXmlPresenter presenter) {
        send(presenter.getRequestType(), presenter);
    }

    public boolean sendSynXmlRequest(int requestType, ObleTecXmlPresenter presenter) {
        return sendSync(requestType, presenter);
    }

    /** 同步发送并在调用线程上完成解析与回调 */
    public boolean sendFullSynXmlRequest(int requestType, ObleTecXmlPresenter presenter) {
        return sendSync(requestType, presenter);
    }

    public void sendJsonRequest(int requestType, ObleTecJsonPresenter presenter) {
        send(requestType, presenter);
    }

    public boolean sendSynJsonRequest(int requestType, ObleTecJsonPresenter presenter) {
        return sendSync(requestType, presenter);
    }

    public synchronized void addToXmlRequestDelayList(ObleTecXmlPresenter presenter) {
        if (!mXmlRequestDelayList.contains(presenter)) {
            mXmlRequestDelayList.add(presenter);
        }
    }

    public synchronized void addToXmlSyncRequestDelayList(ObleTecXmlPresenter presenter) {
        if (!mXmlSyncRequestDelayList.contains(presenter)) {
            mXmlSyncRequestDelayList.add(presenter);
        }
    }

    public void cancelAll(Object tag) {
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public void removeCookie() {
        mCookiesManager.removeAll();
    }

    /** xml响应转为simple-xml实体，失败时为null */
    public Object parseXmlResultToBean(String results, Class<?> resultClass, ObleTecXmlPresenter presenter) {
        if (results == null || resultClass == null) {
            return null;
        }
        try {
            return mPersister.read(resultClass, results, false);
        } catch (Exception e) {
            NLog.e(TAG, "parseXmlResultToBean " + resultClass.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** json响应转为实体，失败时为null */
    public Object parseJsonResultToBean(String results, Class<?> resultClass, ObleTecJsonPresenter presenter) {
        if (results == null || resultClass == null) {
            return null;
        }
        try {
            return mGson.fromJson(results, resultClass);
        } catch (Exception e) {
            NLog.e(TAG, "parseJsonResultToBean " + resultClass.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** 把响应写到path目录下以接口名命名的文件，返回文件路径；写失败时为null */
    public String saveResponseBody(String path, String reqName, String body) {
        if (path == null || body == null) {
            return null;
        }
        File dir = new File(path);
        File file = dir.isDirectory() || !path.endsWith(".xml") ? new File(dir, reqName + ".xml") : dir;
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (Exception e) {
            NLog.e(TAG, "saveResponseBody " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

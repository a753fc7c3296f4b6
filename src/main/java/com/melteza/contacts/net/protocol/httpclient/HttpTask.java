/*
 * Runs one HTTP request on its own low-priority thread and reports the outcome to a
 * ProtocolHandler. run() goes through initClient, executeClient and parseClient, building a fresh
 * DefaultHttpClient for each attempt and shutting it down afterwards. A failure to send or to read
 * the response starts another attempt until the shared mRetry counter reaches mMaxRetry; setup
 * failures and a non-200 status are reported at once. Configuration setters must be called before
 * start(), since initClient reads the fields only when the thread runs.
 */
package com.melteza.contacts.net.protocol.httpclient;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public abstract class HttpTask extends Thread {
    public static final String CONTENTJSON = "application/x-www-form-urlencoded; charset=UTF-8";

    protected static final String HOST = "https://push.mail.example";
    protected int PORT = 8333;

    // 重试机制
    private int mMaxRetry = 3;
    /**
     * Counts attempts starting at 1 and is shared by send and parse failures; with mMaxRetry 3,
     * attempts run at mRetry 1, 2 and 3, and the third failure is reported.
     */
    private int mRetry = 1;

    private String mStrUrl;
    private boolean mIsHttpPost;
    private AbstractHttpEntity mEntity;
    protected ProtocolHandler mHandler;
    protected String mProxyAddr;
    protected int mProxyPort;
    private int mConnectionTimeout = 20 * 1000; // default 20 sec
    private int mReadTimeout = 30 * 1000; // default 30 sec
    private String mContentType;
    private String mCallingId;

    private DefaultHttpClient mHttpClient = null;

    private HttpRequest mHttpRequest = null;
    private HttpHost mTargetHost = null;

    public HttpTask(String url, AbstractHttpEntity entity, ProtocolHandler handler, boolean isHttpPost) {
        init(url, entity, handler, isHttpPost);
    }

    public HttpTask(String url, AbstractHttpEntity entity, ProtocolHandler handler) {
        this(url, entity, handler, true);
    }

    private void init(String url, AbstractHttpEntity entity, ProtocolHandler handler, boolean isHttpPost) {
        mStrUrl = url;
        mEntity = entity;
        mHandler = handler;
        this.setPriority(MIN_PRIORITY);
        this.mIsHttpPost = isHttpPost;
    }

    public void setEntity(AbstractHttpEntity entity) {
        mEntity = entity;
    }

    public void setHandler(ProtocolHandler handler) {
        mHandler = handler;
    }

    public void setConnectionTimeout(int milliseconds) {
        mConnectionTimeout = milliseconds;
    }

    public void setReadTimeout(int milliseconds) {
        mReadTimeout = milliseconds;
    }

    /**
     * A value of 1 or less means a single attempt with no retry.
     */
    public void setMaxRetryCount(int maxRetry) {
        mMaxRetry = maxRetry;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setCallingId(String mCallingId) {
        this.mCallingId = mCallingId;
    }

    @Override
    public void run() {
        try {
                runExecute();
        } catch (Exception e) {
            // Catches anything escaping runExecute, such as an exception thrown from a handler's
            // onError.
            doError(e);
        }
    }

    /**
     * 初始化、发送请求并解析响应，失败时按重试机制处理
     */
    private void runExecute() {
        try {
            // A new client and request are built on every attempt because the previous ones were
            // shut down in releaseClient.
            initClient();
        } catch (Throwable e) {
            doError(e);

            return;
        }

        HttpResponse response = null;

        try {
            response = executeClient();
        } catch (Exception e) {
            expExecuteClient(e);

            return;
        }

        try {
            // An exception thrown by the handler's onSuccess lands here too and counts as a parse
            // failure, so it can start another attempt and a second onSuccess call.
            parseClient(response);
        } catch (Exception e) {
            expParseClient(e);

            return;
        }

        releaseClient();
    }

    private void initClient() {
        mHttpClient = new DefaultHttpClient();

        mHttpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, mConnectionTimeout);
        mHttpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, mReadTimeout);

        // The connection target takes host and scheme from HOST and the port from PORT; the
        // request itself carries mStrUrl.
        mTargetHost = new HttpHost(Uri.parse(HOST).getHost(), PORT, Uri.parse(HOST).getScheme());

        if (mIsHttpPost) {
            mHttpRequest = new HttpPost(mStrUrl);

            ((HttpPost) mHttpRequest).setEntity(mEntity);
        } else {
            mHttpRequest = new HttpGet(mStrUrl);
        }

        if (mContentType != null) {
            mHttpRequest.setHeader("Content-Type", mContentType);
        } else {
            // Without an explicit type the body is labelled as form-urlencoded UTF-8.
            mHttpRequest.setHeader("Content-Type", CONTENTJSON);
        }

        if (mCallingId != null) {
            mHttpRequest.setHeader("X-UP-CALLING-LINE-ID", mCallingId);
        }
    }

    private HttpResponse executeClient() throws IOException {
        HttpResponse response = null;
        response = mHttpClient.execute(mTargetHost, mHttpRequest);
        return response;
    }

    private void parseClient(@NonNull HttpResponse response) throws Exception {
        HttpEntity rspEntity = null;

        // Only status 200 reaches onSuccess; any other status reports a fixed error text without
        // retrying. Callbacks run directly on this worker thread, not through the Handler's
        // message queue.
        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            rspEntity = response.getEntity();

            if (mHandler != null) {
                mHandler.onSuccess(EntityUtils.toString(rspEntity));
            }
        } else {
            if (mHandler != null) {
                mHandler.onError("返回失败");
            }
        }
    }

    private void doError(@NonNull Throwable e) {
        if (mHandler != null) {
            mHandler.onError(e.toString());
        }
    }

    /**
     * 执行中的异常处理
     *
     * @param e
     */
    private void expExecuteClient(@NonNull Exception e) {
        // The failed client is shut down before waiting, so no connection is held during the
        // pause.
        releaseClient();

        // A send failure waits 10 seconds before each new attempt, then recurses into runExecute;
        // recursion depth is bounded by mMaxRetry.
        if (mRetry < mMaxRetry) {
            mRetry++;

            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e1) {
                // An interrupt only cuts the wait short; the retry still runs.
                e1.printStackTrace();
            }

            runExecute();
        } else {
            doError(e);
        }
    }

    /**
     * 剖析中的异常处理
     *
     * @param e
     */
    private void expParseClient(@NonNull Exception e) {
        releaseClient();

        // Parse failures retry at once, with no pause.
        if (mRetry < mMaxRetry) {
            mRetry++;
            runExecute();
        } else {
            doError(e);
        }
    }

    private void releaseClient() {
        if (mHttpClient != null) {
            mHttpClient.getConnectionManager().shutdown();

            mHttpClient = null;
            mHttpRequest = null;
            mTargetHost = null;
        }
    }
}

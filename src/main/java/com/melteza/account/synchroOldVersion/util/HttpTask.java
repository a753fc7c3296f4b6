/*
 * Runs one HTTP request on its own low-priority thread and hands the response body to a subclass.
 * run() calls startTask, then runExecute, then finishTask. runExecute builds a fresh
 * DefaultHttpClient and request in initClient, sends the request to HOST:PORT in executeClient,
 * and passes the body stream to httpRspHandler in parseClient. Send and parse failures release the
 * client and restart runExecute until the shared attempt counter reaches mMaxRetry. After that the
 * error goes to mHandler.onError, or to doError when no handler is set. The setters must be called
 * before start(), because initClient reads those fields on the task thread.
 */
package com.melteza.account.synchroOldVersion.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.melteza.managers.SettingManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public abstract class HttpTask extends Thread {
    private String mContentType;
    private String mCallingId;
    public static final String AUTH = "pe";
    protected int PORT = 8090;
    protected static final String HOST = "sync-host.example";
    public final static String CONTENTJSON = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * Upper bound on total attempts, not on extra retries: with the default 3, a request is tried
     * at most three times, and a value of 1 disables retrying.
     */
    private int mMaxRetry = 3;
    /**
     * Numbers the current attempt, starting at 1. It is shared by send and parse failures and is
     * never reset, so both kinds of failure draw from the same budget.
     */
    private int mRetry = 1;

    private int mConnectionTimeout = 20 * 1000;
    private int mReadTimeout = 30 * 1000;
    private AbstractHttpEntity mEntity;
    private String mStrUrl;
    protected ProtocolHandler mHandler;

    private DefaultHttpClient mHttpClient = null;
    private HttpRequest mHttpRequest = null;
    private boolean mIsHttpPost;
    private HttpHost mProxyHost = null;
    private HttpHost mTargetHost = null;

    private String mPhoneNum;
    protected String mProxyAddr;
    protected int mProxyPort;

    public HttpTask(String strUrl, AbstractHttpEntity entity, ProtocolHandler handler, String phoneNum) {
        this(strUrl, entity, handler, true, phoneNum);
    }

    public HttpTask(String strUrl, AbstractHttpEntity entity, ProtocolHandler handler, boolean isHttpPost, String phoneNum) {
        init(strUrl, entity, handler, isHttpPost, phoneNum);
    }

    private void init(String strUrl, AbstractHttpEntity entity, ProtocolHandler handler, boolean isHttpPost, String phoneNum) {
        mStrUrl = strUrl;
        mEntity = entity;
        mHandler = handler;

        this.setPriority(Thread.MIN_PRIORITY);
        mIsHttpPost = isHttpPost;
        mPhoneNum = phoneNum;
    }

    public void setEntity(AbstractHttpEntity entity) {
        mEntity = entity;
    }

    public void setHandler(ProtocolHandler handler) {
        mHandler = handler;
    }

    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }

    public void setMaxRetryCount(int count) {
        mMaxRetry = count;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String str) {
        mContentType = str;
    }

    public void setCallingId(String str) {
        mCallingId = str;
    }

    /**
     * The two error paths here are exclusive: either the handler or doError sees the exception.
     * Failures inside runExecute are reported there and return normally, so finishTask still runs
     * after them.
     */
    @Override
    public void run() {
        try {
            startTask();
            runExecute();
            finishTask();
        } catch (Exception e) {
            //两个操作是互斥的，
            if (mHandler != null) {
                mHandler.onError(e);
            } else {
                doError();
            }
        }
    }

    /**
     * Each stage returns early on failure, and its exp* method decides whether to report or retry.
     * releaseClient here covers only the success path, because the retrying handlers release the
     * client themselves before recursing.
     */
    private void runExecute() {
        try {
            initClient();
        } catch (Throwable e) {
            expInitClient(e);
            return;
        }

        HttpResponse httpRsp;
        try {
            httpRsp = executeClient();
        } catch (Exception e) {
            expExecuteClient(e);
            return;
        }

        try {
            parseClient(httpRsp);
        } catch (Exception e) {
            expParseClient(e);
            return;
        }
        releaseClient();
    }

    private void initClient() {
        mHttpClient = new DefaultHttpClient();

        if (mProxyAddr != null) {
            mProxyHost = new HttpHost(mProxyAddr, mProxyPort);
            mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxyHost);
        }

        mHttpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, mConnectionTimeout);
        mHttpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, mReadTimeout);
        // The request is executed against this host and port, whatever host mStrUrl names. PORT is
        // a protected instance field, so a subclass can change it before start().
        mTargetHost = new HttpHost(HOST, PORT);

        if (mIsHttpPost) {
            mHttpRequest = new HttpPost(mStrUrl);
            ((HttpPost) mHttpRequest).setEntity(mEntity);
        } else {
            mHttpRequest = new HttpGet(mStrUrl);
        }

        if (mContentType != null) {
            mHttpRequest.setHeader("Content-Type", mContentType);
        } else {
            mHttpRequest.setHeader("Content-Type", CONTENTJSON);
        }

        // A calling-line ID replaces Basic authorization entirely. The default
        // getAuthorizationContent always returns at least the "Basic " prefix, so the length check
        // only matters for an override that returns an empty string.
        if (mCallingId != null) {
            mHttpRequest.setHeader("X-UP-CALLING-LINE-ID", mCallingId);
        } else {
            String authContent = getAuthorizationContent();
            if (authContent.length() > 0) {
                mHttpRequest.addHeader("Authorization", authContent);
            }
        }
    }

    private HttpResponse executeClient() throws IOException {
        HttpResponse httpRsp = mHttpClient.execute(mTargetHost, mHttpRequest);
        return httpRsp;
    }

    /**
     * A response without an entity throws here. expParseClient then treats it like any other parse
     * error and retries.
     */
    private void parseClient(@NonNull HttpResponse httpRsp) throws Exception {
        InputStream is = httpRsp.getEntity().getContent();
        httpRspHandler(is);
    }

    private void expInitClient(Throwable e) {
        if (mHandler != null) {
            mHandler.onError(e);
        } else {
            doError();
        }
    }

    /**
     * Retries after a 10-second pause. With the default limit of 3, three failed sends mean two
     * pauses (about 20 s) and then onError. An interrupt only cuts the pause short; it does not
     * cancel the retry.
     */
    private void expExecuteClient(Exception e) {
        releaseClient();
        if (mRetry < mMaxRetry) {
            mRetry++;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            runExecute();
        } else {
            if (mHandler != null) {
                mHandler.onError(e);
            } else {
                doError();
            }
        }
    }

    /**
     * Same retry rule as a send failure but without a pause, so an exception thrown by
     * httpRspHandler re-sends the whole request immediately.
     */
    private void expParseClient(Exception e) {
        releaseClient();
        if (mRetry < mMaxRetry) {
            mRetry++;
            runExecute();
        } else {
            if (mHandler != null) {
                mHandler.onError(e);
            } else {
                doError();
            }
        }
    }

    /**
     * Shutting down the connection manager frees the connection. Nulling the per-attempt objects
     * lets the next initClient start clean.
     */
    private void releaseClient() {
        if (mHttpClient != null) {
            mHttpClient.getConnectionManager().shutdown();
            mHttpClient = null;
            mHttpRequest = null;
            mProxyHost = null;
            mTargetHost = null;
        }
    }

    protected void startTask() {
    }

    /**
     * Reads the response body. Any exception thrown here counts as a parse failure and may re-send
     * the request.
     */
    protected abstract void httpRspHandler(InputStream ins)
            throws Exception;

    protected void doError() {
    }

    protected void finishTask() {
    }

    /**
     * Returns null for null input. Otherwise it encodes the bytes from the platform default
     * charset without line breaks, so "a:b" becomes "YTpi".
     */
    public static String base64Encode(String message) {
        if (null == message) {
            return message;
        } else {
            return Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * Builds an HTTP Basic credential from the phone number and the password SettingManager stores
     * for it. A null part becomes the text "null" through string concatenation.
     */
    @NonNull
    protected String getAuthorizationContent() {
        String pwd = mPhoneNum;
        String psd = SettingManager.getInstance().getValidatePsd(mPhoneNum);

        return "Basic " + base64Encode(pwd + ":" + psd);
    }
}

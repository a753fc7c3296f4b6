/*
 * Sends form-encoded POST requests on a worker thread and delivers the outcome to a callback
 * through a Handler, and rebuilds stored bind data from default shared preferences.
 * asynHttpPostRequest starts a thread that calls httpPost, which writes the body, records the
 * status code and, for HTTP 200 only, reads the whole reply through read. Any checked exception
 * becomes a ResponseResult holding one of the negative codes. The result is posted as a Message to
 * a MessageHandler, which decodes the bytes as UTF-8 and calls success for 200 or failed
 * otherwise. getBindInfo reads the push_* keys that the receiver's onBind writes.
 */
package com.lanvovia.bdpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Baidu push 工具类
 *
 */
public class BaiduPushTools {
    /** 日志标签  **/
    private static final String TAG = "BaiduPushUtil";

    /** 秘钥  **/
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /** 平台值 **/
    public static final String PLATFORM = "1";

    /** 编码方式 **/
    public static final String ENCODING = "UTF-8";

    /** Conttent Type **/
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    /** Connection **/
    public static final String CONNECTION = "close";

    /** Keep-Alive-timeout **/
    public static final String KEEP_ALIVE_TIMEOUT = "15";

    /** 连接超时时间 **/
    public static final int CONNECT_TIMEOUT = 10000;

    /** 读结果超时 **/
    public static final int READ_TIMEOUT = 15000;

    /** http post请求失败 **/
    private static final int HTTP_FAILED= -1;

    /** 编码异常 **/
    private static final int ENCODING_EXCEPTION = -100;

    /** url异常  **/
    private static final int MALFORMEDURL_EXCEPTION = -200;

    /** http协议异常 **/
    private static final int PROTOCOL_EXCEPTION = -300;

    /** 输入输出读取异常  **/
    private static final int IO_EXCEPTION = -400;

    /**
     * 异步发送post请求
     *
     * @param url 请求URL
     * @param params 请求参数
     * @param callBack 请求回调函数
     */
    public static void asynHttpPostRequest(final String url, final byte[] params, final IRequestCallback callBack) {
        // A null params makes this String constructor throw, but the broad catch keeps that from
        // stopping the call, and httpPost later returns its default result for it.
        try {
            Log.i(TAG, "request url=" + url + "-params=" + new String(params, BaiduPushTools.ENCODING));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The Handler is built on the calling thread, so it binds to that thread's Looper and the
        // callback later runs there, not on the worker thread; the caller therefore needs a
        // Looper, such as the main thread's.
        MessageHandler messageHandler = null;
        if (null != callBack) {
            messageHandler = new MessageHandler(callBack);
        }
        // Copied into a final local because the anonymous Runnable may only capture final
        // variables.
        final MessageHandler mHandler = messageHandler;

        new Thread(new Runnable() {

            @Override
            public void run() {
                // httpPost always returns a result; this stays null only if an unchecked exception
                // escapes, and then the finally block sends nothing and the callback is never
                // called.
                ResponseResult responseResult = null;
                try {
                    responseResult = httpPost(url, params);
                    Log.i(TAG, "response " + (responseResult == null ? "null" : responseResult.responseCode + "-"+(responseResult.result == null ? "null" : new String(responseResult.result, BaiduPushTools.ENCODING))));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    responseResult = new ResponseResult(MALFORMEDURL_EXCEPTION);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    responseResult = new ResponseResult(PROTOCOL_EXCEPTION);
                } catch (IOException e) {
                    e.printStackTrace();
                    responseResult = new ResponseResult(IO_EXCEPTION);
                } finally {
                    // Without a callback the request still runs, but its outcome is only logged.
                    if (null != responseResult && null != callBack && null != mHandler) {
                        // obtainMessage returns a pooled Message already targeted at this handler.
                        Message msg = mHandler.obtainMessage();
                        msg.obj = responseResult;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Post方式请求
     *
     * @param url 请求URL
     * @param params 请求参数
     * @return ResponseResult对象
     * @throws MalformedURLException
     * @throws ProtocolException
     * @throws IOException
     */
    private static ResponseResult httpPost(String url, byte[] params) throws MalformedURLException, ProtocolException,
            IOException {
        // Starts with responseCode HTTP_FAILED (-1) and no body, which is what the caller gets for
        // a null url or params without any network call.
        ResponseResult responseResult = new ResponseResult();
        if (null == url)
        {
            return responseResult;
        }
        if (null == params)
        {
            return responseResult;
        }

        HttpURLConnection urlConnection = null;
        InputStream input = null;
        try {
            URL requestURL = new URL(url);
            urlConnection = (HttpURLConnection) requestURL.openConnection();
            // Output must be enabled before the stream is opened, or no request body can be
            // written.
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setRequestProperty("Accept-Charset", ENCODING);
            urlConnection.setRequestProperty("Charset", ENCODING);
            // The header carries the byte count of the body, e.g. a 120-byte params array sends
            // "120".
            urlConnection.setRequestProperty("Content-Length", String.valueOf(params.length));
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);
            urlConnection.setRequestProperty("Connection", CONNECTION);
            urlConnection.setRequestProperty("Keep-Alive", KEEP_ALIVE_TIMEOUT);

            // Opening the output stream connects; the body is flushed and closed before
            // getResponseCode so the whole request is sent before waiting for the reply.
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            dos.write(params);
            dos.flush();
            dos.close();

            // Assigns and tests the status in one step; any other code, even 201 or 204, leaves
            // result null and the callback reports it through failed.
            if ((responseResult.responseCode = urlConnection.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                input = urlConnection.getInputStream();
                responseResult.result = read(input);
            }
        } finally {
            // Runs whether or not an exception is propagating; a close error is only logged so it
            // cannot replace the original exception.
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return responseResult;
    }

    /**
     * 将输入流转化为byte[]
     *
     * @param input InputStream
     * @return byte[]
     * @throws IOException
     */
    private static byte[] read(InputStream input) throws IOException {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1; a read may return
        // fewer bytes, so only len bytes are appended each pass, e.g. a 2500-byte body may arrive
        // as 1024, 1024 and 452.
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();
        } finally {
            if (null != output) {
                output.close();
            }
        }
    }

    /**
     * Turns each posted ResponseResult into exactly one callback call, on the Looper of the thread
     * that created it.
     */
    private static class MessageHandler extends Handler{
        private IRequestCallback callback = null;
        public MessageHandler(IRequestCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Object object = msg.obj;
            // Messages without a ResponseResult are ignored silently.
            if (null != object && null != callback && object instanceof ResponseResult) {
                ResponseResult responseResult = (ResponseResult) object;
                String result = null;
                try {
                    // For a 200 reply result holds the read body, so success gets a string,
                    // possibly empty; for other codes result is null and only the code is passed
                    // on.
                    if (responseResult.result != null)
                    {
                        result = new String(responseResult.result, ENCODING);
                    }
                    // Negative codes from the worker's catch blocks, and -1 for null input, all go
                    // to failed.
                    if (responseResult.responseCode == HttpURLConnection.HTTP_OK)
                    {
                        callback.success(responseResult.responseCode, result);
                    }
                    else
                    {
                        callback.failed(responseResult.responseCode);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.failed(ENCODING_EXCEPTION);
                }
            }
        }
    }

    /**
     * 返回结果对象
     *
     */
    private static class ResponseResult {
        /** 状态码 **/
        public int responseCode = HTTP_FAILED;
        /** 返回结果 **/
        public byte[] result;

        /**
         * Keeps responseCode at HTTP_FAILED until httpPost stores the real status.
         */
        public ResponseResult() {
        }

        /**
         * Used by the worker's catch blocks to carry one of the negative exception codes.
         */
        public ResponseResult(int responseCode) {
            this.responseCode = responseCode;
        }
    }

    /**
     * 获取百度推送的信息
     *
     * @param context Context
     * @return BindInfo
     */
    public static BindInfo getBindInfo(Context context) {
        // Returns null unless both a channel id and a user id were stored; app id and request id
        // may still be null.
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String channelId = sharedPreferences.getString("push_channelId", null);
        if (channelId == null) {
            return null;
        }
        String userId = sharedPreferences.getString("push_userId", null);
        if (userId == null) {
            return null;
        }
        String appId = sharedPreferences.getString("push_appId", null);
        // A missing error code defaults to -1, so bindSuccess is true only when a stored 0 is
        // found.
        int errorCode = sharedPreferences.getInt("push_errorCode", HTTP_FAILED);
        String requestId = sharedPreferences.getString("push_requestId", null);
        BindInfo bindInfo = new BindInfo();
        bindInfo.setBindSuccess(errorCode == 0);
        bindInfo.setAppId(appId);
        bindInfo.setChannelId(channelId);
        bindInfo.setErrorCode(errorCode);
        bindInfo.setRequestId(requestId);
        bindInfo.setUserId(userId);
        return bindInfo;
    }
}

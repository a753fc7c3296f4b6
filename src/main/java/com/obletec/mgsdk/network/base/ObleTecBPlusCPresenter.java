/*
 * Shared base for request presenters: it assembles the URL from an absolute URL or from host plus
 * path, rebuilds the headers on each call, and keeps a Bundle of caller parameters that travels
 * back with the result. Subclasses supply the host, the parsing and the sending. When a response
 * arrives, onSuccessCallBack or onSynSuccessCallBack optionally saves the body, reads the
 * "result-code" header, parses the body and hands code, object and bundle to the listener through
 * ResponseDeliveryRunnable, either posted to the UI thread or run on the caller's thread.
 */
package com.obletec.mgsdk.network.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class ObleTecBPlusCPresenter extends BasePresenter {

    private static final String TAG = ObleTecBPlusCPresenter.class.getSimpleName();
    protected static final String REQUEST_COMMON_HEADER = "<Request>";
    protected static final String REQUEST_COMMON_TAIL = "</Request>";
    protected int mRequestType;
    protected RequestResultListener mRequestResultListener;
    private Request.Priority mPriority;
    protected Bundle mBundleParam;
    private Class<?> mCls;
    private boolean mIsSaveRsp;
    protected String mPath;

    public ObleTecBPlusCPresenter(int requestType, RequestResultListener listener, Class<?> cls) {
        super();
        mRequestResultListener = null;
        mPriority = Request.Priority.NORMAL;
        mBundleParam = null;
        mIsSaveRsp = false;
        mPath = "";
        mRequestType = requestType;
        mRequestResultListener = listener;
        mCls = cls;
        initBundleParam();
    }

    public ObleTecBPlusCPresenter(int requestType, Class<?> cls) {
        this(requestType, null, cls);
    }

    private void initBundleParam(){
        if (null == mBundleParam){
            mBundleParam = new Bundle();
        }
    }
    /**
     * @Name: getReqHeader
     * @Description: 获取请求headers
     *
     * @return 返回headers
     */
    public Map<String, String> getReqHeader() {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        // The same map instance is cleared, refilled and returned on every call, so locking on it
        // keeps two callers from interleaving clear and put. Default headers go in last and
        // therefore win over a custom header with the same key.
        synchronized (mHeaders) {
            mHeaders.clear();
            addCustomHeaders();
            addDefaultHeader();
            NLog.d(TAG, "getReqHeader, action= " + getReqName() + " Headers = " + mHeaders);
            return mHeaders;
        }
    }

    /**
     * return baseUrl + getRequestURL();
     */
    public String getURL(){
        // A non-empty absolute URL overrides host and path entirely. Otherwise host "H" with
        // request URL "/p" gives "H/p", and an empty request URL gives just "H".
        if (!StringUtil.isNullOrEmpty(mAbsoluteURL)) {
            return mAbsoluteURL;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(getHost());
        if(!StringUtil.isNullOrEmpty(getRequestURL()))
        {
            sb.append(getRequestURL());
            return sb.toString();
        }
        return sb.toString();
    }

    public Class<?> getCls() {
        return mCls;
    }

    public Bundle getBundleParam() {
        return mBundleParam;
    }

    public void setBundleParamString(String key,String value) {
        initBundleParam();
        this.mBundleParam.putString(key,value);
    }

    public void setBundleParamBoolean(String key,boolean value) {
        initBundleParam();
        this.mBundleParam.putBoolean(key,value);
    }

    public void setBundleParamStringArrayList(String key,ArrayList<String> value) {
        initBundleParam();
        // Unlike the String, boolean and int setters, this one and the long and Serializable
        // setters leave an existing key untouched, so the first value stored wins.
        if (this.mBundleParam.containsKey(key)){
            return;
        }
        this.mBundleParam.putStringArrayList(key,value);
    }

    public void setBundleParamLong(String key,long value) {
        initBundleParam();
        if (this.mBundleParam.containsKey(key)){
            return;
        }
        this.mBundleParam.putLong(key,value);
    }

    public void setBundleParamInt(String key,int value) {
        initBundleParam();
        this.mBundleParam.putInt(key,value);
    }

    public void setBundleParamSerializable(String key,Serializable value) {
        initBundleParam();
        if (this.mBundleParam.containsKey(key)){
            return;
        }
        this.mBundleParam.putSerializable(key,value);
    }

    /**
     * The bundle is stored as given and may be null; getBundleParam then returns null until a
     * later setter creates a fresh Bundle.
     */
    public void setBundle(Bundle bundle){
        this.mBundleParam = bundle;
    }

    public void setSaveRsp(boolean isSaveRsp)
    {
        this.mIsSaveRsp = isSaveRsp;
    }

    /**
     * A non-empty path alone turns on saving in the success callbacks, even when setSaveRsp(true)
     * was never called.
     */
    public void setSaveRsp(String path)
    {
        this.mPath = path;
    }

    /**
     * The success callbacks store the returned value under NetWorkManager.RSP_SAVE_PATH in the
     * bundle before parsing, so the listener receives it alongside the result.
     */
    public String saveFile(String result) {
        return NetWorkManager.getInstance().saveResponseBody(mPath, getReqName(), result);
    }

    public Request.Priority getPriority()
    {
        return mPriority;
    }

    public void setPriority(Request.Priority priority)
    {
        this.mPriority = priority;
    }

    public void onSuccessCallBack(Map<String, String> headers, Object object) {
        String resultCode = NetWorkManager.DEFAULT_ERROR_CODE;
        Object result = null;

        // With null headers or a null body, the call is still delivered as a success, carrying
        // DEFAULT_ERROR_CODE and a null result.
        if (headers != null && object != null) {
            if (mIsSaveRsp || !StringUtil.isNullOrEmpty(mPath)) {
                setBundleParamString(NetWorkManager.RSP_SAVE_PATH,saveFile(object.toString()));
            }

            // A missing header yields null, which callBackToUI replaces with DEFAULT_ERROR_CODE.
            resultCode = headers.get("result-code");

            result = parseSuccessResult(headers, object.toString());
            NLog.d(TAG, "sendRequest action=" + getReqName() +" resultCode=" + resultCode + " result=" + object.toString());
        }

        callBackToUI(resultCode, result,true);
    }

    /**
     * Same steps as onSuccessCallBack, but the listener is called on the current thread and the
     * log is written at info level.
     */
    public void onSynSuccessCallBack(Map<String, String> headers, Object object)
    {
        String resultCode = NetWorkManager.DEFAULT_ERROR_CODE;
        Object result = null;

        if (headers != null && object != null) {
            if (mIsSaveRsp || !StringUtil.isNullOrEmpty(mPath)) {
                setBundleParamString(NetWorkManager.RSP_SAVE_PATH,saveFile(object.toString()));
            }

            resultCode = headers.get("result-code");

            result = parseSuccessResult(headers, object.toString());
            NLog.i(TAG, "sendRequest action=" + getReqName() +" resultCode=" + resultCode + " result=" + object.toString());
        }

        callBackToUISync(resultCode, result,true);
    }

    protected void callBackToUISync(
                                    final String resultCode,
                                    final Object object,
                                    final boolean isSuccess) {
        // Null or empty codes are replaced by DEFAULT_ERROR_CODE before delivery.
        final String code = TextUtils.isEmpty(resultCode) ? NetWorkManager.DEFAULT_ERROR_CODE : resultCode;
        if (mRequestResultListener == null) {
            return;
        }
        NLog.d("MiguSDKLogin","ObleTecBPlusCPresentercallBackToUISync()");
        ResponseDeliveryRunnable responseDeliveryRunnable = new ResponseDeliveryRunnable(
                code, object, getBundleParam(), isSuccess);
        // Runs directly on the calling thread, so the listener has finished before this method
        // returns.
        responseDeliveryRunnable.run();
    }

    protected void callBackToUI(
            final String resultCode,
            final Object object,
            final boolean isSuccess){
        final String code = TextUtils.isEmpty(resultCode) ? NetWorkManager.DEFAULT_ERROR_CODE : resultCode;
        if (mRequestResultListener == null) {
            return;
        }
        NLog.d("MiguSDKLogin","ObleTecBPlusCPresentercallBackToUI()");
        DispatchUtil.getMainQueue().async(new Runnable() {
            @Override
            public void run() {

            }
        });
        // The runnable holds the current Bundle instance, so puts made before the UI thread runs
        // it are visible to the listener, but a later setBundle is not.
        ThreadUtil.runOnUiThread(new ResponseDeliveryRunnable(code, object, getBundleParam(), isSuccess));
    }

    /** 解析服务器返回原始数据
     * @param result 服务器返回原始数据
     * @return 返回Object对象
     */
    public abstract Object parseResponseResult(Object result);

    /**
     * @Name parseResultToBean(String result, Class<?> cls)
     * @Description 解析成JavaBean
     */
    protected abstract Object parseResultToBean(String result, Class<?> cls);

    /**
     * Used when no bean class is set; it returns the raw body string unchanged and ignores the
     * code.
     */
    protected Object parseSuccessResultByCustom(String returnCode, String result)
    {
        return result;
    }

    /**
     * 获取服务器IP地址
     *
     * @return
     */
    protected abstract String getHost();

    /**
     * 获取请求服务地址
     *
     * @return
     */
    public String getRequestURL() {
        return "";
    }
    /**
     * 自定义添加header
     */
    public void addCustomHeaders() {}
    /**
     * 获取请求类型
     *
     * @return
     */
    public int getRequestType() {
        return 1;
    }

    /**
     * A non-null bean class sends the body to parseResultToBean. Otherwise the "result-code"
     * header, or "-1" when headers is null, goes with the body to parseSuccessResultByCustom.
     */
    public Object parseSuccessResult(Map<String, String> headers, String result)
    {
        Object data = null;
        if (getCls() != null)
        {
            data = parseResultToBean(result, getCls());
        }
        else
        {
            String resultCode;
            if (headers != null)
            {
                resultCode = headers.get("result-code");
            }
            else
            {
                resultCode = "-1";
            }

            data = parseSuccessResultByCustom(resultCode, result);
        }
        return data;
    }

    /**
     * 错误请求返回处理
     * @param returnCode
     * @param object
     */
    public abstract void onFailureCallBack(String returnCode, Object object);
    /**
     * 重发请求
     *
     */
    protected abstract void reSendRequest();
    /** 获取请求体
     * @return
     * @Name getParamsBody()
     * @Description 获取请求体
     */
    public abstract Object getParamsBody();

    public abstract String getReqName();

    /**
     * 应用程序发送请求
     *
     * @param params 请求参数，若请求不需要携带参数，可传null
     */
    public abstract void sendRequest(Bundle params);

    /**
     * 应用程序发送请求
     *
     */
    public void sendRequest() {
        // Passes null, meaning the request carries no extra parameters.
        sendRequest(null);
    }

    /** 发送同步请求
     * @return true表示发送成功,false表示发送失败
     * @Name sendSynRequest()
     * @Description 发送同步请求
     */
    protected abstract boolean sendSynRequest(Bundle params);

    /**
     * 发送延迟请求
     */
    protected abstract void sendDelayedRequest(Bundle params);

    /**
        * 清理内存
        */
    public void destroy(){
        // Clearing the listener makes any delivery still queued return without calling it, and a
        // null class routes later parsing to parseSuccessResultByCustom.
        super.destroy();
        mRequestResultListener = null;
        mCls = null;
        mBundleParam = null;
        mPath = null;
    }

    /**
     * Code, result, bundle and success flag are captured when the runnable is built, while the
     * listener and request type are read from the presenter when it runs.
     */
    private class ResponseDeliveryRunnable implements Runnable {

        private final String mResultCode;
        private final Object mObject;
        private final Bundle mBundle;
        private final boolean mIsSuccess;

        public ResponseDeliveryRunnable(final String resultCode,
                final Object object, final Bundle bundle, final boolean isSuccess) {
            mResultCode = resultCode;
            mObject = object;
            mBundle = bundle;
            mIsSuccess = isSuccess;
        }

        @Override
        public void run() {
            // Checked again at run time because destroy may have cleared the listener after the
            // runnable was posted.
            if (mRequestResultListener == null) {
                return;
            }

            if (mIsSuccess) {
                mRequestResultListener.onSuccess(
                        mRequestType, mResultCode, mObject, mBundle);
            } else {
                mRequestResultListener.onFailure(
                        mRequestType, mResultCode, mObject, mBundle);
            }
        }
    }

}

/*
 * Base for requests sent as JSON through NetWorkManager's JSON path. It adds fixed and
 * login-dependent HTTP headers and keeps two separate bodies: a raw string (mBodyJson) and a
 * {"head","body"} JSONObject built from headerObject and bodyObject. sendRequest, sendSynRequest
 * and sendDelayedRequest each store the Bundle with setRequestParams first and then hand this
 * presenter to NetWorkManager. parseResponseResult expects a JSONObject whose "result" object
 * carries "code"; only code "0" copies "body" into the result. getHost returns a per-instance URL
 * that setUrl can replace.
 */
package com.obletec.mgsdk.network.presenter;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.volley.Request;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.ObleTecBPlusCPresenter;
import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.request.model.RequestResult;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 请求 ,将原有的xml做兼容
 */

public abstract class ObleTecJsonPresenter extends ObleTecBPlusCPresenter {
    /** 日志标志**/
	private static final String TAG = "ObleTecJsonPresenter";
	/**
	 * Shared by all instances; supplies the four-digit random value passed to
	 * LoginPreferences.getLtk and sent as x-random.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * One per presenter, so setUrl directs only this presenter's requests; getHost returns it.
	 */
	private String URL = MgSdkAppInfo.getH5Address();
	/**
	 * Extra JSON header fields, created lazily by addHeaderObject or addDefaultHeaderObject and
	 * placed under "head" by getJsonObjectBody.
	 */
	protected JSONObject headerObject;
	/**
	 * Extra JSON body fields, created lazily by addBodyObject or addDefaultBodyObject and placed
	 * under "body" by getJsonObjectBody.
	 */
	protected JSONObject bodyObject;
	/**
	 * Envelope built by getJsonObjectBody; it is kept across calls, so repeated calls re-put the
	 * same keys into one object instead of making a new one.
	 */
	protected JSONObject mBodyJsonObject;
	/**
	 * Raw body returned by getParamsBody; it stays empty unless a setmBodyJson overload sets it.
	 */
	protected String mBodyJson = "";

    /**
     * 构造函数
     * @param requestType 请求类型
     * @param listener 请求监听器
     * @param resultClass 响应类
     */
	public ObleTecJsonPresenter(int requestType, RequestResultListener listener, Class<?> resultClass) {
		super(requestType, listener, resultClass);
	}

    /**
     * 构造函数
     * @param requestType 请求类型
     * @param resultClass 响应类
     */
	public ObleTecJsonPresenter(int requestType, Class<?> resultClass) {
		super(requestType, resultClass);
	}

    @Override
	public String getParamsBody() {
		// Returns the string set through setmBodyJson, not the JSONObject from getJsonObjectBody;
		// the two bodies are kept apart.
		return mBodyJson;
	}

	
    /**
     * 发送请求
     * @param params --post提交方式的参数
     */
    @Override
	public void sendRequest(Bundle params) {
        // The Bundle is stored before the presenter is handed to NetWorkManager; this call returns
        // without waiting for the response.
        setRequestParams(params);
    	NetWorkManager.getInstance().sendJsonRequest(getRequestType(), this);
    }

    /** 
     * 同步发送
     * @param params 请求参数
     * @return boolean
     */
    @Override
    public boolean sendSynRequest(Bundle params) {
        setRequestParams(params);
        // Same order as sendRequest, but it goes through the synchronous JSON path and returns
        // that path's boolean.
        return NetWorkManager.getInstance().sendSynJsonRequest(getRequestType(), this);
    }

	
	/**
	 * DefaultHeader 
	 */
    @Override
	public void addDefaultHeader() {
		// Base headers come first, so any same-named key the base set is overwritten by the puts
		// below.
		super.addDefaultHeader();
        mHeaders.put("User-Agent", MgSdkAppInfo.getWebUserAgent());
        mHeaders.put("client_version", MgSdkAppInfo.getClientVersion());
        
        mHeaders.put("terminalUniqueId", "-1");
		mHeaders.put("x-tptoken", "");
		mHeaders.put("x-tokenid",  "");
		mHeaders.put("x-api-version", "1");
        mHeaders.put("x-sourceid", "204001");
        mHeaders.put("x-apptype", "3");
		mHeaders.put("x-imsi", "-1");

		// nextInt(9000) gives 0..8999, so random is always 1000..9999 (0 gives "1000", 8999 gives
		// "9999"). The same string goes to getLtk and to x-random.
		String random = String.valueOf(RANDOM.nextInt(9000) + 1000);
		// 老用户
		if (!StringUtil.isNullOrEmpty(LoginPreferences.getLtk(random))) {
			// getLtk is called again with the same random. cltk, x-random and x-user-id are added
			// only when the token is non-empty; otherwise the request carries none of them.
			mHeaders.put("cltk", LoginPreferences.getLtk(random));
			mHeaders.put("x-random", random);
            String userId = LoginPreferences.getUserID();
            mHeaders.put("x-user-id", userId);

		}

	}

    @Override
    public String getHost() {
        // Starts as MgSdkAppInfo.getH5Address() when the instance is built; setUrl replaces it for
        // this instance only.
        return URL;
    }

    @Override
    public RequestResult parseResponseResult(Object responseObj) {
        RequestResult requestResult = new RequestResult();
        // A null response yields a RequestResult on which no field is set here.
        if (responseObj == null) {
            return requestResult;
        }
        try {
            // getJSONObject throws a JSONException when "result" is absent or not an object, and a
            // non-JSONObject response throws a ClassCastException. Either way the catch below
            // returns the result unfilled.
            JSONObject headerObject = ((JSONObject) responseObj).getJSONObject("result");
            if (headerObject != null) {
                // A missing "code" becomes "-2". For example, {"result":{"code":"0"},"body":{...}}
                // sets info to that body, while {"result":{"code":"5","error_msg":"x"}} sets only
                // errorMsg to "x".
                requestResult.code = headerObject.optString("code", "-2");

                if ("0".equals(requestResult.code)) {
                    requestResult.info = ((JSONObject) responseObj).getJSONObject("body");
                } else {
                    requestResult.errorMsg = headerObject.optString("error_msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return requestResult;
    }

    /**
     * 触发成功回调
     * @param headerMap 响应头
     * @param responseString 响应包
     */
	@Override
	public void onSuccessCallBack(Map<String, String> headerMap, Object responseString) {
        // The map is marked before the listener check, so the caller's headerMap changes even when
        // no listener is set; headerMap must not be null.
        headerMap.put("result-code", "0");
        // Without a listener, the base success handling is skipped entirely.
        if(mRequestResultListener == null ){
            return;
        }
		super.onSuccessCallBack(headerMap, responseString);

	}

	@Override
	public Object parseSuccessResult(Map<String, String> mHeaders, String rspResult) {

		return super.parseSuccessResult(mHeaders, rspResult);
	}

	@Override
	protected Object parseResultToBean(String results, Class<?> resultClass) {
		// Bean conversion goes through NetWorkManager's JSON parser, which receives this presenter
		// as well.
		return NetWorkManager.getInstance().parseJsonResultToBean(results, resultClass, this);

	}


    /**
     * 触发失败回调
     * @param resultCode 响应码
     * @param error 错误信息
     */
	@Override
    public void onFailureCallBack(String resultCode, Object error) {
		// Failures go to callBackToUI with the error object and false, whereas the XML presenter
		// passes null and true.
		callBackToUI(resultCode, error, false);
    }

    /**
     * AddHeaderObject
     */
    protected void addDefaultHeaderObject(){
        // Created lazily, so fields added earlier through addHeaderObject are kept and the
        // defaults merge into them. A default key overwrites a caller key of the same name.
        if(headerObject == null){
            headerObject = new JSONObject();
        }

        try {
            // 客户端代理协议   Identity为用户身份
            if (mHeaders.containsKey("user-id")) {
                // ClientHash is written only when mHeaders already holds "user-id". This class's
                // addDefaultHeader sets "x-user-id", so the key must come from the base headers or
                // from addHeaderParameter.
                headerObject.put("ClientHash", MgSdkAppInfo.buildClientHash(mHeaders.get("user-id")));
            }

            try{
                // A NameNotFoundException drops only Client-Agent; the inner catch lets the
                // remaining keys still be written.
                headerObject.put("Client-Agent", MgSdkAppInfo.getClientAgent());
            }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
             }

            headerObject.put("APIVersion",  "1.0.0");
            headerObject.put("Content-Type", "application/xml");
            headerObject.put("encoding-type", "gzip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * AddBodyObject
     */
    protected void addDefaultBodyObject(){
        // Created lazily, so keys added through addBodyObject survive, except those named
        // x-sourceid or x-apptype.
        if(bodyObject == null){
            bodyObject = new JSONObject();
        }
        try{

            // These repeat the x-sourceid and x-apptype header values inside the JSON body.
            bodyObject.put("x-sourceid",  "204001");
            bodyObject.put("x-apptype", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * getJsonObjectBody
     * @return JSONObject
     */
    public JSONObject getJsonObjectBody() {
        // Each call re-runs the default header and body builders and re-puts "head" and "body", so
        // the envelope reflects every field added since the last call.
        if(mBodyJsonObject == null){
            mBodyJsonObject = new JSONObject();
        }

        JSONObject headerJsonObject = getHeaderJsonObject();
        if (headerJsonObject != null) {
            try {
                mBodyJsonObject.put("head",headerJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject bodyJsonObject = getBodyJsonObject();
        if (bodyJsonObject != null) {
            try {
                mBodyJsonObject.put("body",bodyJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mBodyJsonObject;
    }
    
    /**
     * getHeaderJsonObject
     * @return JSONObject
     */
    public JSONObject getHeaderJsonObject(){
        // Each call re-applies the default keys to headerObject before returning that same shared
        // object, which callers can still change.
        addDefaultHeaderObject();
        return headerObject;
    }
    
    /**
     * getBodyJsonObject
     * @return JSONObject
     */
    public JSONObject getBodyJsonObject(){
        // Each call re-applies the two default body keys before returning the shared bodyObject.
        addDefaultBodyObject();
        return bodyObject;
    }

    /**
     * 设置url
     * @param url 请求地址
     */
    public void setUrl(String url){
        // getHost returns whatever value is set here at the time it is called.
        URL = url;
    }

    @Override
    public void reSendRequest() {
        // Resends without calling setRequestParams again, so the stored parameters are not
        // replaced.
        NetWorkManager.getInstance().sendJsonRequest(getRequestType(), this);
    }

    @Override
    public void sendDelayedRequest(Bundle animation) {
        // 延迟请求设置为低优先级
        this.setPriority(Request.Priority.LOW);
        // Priority is set to LOW before queuing, so NetWorkManager receives the request already
        // marked low.
        setRequestParams(animation);
        NetWorkManager.getInstance().sendJsonRequest(getRequestType(), this);
    }

    /**
     * 设置bodyobject
     * @param key key
     * @param bodyObject bodyObject
     */
    public void addBodyObject(String key,String bodyObject) {
        if (this.bodyObject == null) {
            this.bodyObject = new JSONObject();
        }

        try {
            // The value is stored as a JSON string, not as a nested object.
            this.bodyObject.put(key, bodyObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加请求头参数
     * 替换相同请求头
     * @param params 请求参数
     */
    public void addHeaderParameters(HashMap<String, String> params) {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        // putAll replaces existing keys. If addDefaultHeader runs afterwards, its fixed keys win
        // over same-named keys put here.
        mHeaders.putAll(params);
    }
    
    /**
     * 添加请求头字段
     * 替换相同请求头
     * @param name 名字
     * @param value 值
     */
    public void addHeaderParameter(String name, String value) {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put(name, value);
    }
    
    /**
     * addHeaderObject
     * @param key key
     * @param value value
     */
    public void addHeaderObject(String key, String value){
        if(headerObject == null){
            headerObject = new JSONObject();
        }

        try {
            // Keys added here survive addDefaultHeaderObject unless they share a name with a
            // default, such as APIVersion or Content-Type.
            headerObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以对象序列化成json的形式设置mBodyJson
     *
     * @param obj obj
     */
    public void setmBodyJson(Object obj) {

        // Serialises with NetWorkManager's shared Gson and passes the result to the String
        // overload, so all three overloads end in mBodyJson.
        setmBodyJson(NetWorkManager.getInstance().getGson().toJson(obj));
    }

    /**
     * 以jsonObjecg的形式设置mBodyJsonObject
     * @param jsonObject jsonObject
     */
    public void setmBodyJson(JSONObject jsonObject) {

        // A null object logs an error and clears the body to empty, so no older value is left in
        // place.
        if (jsonObject == null) {
            NLog.e(TAG, "setmBodyJsonObject error: jsonObject is null");
            setmBodyJson("");
        } else {
            setmBodyJson(jsonObject.toString());
        }
    }

    /**
     * 以String形式设置mBodyJsonObject
     * @param jsonString jsonString
     */
    public void setmBodyJson(String jsonString) {
        try {
            mBodyJson = jsonString;
        } catch (Exception e) {
            NLog.e(TAG, "setmBodyJsonObject error:" + e.toString());
        }
    }
    
}

/*
 * Abstract WebView that registers three JavaScript interface objects: "obletec", "kf" and
 * "mnpaper". Calls to "obletec".callBackClient and "kf".close are turned into Messages that carry
 * an Actions ordinal plus a JSON string, and they are posted to mJSHandler. That handler runs on
 * the Looper of the thread that built the view, turns the JSON into a string map and calls
 * onCallBack. chooseImage goes straight to WebMaUtil, and "mnpaper" forwards to
 * getNewsContentCallback. Subclasses override onCallBack and getNewsContentCallback, which do
 * nothing by default.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.web.hybride.WebMaUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 函数功能：仅用于B2C浏览器，加入向Js定制的Native接口
 */
public abstract class BPlusCWebView extends JSBridgeWebView{
    
    /**
     * 日志TAG
     */
    private static final String TAG = "BPlusCWebView";
    
    /**  
      * mContext 作用域内的Context 
     */  
    protected Context mContext = null;
    
    /**  
      * mCallBack js调用native的定制回调
     */  
    protected AbsClientCallback mCallBack = null;

    /**  
      * mOnLineServicesCallback 以kf注册的js接口
     */  
    protected OnlineServicesCallback mOnLineServicesCallback = null;
    
    /**  
      * mNewsPaperCallback 与报刊通信的接口
     */  
    protected NewsPaperCallback mNewsPaperCallback = null;
    
    /**
     * 用于仅用于B2C浏览器，加入向Js定制的Native接口，类名：AbsClientCallback类
     */
    private class AbsClientCallback {
        AbsClientCallback() {

        }
        /**
         * 对响应的js进行回调的方法
         * 
         * @param action 动作名
         * @param json JSON格式的参数
         */
        @JavascriptInterface
        public void callBackClient(String action, String json, String type) {
            // JavaScript interface methods are called on a WebView background thread, so the work
            // is posted to mJSHandler instead of being done here.
            NLog.i("B2C_JSON", "B2C js action=" + action + " , json=" + json);

            try {
                Message msg = Message.obtain();
                // An action name that is not an Actions constant, or is null, makes valueOf throw;
                // the exception is printed and the call is dropped.
                Actions act = Actions.valueOf(action);
                // Only the ordinal is sent; mJSHandler turns it back with Actions.values(), which
                // is the same enum in the same process.
                msg.what = act.ordinal();
                msg.obj = json;
                mJSHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    /**
     * 以kf注册的js接口
     */
    private class OnlineServicesCallback {
        OnlineServicesCallback() {
            
        }
        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void close() {
            NLog.i("B2C_JSON", "B2C js action=close");
            
            try {
                Message msg = Message.obtain();
                // close sends no JSON, so onCallBack receives Actions.close with null params.
                msg.what = Actions.close.ordinal();
                mJSHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * 调取相册或相机
         */
        @JavascriptInterface
        public void chooseImage(String successName, String failName) {    
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("failName", failName);
            map.put("successName", successName);
            // The bridge call is skipped when no Context was kept.
            if(mContext!=null){
                WebMaUtil.onWebJSCall(mContext, "chooseImage", BPlusCWebView.this, map);
            }       
        } 
        
        /**
         * 调取相册或相机的重载函数
         */
        @JavascriptInterface
        public void chooseImage(String successName) {    
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("successName", successName);
            
            // The one-argument form delegates with a null failName.
            chooseImage(successName, null);
        }       
    }
    /**
     * 用与报刊通信的方法
     */
    private class NewsPaperCallback {
        /**
         * 返回报刊文件的内容
         * @param mnewsContent
         */
        @JavascriptInterface
        public void getNewsContent(String mnewsContent) {
            // Forwarded right away on the JS thread, not through mJSHandler, so overrides must not
            // assume the UI thread.
            getNewsContentCallback(mnewsContent);
        }
    }
    
    /**
     * 报刊文件获取内容的回调
     * @param bulder
     */
    @Override
    public void getNewsContentCallback(String bulder){
        //默认为空
    }

    public BPlusCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // mContext is kept for WebMaUtil calls made from the "kf" interface.
        mContext = context;
        
        initView();
    }
    
    public BPlusCWebView(Context context) {
        super(context);
        
        mContext = context;
        
        initView();
    }
    
    /**
     * 函数功能：绑定WebView与js的接口
     */
    private void initView() {
        mCallBack = new AbsClientCallback();
        
        try{
            // Each registration has its own try block, so a failure is logged and the other
            // interfaces are still added.
            this.addJavascriptInterface(mCallBack, "obletec");
        }catch(Exception e){
            NLog.e(TAG, "initView, mCallBack " + e.getMessage());
        }
        
        mOnLineServicesCallback = new OnlineServicesCallback();
        try{
            this.addJavascriptInterface(mOnLineServicesCallback, "kf");
        }catch(Exception e){
            NLog.e(TAG, "initView, mOnLineServicesCallback " + e.getMessage());
        }
        
        mNewsPaperCallback = new NewsPaperCallback();
        try{
            this.addJavascriptInterface(mNewsPaperCallback, "mnpaper");
        }catch(Exception e){
            NLog.e(TAG, "initView, mNewsPaperCallback " + e.getMessage());
        }
    }
    
    /**
     * 类名：js调用native传过来的信息处理Handler类
     * 描述：给Webiew加入js与Native交互接口（仅用于B2C浏览器）
     */
    private Handler mJSHandler = new Handler() {
        // The handler was created without an explicit Looper, so it is bound to the thread that
        // constructed this view and delivers each JS action there.
        @Override
        public void handleMessage(Message msg) {
            JSBridgeWebView.Actions act;
            HashMap<String,String> params;
            try {
                // An out-of-range what value throws here and is only logged.
                act = Actions.values()[msg.what];
                String json = (String) msg.obj;
                // An empty or null JSON string gives null params, not an empty map.
                if (!StringUtil.isNullOrEmpty(json)) {
                    JSONObject js = new JSONObject(json);
                    params = new HashMap<String,String>();
                    Iterator<String> it = js.keys();
                    while (it.hasNext()){
                        String key = it.next();
                        // Only top-level keys are copied; every value is read with getString, so
                        // the map is flat key to string.
                        params.put(key,js.getString(key));
                    }
                } else {
                    params = null;
                }
                onCallBack(act, params);
            } catch (Exception e) {
                // Malformed JSON, and any exception thrown from onCallBack, end up only in this
                // log.
                NLog.e(TAG, "handleMessage, "+ e.getMessage());
            }
        }
    };
    
    @Override
    public void onCallBack(Actions action,HashMap<String,String> params){
        //默认为空
    }
}

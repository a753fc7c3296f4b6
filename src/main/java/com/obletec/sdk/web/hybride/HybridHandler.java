package com.obletec.sdk.web.hybride;

import android.app.Activity;
import android.content.Context;

import com.obletec.sdk.web.view.AdvancedWebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each implementation serves one type. The three hander methods match the url, call and fetch task
 * kinds in HybridConstans.
 */
public interface HybridHandler {

    /**
     * Type that selects this handler.
     */
    public String getHandlerType();

    public AdvancedWebView getWebView();

    /**
     * 处理通过url跳转到native的task
     * 
     * @param aActivity 执行跳转的Activity
     * @param url 跳转url
     */
    public boolean handerUrlTask(Activity aActivity, String url);

    /**
     * 处理js通过URL-scheme的call_type_task跳转到native的task
     * 
     * @param aWebView 传入本身自己的webview，可以扩展处理传入自己handler的性质
     * @param param 包含url跳转传递的参数的内容
     */
    public void handerCallTask(Activity aActivity, AdvancedWebView aWebView, HashMap<String, String> param);

    /**
     * 处理js通过URL-scheme的fetch_type_task 跳转到native的task
     * 
     * @param context 可以强转启动对应Service
     * @param aAction 请求的类型，不同的类型可以使用对应的handler
     * @param json 传递的json参数的内容
     * @param callback 给js的返回
     */
    public boolean handerFetchTask(Context context, String aAction, JSONObject json, BridgeCallback callback);

}

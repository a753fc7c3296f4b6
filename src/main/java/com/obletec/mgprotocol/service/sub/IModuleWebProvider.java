package com.obletec.mgprotocol.service.sub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.HashMap;

/**
 * The two onJsCall overloads differ only by the extra target argument. launchExternalWebpage needs
 * an Activity, while the other methods accept any Context.
 */
public interface IModuleWebProvider extends IModuleProvider {

    /**
     * 启动外部网页
     *
     * @param context
     * @param url
     * @param bundle
     */
    void launchExternalWebpage(Activity context, String url, Bundle bundle);

    /**
     * 处理URL请求
     *
     * @param context
     * @param callUrl
     * @param params
     * @return
     */
    boolean onUrlCall(Context context, String callUrl, HashMap<String, String> params);

    /**
     * 处理JS请求
     *
     * @param context
     * @param function
     * @param target
     * @return
     */
    boolean onJsCall(Context context, HashMap<String, String> function, Object target);

    /**
     * 处理JS请求
     *
     * @param context
     * @param function
     * @return
     */
    boolean onJsCall(Context context, HashMap<String, String> function);

}

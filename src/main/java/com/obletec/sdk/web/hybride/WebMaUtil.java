/*
 * Static entry points that forward calls from a web page to a shared module service manager, and
 * each returns at once when the context is null. The script-call path writes the action into the
 * parameter map under HybridConstans.ACTION before dispatching, while the URL path passes the
 * action and the map on as given.
 */
package com.obletec.sdk.web.hybride;

import android.content.Context;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.sdk.web.view.AdvancedWebView;

import java.util.HashMap;

public class WebMaUtil {

    public static void onWebJSCall(Context context, String action, AdvancedWebView webView, HashMap<String, String> aParam) {
        if (context == null) {
            return;
        }
        try {
            // A null map is replaced by an empty one, so the action can still be stored and the
            // dispatcher never gets a null map.
            if (null == aParam) {
                aParam = new HashMap<String, String>();
            }
            // An empty action leaves the map as it is; a non-empty one goes into the caller's own
            // map under the action key and replaces any earlier value there.
            if (!TextUtils.isEmpty(action)) {
                aParam.put(HybridConstans.ACTION, action);
            }
            // 用当前的context去处理对应的call
            MiguModuleServiceManager.onJsCall(context, aParam, webView);
        } catch (Exception e) {
            // Any failure during dispatch is only printed, so an error in a call from the page
            // does not reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the script-call path, this one catches no exceptions from dispatch, and it passes the
     * action as a separate argument instead of adding it to the map.
     */
    public static void onWebUrlTypeHandler(Context context, String action, HashMap<String, String> aParam) {
        if (context == null) {
            return;
        }
        // 用当前的context去处理对应的call
        MiguModuleServiceManager.onUrlCall(context, action, aParam);
    }

    public static void onWebJSFetch(Context context, String action, BridgeCallback callback, HashMap<String, String> aParam) {
        if (context == null) {
            return;
        }
        // 暂没有用处
    }
}

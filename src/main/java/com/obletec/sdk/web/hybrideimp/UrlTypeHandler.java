package com.obletec.sdk.web.hybrideimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.MgSdkWebManager;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.view.AdvancedWebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * url_task：网页地址在外部H5页中打开，其他scheme交给系统处理
 */
public class UrlTypeHandler implements HybridHandler {
    private static final String TAG = "UrlTypeHandler";

    @Override
    public String getHandlerType() {
        return "url_task";
    }

    @Override
    public AdvancedWebView getWebView() {
        return null;
    }

    @Override
    public boolean handerUrlTask(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            MgSdkWebManager.launchExternalWebPage(activity, url, null);
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            NLog.e(TAG, "handerUrlTask " + e.getMessage());
            return false;
        }
    }

    @Override
    public void handerCallTask(Activity activity, AdvancedWebView webView, HashMap<String, String> param) {
    }

    @Override
    public boolean handerFetchTask(Context context, String action, JSONObject json, BridgeCallback callback) {
        return false;
    }
}

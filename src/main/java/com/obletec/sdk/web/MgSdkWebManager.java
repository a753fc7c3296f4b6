package com.obletec.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 阅读SDK网页模块的入口
 */
public class MgSdkWebManager {

    /** 打开外部H5页面，options中的值作为附加参数 */
    public static void launchExternalWebPage(Activity activity, String url, Bundle options) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, ExternalWebPage.class);
        if (options != null) {
            intent.putExtras(options);
        }
        intent.putExtra(ExternalWebPage.LOADING_URL_TAG, url);
        activity.startActivity(intent);
    }
}

package com.zendarel.mgsv.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 下载SDK服务：检查应用是否安装，已安装则带着action启动它
 */
public class MGSVDownloadSDKServer {

    private static MGSVDownloadSDKServer sInstance;
    private final Context mContext;

    private MGSVDownloadSDKServer(Context context) {
        mContext = context;
    }

    public static synchronized MGSVDownloadSDKServer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MGSVDownloadSDKServer(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 启动packageName对应的应用，action交给它处理；未安装时返回false
     */
    public boolean doStartAppWithCheck(String packageName, String action) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }
}

package com.zendarel.mgsv.sdk.download.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载SDK工具类
 */
public class MGSVDownloadTools {

    /**
     * 用系统浏览器打开url
     */
    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.obletec.mgreadsdkbase.statistics.amber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * 唤起其他应用（deeplink）：能处理scheme时直接打开，否则打开下载地址
 */
public class MgDeeplinkAgent {
    private static final String TAG = "MgDeeplinkAgent";

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** 有应用能处理该intent时为true */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void openApp(Activity activity, String scheme, String deepLinkUID, String downloadUrl, String extraJSON) {
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        NLog.i(TAG, "openApp scheme=" + scheme + " uid=" + deepLinkUID + " extra=" + extraJSON);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (deviceCanHandleIntent(activity, intent)) {
            activity.startActivity(intent);
        } else if (isHttpUrl(downloadUrl)) {
            Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (deviceCanHandleIntent(activity, download)) {
                activity.startActivity(download);
            }
        }
    }
}

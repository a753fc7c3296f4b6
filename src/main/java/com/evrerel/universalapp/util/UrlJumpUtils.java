/*
 * Opens a URL from an Activity: after an empty check and scheme completion, http(s) addresses go
 * to the caller's IJumpToWebView as an Intent with "title" and "url" extras, and other schemes are
 * opened by the system through ACTION_VIEW.
 */
package com.evrerel.universalapp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrerel.universalapp.common.R;

public class UrlJumpUtils {

    public static void jumpToTargetUrlPage(Activity context, String url, @NonNull IJumpToWebView webViewJump) {
        // Uses an empty title, so the "title" extra is "" rather than null.
        jumpToTargetUrlPage(context, url, "", webViewJump);
    }

    public static void jumpToTargetUrlPage(Activity context,String url, String title, @NonNull IJumpToWebView webViewJump) {

        if(context == null){
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, R.string.common_load_url_fail);
            return;
        }

        url = UrlUtil.formatUrl(url);

        if (UrlUtil.isHttpSchema(url)) {
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            webViewJump.jumpToWebView(context, intent);
        } else { //资源类，打开外部应用加载资源
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                if (!url.startsWith("cmri:\\")){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, R.string.common_load_url_fail);
            }
        }
    }

    /**
     * 跳转到通用的web页面
     */
    public interface IJumpToWebView {
        void jumpToWebView(Activity context, Intent intent);
    }
}

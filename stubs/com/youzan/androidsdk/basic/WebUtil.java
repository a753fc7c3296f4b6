/*
 * Stand-in for the Youzan shop SDK's WebUtil (com.youzan.androidsdk.basic): tells a shop page by
 * its host.
 */
package com.youzan.androidsdk.basic;

import android.net.Uri;

public class WebUtil {

    public static boolean isYouzanPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("youzan.com") || host.endsWith(".youzan.com"));
    }
}

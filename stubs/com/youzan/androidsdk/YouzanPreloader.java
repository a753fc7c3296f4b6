/*
 * Stand-in for the Youzan shop SDK's page preloader (com.youzan.androidsdk): the shop isn't
 * reachable here, so nothing is fetched ahead.
 */
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanPreloader {

    public static void preloadHtml(Context context, String url) {
    }
}

// Stand-in for the DiDi ride-hailing open SDK (no registry serves it). Ride hailing is an outside
// service that can't be had here: the page is not shown.
package com.sdu.didi.openapi;

import android.content.Context;

import java.util.Map;

public class DIOpenSDK {

    public static void showDDPage(Context context, Map<String, String> params) {
    }
}

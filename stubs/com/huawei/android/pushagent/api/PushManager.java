/*
 * Stand-in for the Huawei push SDK's PushManager (com.huawei.android.pushagent.api): a vendor push
 * service, not rebuilt. No token request reaches a server; tags are kept on the device.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;

import java.util.Map;

public class PushManager {

    public static void requestToken(Context context) {
    }

    public static void setTags(Context context, Map<String, String> tags) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("huawei_push_tags",
                Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            editor.putString(tag.getKey(), tag.getValue());
        }
        editor.apply();
    }
}

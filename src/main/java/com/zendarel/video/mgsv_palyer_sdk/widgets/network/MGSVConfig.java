package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

/**
 * SDK配置：CONFIG_KEY 与 CONFIG_VERSION
 */
public class MGSVConfig {

    public static String CONFIG_KEY = "";
    public static String CONFIG_VERSION = "";

    public static void saveConfigKey(Context context, String configKey) {
        MGSVSharedPreferUtil.write(context, "CONFIG_KEY", configKey);
    }

    public static void saveVersion(Context context, String version) {
        MGSVSharedPreferUtil.write(context, "CONFIG_VERSION", version);
    }
}

package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * SDK公共工具
 */
public class MGSVTools {

    /**
     * 渠道号：manifest的meta-data MGSV_CHANNEL_ID，没有时为空串
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String channelId = info.metaData.getString("MGSV_CHANNEL_ID");
                return channelId != null ? channelId : "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}

package com.valvalio.ech.woxin.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 去系统设置页打开权限: 打开设置并关闭当前页面.
 */
public class ExitActivity {

    public static void jumpSetting(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

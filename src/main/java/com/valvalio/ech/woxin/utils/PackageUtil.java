package com.valvalio.ech.woxin.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载好的 apk 和打开插件应用.
 */
public class PackageUtil {

    private static PackageUtil instance;

    public static synchronized PackageUtil getInstance() {
        if (instance == null) {
            instance = new PackageUtil();
        }
        return instance;
    }

    public void install(Context context, String apkPath) {
        install(context, new File(apkPath));
    }

    /**
     * 打开系统安装界面
     */
    public void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 打开 packageName 中的 activity; activity 为空时打开其启动页
     */
    public void openPlugApp(Context context, String activity, String packageName) {
        Intent intent;
        if (activity == null || activity.length() == 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activity));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

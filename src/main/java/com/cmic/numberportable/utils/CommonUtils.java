package com.cmic.numberportable.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

public class CommonUtils {

    /**
     * 设置保存的路径
     */
    public static String setCachePath(Context context, String cachepath) {
        // cachepath is appended with no separator, so it must begin with '/' to form a child path.
        return getCacheRootPath(context) + cachepath;
    }


    /**
     * if external storage is mounted or not removable, use getExternalStorageDirectory()
     * else use getFilesDir() .
     */
    public static String getCacheRootPath(Context context) {
        // Uses external storage when it is mounted, or when it is not removable even if unmounted.
        // Otherwise it uses the app's internal files directory.
        return (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !isExternalStorageRemovable()) ? Environment
                .getExternalStorageDirectory().getPath() : context
                .getFilesDir().getPath();
    }

    @SuppressLint("NewApi")
    public static boolean isExternalStorageRemovable() {
        // Below Gingerbread the check is unavailable and storage counts as not removable, which
        // makes getCacheRootPath choose external storage.
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return false;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}

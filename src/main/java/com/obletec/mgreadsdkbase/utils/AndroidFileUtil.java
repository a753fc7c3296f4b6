package com.obletec.mgreadsdkbase.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用目录
 */
public class AndroidFileUtil {

    /** 优先外部缓存目录，没有时用内部缓存目录；context为null时返回null */
    public static File getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}

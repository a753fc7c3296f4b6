package com.cmic.numberportable.constants;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {
    /**
     * SDK 的缓存根目录（日志等）
     */
    public static String getCacheRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/data/cmic/numberportable";
    }
}

package com.valvalio.ech.woxin.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /**
     * 删除应用 databases 目录下的所有数据库文件
     */
    public static void cleanDatabases(Context context) {
        File dir = context.getDatabasePath("x").getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}

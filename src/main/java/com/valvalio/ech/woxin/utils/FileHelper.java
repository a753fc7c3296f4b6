package com.valvalio.ech.woxin.utils;

import java.io.File;

public class FileHelper {

    /**
     * 目录不存在时逐级创建; 目录已在或创建成功时返回 true
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}

package com.evrerel.universalapp.util;

import java.io.File;

/**
 * 上传前压缩图片：边长不超过 MAX_SIDE，大小不超过 MAX_SIZE_KB，写到原文件旁的新文件；失败返回原路径
 */
public class CompressPicUtil {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_SIZE_KB = 500;

    public static String compressImage(String path) {
        if (path == null) {
            return null;
        }
        try {
            File source = new File(path);
            File target = new File(source.getParentFile(), "compressed_" + source.getName());
            ImageUtil.compressImageAndSave(ImageUtil.compressScaleImage(path, MAX_SIDE, MAX_SIDE), MAX_SIZE_KB,
                    target.getPath());
            return target.getPath();
        } catch (Exception e) {
            return path;
        }
    }
}

package com.evrerel.universalapp.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的路径、缩放与压缩保存
 */
public class ImageUtil {
    /**
     * FileProvider 给出的拍照 Uri 对应 folder 下的同名文件
     */
    public static String getPath(Activity activity, Uri uri, File folder) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return new File(folder, uri.getLastPathSegment()).getPath();
    }

    /**
     * 按比例缩小到宽高不超过 maxWidth、maxHeight（不大于 0 则不限）
     */
    public static Bitmap compressScaleImage(String path, int maxWidth, int maxHeight) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("can not decode " + path);
        }
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 以 JPEG 逐步降低质量，直到不超过 maxSizeKb（不大于 0 则不限），写入 outPath
     */
    public static void compressImageAndSave(Bitmap bitmap, int maxSizeKb, String outPath) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxSizeKb > 0 && out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}

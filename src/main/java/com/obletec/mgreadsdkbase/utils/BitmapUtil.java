package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obletec.mgreadsdkbase.config.PhysicalStorage;

import java.io.File;

/**
 * 图片解码与书籍封面路径
 */
public class BitmapUtil {

    /** 按采样率解码资源图片，rgb565为true时每像素两字节 */
    public static Bitmap getImgWithResAfterCompress(Context context, int resId, int sampleSize, boolean rgb565, boolean purgeable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        options.inPurgeable = purgeable;
        options.inInputShareable = purgeable;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            NLog.e("BitmapUtil", "getImgWithResAfterCompress OOM");
            return null;
        }
    }

    /** 书籍封面的本地保存路径 */
    public static String getBookCoverPath(String bookId) {
        return PhysicalStorage.SDCARD_PATH + PhysicalStorage.IMAGE_PATH + "cover_" + bookId;
    }

    public static boolean bookCoverExists(String path) {
        if (StringUtil.isNullOrEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }
}

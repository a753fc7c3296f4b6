package com.obletec.mgreadsdkbase.media;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

/**
 * 拍照保存位置
 */
public class PhotoTools {

    /** Android 10起外部存储须经MediaStore访问 */
    public static boolean isAndoridQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** 在相册中新建一张待写入的图片，返回其Uri */
    public static Uri createImagePathUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}

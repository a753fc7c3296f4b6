/*
 * Builds a Bitmap for a BitmapType by fetching its Base64 string from SourceUtil, decoding that
 * with default flags, and handing the bytes to BitmapFactory.
 */
package com.draletor.DraleTor.map.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.draletor.DraleTor.map.sdk.enums.BitmapType;

/**
 * base64工具类
 */
public class Base64Util {

    /**
     * 根据BitmapType获取Bitmap
     */
    public static Bitmap getBitmap(BitmapType bitmapType) {
        String str = SourceUtil.getInstance().getString(bitmapType);
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not an image format it can decode.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

}

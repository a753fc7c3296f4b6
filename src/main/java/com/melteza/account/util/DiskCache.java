/*
 * Backs IPortraitCache with the file system: the key is used directly as a file path. put copies a
 * stream into that file, and get decodes it downscaled through BitmapUtil to the requested width
 * and height.
 */
package com.melteza.account.util;

import android.graphics.Bitmap;

import com.melteza.account.Interface.IPortraitCache;

import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DiskCache implements IPortraitCache {

    @Override
    public Bitmap get(String key, int width, int height) {
        return BitmapUtil.decodeSampledBitmapFromPath(key,width,height);
    }

    @Override
    public void put(InputStream stream, String key) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(key);
        saveData(stream,outputStream);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, then flushes and closes both streams, so
     * the caller must not reuse either stream afterwards.
     */
    private void saveData(InputStream inputStream, FileOutputStream outputSream) throws IOException {
        int size = 4096;

        byte[] temp =new byte[size];
        int len;
        while((len = inputStream.read(temp)) != -1){
            outputSream.write(temp, 0, len);
        }

        outputSream.flush();
        outputSream.close();
        inputStream.close();


        LogUtil.d("AccountPortrait","保存本地图像成功");
    }
}

/*
 * Declares a cache that reads a bitmap by file path and requested size, and writes stream data to
 * a destination file.
 */
package com.melteza.account.Interface;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public interface IPortraitCache {
    Bitmap get(String fileFullPathName, int requestWidth, int requestHeight);

    void put(InputStream fileData, String destFileFullPathName) throws IOException;
}

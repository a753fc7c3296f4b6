/*
 * Saves and reads text files in the app's private internal storage through the Context given at
 * construction. Both methods add a ".txt" suffix to any name lacking it, so save("a") and
 * read("a") resolve to the same file "a.txt".
 */
package com.melteza.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import ralrivia.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileService {
    public static final String TAG = "FileService";
    private Context context;

    public FileService(Context context){
        this.context = context;
    }

    public void save(@NonNull String fileName, @NonNull String content) throws Exception{
        FileOutputStream outStream = null;
        if (!fileName.endsWith(".txt")){
            fileName = fileName + ".txt";
        }
        // The name is decoded again from its ISO-8859-1 bytes as UTF-8 and logged before opening;
        // for ASCII names the result is unchanged.
        byte[] fileNameB = fileName.getBytes("iso8859-1");

        LogUtil.e(TAG, new String(fileNameB, "utf-8"));

        fileName = new String(fileNameB, "utf-8");
        LogUtil.e(TAG, fileName);
        // MODE_PRIVATE without append replaces any existing content; the text is written in the
        // platform default charset.
        outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        outStream.write(content.getBytes());
        outStream.close();
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and decodes it with the default charset; a
     * missing file makes openFileInput throw FileNotFoundException.
     */
    public String read(@NonNull String fileName) throws Exception {
        FileInputStream inStream = null;
        if (!fileName.endsWith(".txt")){
            fileName = fileName + ".txt";
        }
        inStream = this.context.openFileInput(fileName);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        outStream.close();
        return outStream.toString();
    }

}

package com.evrovan.harasssdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存文件的读写，文件放在应用的文件目录下；文件不存在时读出 ""
 */
public class FileService {
    public static void writeFileSdcardFile(String fileName, String content, Context context) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readFileSdcardFile(String fileName, Context context) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(buffer, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }
}

package com.obletec.mgreadsdkbase.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 本次安装的标识：首次取用时生成UUID并保存在应用目录中
 */
public class InstallationIdUtil {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sId;

    public static synchronized String id(Context context) {
        if (sId == null) {
            File file = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                in.close();
                sId = new String(bytes, 0, Math.max(read, 0), "UTF-8");
            } catch (Exception e) {
                sId = UUID.randomUUID().toString();
            }
        }
        return sId;
    }
}

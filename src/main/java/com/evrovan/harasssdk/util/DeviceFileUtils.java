/*
 * Keeps a device identifier in a hidden ".DEVICE" file inside an "Android" folder on external
 * storage. getsID writes a random UUID into that file the first time and returns the file's
 * contents from then on. The value therefore stays the same for as long as the file survives. On
 * an IOException, getsID returns null.
 */
package com.evrovan.harasssdk.util;

import android.os.Environment;

import com.evrovan.jlog.JLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceFileUtils {

    private static final String CACHE_IMAGE_DIR = "Android";
    public static final String TAG = "DeviceFileUtils";
    private static final String DEVICES_FILE_NAME = ".DEVICE";
    // 判断文件夹是否存在,如果不存在则创建文件夹
    public static File getSaveFile() {
        // mkdir creates only the last folder level. If it fails the File is still returned, and
        // the later file access raises an IOException instead.
        File savedir = new File(Environment.getExternalStorageDirectory() + "/"
                + CACHE_IMAGE_DIR);
        if (savedir.exists()) {
            JLog.e(TAG,"saveDir.exists()");
        } else {
            boolean mkdir = savedir.mkdir();
            if(mkdir){
                JLog.e(TAG,"saveDir.mkdir()");
            }
        }
        return savedir;
    }
    /**
     * synchronized makes concurrent first calls take turns, so the later caller sees the file
     * already written and reads the same UUID instead of writing a second one.
     */
    public synchronized static String getsID() {
        File InstallationFile = new File(getSaveFile(), DEVICES_FILE_NAME);
        try {
            if (!InstallationFile.exists()) {
                wrireInstallationFile(InstallationFile);
                JLog.e(TAG,"wrireInstallationFile");
            }
            // Returns the whole file as text, which is a 36-character hyphenated UUID when this
            // class wrote it.
            return readInstallationFile(InstallationFile);
        } catch (IOException e) {
            e.printStackTrace();
            JLog.e(TAG,"IOException");
        }
        return null;
    }

    // 从文件中读取id
    private static String readInstallationFile(File InstallationFile) throws IOException {
        RandomAccessFile f = new RandomAccessFile(InstallationFile, "rw");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, the same one wrireInstallationFile used to
        // encode the UUID.
        return new String(bytes);
    }

    // 将新生成的UUID写入文件
    private static void wrireInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(UUID.randomUUID().toString().getBytes());
        out.close();
    }
}

/*
 * Static helpers for the SDK's files: they append timestamped log entries, read a file as UTF-8
 * text, copy a packaged asset into the root directory, and delete single files or whole trees.
 * getRootPath decides where files live: under external storage in a folder named by getDirName
 * when storage is mounted, otherwise in the app's internal files directory. appendLog takes its
 * context from AccelerationSDK and caches the storage-permission result in a shared flag, so after
 * a grant later calls skip the check. clearLog checks the permissions itself on every call.
 * Failures are logged through LogUtils.
 */
package com.huawei.savip.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.savip.AccelerationSDK;
import com.huawei.savip.common.Constants;
import com.huawei.reflect.PermissionUtils2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public final class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String ENCODING_UTF8 = "UTF-8";
    /**
     * Volatile so every thread sees updates; once true it stays true until
     * setPermissionGranted(false) is called, and while it is true appendLog makes no permission
     * query.
     */
    private static volatile boolean permissionGranted = false;
    private static String dirName;
    /**
     * A null or empty dirName falls back to savipsdk; the name matters only on the
     * external-storage branch of getRootPath.
     */
    public static String getDirName() {
        if (TextUtils.isEmpty(dirName)) {
            return "savipsdk";
        }
        return dirName;
    }

    public static void setDirName(String name) {
        dirName = name;
    }

    private FileUtils () {
        // utility class
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }

    public static void setPermissionGranted(boolean flag) {
        permissionGranted = flag;
    }

    /**
     * Returns false when permission is missing, a directory or the file cannot be created, or
     * opening or writing fails. Otherwise it returns true, even when content is empty and nothing
     * is written.
     */
    public static boolean appendLog(String content, String subdir, String filename) {
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bw = null;
        FileOutputStream fos = null;
        Context context = AccelerationSDK.getInstance().getContext();
        boolean canAccess = isPermissionGranted();
        // Permissions are queried only when the cached flag is false and a context exists; both
        // read and write storage must be granted.
        if (!(canAccess || null == context)) {
            setPermissionGranted(PermissionUtils2.isPermissionGranted(context, Constants.READ_EXTERNAL_STORAGE)
                    && PermissionUtils2.isPermissionGranted(context, Constants.WRITE_EXTERNAL_STORAGE));
            canAccess = isPermissionGranted();
            if (!canAccess) {
                return false;
            }
            setPermissionGranted(true);
        }
        // subdir and filename are joined with no separator added, so subdir needs its own trailing
        // one. With storage mounted and no dirName, subdir log/ and filename a.txt give
        // <external>/savipsdk/log/a.txt.
        String filenamePath = getRootPath(context) + subdir;
        File dirs = new File(filenamePath);
        if (!dirs.exists()) {
            boolean ret = dirs.mkdirs();
            if (!ret) {
                LogUtils.debug(TAG, "createFiles failed");
                return false;
            }
        }
        filenamePath += filename;

        File file = new File(filenamePath);

        // An IOException here is only logged; the method goes on to open the stream below, and a
        // failure there returns false.
        try {
            if (!file.exists()) {
                boolean ret = file.createNewFile();
                if (!ret) {
                    LogUtils.debug(TAG, "createFile failed");
                    return false;
                }
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }

        try {
            // Append mode keeps earlier entries; each entry is a time: line, the content line and
            // a blank line.
            fos = new FileOutputStream(file, true);
            outputStreamWriter = new OutputStreamWriter(fos, ENCODING_UTF8);
            bw = new BufferedWriter(outputStreamWriter);

            if (!content.isEmpty()){
                bw.write("time:" +getCurrentTime() + System.getProperty("line.separator"));
                bw.write(content + System.getProperty("line.separator"));
                bw.write(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        } finally {
            // Closing bw flushes the buffered text and closes the streams beneath it; an error at
            // this point is only logged, and the method still returns true.
            try {
                if (bw != null) {
                    bw.close();
                }
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }

        return true;
    }
    public static String getRootPath(Context context) {
        String rootPath = "";
        if (isExternalStorageMounted()) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getDirName()+"/";
        }else{
            rootPath = context.getFilesDir().getPath() + File.separator;
        }

        return new StringBuffer().append(rootPath).toString().trim();
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only or absent storage sends getRootPath to internal
     * storage.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the path existed and File.delete succeeded. An empty path, a missing file, a
     * failed delete (such as on a non-empty directory) or an exception all give false.
     */
    public static boolean deleteFile(String filenamePath) {
        if (TextUtils.isEmpty(filenamePath)) {
            LogUtils.debug(TAG, "FilePath is empty");
            return false;
        }
        try {
            File file = new File(filenamePath);
            if (file.exists()) {
                boolean ret = file.delete();
                if (!ret) {
                    LogUtils.debug(TAG, "delete File failed");
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }
    public static String getCurrentTime(){
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe; the
        // pattern ends in a space and three-digit milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }
    /**
     * Returns an empty string for a missing file and whatever was read before an I/O error. Errors
     * are only logged, so a caller can't tell a failure from an empty file.
     */
    public static String readFile(String filePath) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fileInputStream = null;
        try {
            int len;
            byte[] temp = new byte[8 * 1024];
            fileInputStream = new FileInputStream(filePath);
            while ((len = fileInputStream.read(temp)) > 0) {
                sb.append(new String(temp, 0, len, ENCODING_UTF8));
            }
        } catch (FileNotFoundException e) {
            LogUtils.logException(e);
        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            try {
                if (null != fileInputStream) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
        return sb.toString();
    }

    /**
     * copy an assets file into the root path
     *
     * @param context context
     * @param fileName file name
     */
    public static void prepareAssetFile(Context context, String fileName) {
        // The asset is copied to the root path under its own name. The file is created first, and
        // copyAsset then overwrites whatever it held, so each call refreshes the copy.
        String filenamePath = getRootPath(context);
        File dirs = new File(filenamePath);
        if (!dirs.exists()) {
            boolean ret = dirs.mkdirs();
            if (!ret) {
                LogUtils.debug(TAG, "create Files failed");
                return;
            }
        }
        filenamePath += fileName;
        File file = null;
        try {
            file = new File(filenamePath);
            if (!file.exists()) {
                boolean ret = file.createNewFile();
                if (!ret) {
                    LogUtils.debug(TAG, "create Files failed");
                    return;
                }
            }
            copyAsset(context, filenamePath, fileName);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    public static void copyAsset(Context context, String filename, String assetName) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(assetName);
            // The target is opened without append, so it is truncated before the copy. Failures
            // are only logged, and a partly written file may remain.
            fileOutputStream = new FileOutputStream(filename);

            byte[] buffer = new byte[1024];
            int readByteSize;
            while ((readByteSize = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, readByteSize);
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
    }

    public static void clearLog(Context context, String dirName){
        // Permissions are checked on every call, and the cached flag is neither read nor updated;
        // without both permissions nothing is deleted. dirName here is a full path that is not
        // joined with getRootPath, and it hides the static field.
        boolean canAccess = PermissionUtils2.isPermissionGranted(context, Constants.READ_EXTERNAL_STORAGE)
                && PermissionUtils2.isPermissionGranted(context, Constants.WRITE_EXTERNAL_STORAGE);
        if(canAccess){
            File f = new File(dirName);
            deleteRecursively(f);
        }
    }

    /**
     * Deletes depth-first, children before their directory, and ignores each delete result; a path
     * that is neither a file nor a directory, such as a missing one, is left alone.
     */
    public static void deleteRecursively(File dir) {
        if (dir.isFile()) {
            dir.delete();
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // A null listing, which File.listFiles returns on an I/O error, is handled like an empty
        // directory.
        if (files == null || files.length == 0) {
            dir.delete();
            return;
        }

        for (File file : files) {
            deleteRecursively(file);
        }
        dir.delete();
    }
}

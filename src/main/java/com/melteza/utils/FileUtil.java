/*
 * Static helpers for measuring and deleting files and directory trees, locating external storage,
 * and saving a list of image URLs into a folder. Saving runs on a shared thread pool: for each
 * URL, getImagePath obtains the file from Glide, copyFile copies it into the target folder under a
 * hash-based name, and a media-scan broadcast announces it. Results come back through
 * SaveResultCallback on the pool thread, not the caller's thread.
 */
package com.melteza.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.cj.pe.M9;

import com.bumptech.glide.request.FutureTarget;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FileUtil {
    /**
     * Returns a plain file's length, or for a directory the recursive sum of every contained
     * file's length; null, a missing path, or a directory that can't be listed counts as 0, and
     * directory entries themselves add nothing.
     */
    public static long getFileSize(File f) {
        if (f == null) {
            return 0;
        }
        long size = 0;
        if (!f.isDirectory()) {
            return f.length();
        }
        File flist[] = f.listFiles();
        if (flist == null) {
            return 0;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    public static double getFileSizeMB(File f) {
        // Divides by 1024 twice and passes the result through NumberUtil.fractionDigits with 2
        // before parsing it back, e.g. 1,572,864 bytes gives 1.5.
        return Double.parseDouble(NumberUtil.fractionDigits(getFileSize(f) / 1024.0 / 1024.0, 2));
    }

    /**
     * Null or missing paths are ignored, a file is deleted directly and anything else goes to
     * deleteDir; delete results are not checked.
     */
    public static void deleteFileOrDir(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        if (f.isFile()) {
            f.delete();
            return;
        }
        deleteDir(f);
    }

    /**
     * Children are removed depth-first before the directory itself, because File.delete does not
     * remove a non-empty directory.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDir(file);
            }
        }
        dir.delete();// 删除目录本身
    }

    public static void saveAllPhotoToSystemPhoto(final ArrayList<String> imageUrls, final File fileDir, final String fileDirName, final SaveResultCallback callback) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    int failed = 0;
                    File file = new File(fileDir, fileDirName);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    int total = imageUrls.size();

                    for (int i = 0; i < total; i++) {
                        String url = imageUrls.get(i);
                        // The name is the URL's hashCode plus ".gif" or ".png", so saving the same
                        // URL again maps to the same file and is skipped by the exists check
                        // below.
                        String name = String.valueOf(url.hashCode()) + (url.endsWith(".gif") ? ".gif" : ".png");
                        String path = file.getAbsolutePath() + "/" + name;
                        File existFile = new File(file, name);

                        // Files already present count as neither failed nor saved.
                        if (!existFile.exists()) { //判断文件已存在吗
                            String execPath = getImagePath(url);
                            if (!TextUtils.isEmpty(execPath)) {

                                boolean result =  copyFile(execPath, path);

                                if (result) {
                                    // Asks the media scanner to index the copied file so apps
                                    // reading the media store can see it.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(existFile);
                                    intent.setData(uri);
                                    M9.app.sendBroadcast(intent);
                                } else {
                                    failed++;
                                }
                            } else {
                                failed++;
                            }

                        }
                    }
                    // Success is reported unless every URL failed: 3 URLs with 1 failure still
                    // call onSavedSuccess, while an empty list gives failed 0 == total 0 and
                    // reports failure with an empty message.
                    if (failed == total) {
                        if (callback != null) {
                            callback.onSavedFailed("");
                        }


                    } else {
                        if (callback != null) {
                            callback.onSavedSuccess();
                        }

                    }
                } catch (Exception e) {
                    // Any exception inside the loop ends the whole batch, and its message goes to
                    // onSavedFailed.
                    if (callback != null) {
                        callback.onSavedFailed("" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * future.get() blocks the calling thread until the image, requested at 450 by 450, is
     * available, which is why it runs here from the pool thread; interruption or a failed load
     * returns null.
     */
    public static String getImagePath(String url) {
        String path = null;
        FutureTarget<File> future = GlideUtils.getFutureFile(BaseApp.app, url, 450, 450);
        try {
            File cacheFile = future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            LogicLog.i("Glide_Info", "", e);
        }
        return path;
    }
    /**
     * 将Glide缓存中的图片文件复制到指定位置。
     * */
    public static boolean copyFile(String oldPath, String newPath) {
        // Copies in 1444-byte chunks; returns false when opening, reading or writing throws.
        InputStream inStream = null;
        FileOutputStream fs = null;
        boolean result = false;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
            result = true;
        } catch (Exception e) {
            LogicLog.i("Glide_Info", "图片文件从Glide缓存中复制到指定位置失败", e);
        }
        return result;
    }

    /**
     * Returns the external storage root when it is mounted, otherwise getCacheDir() on M9.app, so
     * callers always get a directory, though not always a shared one.
     */
    public static File getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if(sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory(); //   获取外存目录
        }else {
            sdDir = M9.app.getCacheDir();
        }
        return sdDir;
    }

    /**
     * Both methods are called on the pool thread; onSavedFailed receives an empty string when
     * every URL failed, or the exception's message.
     */
    public interface SaveResultCallback {
        void onSavedSuccess();
        void onSavedFailed(String s);
    }

}

/*
 * Builds file-system paths for the reader's storage folders and creates their directories on
 * demand. Most folder getters hand a fixed "/Reader/..." suffix to getExternalSdcardPath, which
 * prefixes it with the application cache directory from AndroidFileUtil and runs buildDir on the
 * result. getBookPath instead prefers the public external storage root when
 * isExternalStorageMounted reports it as mounted. SDCARD_PATH is resolved once, when the class is
 * initialised, so the application returned by MgReadApplicationUtils must already be available
 * before any member of this class is first touched.
 */
package com.obletec.mgreadsdkbase.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.MD5Util;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.io.File;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class PhysicalStorage {

    private static final String TAG = "PhysicalStorage";
    private static final Boolean DEBUG = true;
    /**
     * Computed during static initialisation through getSdcardPath, so its value is fixed at the
     * first use of the class and later path lookups that read it never re-query the cache
     * directory.
     */
    public static final String SDCARD_PATH = PhysicalStorage.getSdcardPath();
    public static final String PHONE_PATH = "/data/data/com.ophone.reader.ui/";
    private static Context mContext;
    /**
     * SDCARD的根路径，一级目录SDCARD_PATH_LEVEL1
     */
    private static final String SDCARD_PATH_LEVEL1 = "/Reader/";

    /**
     * 阅读应用使用sdcard存储位置
     */
    public final static String SETTING_STORE_SDCARD = "sdcard";

    /**
     * 阅读应用使用手机存储位置
     */
    public final static String SETTING_STORE_PHONE = "phone";

    /**
     * 系统临时文件目录
     */
    public static final String SYS_TEMP_PATH = "/data/data/com.ophone.reader.ui/obletec/cache/";

    /**
     * 存储图片根目录(/Reader/.Images/)
     */
    public static final String OLD_IMAGE_PATH = PhysicalStorage.SDCARD_PATH_LEVEL1 + ".Images/";

    /**
     * 存储图片根目录(/Reader/Images/)
     */
    public static final String IMAGE_PATH = PhysicalStorage.SDCARD_PATH_LEVEL1 + "Images/";

    /**
     * 评论插图存储目录(SDCARD_PATH + /Reader/Image_Compress/)
     */
    public static final String COMMENT_IMAGE_COMPRESS_PATH = PhysicalStorage.SDCARD_PATH + SDCARD_PATH_LEVEL1 + "Image_Compress/";

    /**
     * .nomedia文件地址(/Reader/Images/.nomedia)
     */
    public static final String NOMEDIA_FILE_PATH = PhysicalStorage.IMAGE_PATH + ".nomedia";

    /**
     * 存储的公用目录(/Reader/Common_File/)
     */
    public static final String COMMON_FILE_PATH = SDCARD_PATH_LEVEL1 + "Common_File/";

    /**
     * 试听章节存储目录(/Reader/Audition/)
     */
    public static final String AUDITION_PATH = SDCARD_PATH_LEVEL1 + "Audition/";

    /**
     * 存储音乐书歌词文件的目录(/Reader/Lrc/)
     */
    public static final String LRC_PATH = SDCARD_PATH_LEVEL1 + "Lrc/";

    /**
     * (/Reader/PICSHARE_BMP/)
     */
    public static final String PIC_SHARE_IMAGE_PATH = SDCARD_PATH_LEVEL1 + "PICSHARE_BMP/";
    
    /**
     * MP3格式的文件扩展名
     */
    public static final String MP3_SUFFIX = "mp3";

    /**
     * 歌词文件扩展名
     */
    public static final String LRC_SUFFIX = "lrc";

    /**
     * SDCARD可用空间，20M
     */
    public static final long MAX_FREE_SDCRADSPACE = 1024l * 1024l * 20l;
    /**
     * 手机可用空间，5M
     */
    public static final long MAX_FREE_PHONESPACE = 1024l * 1024l * 5l;


    /**
     * /Reader/Books/
     */
    public static final String BOOK_PATH = "/Reader/Books/";
    /**
     * /Reader/APK/
     */
    public static final String APK_PATH = "/Reader/APK/";

    /**
     * /Reader/THIRD_APK/
     */
    public static final String THIRD_APK_PATH = "/Reader/THIRD_APK/";

    /**
     * /Reader/Migu_APK/
     */
    public static final String MIGI_APK_PATH = "/Reader/Migu_APK/";

    /**
     * WiFi导入书籍的存储目录
     */
    public static final String WIFI_BOOK_PATH = "/Reader/WifiImport/";

    public static final String MEB_PATH = "/Reader/Test_Meb/";

    public static final String IVW_PATH = "/Reader/ai/ivw/";

    public static final String TONE_PATH = "/Reader/ai/tone/";

    public static final String VAD_PATH = "/Reader/ai/vad/";

    private static BroadcastReceiver mUnmountReceiver = null;
    private static boolean mIsReadOnSdcard = false;
    private static boolean hasRegisterExternalStorageListener = false;

    public enum SDCardState {
        SDCARD_STATE_REMOVED, // 0
        SDCARD_STATE_MOUNTED, // 1
        SDCARD_STATE_SHARED
        // 2
    }

    /**
     * 返回存储目录空闲磁盘大小.
     *
     * @return 返回空闲磁盘大小，如果为0表示存储目录不存在
     */
    public static long getFreeSpace() {
        if (DEBUG) {
            NLog.e(TAG, "into CM_Utility getFreeSpace mehtod");
        }
        File dir = new File(getStoragePath());
        if (dir.exists() && dir.isDirectory()) {
            StatFs stat = new StatFs(getStoragePath());
            long blockSize = stat.getBlockSize();
            // Free bytes are the available block count times the block size, e.g. 1000 blocks of
            // 4096 bytes gives 4,096,000; both values are longs, so the product does not overflow
            // int range.
            long availableBlocks = stat.getAvailableBlocks();
            return (availableBlocks * blockSize);
        }else {
            // A missing directory or a plain file at SDCARD_PATH yields 0, which callers cannot
            // tell apart from a genuinely full volume.
            return 0l;
        }
    }


    public static String getExternalSdcardPath() {
        // Falls back to an empty string when the cache directory is null, so callers that append a
        // suffix then get a bare relative path.
        return AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication())!=null?AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()).getPath():"";
    }

    public static String getExternalSdcardPath(String path) {
        String dir = null;
        try {
            // Without a cache directory the suffix alone becomes the path, e.g.
            // "/Reader/Audition/". If anything throws before this assignment completes, dir stays
            // null and null is returned.
            dir = AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication())!=null?AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()).getPath()+ path:path;
            // Creates the directory as a side effect, so every getter routed through here both
            // names and prepares its folder.
            buildDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }
    /**
     * 获取阅读SDCard根目录路径
     *
     */
    public static String getStoragePath() {
        return SDCARD_PATH;
    }

    /**
     * 获取二级目录试听章节存储路径
     *
     */
    public static String getAuditionPath() {
        return getExternalSdcardPath(AUDITION_PATH);
    }

    /**
     * 获取阅读SDCard外存根目录路径
     *
     */
    public static String getExternalStorageRootPath() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    /**
     * 判断外存是否有效
     *
     */
    public static boolean isExternalStorageMounted() {
        // Starting from MEDIA_UNKNOWN means an exception from getExternalStorageState makes the
        // method return false instead of propagating.
        String status = Environment.MEDIA_UNKNOWN;
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    /**
     * 获取二级目录书籍的存储路径
     *
     */
    public static String getBookPath() {
        String bookPath;
        String externalStorageRootPath = getExternalStorageRootPath();
        // 外存有效 则优先使用外存路径
        if (null != externalStorageRootPath) {
            // BOOK_PATH already begins with a slash, so the result contains a doubled slash, e.g.
            // "/storage/emulated/0//Reader/Books/".
            bookPath = externalStorageRootPath + "/" + BOOK_PATH;
            buildDir(bookPath);
        } else {
            // Without mounted external storage the book folder moves under the application cache
            // directory, so books stored here are found at a different location depending on the
            // mount state at call time.
            bookPath = getExternalSdcardPath("/" + BOOK_PATH);
        }
        return bookPath;
    }

    /**
     * 获取插件目录
     *
     */
    public static String getPluginPath() {
        // Shares the exact folder used by the fallback branch of getBookPath, so plugins and books
        // can land in the same directory.
        return getExternalSdcardPath("/" + BOOK_PATH);
    }

    /**
     * 获取第三方apk存储路径 >> //Reader/Migu_APK/
     *
     */
    public static String getMiguAPKPath() {
        return getExternalSdcardPath("/" + MIGI_APK_PATH);
    }

    /**
     * 获取APK二级目录存放路径 >> //Reader/APK/
     *
     */
    public static String getApkPath() {
        return getExternalSdcardPath("/" + APK_PATH);
    }

    /**
     * 获取第三方apk存储路径 >> //Reader/THIRD_APK/
     *
     */
    public static String getThirdApkPath() {
        return getExternalSdcardPath("/" + THIRD_APK_PATH);
    }


    /**
     * 获取音乐书歌词的存放目录
     *
     */
    public static String getLrcPath() {
        return getExternalSdcardPath(LRC_PATH);
    }

    /**
     * 读物分享bitmap的存储路径 >> //Reader/PICSHARE_BMP/
     *
     */
    public static String getPicShareImagePath() {
        String bitmapFileUri = getExternalSdcardPath("/" + PIC_SHARE_IMAGE_PATH);
        return bitmapFileUri;
    }

    private static void buildDir(String bookPath) {
        File fb = new File(bookPath);
        // mkdirs also creates missing parents, and its boolean result is ignored, so a failed
        // creation goes unnoticed and the path is still returned.
        if (!fb.exists()) {
            fb.mkdirs();
        }
    }

    /**
     * 由URL直接加工出图片名称:带后缀名
     *
     * @param imageUrl 图片URL
     * @return 处理后的图片名称
     */
    private static String getImageName(@NotNull String imageUrl) {
        String result = null;
        if (imageUrl != null) {
            int lastPointIndex = imageUrl.lastIndexOf(".");
            if (lastPointIndex != -1) {
                String subString = imageUrl.substring(lastPointIndex);

                if (".png".equalsIgnoreCase(subString)
                        || ".jpg".equalsIgnoreCase(subString)
                        || ".jpeg".equalsIgnoreCase(subString)
                        || ".gif".equalsIgnoreCase(subString)
                        || ".bmp".equalsIgnoreCase(subString)) {
                    // The MD5 of the whole URL keeps names stable per URL, and the original
                    // extension keeps its case, e.g. ".PNG" stays ".PNG".
                    result = MD5Util.getMD5String(imageUrl) + subString;
                } else {
                    result = MD5Util.getMD5String(imageUrl) + ".null";
                }

            } else {
                result = MD5Util.getMD5String(imageUrl) + ".null";
            }
        }
        return result;
    }

    public static void setReadOnSdcard(boolean isReadOnSdcard) {
        PhysicalStorage.mIsReadOnSdcard = isReadOnSdcard;
    }

    public static void unregisterExternalStorageListener(Context ctx) {
        // Acts only when both a receiver is held and the registered flag is set; if
        // unregisterReceiver throws, neither the flag nor the field is cleared.
        if (null != mUnmountReceiver && hasRegisterExternalStorageListener) {
            try {
                ctx.unregisterReceiver(mUnmountReceiver);
                hasRegisterExternalStorageListener = false;
                mUnmountReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initContext(Context context) {

        PhysicalStorage.mContext = context;

    }
    public static String getSdcardPath() {
        // Unlike getExternalSdcardPath, there is no null check here, so a null cache directory
        // throws, and during static initialisation that exception fails the loading of the whole
        // class.
        return AndroidFileUtil.getCacheDir(MgReadApplicationUtils.getApplication()).getPath();
    }

    public static String getFileSavePath(String name) {
        return SDCARD_PATH + name;
    }

    //其他二级目录存放
    public static String getPhoneFileSavePath(String name) {
        return getExternalSdcardPath(name);
    }

    //由书籍资源地址的哈希值生成书名
    public static String getBookName(String bookResourceUrl) {
        if (null != bookResourceUrl) {
            // String.hashCode is deterministic, so the same URL always yields the same name, and
            // the name may start with "-" when the hash is negative.
            String bookName = String.valueOf(bookResourceUrl.hashCode());
            return bookName;
        }
        return null;
    }

    /**
     * 获取唤醒存储路径
     * @return 路径
     */
    public static String getIvwPath() {
        // Built from the value fixed at class load and never passed to buildDir, so the caller
        // must create this directory itself.
        return SDCARD_PATH + IVW_PATH;
    }

    public static String getTonePath() {
        // Re-reads the cache directory on each call, unlike getIvwPath and getVadPath, and does
        // not create the folder; an empty fallback leaves just "/Reader/ai/tone/".
        return getExternalSdcardPath() + TONE_PATH;
    }

    public static String getVadPath() {
        return SDCARD_PATH + VAD_PATH;
    }

    private static final String POETRY_PATH = "/Reader/poetry/";
    public static String getPoetryPath() {
        // Routed through getExternalSdcardPath, so the poetry folder is created on each call if it
        // does not yet exist.
        return getExternalSdcardPath(POETRY_PATH);
    }
}

/*
 * Manages the local diagnostic log files and packages them for upload. Log folders sit under a
 * 139LannoVo root on external storage, or under the cache dir when external storage is not
 * mounted. writeLog drops one .txt per message into the vvip subfolder; getAllFileContent reads
 * those files back and deletFile removes them afterwards. zipLogDirectory zips each log source
 * folder into the private uploadZIPFile folder and deletes the sources. zipDatabase copies
 * database and shared-preference files through a cache staging folder into a separate zip, and zip
 * names combine a tag, the app start time and device details.
 */
package ralrivia.mail139.common.touch.vvip;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FileDeleteUtil;
import ralrivia.mail139.common.utils.MD5Format;
import ralrivia.mail139.common.utils.ZipUtils;
import ralrivia.utils.Copys;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 日志管理类
 */
public class VvipWriteLog {

    /**
     * Platform path separator, used when joining the log paths and zip names below.
     */
    private static final String FILE_SEP = System.getProperty("file.separator");
    /**
     * Brand and model joined by an underscore with spaces replaced, e.g. brand "A B" and model "C"
     * give "A_B_C"; it is appended to zip names and also used as a marker file name.
     */
    private static final String MODEL = (Build.BRAND + "_" + Build.MODEL).replace(" ", "_");
    /**
     * 逻辑日志
     */
    public static final String ZIP_NAME_LOGIC = "Logic_";
    /**
     * 异常日志log
     */
    public static final String ZIP_NAME_EX = "Ex_";

    /**
     * Cmcc日志
     */
    public static final String ZIP_NAME_CMCC = "Cmcc_";

    /**
     * Ar日志
     */
    public static final String ZIP_NAME_AR = "Ar_";

    /**
     * PNS日志log
     */
    public static final String ZIP_NAME_PNS = "Pns_";

    /**
     * 存储数据库log
     */
    public static final String ZIP_NAME_DATABASE = "Db_";

    /**
     * Resolved once at class load to <root>/vvip, creating the folder; it is not recomputed if the
     * storage mount state changes later.
     */
    private static String mRootPath = getVVIPPath();
    /**
     * Used by zipDatabase when copying; the isFile check rejects directories even when their name
     * matches one of the accepted patterns.
     */
    private static FilenameFilter dbFilenameFilter = new FilenameFilter() {
        // 只找出 .db、.xml 结尾的文件以及 contact2db、preferences_storage 文件
        @Override
        public boolean accept(File dir, String filename) {
            return new File(dir.getAbsolutePath(), filename).isFile() && (filename.endsWith(".db") //
                    || filename.endsWith(".xml") //
                    || filename.equals("contact2db") //
                    || filename.equals("preferences_storage"));
        }
    };

    private VvipWriteLog() {

    }

    private static VvipWriteLog instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static VvipWriteLog getInstance() {

        if (instance == null) {
            synchronized (VvipWriteLog.class) {
                if (instance == null) {
                    instance = new VvipWriteLog();
                }
            }
        }

        return instance;

    }

    private static String getVVIPPath() {

        return getOrCratePath("vvip");
    }

    private static String getDataBasePath() {

        // The parent of the path for a database named "a" is the app's database directory; the
        // file "a" itself need not exist.
        return BaseApp.app.getDatabasePath("a").getParentFile().getAbsolutePath();
    }

    private static String getDataSpPath() {

        // Built from the parent of the files dir, which is the app's data directory, so the result
        // ends in /shared_prefs.
        return BaseApp.app.getFilesDir().getParentFile().getAbsolutePath() + "/shared_prefs";
    }

    /**
     * 获取Pe logic日志 path eg:/storage/sdcard0/Android/data/&lt;包名&gt;/log
     */
    public static String getPeLogicLogPath() {

        // Only builds the path; unlike getExceptionLogPath it does not create the folder, so the
        // folder may not exist.
        StringBuilder logPath = new StringBuilder();
        logPath.append(getSdRootPath()).append("/Android/data/");
        logPath.append(BaseApp.app.getPackageName()).append(FILE_SEP).append("log");
        return logPath.toString();
    }

    /**
     * 获取Ar日志 path eg:/storage/sdcard0/.139
     */
    public static String getArLogPath() {

        StringBuilder logPath = new StringBuilder();
        logPath.append(getSdRootPath()).append(FILE_SEP).append(".139");
        return logPath.toString();
    }

    /**
     * 获取Pns日志 path eg:/storage/sdcard0/.pns
     */
    public static String getPnsLogPath() {

        StringBuilder logPath = new StringBuilder();
        logPath.append(getSdRootPath()).append(FILE_SEP).append(".pns");
        return logPath.toString();
    }

    /**
     * 获取Cmcc日志 path eg:/storage/sdcard0/cmcc_sso_south_log/&lt;包名的MD5&gt;
     */
    public static String getCmccLogPath() {

        StringBuilder logPath = new StringBuilder();
        // The last segment is the MD5 of the package name, so each app gets its own subfolder.
        logPath.append(getSdRootPath()).append(FILE_SEP).append("cmcc_sso_south_log").append(FILE_SEP)
                .append(MD5Format.string2MD5(BaseApp.app.getPackageName()));
        return logPath.toString();
    }

    public static String getSdRootPath(){
        // Always external storage, unlike getPushemailPath, which checks the mount state first.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    /**
     * 运行时，捕获的全局异常，存储的路径 path : /storage/sdcard0/139LannoVo/exception
     */
    public static String getExceptionLogPath() {

        return getOrCratePath("exception");
    }

    /**
     * 获取上传ZIP存储的路径 path : 应用私有目录/files/uploadZIPFile
     */
    public static String getUploadLogPath() {

        // Created on each call if missing, so callers can write zips straight into it.
        File file = new File(BaseApp.app.getFilesDir(), "uploadZIPFile");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 创建或者获取存在的路径
     */
    private static String getOrCratePath(String endPath) {

        // A mkdirs failure is ignored; the path is returned either way, and any failure shows up
        // only in later file operations.
        File file = new File(getPushemailPath(), endPath);

        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 创建SDK根目录 Eg.path : /storage/sdcard0/139LannoVo，外部存储未挂载时放在缓存目录下
     */
    public static String getPushemailPath() {

        // Falls back to the internal cache dir when external storage is not mounted, so the root
        // can move between runs.
        File sdRoot = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() //
                : BaseApp.app.getCacheDir();
        File pushEmail = new File(sdRoot, "139LannoVo");
        if (!pushEmail.exists()) {
            pushEmail.mkdirs();
        }
        return pushEmail.getAbsolutePath();
    }

    /**
     * 压缩日志文件并且删除源日志
     */
    public static void zipLogDirectory() {
        // Each entry maps a source log folder to its zip file name; empty or missing folders are
        // skipped inside zip.
        for (Map.Entry<String, String> en : getAllLogPath().entrySet()) {
            zip(en.getKey(), en.getValue());
        }
    }

    public static boolean isHasZip() {
        // True when the upload folder has at least one entry of any kind.
        return isHasFile(new File(getUploadLogPath()));
    }

    private static HashMap<String, String> getAllLogPath() {
        // Read on every call, so a change to this config takes effect on the next zipLogDirectory.
        boolean isUploadSdkLog = ConfigSp.getIsUploadSdkLog();

        HashMap<String, String> paths = new HashMap<>(5);

        // 只有开启了SDK日志上传时才上传 ar、pns、cmcc 的日志
        if (isUploadSdkLog) {
            paths.put(getArLogPath(), getZIPFileName(ZIP_NAME_AR));
            paths.put(getPnsLogPath(), getZIPFileName(ZIP_NAME_PNS));
            paths.put(getCmccLogPath(), getZIPFileName(ZIP_NAME_CMCC));
        }

        // The logic and exception logs are always included, whatever the flag says.
        paths.put(getPeLogicLogPath(), getZIPFileName(ZIP_NAME_LOGIC));
        paths.put(getExceptionLogPath(), getZIPFileName(ZIP_NAME_EX));

        return paths;
    }

    private static File createSdRootFile(String name) {
        File file = new File(getSdRootPath(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(getSdRootPath(), name);
    }

    public static void zipDatabase() {

        // Staging folder under the cache dir; it is emptied first so leftovers from an earlier run
        // do not end up in this zip.
        File tempFilePath = new File(BaseApp.app.getCacheDir(), "temp");
        if (!tempFilePath.exists()) {
            tempFilePath.mkdirs();
        }
        if (tempFilePath.listFiles().length > 0) {
            FileDeleteUtil.deleteFile(tempFilePath, null);
        }
        File databaseParent = new File(getDataBasePath());
        File spParent = new File(getDataSpPath());

        Copys copys = new Copys();
        String dstFile = tempFilePath.getAbsolutePath();
        // The zip goes straight into the upload folder, named with the Db_ tag.
        String zipName = getUploadLogPath() + FILE_SEP + getZIPFileName(ZIP_NAME_DATABASE);

        if (databaseParent.exists()) {
            // Databases and shared prefs are copied into separate db and sp subfolders of the
            // staging folder, each filtered by dbFilenameFilter.
            copys.copys(getDataBasePath(), new File(dstFile, "db").getAbsolutePath(), dbFilenameFilter);
        }
        if (spParent.exists()) {

            copys.copys(getDataSpPath(), new File(dstFile, "sp").getAbsolutePath(), dbFilenameFilter);
        }

        // Zipping is skipped entirely when nothing was copied, so no empty Db_ zip is produced.
        if (tempFilePath.listFiles().length > 0) {

            ZipUtils.zip(dstFile, zipName);

            try {
                // A zip of 20 MiB or more is deleted instead of kept for upload; e.g. a
                // 21,000,000-byte zip exceeds 20,971,520 and is removed.
                File file = new File(zipName);
                // 如果大于等于20M删除数据库文件
                if (file.exists() && file.length() >= UPLOAD_LIMIT_SIZE) {
                    LogicLog.i("zipLogUpload",
                            file.getName() + " 数据库文件超过20mb了(size: " + file.length() + "),不能上传，在这里删除");
                    file.delete();
                }
                // Deletes only the staging folder's contents; the folder itself stays for the next
                // call.
                FileDeleteUtil.deleteFile(tempFilePath.listFiles());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 把指定路径的日志文件压缩到上传目录下的zip文件中，并删除源日志
     *
     * @param srcPath 要压缩的文件路径
     * @param zipPath 压缩后的zip文件名
     */
    private static void zip(String srcPath, String zipPath) {

        File file = new File(srcPath);
        // isHasFile is false for a missing path, a plain file or an empty folder, so none of these
        // produces a zip.
        boolean isExist = isHasFile(file);
        LogUtil.i("zipLogUpload", zipPath + "-->isExistLogFile=" + isExist);
        if (isExist) {
            // The source logs are deleted right after zipping; the zip result is not checked
            // first.
            ZipUtils.zip(srcPath, getUploadLogPath() + FILE_SEP + zipPath);
            boolean isDelete = FileDeleteUtil.deleteAppLog(file);
            LogUtil.i("zipLogUpload", file.getAbsolutePath() + "== 删除log文件 == " + isDelete);
        }
    }

    /**
     * Returns true only when log is an existing directory with at least one entry; a regular file
     * yields false because listFiles returns null for it.
     */
    public static boolean isHasFile(File log) {
        boolean isExistLogFile = false;

        if (log != null && log.exists()) {
            File[] file = log.listFiles();
            if (file != null) {
                isExistLogFile = file.length > 0;
            }
        }
        return isExistLogFile;
    }

    private static String getZIPFileName(String tag) {
        StringBuilder zipName = new StringBuilder();

        // Name layout is log_<tag><start time>__<app hashCode>_<version name>_<SDK int>, then an
        // optional _[MODEL], then .zip; e.g. tag Ex_ with SDK 29 gives
        // log_Ex_<time>__<hash>_<ver>_29_[A_B_C].zip.
        zipName.append("log_" + tag);
        // Formats the app start time, not the current time, so every call in one process run gives
        // the same name for the same tag.
        zipName.append(new SimpleDateFormat("yyyyMMdd-HHmmss").format(BaseApp.START_TIME));
        // 以下是设备信息
        zipName.append("__");
        zipName.append(BaseApp.app.hashCode());
        zipName.append("_");
        zipName.append(AndroidUtil.getVerName(BaseApp.app));
        zipName.append("_" + Build.VERSION.SDK_INT);

        // The model suffix is added only when a marker file named after MODEL exists in the root
        // or can be created there; if creation throws, the name is built without it.
        File file = new File(getPushemailPath(), MODEL);
        try {
            if (file.exists() || (file.createNewFile() && file.exists() && file.isFile())) {
                zipName.append("_[" + MODEL + "]");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        zipName.append(".zip");
        return zipName.toString();
    }

    /**
     * 写日志,把每条日志存放到不同的文件中
     *
     * @param message 要写的log
     */
    public void writeLog(String message) {

        // A millisecond timestamp names the file, so two messages written in the same millisecond
        // share one file and the later write replaces the earlier content.
        String fileName = "" + System.currentTimeMillis();

        // Any IOException is swallowed, and the message is then lost without notice.
        try {
            File rootFile = new File(mRootPath);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            File file = new File(rootFile.getAbsolutePath() + "/" + fileName + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileUtils.writeStringToFile(file, message);

        } catch (IOException e) {
        }
    }

    /**
     * 删除local log
     */
    public void deletFile(List<File> filelist) {
        try {
            if (filelist != null) {
                for (File file : filelist) {
                    // The first delete that fails ends the loop, leaving the remaining files in
                    // place.
                    FileUtils.forceDelete(file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * list is an output parameter: it is cleared and refilled with every .txt file under the root,
     * subfolders included, so the caller can later pass it to deletFile. If the root is missing,
     * list is left untouched and the result is empty.
     */
    public List<String> getAllFileContent(List<File> list) {
        List<String> content = new ArrayList<String>();
        File rootFile = new File(mRootPath);
        if (rootFile.exists()) {

            List<File> files = (List<File>) FileUtils.listFiles(rootFile, new String[]{"txt"}, true);
            if (files != null) {
                list.clear();
                list.addAll(files);
                for (File file : files) {
                    try {
                        // A file that cannot be read is skipped but stays in list, so a later
                        // deletFile still removes it.
                        content.addAll(FileUtils.readLines(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes; zipDatabase discards database zips at or above this
     * size.
     */
    private static final long UPLOAD_LIMIT_SIZE = 1024 * 1024 * 20;

    public static String getRootPath() {
        // The vvip folder resolved at class load, where writeLog puts its files.
        return mRootPath;
    }

}

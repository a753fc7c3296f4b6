/*
 * Static helpers for local files on Android. They create or recreate files, parse path strings,
 * format sizes, copy, delete, move and rename files, read text with head or tail limits, zip and
 * unzip archives, run chmod and chown through the shell, and pick a data directory from the
 * external storage state. copyFile(InputStream, File, byte[]) is the core writer: it recreates the
 * target through deleteAndCreate, streams the bytes, then flushes and syncs. copyFile(File, File),
 * moveFile and all three unzip methods write through it. The unzip methods check each target with
 * isInsideDir before writing, and the only shared state is the filename pattern and the logger.
 */
package com.evrerel.universalapp.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    /**
     * Used with matches(), so the whole path must consist of word characters or the listed
     * punctuation, '/' included; one space or any other character fails the path, and an empty
     * path fails because of the '+'.
     */
    private static final Pattern SAFE_FILENAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");
    private static MyLogger sLogger = MyLogger.getLogger("FileUtil");

    /**
     * Returns a new empty file or null. An existing target is deleted first; otherwise its parent
     * directories are made. If the delete fails, for example on a non-empty directory,
     * createNewFile returns false and the result is null.
     */
    public static File deleteAndCreate(String dstPath) {
        if (TextUtils.isEmpty(dstPath))
            return null;
        File dstFile = new File(dstPath);
        if (dstFile.exists())
            dstFile.delete();
        else
            dstFile.getParentFile().mkdirs();
        boolean ret = false;
        try {
            ret = dstFile.createNewFile();
        } catch (IOException e) {
        }
        return ret ? dstFile : null;
    }

    /**
     * Works like the String overload but prints IOExceptions. copyFile(InputStream, File, byte[])
     * calls it, so every copy starts from an empty target.
     */
    public static File deleteAndCreate(File file) {
        if (null == file)
            return null;
        if (file.exists())
            file.delete();
        else
            file.getParentFile().mkdirs();
        boolean ret = false;
        try {
            ret = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret ? file : null;
    }

    /**
     * Unlike deleteAndCreate, an existing path is returned untouched with its content, and
     * exists() is also true for a directory.
     */
    public static File createFile(String dstPath) {
        if (TextUtils.isEmpty(dstPath))
            return null;
        File dstFile = new File(dstPath);
        if (dstFile.exists())
            return dstFile;
        else
            dstFile.getParentFile().mkdirs();
        boolean ret = false;
        try {
            ret = dstFile.createNewFile();
        } catch (IOException e) {
        }
        return ret ? dstFile : null;
    }

    /**
     * '/' is searched first and '\' only when no '/' exists. Because the test is pos > 0, a
     * separator at index 0 is kept: "d/a.txt" gives "a.txt" but "/a.txt" stays "/a.txt". Null or
     * empty input is returned as given.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return filePath;
        int pos = filePath.lastIndexOf("/");
        if (pos < 0)
            pos = filePath.lastIndexOf("\\");
        if (pos > 0)
            filePath = filePath.substring(pos + 1);
        return filePath;
    }

    public static String getFilenameFromUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        } else {
            url = url.replace("http://", "");
            url = url.replace("/", "");
            return url;
        }
    }

    /**
     * Sizes under 1024 KB come out in KB and larger ones in MB, with up to two decimals. For
     * example, 1536 bytes gives "1.5KB" and 2097152 bytes gives 2048 KB, which is divided again to
     * "2MB". A result that formats as "0KB", such as a zero size, is shown as "0.01KB".
     */
    public static String getFileSize(long s) {
        DecimalFormat df = new DecimalFormat("###.##");
        String fileSize = "0B";
        float temp = (float) s / 1024;
        if (temp < 1024) {
            fileSize = df.format(temp) + "KB";
            if ("0KB".equals(fileSize))
                fileSize = "0.01KB";
        } else {
            temp = temp / 1024;
            fileSize = df.format(new Float(temp).doubleValue()) + "MB";
        }

        return fileSize;

    }

    /**
     * Has three tiers with one decimal: KB below 1024 KB, MB below 2^30 bytes, otherwise "G". For
     * example, 1048576 bytes gives "1MB" and 3221225472 bytes gives "3G". The 1024*1024*1024 bound
     * is 1073741824, which still fits in an int.
     */
    public static String formatFileSize(long s){
        String fileSize = "0B";
        DecimalFormat df = new DecimalFormat("###.#");
        float temp = (float) s / 1024;
        float temp_tmp = temp / 1024;
        if (temp < 1024) {
            fileSize = df.format(temp) + "KB";
            if ("0KB".equals(fileSize))
                fileSize = "0.01KB";
        } else if (s < 1024 * 1024 * 1024){
            fileSize = df.format(new Float(temp_tmp).doubleValue()) + "MB";
        } else {
            fileSize = df.format(new Float(temp_tmp / 1024).doubleValue()) + "G";
        }

        return fileSize;
    }

    /**
     * Uses the same separator search as getFileName but returns the index itself, or -1 for empty
     * input or no separator.
     */
    private static int indexLastSlash(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return -1;
        int pos = filePath.lastIndexOf("/");
        if (pos < 0)
            pos = filePath.lastIndexOf("\\");
        return pos;
    }

    /**
     * A plain equals test, so fileName must be non-null and str2 must be non-null.
     */
    public static boolean isSame(String fileName, String str2) {
        if (fileName.equals(str2.toString()))
            return true;
        else
            return false;
    }

    /**
     * The source is opened before the target is touched, so a missing source gives false and
     * leaves the target as it was. The input stream is always closed here.
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        if (null == srcFile || null == dstFile)
            return false;
        boolean ret = false;
        try {
            InputStream inputStream = new FileInputStream(srcFile);
            try {
                ret = copyFile(inputStream, dstFile, null);
            } finally {
                inputStream.close();
            }
        } catch (IOException ignore) {
        }
        return ret;
    }

    /**
     * The caller owns src and must close it, because this method reads it to its end without
     * closing it. A read or write error returns false but leaves a partly written target, which
     * the unzip callers delete. A null buffer means a new 4096-byte one.
     */
    public static boolean copyFile(InputStream src, File dst, byte[] buffer) {
        if (null == src)
            return false;
        if (deleteAndCreate(dst) == null)
            return false;
        if (null == buffer)
            buffer = new byte[4096];
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                int n;
                // Only a negative read ends the loop, so a read that returns 0 just loops again.
                while ((n = src.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException ignore) {
                return false;
            } finally {
                // The flush and fsync in sync must come before close, because sync needs the
                // stream's open descriptor. This ordering puts the data on disk before true is
                // returned.
                out.flush();
                sync(out);
                out.close();
            }
            return true;
        } catch (IOException ignore) {
            return false;
        }
    }

    /**
     * Empty or null paths give false instead of building a File.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        return deleteFile(new File(filePath));
    }

    /**
     * A path that does not exist counts as deleted. Otherwise the result is File.delete, which
     * fails for a non-empty directory.
     */
    public static boolean deleteFile(File srcFile) {
        if (null != srcFile) {
            if (!srcFile.exists())
                return true;
            return srcFile.delete();
        }
        return false;
    }

    /**
     * Moves by copying, then deleting the source, so it does not depend on File.renameTo. If the
     * copy succeeds but the delete fails, it returns false and both files remain.
     */
    public static boolean moveFile(String srcFilePath, String dstFilePath) {
        if (null == srcFilePath || srcFilePath.length() == 0) {
            return false;
        }
        if (null == dstFilePath || dstFilePath.length() == 0) {
            return false;
        }

        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstFilePath);
        // Logs the source's existence and permissions, and whether the target is writable, before
        // any change is made.
        sLogger.d("src.exits:" + srcFile.exists() + ",src.canRead:" + srcFile.canRead() + ",src.canWrite:" + srcFile.canWrite() + ",dest.canWrite:" + dstFile.canWrite());

        boolean result = copyFile(srcFile, dstFile);
        if (result) {
            // copy success, delete the src
            result = srcFile.delete();
        }

        return result;
    }

    /**
     * path:文件路径 oldname:旧文件名 newname:新文件名
     */
    public static boolean renameFile(String path, String oldname, String newname) {
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(path + "/" + oldname);
            File newfile = new File(path + "/" + newname);
            if (!oldfile.exists()) {
                return false;//重命名文件不存在
            }
            if (newfile.exists())//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
            {
                sLogger.d(newname + "已经存在");
                return false;
            } else {
                // Reached only when the names differ, the old file exists and the new name is
                // free. The result of renameTo is passed straight back.
                return oldfile.renameTo(newfile);
            }
        } else {
            sLogger.d("新文件名和旧文件名相同...");
            return false;
        }
    }

    /**
     * Splits filePath into a directory part and the last name, then uses the three-argument
     * overload. For example, "/a/b.txt" becomes path "/a/" and name "b.txt".
     */
    public static boolean renameFile(String filePath, String newFileName) {
        String oldFileName = getFileName(filePath);
        // getFileName returns a tail of filePath, so this test holds for any non-null path. A null
        // filePath throws in getFileName.
        if (filePath.contains(oldFileName)) {
            // The path keeps its trailing slash, and the inner call adds another one, which File
            // collapses. The inner result is passed on.
            String path = filePath.replace(filePath.substring(filePath.lastIndexOf(oldFileName)), "");
            return renameFile(path, oldFileName, newFileName);
        }
        sLogger.e("重命名异常！");
        return false;
    }

    /**
     * Checks the full path against the pattern, not just the name: "/sdcard/a_b.txt" passes, while
     * "/sdcard/a b.txt" fails on the space.
     */
    public static boolean isFilenameSafe(File file) {
        return SAFE_FILENAME_PATTERN.matcher(file.getPath()).matches();
    }

    /**
     * max chooses the mode. A positive value keeps at most max leading bytes and appends the
     * ellipsis if cut. Zero reads the whole file. A negative value keeps the last -max bytes and
     * puts the ellipsis in front if cut. Bytes are decoded with the platform default charset.
     */
    public static String readTextFile(File file, int max, String ellipsis) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            long size = file.length();
            // Taken for a head limit, or for a whole-file read when the length is known. Zero with
            // an unknown length, such as for special files that report 0, falls through to the
            // chunked read below.
            if (max > 0 || (size > 0 && max == 0)) {
                // Shrinks max to the file size when the file is smaller or max is 0. For example,
                // size 10 with max 100 gives max 10.
                if (size > 0 && (max == 0 || size < max)) {
                    max = (int) size;
                }
                // One spare byte detects truncation. With size 200 and max 100, the buffer holds
                // 101; a read of 101 exceeds max, so 100 bytes plus the ellipsis are returned.
                byte[] buffer = new byte[max + 1];
                int temp = input.read(buffer);
                if (temp <= 0) {
                    return "";
                } else if (temp <= max) {
                    return new String(buffer, 0, temp);
                }

                if (ellipsis == null) {
                    return new String(buffer, 0, max);
                } else {
                    return new String(buffer, 0, max) + ellipsis;
                }
            }

            // Two buffers of -max bytes take turns, and after each full read previous holds the
            // latest full block. With max -4 and "abcdefghij", the reads give "abcd", then "efgh",
            // then a short "ij". "efgh" is shifted left by 2 and "ij" appended, giving "ghij". The
            // result is ellipsis + "ghij".
            if (max < 0) {
                byte[] current = null;
                byte[] previous = null;
                boolean truncated = false;
                while (true) {
                    // current is non-null only from the third pass on, after two full blocks have
                    // been read, so the file is already longer than -max.
                    if (current != null) {
                        truncated = true;
                    }
                    if (current == null) {
                        current = new byte[-max];
                    }
                    int amount = input.read(current);
                    if (amount != current.length) {
                        if (previous == null && amount <= 0) {
                            return "";
                        }

                        // A first short read means the file fits, so it is returned whole with no
                        // ellipsis.
                        if (previous == null) {
                            return new String(current, 0, amount);
                        }
                        if (amount > 0) {
                            System.arraycopy(previous, amount,
                                    previous, 0, previous.length - amount);
                            System.arraycopy(current, 0, previous,
                                    previous.length - amount, amount);
                            truncated = true;
                        }

                        if (ellipsis == null || !truncated) {
                            // An exact fit, such as 4 bytes with max -4, ends here: previous is
                            // "abcd", the next read returns -1, truncated is false, and no
                            // ellipsis is added.
                            return new String(previous);
                        } else {
                            return ellipsis + new String(previous);
                        }
                    }
                    byte[] temp = previous;
                    previous = current;
                    current = temp;
                }
            }

            // Reads 1024-byte chunks until a read returns fewer bytes, then decodes everything
            // with the default charset.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int got = input.read(buf);
                if (got > 0) {
                    bytes.write(buf, 0, got);
                }
                if (got != buf.length) {
                    return bytes.toString();
                }
            }
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Overwrites zipFilePath and adds each existing source; missing sources are skipped. Entry
     * names are relative to each source's parent, so "/a/b/dir" yields entries under "dir/". On an
     * IOException the stream is closed, the partial archive is deleted and the exception is
     * rethrown.
     */
    private static void zip(String zipFilePath, String... srcFiles)
            throws IOException {
        if (TextUtils.isEmpty(zipFilePath)) {
            return;
        }
        if (srcFiles == null || srcFiles.length == 0) {
            return;
        }
        File zipFile = new File(zipFilePath);
        FileOutputStream fout = new FileOutputStream(zipFile);
        ZipOutputStream out = new ZipOutputStream(fout);
        for (String path : srcFiles) {
            File srcFile = new File(path);
            if (srcFile.exists()) {
                try {
                    zip(srcFile.getParent(), srcFile.getName(), out);
                } catch (IOException e) {
                    try {
                        out.close();
                        throw e;
                    } finally {
                        zipFile.delete();
                    }
                }
            }
        }
        // finish writes the archive's central directory, and sync flushes the file stream to disk
        // before the final close.
        out.finish();
        out.flush();
        sync(fout);
        out.close();

    }

    /**
     * Recursive helper: srcFileName grows by one path segment per level and becomes the entry
     * name. Files are copied in 4096-byte chunks.
     */
    private static void zip(String srcParentPath, String srcFileName,
            ZipOutputStream out) throws IOException {
        if (out == null || TextUtils.isEmpty(srcParentPath)
                || TextUtils.isEmpty(srcFileName)) {
            return;
        }
        File fileSource = new File(srcParentPath + File.separator + srcFileName);
        if (fileSource.isFile()) {
            ZipEntry zipEntry = new ZipEntry(srcFileName);
            FileInputStream inputStream = new FileInputStream(fileSource);
            out.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.closeEntry();
        } else {
            // Only an empty directory gets its own entry, named with a trailing separator so it is
            // kept as a directory. Non-empty directories appear only through their files.
            String fileList[] = fileSource.list();
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(srcFileName + File.separator);
                out.putNextEntry(zipEntry);
                out.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                zip(srcParentPath, srcFileName + File.separator + fileList[i],
                        out);
            }
        }
    }

    /**
     * Streams entries in order. Each name is resolved under destFileDir, and entries whose
     * canonical path leaves it, such as "../x", are logged and skipped. Directory entries are
     * created; file entries are written through copyFile, which also makes the missing parent
     * directories. An empty or missing zip path returns silently.
     */
    public static void unzip(String zipFile, String destFileDir)
            throws IOException {
        if (TextUtils.isEmpty(zipFile)) {
            return;
        }
        File file = new File(zipFile);
        if (!file.exists()) {
            return;
        }
        byte[] buffer = new byte[4096];
        FileInputStream fis = new FileInputStream(file);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            String entryName = entry.getName();
            File desFile = new File(destFileDir, entryName);
            if (!isInsideDir(destFileDir, desFile)) {
                sLogger.d("unzip().skip entry:" + entryName);
                continue;
            }
            if (entry.isDirectory()) {
                desFile.mkdirs();
                continue;
            }
            // ZipInputStream returns -1 at the end of the current entry, so copyFile copies
            // exactly one entry and leaves the stream open for getNextEntry. A failed copy deletes
            // the partial file and moves on.
            if (!copyFile(zis, desFile, buffer)) {
                sLogger.d("unzip().copy erroe:" + entryName);
                desFile.delete();
            }
        }
        zis.close();
    }

    /**
     * 功能：将压缩包中文件名以prefixName中任一前缀开头的文件解压到destFolder目录
     *
     * @param zipFile    压缩包路径
     * @param destFolder 压缩包解压到的目标文件夹
     * @param prefixName 文件名前缀
     * @return 解压成功的文件列表，没有则返回空列表
     */
    public static List unzip(final String zipFile, final String destFolder, final String... prefixName)
            throws IOException {
        List result = new ArrayList();

        if (TextUtils.isEmpty(zipFile)) {
            return result;
        }
        if (TextUtils.isEmpty(destFolder)) {
            return result;
        }
        if (prefixName == null || prefixName.length == 0) {
            return result;
        }
        File file = new File(zipFile);
        if (!file.exists()) {
            return result;
        }
        byte[] buffer = new byte[4096];
        ZipFile zipfile = new ZipFile(zipFile);
        try {
            Enumeration elem = zipfile.entries();
            boolean ret;
            while (elem.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) elem.nextElement();
                String entryName = entry.getName();
                boolean isContained = false;
                for (String aPrefixName : prefixName) {
                    // Tests only the part after the last separator, case-sensitively, against
                    // every prefix. For example, with prefixes {"cfg","log"}, "conf/cfg_main.xml"
                    // matches through "cfg_main.xml".
                    isContained |= getFileName(entryName).startsWith(aPrefixName);
                }
                sLogger.d("unzip().entryName:" + entryName + ",isContained:" + isContained);
                if (isContained) {
                    File desFile = new File(destFolder, entryName);
                    if (!isInsideDir(destFolder, desFile)) {
                        sLogger.d("unzip().skip entry:" + entryName);
                        continue;
                    }
                    // ZipFile gives random access, so each entry has its own stream, which is
                    // closed right after the copy.
                    InputStream in = zipfile.getInputStream(entry);
                    try {
                        ret = copyFile(in, desFile, buffer);
                    } finally {
                        in.close();
                    }
                    if (!ret) {
                        sLogger.d("unzip().copy erroe:" + entryName);
                        desFile.delete();
                        continue;
                    } else {
                        result.add(desFile);
                    }
                }
            }
        } finally {
            zipfile.close();
        }

        return result;
    }


    /**
     * Java resolves a call with exactly one prefix string to this overload, not the varargs one.
     * Returns the first file written, or null when nothing matched or the first matching copy
     * failed.
     */
    public static File unzip(final String zipFile, final String destFolder, final String prefixName)
            throws IOException {
        File result = null;

        if (TextUtils.isEmpty(zipFile)) {
            return result;
        }
        if (TextUtils.isEmpty(destFolder)) {
            return result;
        }
        if (TextUtils.isEmpty(prefixName)) {
            return result;
        }
        File file = new File(zipFile);
        if (!file.exists()) {
            return result;
        }
        byte[] buffer = new byte[4096];
        ZipFile zipfile = new ZipFile(zipFile);
        try {
            Enumeration elem = zipfile.entries();
            boolean ret;
            while (elem.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) elem.nextElement();
                String entryName = entry.getName();
                // This test is case-insensitive and runs on the full entry name. The loop ends at the
                // first matching file entry that lies inside destFolder; matching directories are made.
                if (entryName.toLowerCase().startsWith(prefixName.toLowerCase())) {
                    sLogger.d("unzip().entryName:" + entryName + ",prefixName:" + prefixName);
                    File desFile = new File(destFolder, entryName);
                    if (!isInsideDir(destFolder, desFile)) {
                        sLogger.d("unzip().skip entry:" + entryName);
                        continue;
                    }
                    if (entry.isDirectory()) {
                        desFile.mkdirs();
                        continue;
                    }
                    InputStream in = zipfile.getInputStream(entry);
                    try {
                        ret = copyFile(in, desFile, buffer);
                    } finally {
                        in.close();
                    }
                    if (!ret) {
                        sLogger.d("unzip().copy erroe:" + entryName);
                        desFile.delete();
                        result = null;
                        break;
                    } else {
                        result = desFile;
                        break;
                    }
                }
            }
        } finally {
            zipfile.close();
        }

        return result;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links. The base gets a trailing separator, so
     * "/data/out2/x" is not treated as inside "/data/out". The base itself is accepted.
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir, "").getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Calls fsync through the stream's FileDescriptor. A null stream counts as success; a failure
     * is printed and gives false. Both callers in this class ignore the result.
     */
    private static boolean sync(FileOutputStream fs) {
        boolean ret = true;
        if (fs != null) {
            try {
                fs.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * The mode is printed in decimal, so permissions must be passed as decimal digits, such as
     * 755; the Java literal 0755 is octal and would print as "493". exec splits the command on
     * whitespace, and true means only that the process started. Its exit status is not checked.
     */
    public static boolean chmod(String path, int mod) {
        boolean ret = true;
        try {
            String command = "chmod " + mod + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs "chown <uid>.sdcard_rw <path>", setting owner uid and group sdcard_rw. As with chmod,
     * it returns once the process has started.
     */
    public static boolean chgrp2sd(String path, int uid) {
        boolean ret = true;
        try {
            String command = "chown " + uid + ".sdcard_rw " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Deletes depth first and stops at the first child that fails, leaving the rest. A plain file
     * skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Instance method: empty or null input gives null instead of a File.
     */
    private File getFileFromPath(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;
        return new File(filePath);
    }

    /**
     * Returns the external storage root when it is mounted read-write, otherwise the app's
     * internal files directory.
     */
    public static String getDataDir(Context context) {
        if (hasSdcard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Uses the app-specific external "hardware" directory when storage is mounted, otherwise the
     * internal files directory.
     */
    public static String getHardwareDataDir(Context context) {
        String path = "";
        if (hasSdcard()) {
            File file = context.getExternalFilesDir("hardware");
            path = file.getAbsolutePath();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    /**
     * Treats filePath itself as a directory. If the path is an existing regular file, mkdirs fails
     * and false is returned; an existing directory gives true.
     */
    public static boolean makeFolders(String filePath) {
        boolean ok = false;
        if(TextUtils.isEmpty(filePath)){
            return ok;
        }
        File path = new File(filePath);
        if (!path.exists() || !path.isDirectory()) {
            ok =  path.mkdirs();
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * Creates the parent folder of filePath, not filePath itself: "/a/b/c.txt" makes "/a/b". A
     * bare name with no separator gives "" and false.
     */
    public static boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    public static String getFolderName(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        // Cuts at the last File.separator, so "/a/b/c.txt" gives "/a/b" and "/c.txt" gives "".
        int filePosi = filePath.lastIndexOf((File.separator));
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    /**
     * Strips everything from the last dot: "archive.tar.gz" gives "archive.tar", ".hidden" gives
     * "", and a name with no dot is returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Returns 0 for a missing file. This overload takes a path and returns bytes, while
     * getFileSize(long) returns formatted text.
     */
    public static long getFileSize(String filename){
        File file = new File(filename);
        if (file.exists()) {
            return file.length();
        }

        return 0;
    }

    /**
     * The buffer is sized from available(), and one read fills it. Flag 0 is Base64.DEFAULT, which
     * wraps lines. An empty file gives "", and any IOException gives null.
     */
    public static String fileToBase64(File file){

        String result = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[in.available()];
            int lenght = in.read(buffer);
            result = Base64.encodeToString(buffer, 0, lenght, 0);
        }catch (IOException e1){
            e1.printStackTrace();
            result = null;
        }finally {
            if (in != null){
                try {
                    in.close();
                }catch (IOException e){
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     * Appends a fixed subfolder to getDataDir's result; the folder is not created here.
     */
    public static String getSDCardFolderPath(Context context) {
        return getDataDir(context) + "/com.evrerel.universalapp";
    }
}

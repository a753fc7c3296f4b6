package ralrivia.mail139.common.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import ralrivia.mail139.common.touch.vvip.VvipWriteLog;

/**
 * Deletes files and log folders.
 */
public class FileDeleteUtil {

    /** Deletes the file or folder (with its contents) that the filter accepts; null accepts all. */
    public static boolean deleteFile(File file, FileFilter filter) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = filter == null ? file.listFiles() : file.listFiles(filter);
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, filter);
                }
            }
            File[] left = file.listFiles();
            if (filter != null && left != null && left.length > 0) {
                return false;
            }
        } else if (filter != null && !filter.accept(file)) {
            return false;
        }
        return file.delete();
    }

    public static void deleteFile(File[] files) throws IOException {
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.exists() && !deleteFile(f, null)) {
                throw new IOException("can't delete " + f);
            }
        }
    }

    public static boolean deleteAppLog(File file) {
        return deleteFile(file, null);
    }

    /** Deletes the folder of zipped logs of the old versions. */
    public static void deleteLogZipDirectory() {
        deleteFile(new File(VvipWriteLog.getUploadLogPath()), null);
    }

    /** Deletes the files in the folder older than maxAgeSeconds. */
    public static void deleteLogFile(String dir, final long maxAgeSeconds) {
        final long limit = System.currentTimeMillis() - maxAgeSeconds * 1000L;
        deleteLogFile(dir, new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.lastModified() < limit;
            }
        });
    }

    public static void deleteLogFile(String dir, FileFilter filter) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}

/*
 * Extracts a zip archive into a folder, and copies the bundled raw database into the app's
 * database path. upZipFile walks every entry, rejects any entry whose resolved path leaves the
 * target folder, creates directories as needed and streams each file's bytes out. unzipDB calls it
 * and swallows its errors, while initEcmcDB hands the copy to RawTemplate.
 */
package com.valvalio.ech.woxin.init;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.utils.RawTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SysInit {
    private static final String TAG = SysInit.class.getSimpleName();

    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        // The base path and each entry path are both re-read as GB2312 from their ISO-8859-1
        // bytes, so the prefix test below compares strings built the same way.
        String basePath = new File(new String((folderPath + java.io.File.separator).getBytes("8859_1"), "GB2312")).getCanonicalPath();
        // getCanonicalPath drops the trailing separator, and adding it back makes the prefix test
        // stop at a folder boundary: for example, base /data/db/ does not match /data/dbx/a.
        if (!basePath.endsWith(java.io.File.separator)) {
            basePath = basePath + java.io.File.separator;
        }
        java.util.zip.ZipFile zf = new java.util.zip.ZipFile(zipFile);
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
            java.util.zip.ZipEntry entry = ((java.util.zip.ZipEntry) entries.nextElement());
            java.io.InputStream in = zf.getInputStream(entry);
            String str = folderPath + java.io.File.separator + entry.getName();
            str = new String(str.getBytes("8859_1"), "GB2312");
            java.io.File desFile = new java.io.File(str);
            // On a mismatch, the entry stream and the zip file are closed before the ZipException
            // leaves the method.
            if (!desFile.getCanonicalPath().startsWith(basePath)) {
                in.close();
                zf.close();
                throw new ZipException("Entry is outside of the target dir: " + entry.getName());
            }
            if (entry.isDirectory()) {
                desFile.mkdirs();
                in.close();
                continue;
            }
            if (!desFile.exists()) {
                java.io.File fileParentDir = desFile.getParentFile();
                if (!fileParentDir.exists()) {
                    fileParentDir.mkdirs();
                }
                desFile.createNewFile();
            }
            java.io.OutputStream out = new java.io.FileOutputStream(desFile);
            byte buffer[] = new byte[1024];
            int realLength;
            // read returns -1 at end of stream, so the loop copies up to 1024 bytes per pass until
            // then.
            while ((realLength = in.read(buffer)) > 0) {
                out.write(buffer, 0, realLength);
            }
            in.close();
            out.close();
        }
    }

    public static void unzipDB(File zipPath, String desPath) {
        try {
            upZipFile(zipPath, desPath);
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled raw database into Constant.APK_DB_PATH as "ecmcc.db". An IOException goes
     * to the caller.
     */
    public static void initEcmcDB() throws IOException {
        RawTemplate.copyRawDBToApkDb(MainApplication.getIns(), R.raw.ecmcc, Constant.APK_DB_PATH, "ecmcc.db");
    }
}

/*
 * Copies data shipped in raw resources onto storage: lines of a text resource into a list, zip
 * archives into a directory, and byte arrays into the app's private files. Paths are built by
 * plain concatenation of directory and name, so directory arguments need a trailing separator.
 * unRawTempD extracts only when the named file is missing and removes that file if extraction
 * fails. copyRawDBToApkDb deletes the named file first and then extracts again. Two helpers empty
 * a directory of its files.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RawTemplate {

 

    /**
     * BufferedReader splits the resource into lines without their terminators, decoded with the
     * platform default charset; an empty resource gives an empty list.
     */
    public static List<String> readFileDB(Context context, int rawId) throws IOException {
        List<String> listData = new ArrayList<String>();

        InputStream is = context.getResources().openRawResource(rawId);
        BufferedReader buf = new BufferedReader(new InputStreamReader(is));
        String readLine = null;

        while ((readLine = buf.readLine()) != null) {
            listData.add(readLine);
        }
        buf.close();
        return listData;

    }
    /**
     * @return
     *      1.文件未解压 = true, 2.文件已经存在 = false
     */
    // 解压外部资源
    public static boolean unRawTempD(Context context, String temDir, String dbName, int RawId) {
        // Creating the directory first lets the extraction open output files inside it.
        File temDird = new File(temDir);
        if (!temDird.exists())
            temDird.mkdirs();
        // The existence check uses temDir + dbName, e.g. "/data/db/" + "a.db"; without a trailing
        // separator on temDir it would test "/data/dba.db".
        if (checkDataBase(temDir, dbName))// 如果已经存在就直接返回false
            return false;
        try {
            unzipDBByRawResId(context, temDir, RawId);
        } catch (Exception e) {
            // Any failure, including one that leaves a partly written file, removes dbName, so the
            // next call retries extraction instead of finding a broken file.
            deleteAppDbRaw(temDir, dbName);
            return false;
        }

        return true;
    }

    public static boolean checkDataBase(String dbPath, String name) {
        String myname = dbPath + name;
        File myDB = new File(myname);
        return myDB.exists();
    }

    public static void deleteAppDbRaw(String dbPath, String name) {
        String myname = dbPath + name;
        File myDB = new File(myname);
        if (myDB.exists()) {
            myDB.delete();
        }

    }

    public static boolean deleteImageBypath(String filePath) {
        File file = new File(filePath);
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // is reported as false.
        File[] filelist = file.listFiles();
        if (filelist == null)
            return false;
        // Only direct children are deleted. A non-empty subdirectory fails to delete, which stops
        // the loop and returns false with later entries left in place. An empty directory returns
        // true.
        for (int i = 0; i < filelist.length; i++) {
            if (filelist[i].exists()) {
                if (!filelist[i].delete())
                    return false;
            }
        }
        return true;
    }

    // 删除之前的配置文件
    public static boolean deleteSharedPrefs(String filePath) {
        File file = new File(filePath);
        File[] filelist = file.listFiles();
        if (filelist == null)
            return false;
        // Same rules as deleteImageBypath: only direct children are deleted, and the loop stops at
        // the first failed delete.
        for (int i = 0; i < filelist.length; i++) {
            if (filelist[i].exists()) {
                if (!filelist[i].delete())
                    return false;
            }
        }
        return true;
    }


    private static void unzipDBByRawResId(Context ctx,
                                          // outputFile, 要解压到的目标位置
                                          String outputFile,
                                          // rawFileID
                                          // 解压的内部资源的FileId。
                                          int rawFileID) throws Exception
    {
        // 直接以文件的inputstream作为解压的流。
        InputStream inputStream = ctx.getResources().openRawResource(rawFileID);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        ZipEntry zipEntry;
        // Each entry is written to outputFile + entry name, so an entry "a.db" in directory "/x/"
        // becomes "/x/a.db"; entries are copied in archive order and overwrite existing files.
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            byte[] fileNameBuff = new byte[1024];  // 缓冲
            FileOutputStream fileOutputStream = null;

            fileOutputStream = new FileOutputStream(outputFile + zipEntry.getName());

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream,
                                                                fileNameBuff.length);
            int nLen = 0;
            // read on a ZipInputStream returns -1 at the end of the current entry, not the
            // archive, so this loop copies one entry at a time.
            while ((nLen = zipInputStream.read(fileNameBuff, 0, fileNameBuff.length)) != -1) {
                bos.write(fileNameBuff, 0, nLen);
            }
            bos.flush();
            bos.close();
        }

        zipInputStream.close();
        inputStream.close();
    }

    public void saveToDefault(Context context, byte[] info, String fileName) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name with info.
        FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        stream.write(info);
        stream.flush();
        stream.close();
    }

    public byte[] readFromDefault(Context context, String fileName) throws IOException {
        FileInputStream stream = context.openFileInput(fileName);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int ch;
        byte[] buffer = new byte[128];
        // Reads in 128-byte chunks and collects them, so the result holds the whole file; a
        // missing file makes openFileInput throw FileNotFoundException.
        while ((ch = stream.read(buffer)) != -1) {
            bos.write(buffer, 0, ch);

        }
        stream.close();
        byte[] result = bos.toByteArray();
        bos.close();
        return result;

    }

    // 已存在的文件会被删除，始终返回false
    private static boolean isDbFileExists (File file){
        boolean fileExists = true;
        if(file.exists()){
            file.delete();
            fileExists = false;
        }else{
            fileExists = false;
        }
        return fileExists;
    }

    public static boolean copyRawDBToApkDb(Context context, int sourceId,String targetDir, String fileName) throws IOException {
        File targetDirFile = new File(targetDir);
        boolean fileExists=false;
        if(!targetDirFile.exists()){
            targetDirFile.mkdirs();
        }
        // The target file is deleted if present, so the archive is extracted on every call, and
        // the method returns true whenever no exception escapes; directory and name are joined
        // without a separator.
        fileExists = isDbFileExists(new File(targetDir+fileName));
        if(!fileExists){
            InputStream inputStream = context.getResources().openRawResource(sourceId);
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));

            ZipEntry zipEntry = null;

            while ((zipEntry = zipInputStream.getNextEntry()) != null)
            {
                byte[] fileNameBuff = new byte[2048];  //缓冲

                // Entries keep their own names; fileName is only used for the delete above.
                String extractedFilePath = targetDir+zipEntry.getName();
                // 抽取文件
                FileOutputStream fileOutputStream = new FileOutputStream(extractedFilePath);

                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream,
                        fileNameBuff.length);

                int nLen = 0;
                while ((nLen = zipInputStream.read(fileNameBuff, 0, fileNameBuff.length)) != -1)
                {
                    bos.write(fileNameBuff, 0, nLen);
                }

                bos.flush();
                bos.close();
            }

            zipInputStream.close();
            inputStream.close();

        }
        return !fileExists;
    }

}

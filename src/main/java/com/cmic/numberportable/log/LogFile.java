/*
 * Appends one encrypted line per log call to the file at Log.FILE_PATH, creating the folder and
 * the file on first use. Each call opens the file, empties it if it is over Log.FILE_MAX_LENGTH,
 * seeks to the end, writes and closes, so no handle is kept between calls. Each line is a
 * timestamp, tag and message joined by spaces, then DES-encrypted with DES_KEY.
 */
package com.cmic.numberportable.log;

import com.cmic.numberportable.utils.crypto.DES;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFile {

    private static final String DES_KEY = "#@$%cmic";

    public static void writeLogAppend(String tag, String msg){
        File mFile = new File(Log.FILE_PATH);
        if (!mFile.exists()) {
            // The parent folder is everything before the last slash in the path.
            File mFolder = new File(Log.FILE_PATH.substring(0, Log.FILE_PATH.lastIndexOf("/")));
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            RandomAccessFile randomFile = new RandomAccessFile(Log.FILE_PATH, "rw");
            long fileLength = randomFile.length();
            // The size is checked before writing, so the file can exceed the limit by one entry
            // until the next call empties it.
            if(fileLength > Log.FILE_MAX_LENGTH){
                randomFile.setLength(0);
                fileLength = 0;
            }

            randomFile.seek(fileLength);
            randomFile.write((formatContent(tag, msg) + "\n").getBytes("utf-8"));
            randomFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String formatContent(String tag, String msg) {
        String secretContent = null;
        try {
            String content = String.format("%s %s %s", getCurTime(), tag, msg);
            secretContent = DES.encryptDES(content, DES_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if formatting or encryption throws, in which case the caller writes the text
        // null followed by a newline.
        return secretContent;
    }

    private static String getCurTime(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.sss");
        return sDateFormat.format(new Date(System.currentTimeMillis()));
    }
}

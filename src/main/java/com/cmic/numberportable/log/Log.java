/*
 * Static logging facade that filters each message by two switches and a level, then writes it to
 * logcat, to an encrypted file through LogFile, or to both. All state is static and shared by the
 * whole process. enableLog gates everything, enablePrintLog routes output to android.util.Log, and
 * enableSaveLog routes it to LogFile.writeLogAppend. The level defaults to NONE and every switch
 * defaults to false, so nothing is emitted until the setters are called. LogFile reads FILE_PATH
 * and FILE_MAX_LENGTH directly, so setting them here changes where the file lives and how large it
 * may grow.
 */
package com.cmic.numberportable.log;

import android.os.Build;
import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    /**
     * The i and e methods pass at any level except NONE, while d and w pass only at FULL.
     */
    private static LogLevel logLevel = LogLevel.NONE;
    /**
     * Size threshold in bytes that LogFile checks before each append: 10 * 1024 * 1024 =
     * 10,485,760. Once the file is larger than this it is emptied, not rotated.
     */
    protected static int FILE_MAX_LENGTH = 10 * 1024 * 1024 ;
    /**
     * Resolved once at class load from external storage; setLogFilePath replaces it for all later
     * writes.
     */
    protected static String FILE_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/data/cmic/numberportable/log.txt";
    private static boolean enableLog;
    private static boolean enablePrintLog;
    private static boolean enableSaveLog;

    public static void setLogLevel(LogLevel logLevel) {
        Log.logLevel = logLevel;
    }

    public static void setEnableLog(boolean enableLog) {
        Log.enableLog = enableLog;
    }

    public static void setEnablePrintLog(boolean enablePrintLog) {
        Log.enablePrintLog = enablePrintLog;
    }

    public static void setEnableSaveLog(boolean enableSaveLog) {
        Log.enableSaveLog = enableSaveLog;
    }

    public static void i(String tag, String msg){
        // The master switch is checked first, then the level, so any level other than NONE lets
        // info messages through.
        if (!enableLog || logLevel.equals(LogLevel.NONE)){
            return;
        }
        if(enablePrintLog){
            android.util.Log.i(tag, String.format("[DEBUG] %s", msg));
            // On device models matched by this Build.MODEL prefix, the line is also echoed to
            // standard output, with the tag prepended and no separating space.
            if (Build.MODEL.startsWith("HUAWEI") || Build.MODEL.startsWith("huawei")) {
                System.out.println(tag + String.format("[DEBUG] %s", msg));
            }
        }
        if(enableSaveLog){
            LogFile.writeLogAppend(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable e){
        if (!enableLog || logLevel.equals(LogLevel.NONE)){
            return;
        }
        if(enablePrintLog){
            android.util.Log.i(tag, String.format("[DEBUG] %s",msg),e);
        }
        if(enableSaveLog){
            // The saved file gets two entries: the message first, then the full stack trace as its
            // own encrypted line.
            LogFile.writeLogAppend(tag, msg);
            LogFile.writeLogAppend(tag, getErrorInfo(e));
        }
    }

    /**
     * Renders the stack trace into a string by printing it into an in-memory writer; closing the
     * PrintWriter flushes it before toString is read. The throwable must be non-null, since
     * printStackTrace is called on it.
     */
    private static String getErrorInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    public static void e(String tag, String msg){
        if (!enableLog || logLevel.equals(LogLevel.NONE)){
            return;
        }
        if (enablePrintLog) {
            android.util.Log.e(tag, String.format("[DEBUG] %s", msg));
            if (Build.MODEL.startsWith("HUAWEI") || Build.MODEL.startsWith("huawei")) {
                System.out.println(tag + String.format("[DEBUG] %s", msg));
            }
        }
        if(enableSaveLog){
            LogFile.writeLogAppend(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e){
        if (!enableLog || logLevel.equals(LogLevel.NONE)){
            return;
        }
        if(enablePrintLog){
            android.util.Log.e(tag, String.format("[DEBUG] %s",msg),e);
        }
        if(enableSaveLog){
            LogFile.writeLogAppend(tag, msg);
            LogFile.writeLogAppend(tag, getErrorInfo(e));
        }
    }

    public static void d(String tag, String msg){
        // Debug messages need FULL; at any other level, including levels that still allow i and e,
        // the method returns early.
        if (!enableLog || !logLevel.equals(LogLevel.FULL)){
            return;
        }
        if (enablePrintLog) {
            android.util.Log.d(tag, String.format("[DEBUG] %s", msg));
            if (Build.MODEL.startsWith("HUAWEI") || Build.MODEL.startsWith("huawei")) {
                System.out.println(tag + String.format("[DEBUG] %s", msg));
            }
        }
        if(enableSaveLog){
            LogFile.writeLogAppend(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable e){
        if (!enableLog || !logLevel.equals(LogLevel.FULL)){
            return;
        }
        if(enablePrintLog){
            android.util.Log.d(tag, String.format("[DEBUG] %s",msg),e);
        }
        if(enableSaveLog){
            LogFile.writeLogAppend(tag, msg);
            LogFile.writeLogAppend(tag, getErrorInfo(e));
        }
    }

    public static void w(String tag, String msg){
        // Warnings share the FULL-only gate with d, so they are dropped at levels that still let e
        // through.
        if (!enableLog || !logLevel.equals(LogLevel.FULL)){
            return;
        }
        if (enablePrintLog) {
            android.util.Log.w(tag, String.format("[DEBUG] %s", msg));
            if (Build.MODEL.startsWith("HUAWEI") || Build.MODEL.startsWith("huawei")) {
                System.out.println(tag + String.format("[DEBUG] %s", msg));
            }
        }
        if(enableSaveLog){
            LogFile.writeLogAppend(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e){
        if (!enableLog || !logLevel.equals(LogLevel.FULL)){
            return;
        }
        if(enablePrintLog){
            android.util.Log.w(tag, String.format("[DEBUG] %s",msg),e);
        }
        if(enableSaveLog){
            LogFile.writeLogAppend(tag, msg);
            LogFile.writeLogAppend(tag, getErrorInfo(e));
        }
    }

    /**
     * Only later writes use the new path; a file already written at the old path is left as is.
     */
    public static void setLogFilePath(String path){
        FILE_PATH = path;
    }

    /**
     * Takes effect on the next append, which empties the file if it is already over the new limit.
     */
    public static void setMaxLogFileLength(int length){
        FILE_MAX_LENGTH = length;
    }


}

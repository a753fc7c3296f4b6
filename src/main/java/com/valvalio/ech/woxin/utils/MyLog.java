/*
 * Prints to Android's log and appends error-level entries to a dated text file on external
 * storage. Each public level method prefixes the message with the bracketed tag and passes it to
 * log. log picks the Android Log call by level, then hands entries at or above OUT_LEVEL to
 * writeLogToSd. The Throwable overload of e logs the message, then walks the cause chain through
 * printTrace, so every trace reaches both outputs at error level. delLogFile removes the file
 * dated SDCARD_LOG_FILE_SAVE_DAYS before today.
 */
package com.valvalio.ech.woxin.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Log
 */
public final class MyLog {
    private static final String LOG_FILE_NAME = "ynmcc/log/"; // log日志文件

    /**
     * When false, log only prints to Android's log and nothing is written to the file.
     */
    private static boolean MYLOG_WRITE_SD_SWITCH = true; // 控制写日志的开关

    /**
     * Gates verbose, debug, info and warn output to Android's log; error level is printed whatever
     * this holds.
     */
    private static boolean MY_DEVELOPING_LOG = false;

    /**
     * Daily files are named by putting the yyyy-MM-dd date directly in front of this name, giving
     * for example "yyyy-MM-ddlog.txt".
     */
    private static String MYLOG_SD_FILE = "log.txt"; // 写入文件的日志名

    /**
     * Read by getDateBefore; with 1, delLogFile targets yesterday's file.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 1;// sd卡中日志文件的最多保存天数

    private static String MYLOG_SD_DIR = Environment.getExternalStorageDirectory()
            .getPath();// 日志文件在sdcard中的路径

    /**
     * Compared against Android's numeric levels, VERBOSE 2 up to ERROR 6; with ERROR here only e
     * calls reach the file.
     */
    private static final int OUT_LEVEL = Log.ERROR;

    /**
     * Shared formatters; writeLogToSd is synchronized, so its use of them is serialized.
     */
    private static SimpleDateFormat mylogsdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");// 日期格式;
    private static SimpleDateFormat filelog = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Reassigned on every writeLogToSd call and closed in its finally block, so no stream stays
     * open between calls.
     */
    private static File logFile;
    private static FileWriter fileWriter;
    private static BufferedWriter bufferedWriter;

    /**
     * log level error
     *
     * @param tag
     * @param message
     */
    public static void e(String tag, String message) {
        log(tag, "[" + tag + "]" + message, Log.ERROR);
    }

    /**
     * log level info
     *
     * @param tag
     * @param message
     */
    public static void i(String tag, String message) {
        log(tag, "[" + tag + "]" + message, Log.INFO);
    }

    /**
     * log level warn
     *
     * @param tag
     * @param message
     */
    public static void w(String tag, String message) {
        log(tag, "[" + tag + "]" + message, Log.WARN);
    }

    /**
     * log level debug
     *
     * @param tag
     * @param message
     */
    public static void d(String tag, String message) {
        log(tag, "[" + tag + "]" + message, Log.DEBUG);
    }

    /**
     * log level verbose
     *
     * @param tag
     * @param message
     */
    public static void v(String tag, String message) {
        log(tag, "[" + tag + "]" + message, Log.VERBOSE);
    }

    /**
     * 只适用于非wtf级别的log带Throwable打印
     *
     * @param tag
     * @param message
     * @param tr      Throwable
     */
    public static void e(String tag, String message,
            Throwable tr) {
        // A null Throwable drops the whole call, including the message.
        if (tr == null) {
            return;
        }
        // The trailing newline separates the message from the trace, which follows as its own
        // error entry.
        e(tag, message + "\n");
        printTrace(tag, tr, false);
    }

    /**
     * 打印Throwable
     *
     * @param tag
     * @param tr
     * @param isCause
     */
    private static void printTrace(String tag, Throwable tr, boolean isCause) {
        // One entry per Throwable: its string form, then one tab-indented "at" line per frame,
        // with "Caused by: " in front for causes.
        StringBuffer err = new StringBuffer();
        if (isCause) {
            err.append("Caused by: ");
        }
        err.append(tr.toString()).append("\n");
        StackTraceElement[] elements = tr.getStackTrace();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                err.append("\tat ").append(elements[i].toString()).append("\n");
            }
            e(tag, err.toString()); // 这个级别保证log可打且不会被过滤
        }
        // Recursion gives a chain where A is caused by B two error entries, the second starting
        // with "Caused by: ".
        Throwable cause = tr.getCause();
        if (cause != null) {
            printTrace(tag, cause, true);
        }
    }

    private static void log(String tag, String message, int loglevel) {
        switch (loglevel) {
            case Log.VERBOSE:
                if (MY_DEVELOPING_LOG) {
                    Log.v(tag, message);
                }
                break;
            case Log.DEBUG:
                if (MY_DEVELOPING_LOG) {
                    Log.d(tag, message);
                }
                break;
            case Log.INFO:
                if (MY_DEVELOPING_LOG) {
                    Log.i(tag, message);
                }
                break;
            case Log.WARN:
                if (MY_DEVELOPING_LOG) {
                    Log.w(tag, message);
                }
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            default:
                break;
        }

        // Example: w passes WARN (5), below ERROR (6), so warnings skip the file; e passes 6 and
        // is written with logType "6".
        if (MYLOG_WRITE_SD_SWITCH && loglevel >= OUT_LEVEL) {
            writeLogToSd(String.valueOf(loglevel), tag, message);
        }
    }

    /**
     * 打开日志文件并写入日志
     **/
    private static synchronized void writeLogToSd(String logType, String tag,
            String message) {

        // One Date feeds both formats, so the file name and the entry header agree even across
        // midnight.
        Date nowdate = new Date();
        String filelogtime = filelog.format(nowdate);
        String needWriteMessage = mylogsdf.format(nowdate) + " " + logType
                + " " + tag;
        if (isUseSD()) {
            try {
                // mkdirs creates missing parent directories; its result is not checked, so a
                // failure surfaces as an IOException from createNewFile or the FileWriter.
                File logPath = new File(MYLOG_SD_DIR + File.separator
                        + LOG_FILE_NAME);
                if (!logPath.exists()) {
                    logPath.mkdirs();
                }

                // 这里就不用logger打印了，不然容易死循环哦
                logFile = new File(MYLOG_SD_DIR + File.separator
                        + LOG_FILE_NAME + File.separator + filelogtime
                        + MYLOG_SD_FILE);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                // Append mode keeps the earlier entries of the same day.
                fileWriter = new FileWriter(logFile, true);
                bufferedWriter = new BufferedWriter(fileWriter);

                // Each entry is a header line "timestamp level tag", the message, and an extra
                // blank line as separator.
                bufferedWriter.write(needWriteMessage);
                bufferedWriter.newLine();

                bufferedWriter.write(message);
                bufferedWriter.newLine();

                bufferedWriter.write("\n");
                // Flushing inside the try gets the buffered text into the file before finally
                // closes the writers.
                bufferedWriter.flush();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after an IOException too; closeWriter skips nulls and prints its own close
                // errors.
                closeWriter(fileWriter);
                closeWriter(bufferedWriter);
            }
        }
    }

    private static void closeWriter(Writer writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否挂载SD卡
     *
     * @return
     **/
    private static boolean isUseSD() {
        // Only MEDIA_MOUNTED counts; any other storage state skips the write silently.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 删除制定的日志文件
     **/
    public static void delLogFile() {
        // Deletes only the single file for the date SDCARD_LOG_FILE_SAVE_DAYS ago; older files
        // stay unless this runs on each of those days.
        String filelogtime = filelog.format(getDateBefore());
        File file = new File(MYLOG_SD_DIR + File.separator + LOG_FILE_NAME
                + File.separator + filelogtime + MYLOG_SD_FILE);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 得到保存天数之前的日期
     *
     * @return
     */
    private static Date getDateBefore() {
        Date nowdate = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowdate);
        // Calendar is lenient by default, so day 1 minus 1 rolls back to the last day of the
        // previous month.
        now.set(Calendar.DATE, nowdate.getDate() - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }
}

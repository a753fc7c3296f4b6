/*
 * Static logging front end that, once file logging is on and BaseApp.app is set, sends each
 * message to Android logcat and to EventLog, marked with a main-thread flag and caller info from
 * ThreadUtil. Most public methods check isWriteLog() and then go through write(), which puts the
 * marker and caller in front of the EventLog entry. commonWrite instead builds a padded,
 * column-aligned line with thread name and call stack. A few tag-specific writers skip the gate
 * and write to EventLog anyway, or fall back to logcat only. startTimeMap is shared by
 * writeStartTimeLog and writeEndTimeLog, and clearOldLogFile removes an old log directory on a
 * pool thread.
 */
package ralrivia.utils;

import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.log.EventLog;
import ralrivia.utils.log.EventLogType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 日志工具
 *
 */

public class LogUtil {
    /**
     * Root of the directory tree that clearOldLogFile removes; it is built once, at class load,
     * from the external storage path.
     */
    private static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/cn.cj.pe/log/";
    private static final String LOG_FOLDER = ""; //日志存放目录

    /**
     * Because this is a constant true, d() always reaches write and Log.d once the isWriteLog()
     * gate passes.
     */
    private static final boolean isLogcat = true;   //是否打印log 到 logCat
    public static final String TAG_ACCOUNT_LOGIN = "AccountLogin";
    public static final String TAG_PULL_TO_REFRESH = "PullToRefresh";
    public static final String TAG_LOAD_MAIL = "loadMail";
    public static final String TAG_SYNC_MAIL = "SyncMail";
    public static final String TAG_BACK_SYNC = "backSync";
    public static final String TAG_SEND_MAIL = "SendMail";
    public static final String TAG_NOTIFY = "notify";
    public static final String TAG_REFRESH_REMOTE = "doRefreshRemote";
    public static final String TAG_PNSRECEIVER = "PnsReceiver";
    public static final String TAG_COMMAND_QUEUE = "CommandQueue";
    public static final String TAG_UNREAD_MESSAGE_COUNT = "UnreadMessageCount";
    public static final String TAG_DELETE_MESSAGES = "deleteMessages";
    public static final String TAG_MOVE_MESSAGES = "moveMessages";
    public static final String TAG_UPLOAD_ATTACHMENT = "uploadAttachment";
    public static final String TAG_ATTACHMENT_OPERATE = "AttachmentOperate";
    public static final String TAG_OFFLINE = "Offline";
    public static final String TAG_ATTACHMENT = "Attachment";
    public static final String TAG_LOG_UPLOAD = "zipLogUpload";

    public static final String TAG_ERROR_DATA = "ErrorData";
    public static final String TAG_SERVICE_NUMBER = "ServiceNumber"; // 用于服务号log的打印
    public static final String TAG_DO_UPDATETHREAD="UpdateThread";
    public static final String TAG_AUTO_LOGIN = "自启动";
    public static final String TAG_ZIP_FILE_RESULT = "压缩文件结果";
    public static final String TAG_EMAIL_LISTVIEW = "EMAIL_LISTVIEW";
    public static final String TAG_TIME_DELAY = "时延日志";
    public static final String TAG_LOG_FREE_FLOW = "CMCC_FREE_FLOW";
    public static final String TAG_MESSAGE_WEB_VIEW = "MessageWebView";
    public static final String TAG_REFRESH_QUEE_VIEW = "RefreshQueeView";
    public static final String HE_TONGXUN_LU = "HeTongXunLu";
    public static final String AUTO_LOGIN = "AutoLogin";
    public static final String SynLock = "SynLock";
    public static final String LoadContactTag = "LoadContactTag";
    public static final String AR = "AR第三期日志";
    public static final String SEARCH_WEB_MARIL = "SearchWebMail";
    public static final String HeCaiYun = "HeCaiYun";

    /**
     * Insertion-ordered tag set; the add and remove helpers below check membership first, so
     * duplicates are never added and removing an absent tag does nothing.
     */
    @NonNull
    private static Set<String> cacheTags = new LinkedHashSet<>();
    static {//白名单
        cacheTags.add(TAG_ACCOUNT_LOGIN);
        cacheTags.add(TAG_PULL_TO_REFRESH);
        cacheTags.add(TAG_LOAD_MAIL);
        cacheTags.add(TAG_UNREAD_MESSAGE_COUNT);
        cacheTags.add(TAG_SYNC_MAIL);
        cacheTags.add(TAG_SERVICE_NUMBER);
        cacheTags.add(TAG_LOG_FREE_FLOW);
        cacheTags.add(TAG_ERROR_DATA);
        cacheTags.add(TAG_REFRESH_QUEE_VIEW);
        cacheTags.add(TAG_MESSAGE_WEB_VIEW);
        cacheTags.add(AUTO_LOGIN);
        cacheTags.add(SynLock);
        cacheTags.add(SEARCH_WEB_MARIL);
    }

    /**
     * Start times in epoch milliseconds, keyed by a caller-chosen id; writeStartTimeLog fills it
     * and writeEndTimeLog consumes it.
     */
    @NonNull
    private static HashMap<String, Long> startTimeMap = new HashMap<>();


    public static void removeCacheTag(String tag) {
        if (cacheTags.contains(tag)) {
            cacheTags.remove(tag);
        }
    }

    public static void addCacheTags(String tag) {
        if (!cacheTags.contains(tag)) {
            cacheTags.add(tag);
        }
    }

    //是否写入到文件
    static boolean isWriteLog;

    /**
     * Output needs both the flag and a non-null BaseApp.app, so turning the flag on before the
     * application object exists still leaves every gated method silent.
     */
    public static boolean isWriteLog() {
        return isWriteLog && BaseApp.app != null;
    }

    public static void setWriteLog(boolean isWriteLog) {
        LogUtil.isWriteLog = isWriteLog;
    }

    /**
     * Depends only on the flag, not on tag or BaseApp.app, so writers that call it without
     * isWriteLog() can reach EventLog while BaseApp.app is null.
     */
    private static boolean canWriteFile(String tag) {
        return isWriteLog;
    }

    /**
     * 用于写入一些重要日志文件
     *
     * @param tag
     * @param msg
     */
    protected static void commonWrite(String tag, String msg) {
        // The early return is needed because the code below reads msg.charAt(length - 1), which
        // would throw on an empty string; TextUtils.isEmpty also returns here for null.
        if (TextUtils.isEmpty(msg))
            return;
        if (isWriteLog()) {
            Thread currentThread = Thread.currentThread();
            // Both markers are four characters wide, so file lines stay aligned whichever thread
            // wrote them.
            String threadStr = "    ";//UI为_UI
            if (currentThread == Looper.getMainLooper().getThread()) {
                threadStr = "_UI ";
            }
            // Logcat gets the message as passed in, trailing newline included, under the tag with
            // the marker appended.
            Log.i(tag + threadStr, msg);
            //统一移除结尾的 换行
            char last = msg.charAt(msg.length() - 1);
            // Only one trailing newline is stripped, and it is added back after the caller info so
            // the entry still ends the same way.
            if (last == '\n') {
                msg = msg.substring(0, msg.lastIndexOf(last));
            }
            StringBuilder writeMsgBuilder = new StringBuilder();
            writeMsgBuilder.append(msg);
            // Pads short messages to a 60-character column so the thread and caller fields line
            // up; e.g. "abc" gets 57 spaces, while a message of 60 or more characters gets a fixed
            // 10.
            if (msg.length() < maxEmptyLen)
                writeMsgBuilder.append(createEmpty(maxEmptyLen - msg.length()));
            else
                writeMsgBuilder.append(createEmpty(10));
            writeMsgBuilder.append("\t t:" + currentThread.getName());
            writeMsgBuilder.append("\t <<<>>> ");
            //需要加入调用的方法的前
            ThreadUtil.getUsingMethodStack(2, writeMsgBuilder, true);
            if (last == '\n')
                writeMsgBuilder.append('\n');

            // The marker is inserted after the padding step, so padding is worked out from the
            // message length alone.
            writeMsgBuilder.insert(0, threadStr);
            msg = writeMsgBuilder.toString();
            EventLog.getInstance().writeEntry(LOG_FOLDER, tag, msg, EventLogType.Info);
        }


    }

    static final int maxEmptyLen = 60;
    static String emptyStr = "                                                                                                    ";

    /**
     * Returns the first n characters of emptyStr; n must not exceed its length or getChars throws,
     * and the callers here pass at most 60.
     */
    private static char[] createEmpty(int n) {
        char[] emptyChars = new char[n];
        emptyStr.getChars(0, emptyChars.length, emptyChars, 0);
        return emptyChars;
    }

    /**
     * Each level method logs to logcat twice: once inside write, at warning level with marker and
     * caller info, and once here at its own level with the plain message.
     */
    public static void d(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        if (isLogcat) {
            write(tag, msg);
            Log.d(tag, msg);
        }
    }

    public static void writeContactLog(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        write(tag, msg);
        Log.i(tag, msg);

    }

    public static void e(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        write(tag, msg);
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        write(tag, msg);
        Log.i(tag, msg);
    }

    public static void writeLog(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        write(tag, msg);
        Log.i(tag, msg);
    }

    /**
     * 专门记录邮件列表的数据
     *
     * @param msg
     */
    public static void writeMessageListLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tag = "MessageList";
        write(tag, msg);
        Log.i(tag, msg);
    }

    /**
     * 专门记录附件的数据
     *
     * @param msg 要写入日志的内容
     */
    public static void writeAttachLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tag = "Attachement";
        write(tag, msg);
        Log.i(tag, msg);
    }

    /**
     * 数据相关日志
     *
     * @param msg
     */
    public static void writeDataLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tag = "writeDataLog";
        write(tag, msg);
        Log.i(tag, msg);
    }

    /**
     * 邮件通知栏事件日志
     *
     * @param msg
     */
    public static void writeNotificationLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tag = "EmailNotification";
        write(tag, msg);
        Log.i(tag, msg);
    }

    /**
     * 自动化测试过程日志
     *
     * @param msg
     */
    public static void writeAutoTestLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tag = "AutoTest";
        write(tag, msg);
        Log.i(tag, msg);
    }

    /**
     * Entries go under the fixed tag LaunchAd through write alone, so the only logcat line is
     * write's warning-level one.
     */
    public static void writeLaunchAdLog(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tagName = "LaunchAd";
        write(tagName, msg);
    }

    public static void writeMemoryLog(String msg) {
    }

    /**
     * Logcat gets the caller info from ThreadUtil.getLastMethodInfo in front of the message, while
     * the EventLog entry holds only the message.
     */
    public static void writeTestTimeLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tagName = "TestTimeLog";
        String info = ThreadUtil.getLastMethodInfo();
        Log.i(tagName, info + ": " + msg);
        EventLog.getInstance().writeEntry(LOG_FOLDER, tagName, msg, EventLogType.Info);

    }

    /**
     * msg must not be null, since its length is read for padding.
     */
    public static void writePointLog(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        String info = ThreadUtil.getLast2MethodInfo();
        // A non-empty tag is wrapped with the thread marker and brackets, e.g. "Sync" on the main
        // thread becomes "_UI [Sync] " plus a tab; an empty or null tag is passed on as is.
        if (!TextUtils.isEmpty(tag)) {
            tag = getUIStr() + " [" + tag + "] \t";
        }
        Log.i(tag, info + ": " + msg);
        StringBuilder builder = new StringBuilder();
        builder.append("t:" + Thread.currentThread().getName());
        builder.append("\t");
        builder.append(" \t\t <> ");
        ThreadUtil.getUsingMethodStack(2, builder, false);
        // Padding goes in front of the thread and stack text, so the file line reads tag, three
        // spaces, message, padding, then thread and stack; a 10-character message gets 50 spaces.
        if (msg.length() < maxEmptyLen)
            builder.insert(0, (createEmpty(maxEmptyLen - msg.length())));
        else
            builder.insert(0, (createEmpty(10)));


        // Every point log is stored under the PointLog entry tag; the caller's tag survives only
        // inside the text.
        EventLog.getInstance().writeEntry(LOG_FOLDER, "PointLog", tag + "   " + msg + builder.toString(), EventLogType.Info);
    }


    /**
     * Writes only through write, so there is no separate info-level logcat line.
     */
    public static void writeCommonServiceLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tag = "CommonServiceLog";
        write(tag, msg);
    }

    public static void writeCoreServiceLog(String msg) {
        if (!isWriteLog()) {
            return;
        }
        String tag = "CoreService";
        write(tag, msg);
    }

    @NonNull
    private static String getUIStr() {
        // Both results are three characters wide, which keeps decorated tags aligned.
        return Thread.currentThread() == Looper.getMainLooper().getThread() ? "_UI" : "   ";
    }

    public static void w(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        write(tag, msg);
        Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        write(tag, msg);
        Log.v(tag, msg);
    }

    /**
     * 删除旧版本的日志，使用线程池异步执行delete
     */
    public static void clearOldLogFile() {
        // Deletion runs on the shared pool so the caller, even the main thread, is not blocked by
        // file I/O; any exception is printed and dropped.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File fp = new File(LOG_PATH);
                    if (fp != null && fp.exists()) {
                        delete(fp.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "LogUtil_clearOldLogFile");
    }

    /**
     * 递归删除
     *
     * @param tmpPath 日志文件的路径
     */
    private static void delete(@NonNull String tmpPath) {
        // Children are removed before the directory itself because File.delete fails on a
        // non-empty directory; a path that is a plain file is left in place, and failed deletes
        // are not reported.
        File file = new File(tmpPath);

        if (!file.exists()) {
            return;
        } else {
            if (file.isDirectory()) {
                File[] temp = file.listFiles();

                for (int i = 0; i < temp.length; i++) {
                    File file2 = temp[i];
                    if (file2.isFile()) {
                        if (file2.exists()) {
                            file2.delete();
                        }
                    } else {
                        delete(file2.getAbsolutePath());
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Logcat gets this line at warning level whichever level method called;
     * ThreadUtil.getLast2MethodInfo supplies the caller info placed in both outputs.
     */
    protected static void write(String tag, String msg) {
        if (!isWriteLog()) {
            return;
        }
        if (canWriteFile(tag)) {
            String info = ThreadUtil.getLast2MethodInfo();
            String threadStr = "   ";//UI为_UI
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                threadStr = "_UI";
            }
            Log.w(tag, threadStr + " " + info + ": " + msg);
            EventLog.getInstance().writeEntry(LOG_FOLDER, tag, threadStr + " " + info + " : " + msg, EventLogType.Info);
        }

    }

    /**
     * Appends a newline and the throwable's stack trace; Log.getStackTraceString gives an empty
     * string for null, so the message then just gains a trailing newline.
     */
    public static void d(String tag, String msg, Throwable tr) {
        d(tag, msg + "\n" + Log.getStackTraceString(tr));
    }


    public static void e(String tag, String msg, Throwable tr) {
        e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String msg, Throwable tr) {
        i(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void v(String tag, String msg, Throwable tr) {
        v(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Unlike the other throwable overloads, this checks the gate first, so no stack trace string
     * is built while logging is off.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (!isWriteLog()) {
            return;
        }
        w(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Only the latest start per keyId is kept, so a second call before writeEndTimeLog overwrites
     * the first; cmd plays no part here, and the one given to writeEndTimeLog goes into the
     * message.
     */
    public static void writeStartTimeLog(String keyId, String cmd) {
        if (!isWriteLog()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        if (startTimeMap.containsKey(keyId)) {
            startTimeMap.remove(keyId);
        }
        startTimeMap.put(keyId, startTime);
    }

    public static void writeEndTimeLog(String keyId, String cmd) {
        if (!isWriteLog()) {
            return;
        }
        // An end with no matching start, or a second end for the same key, writes nothing.
        if (!startTimeMap.containsKey(keyId)) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
        // Removing the entry pairs each start with exactly one end; e.g. a start at 10:00:00:000
        // and an end at 10:00:01:250 give a total of 1250 ms.
        long startTime = startTimeMap.remove(keyId);
        long endTime = System.currentTimeMillis();
        String message = keyId + "/" + cmd + ":" + "开始时间(" + dateFormat.format(new Date(startTime))
                + ")," + "结束时间(" + dateFormat.format(new Date(endTime))
                + ")," + "总时间(" + (endTime - startTime) + "毫秒)";
        // This literal tag matches TAG_TIME_DELAY.
        i("时延日志", message);
    }

    /**
     * No isWriteLog() gate here: with the flag set, logcat gets the line with caller info and
     * EventLog gets it without, even when BaseApp.app is null; with the flag clear, only the plain
     * message reaches logcat.
     */
    public static void writeServiceNumber(String msg) {
        if (canWriteFile(TAG_SERVICE_NUMBER)) {
            String info = ThreadUtil.getLastMethodInfo();
            String uiStr = "   ";
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                uiStr = "_UI";
            }
            Log.i(TAG_SERVICE_NUMBER, uiStr + " " + info + ": " + msg);
            EventLog.getInstance().writeEntry(LOG_FOLDER, TAG_SERVICE_NUMBER, uiStr + " " + msg, EventLogType.Info);
        } else {
            Log.i(TAG_SERVICE_NUMBER, msg);
        }
    }

    /**
     * EventLog is written even when the flag is off or BaseApp.app is null; only the logcat line
     * depends on isWriteLog().
     */
    public static void writeHeTongxunLu(String msg) {
        if (isWriteLog()) {
            Log.i(HE_TONGXUN_LU, msg);
        }
        //和通讯录相关的，全部写入日志
        EventLog.getInstance().writeEntry(LOG_FOLDER, HE_TONGXUN_LU, msg, EventLogType.Info);

    }

    /**
     * 打印和彩云相关的日志
     *
     * @param msg
     */
    public static void writeHeCaiYun(String msg) {
        // Same split as writeHeTongxunLu, under the HeCaiYun tag.
        if (isWriteLog()) {
            Log.i(HeCaiYun, msg);
        }
        //和彩云相关的，全部写入日志
        EventLog.getInstance().writeEntry(LOG_FOLDER, HeCaiYun, msg, EventLogType.Info);

    }

    /**
     * Same pattern as writeServiceNumber, under TAG_LOG_FREE_FLOW.
     */
    public static void writeCMCCLog(String msg) {
        if (canWriteFile(TAG_LOG_FREE_FLOW)) {
            String info = ThreadUtil.getLastMethodInfo();
            String uiStr = "   ";
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                uiStr = "_UI";
            }
            Log.i(TAG_LOG_FREE_FLOW, uiStr + " " + info + ": " + msg);
            EventLog.getInstance().writeEntry(LOG_FOLDER, TAG_LOG_FREE_FLOW, uiStr + " " + msg, EventLogType.Info);
        } else {
            Log.i(TAG_LOG_FREE_FLOW, msg);
        }
    }

    public static void writeErrorData(String msg) {
        if (!isWriteLog()) {
            return;
        }
        if (canWriteFile(TAG_ERROR_DATA)) {
            String info = ThreadUtil.getLastMethodInfo();
            String uiStr = "   ";
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                uiStr = "_UI";
            }
            Log.i(TAG_ERROR_DATA, uiStr + " " + info + ": " + msg);
            EventLog.getInstance().writeEntry(LOG_FOLDER, TAG_ERROR_DATA, uiStr + " " + msg, EventLogType.Info);
        } else {
            Log.i(TAG_ERROR_DATA, msg);
        }
    }


    //同步锁相关的，写到commomLog
    public static void writeSynLockLog(String msg) {
        // Goes through commonWrite, so entries get the padded layout with thread name and call
        // stack rather than write's one-line format.
        commonWrite("sync_lock", msg);
    }


}

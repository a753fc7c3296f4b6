/*
 * Sends business-logic log lines into LogUtil.commonWrite, optionally adding interface response
 * data under a labelled line and an exception's message, and formats a ReentrantLock's state for
 * such logs.
 */
package ralrivia.utils;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 业务逻辑相关日志
 */

public class LogicLog {
    public static void i(String tag, String msg) {
        LogUtil.commonWrite(tag, msg);
    }

    /**
     * A null exception logs msg alone; otherwise the tab-wrapped exception message is appended.
     */
    public static void i(String tag, String msg, Exception e) {
        if (e != null)
            LogUtil.commonWrite(tag, msg + getException(e));
        else
            LogUtil.commonWrite(tag, msg);
    }

    /**
     * Response data goes on its own line after a tab-separated label; an empty or null result logs
     * msg alone.
     */
    public static void i(String tag, String msg, String result) {
        if (!TextUtils.isEmpty(result)) {
            LogUtil.commonWrite(tag, msg + "\n" + "接口数据:" + "\t" + result);
        } else {
            LogUtil.commonWrite(tag, msg);
        }
    }

    public static void i(String tag, String msg, String result, Exception e) {
        if (!TextUtils.isEmpty(result)) {
            LogUtil.commonWrite(tag, msg + "\n" + "接口数据:" + "\t" + result + getException(e));
        } else {
            LogUtil.commonWrite(tag, msg + result + getException(e));
        }
    }


    /**
     * Returns an empty string for null, so callers can append it without checking; a null
     * exception message prints as ex:null.
     */
    private static String getException(Exception ex) {
        return ex != null ? ("\tex:" + ex.getMessage() + "\t") : "";

    }


    /**
     * A snapshot of the lock at call time, which can change right after; the hash code lets
     * entries about the same lock be matched.
     */
    public static String getLockString(ReentrantLock reader) {

        String isLocked = "isLock: " + reader.isLocked();
        String hashCode = " , hashCode: " + reader.hashCode();
        String getHoldCount = " , getHoldCount: " + reader.getHoldCount();
        String getQueueLength = " , getQueueLength: " + reader.getQueueLength();
        String hasQueuedThreads = " , hasQueuedThreads: " + reader.hasQueuedThreads();
        String isFair = " , isFair: " + reader.isFair();
        String isHeldByCurrentThread = " , isHeldByCurrentThread: " + reader.isHeldByCurrentThread();
        return "锁信息 " +
                isLocked +
                hashCode +
                getHoldCount +
                getQueueLength +
                hasQueuedThreads +
                isFair +
                isHeldByCurrentThread;
    }

}

/*
 * Provides static logging calls named after the Android log levels, plus a set of tag strings for
 * callers to pass. Every public overload forwards its tag, level, optional throwable and message
 * to the private log method. That method builds a header naming the calling class, source line and
 * method, and formats the message after it. It then hands the text and the tag to the LogUtil
 * method that matches the level.
 */
package com.melteza.utils;

import android.util.Log;

import ralrivia.utils.LogUtil;

public class L {
    //Setting是配置文件
    public static final String TAG_SETTING = "Setting";
    /**
     * Tags are plain strings. The log method does not check them against this list, so any string
     * works as a tag and is passed to LogUtil unchanged.
     */
    public static final String TAG_ACCOUNT = "Account";
    public static final String TAG_UPDATAAPK = "UpdataAPK";
    //磁盘
    public static final String TAG_CLOUDDISK = "CloudDisk";
    //磁盘-dropboxdisk
    public static final String TAG_DROPBOX = "DropboxDisk";
    //sim登录操作
    public static final String TAG_LOGIN_SIM = "SIMLogin";
    public static final String TAG_LOGIN = "Login";
    public static final String TAG_PROTOCOL_POP3 = "POP3Protocol";
    public static final String TAG_PROTOCOL_IMAP = "IMAPProtocol";
    public static final String TAG_PROTOCOL_SMTP = "SMTPProtocol";
    public static final String TAG_MESSAGINGCONTROL = "MessagingControl";
    public static final String TAG_MESSAGE = "Message";
    public static final String TAG_MESSAGE_DETAIL = "MessageDetail";
    public static final String TAG_MESSAGE_SYNC = "SyncMessage";
    public static final String TAG_MESSAGE_THREAD = "MessageThread";
    public static final String TAG_MESSAGE_AGENCY_TASK = "MessageAgencyTask";
    public static final String TAG_MESSAGE_SEND = "SendMessage";
    public static final String TAG_MESSAGE_FLAG = "MessageFlag";

    public static final String TAG_139CONTACT = "139Contact";

    public static final String TAG_SQUARE = "Square";

    public static final String TAG_SKIN = "SKin";
    public static final String TAG_COLLECT = "Collect";
    public static final String TAG_ATTACHMENT = "Attachment";
    public static final String TAG_ATTACHMENT_DOWNLOAD = "AttachmentDownload";
    public static final String TAG_ATTACHMENT_UPLOAD = "AttachmentUpload";
    public static final String TAG_POST = "Post";
    public static final String TAG_CALENDAR = "Calendar";
    public static final String TAG_SYSCONTACT = "SysContact";
    public static final String TAG_CONTACT = "Contact";

    public static final String TAG_PUSH = "Push";

    public static final String TAG_PUSH_EMN = "EMNPush";
    public static final String TAG_PUSH_IPPUSH = "IPPush";

    /**
     * Overloads that take only a throwable pass a null message, so the logged text is the caller
     * header alone. The throwable goes to LogUtil as a separate argument.
     */
    public static void v(String tag, Throwable tr) {
        log(tag, Log.VERBOSE, tr, null);
    }

    /**
     * If a Throwable is the only argument after the tag, Java picks the (tag, Throwable) overload
     * above, not this one.
     */
    public static void v(String tag, Object msg, Object... args) {
        log(tag, Log.VERBOSE, null, msg, args);
    }

    public static void v(String tag, Throwable tr, Object msg, Object... args) {
        log(tag, Log.VERBOSE, tr, msg, args);
    }

    public static void d(String tag, Throwable tr) {
        log(tag, Log.DEBUG, tr, null);
    }

    public static void d(String tag, Object msg, Object... args) {
        log(tag, Log.DEBUG, null, msg, args);
    }

    public static void d(String tag, Throwable tr, Object msg, Object... args) {
        log(tag, Log.DEBUG, tr, msg, args);
    }

    public static void i(String tag, Throwable tr) {
        log(tag, Log.INFO, tr, null);
    }

    public static void i(String tag, Object msg, Object... args) {
        log(tag, Log.INFO, null, msg, args);
    }

    public static void i(String tag, Throwable tr, Object msg, Object... args) {
        log(tag, Log.INFO, tr, msg, args);
    }

    public static void w(String tag, Throwable tr) {
        log(tag, Log.WARN, tr, null);
    }

    public static void w(String tag, Object msg, Object... args) {
        log(tag, Log.WARN, null, msg, args);
    }

    public static void w(String tag, Throwable tr, Object msg, Object... args) {
        log(tag, Log.WARN, tr, msg, args);
    }

    public static void e(String tag, Throwable tr) {
        log(tag, Log.ERROR, tr, null);
    }

    public static void e(String tag, Object msg, Object... args) {
        log(tag, Log.ERROR, null, msg, args);
    }

    public static void e(String tag, Throwable tr, Object msg, Object... args) {
        log(tag, Log.ERROR, tr, msg, args);
    }

    // Only error-level messages are written, prefixed with the caller's class, line and method
    private static void log(String tag, int level, Throwable tr, Object msg, Object... args) {
        if (level == Log.ERROR) {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // The fixed index relies on each call reaching log through exactly one public overload.
        // Calling log directly, or adding another layer in between, moves the reported frame to a
        // different method.
        StackTraceElement traceElement = traceElements[4];
        String className = traceElement.getClassName();
        // Only the simple name is kept, so "com.melteza.utils.HtmlParser" becomes "HtmlParser". A
        // name without a dot stays whole because lastIndexOf returns -1.
        className = className.substring(className.lastIndexOf(".") + 1);

        int number = traceElement.getLineNumber();
        String methodName = traceElement.getMethodName();
        String head = className + ":" + number + " lines method: ";
        StringBuilder sb = new StringBuilder();
        sb.append(head);
        sb.append(methodName);
        sb.append("(): ");


        // A null msg leaves the header as the whole text, so a line naming the caller is still
        // written.
        if (null != msg) {
            String msgStr;
            // A varargs call with no extra arguments passes an empty array, not null, and msg is
            // then appended as is. With arguments, msg must be a String or the cast throws,
            // and any '%' in it is read as a format specifier. For example, e(TAG_LOGIN, "code
            // %d", 5) appends "code 5".
            if (null == args || args.length == 0) {
                msgStr = msg.toString();
            } else {
                msgStr = String.format((String) msg, args);
            }
            sb.append(msgStr);
        }
        String logMsg = sb.toString();
        // The level selects which LogUtil method receives the text. When a throwable is present,
        // it is passed as the third argument rather than being folded into the message.
        switch (level) {
            case Log.VERBOSE:
                if (null != tr) {
                    LogUtil.v(tag, logMsg, tr);
                } else {
                    LogUtil.v(tag, logMsg);
                }
                break;
            case Log.DEBUG:
                if (null != tr) {
                    LogUtil.d(tag, logMsg, tr);
                } else {
                    LogUtil.d(tag, logMsg);
                }
                break;
            case Log.INFO:
                if (null != tr) {
                    LogUtil.i(tag, logMsg, tr);
                } else {
                    LogUtil.i(tag, logMsg);
                }
                break;
            case Log.WARN:
                if (null != tr) {
                    LogUtil.w(tag, logMsg, tr);
                } else {
                    LogUtil.w(tag, logMsg);
                }
                break;
            case Log.ERROR:
                if (null != tr) {
                    LogUtil.e(tag, logMsg, tr);
                } else {
                    LogUtil.e(tag, logMsg);
                }
                break;
        }
        }
    }
}

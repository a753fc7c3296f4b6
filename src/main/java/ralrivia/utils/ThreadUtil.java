package ralrivia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread names and the calling method, for the logs.
 */
public class ThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void setThreadName(Thread thread, String name) {
        if (thread != null && name != null) {
            thread.setName(name);
        }
    }

    private static String describe(StackTraceElement e) {
        return e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }

    /** The frames above the caller of this class; depth 0 is the caller's caller. */
    private static StackTraceElement frame(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 0;
        while (i < stack.length && !stack[i].getClassName().equals(ThreadUtil.class.getName())) {
            i++;
        }
        while (i < stack.length && stack[i].getClassName().equals(ThreadUtil.class.getName())) {
            i++;
        }
        // i is the method that called ThreadUtil; its caller is one further
        int index = i + 1 + depth;
        return index < stack.length ? stack[index] : null;
    }

    /** The method that called the method asking. */
    public static String getLastMethodInfo() {
        StackTraceElement e = frame(0);
        return e == null ? "" : describe(e);
    }

    /** The two methods above the method asking. */
    public static String getLast2MethodInfo() {
        StackTraceElement a = frame(0);
        StackTraceElement b = frame(1);
        return (a == null ? "" : describe(a)) + (b == null ? "" : " <- " + describe(b));
    }

    /** Appends the caller frames (count of them) of the method asking to builder. */
    public static void getUsingMethodStack(int count, StringBuilder builder, boolean newLine) {
        for (int i = 0; i < count; i++) {
            StackTraceElement e = frame(i);
            if (e == null) {
                break;
            }
            if (i > 0) {
                builder.append(newLine ? "\n" : " <- ");
            }
            builder.append(describe(e));
        }
    }

    public static Map<String, Thread.State> getAllThreadState() {
        Map<String, Thread.State> map = new HashMap<String, Thread.State>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            map.put(t.getName() + "#" + t.getId(), t.getState());
        }
        return map;
    }

    /** True while the app's task is the one in front. */
    public static boolean isAppTop(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(activity.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}

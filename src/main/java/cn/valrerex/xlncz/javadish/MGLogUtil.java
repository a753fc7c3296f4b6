package cn.valrerex.xlncz.javadish;

import android.util.Log;

/**
 * 日志工具
 */
public class MGLogUtil {

    public static class MGLog {

        public static void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}

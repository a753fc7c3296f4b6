package com.neusoft.track.utils;

/**
 * 统计模块的日志，输出同阅读基础库
 */
public class NLog {

    public static void d(String tag, String msg) {
        com.obletec.mgreadsdkbase.utils.NLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.obletec.mgreadsdkbase.utils.NLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.obletec.mgreadsdkbase.utils.NLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.obletec.mgreadsdkbase.utils.NLog.e(tag, msg);
    }
}

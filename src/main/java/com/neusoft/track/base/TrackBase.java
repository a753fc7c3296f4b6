package com.neusoft.track.base;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 统计日志的公共方法
 */
public class TrackBase {

    /** 异常的完整堆栈文本 */
    public static String getExceptionStack(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

package com.evrovan.harasssdk.util;

import com.evrovan.jlog.JLog;

/**
 * JLog的初始化
 */
public class JlogUtils {
    public static void initJlog() {
        JLog.setEnabled(true);
    }
}

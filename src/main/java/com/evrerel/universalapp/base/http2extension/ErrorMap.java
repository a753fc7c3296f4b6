/*
 * Holds a process-wide lookup from error code to message, filled by init from two parallel arrays
 * and read through getInstance and getMessage.
 */
package com.evrerel.universalapp.base.http2extension;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ErrorMap {

    private static ErrorMap instance = null;

    /**
     * Throws IllegalArgumentException until init has run at least once.
     */
    public static ErrorMap getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("please init before use it.");
        }
        return instance;
    }

    /**
     * Each call replaces the instance, so the latest arrays win.
     */
    public static void init(String[] codeStr, String[] msgs) {
        instance = null;
        instance = new ErrorMap(codeStr, msgs);
    }

    private Map<String, String> errorMap;

    private ErrorMap(String[] codeStr, String[] msgs) {
        if (codeStr == null || msgs == null) {
            throw new IllegalArgumentException("code or message must be not null.");
        }
        if (msgs.length != codeStr.length) {
            throw new IllegalArgumentException("code and message' length is not match.");
        }
        errorMap = Collections.<String, String>synchronizedMap(new HashMap<String, String>());
        // Pairs codes and messages by index; a repeated code keeps its last message.
        for (int i = 0; i < msgs.length; ++i) {
            errorMap.put(codeStr[i], msgs[i]);
        }
    }

    public String getMessage(String code, String defaultMsg) {
        String msg = errorMap.get(code);
        return msg == null ? defaultMsg : msg;
    }
}

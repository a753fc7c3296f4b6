/*
 * Sends login diagnostics through CMTrackLog, tagging each message with a ModuleNum key. For
 * login-type change events, the current call stack is appended so the triggering caller can be
 * found. Each path ends in CMTrackInfoMsg. The methods are static, keep no state and catch every
 * Exception, so a tracking failure stays out of the login flow.
 */
package com.obletec.mgreadsdkbase.login;

import android.text.TextUtils;
import android.util.Log;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;

public class LoginStatisticUtils {


    /**
     * 登录方式统计
     */
    public static void trackLastLoginType(String loginStatus) {
        try {
            // This exception is never thrown. It only captures the stack of whoever called this
            // method, which getStackTraceString then renders as text.
            RuntimeException runtime = new RuntimeException();
            runtime.fillInStackTrace();
            String stackTrace = Log.getStackTraceString(runtime);
            CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE, loginStatus + " >>> stackTrace :" + stackTrace);
        } catch (Exception e1) {
            e1.printStackTrace();
            // The second attempt reports the failure itself with its trace. If that also throws,
            // the error is only printed.
            try {
                CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE, loginStatus
                        + " >>> stackTrace : faill !" + Log.getStackTraceString(e1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackLastLoginTypeChanged(String logInfo) {
        try {
            RuntimeException runtime = new RuntimeException();
            runtime.fillInStackTrace();
            String stackTrace = Log.getStackTraceString(runtime);
            NLog.i("MiguSDKLogin", "trackLastLoginTypeChanged:" + logInfo);
            // Same key-plus-stack pattern as trackLastLoginType, but it logs locally first, so the
            // NLog line appears even when tracking fails.
            CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE_VALUE_CHANGED, logInfo + " >>> stackTrace :" + stackTrace);
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                CMTrackInfoMsg(ModuleNum.TRACK_LAST_LOGIN_TYPE_VALUE_CHANGED, logInfo
                        + " >>> stackTrace : faill !" + Log.getStackTraceString(e1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackIsLogin(String info) {
        try {
            CMTrackInfoMsg(ModuleNum.TRACK_IS_LOGIN, info);
            // Logged after tracking, so if tracking throws, this local log line is skipped.
            NLog.i("MiguSDKLogin", "trackIsLogin:" + info);
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                // Unlike the other fallbacks, this message carries no stack trace.
                CMTrackInfoMsg(ModuleNum.TRACK_IS_LOGIN, info + " >>> stackTrace : faill !");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 当mLoginType改变的时候，打印堆栈日志。
     */
    public static void trackMLoinType(String logInfo) {
        try {
            NLog.i("MiguSDKLogin", "trackMLoinType:" + logInfo);
            RuntimeException runtime = new RuntimeException();
            runtime.fillInStackTrace();
            String stackTrace = Log.getStackTraceString(runtime);
            // If this tracking call throws, the NLog line above has already been written.
            CMTrackInfoMsg(ModuleNum.TRACK_M_LOGIN_TYPE_VALUE_CHANGED, logInfo + " >>> stackTrace :" + stackTrace);
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                CMTrackInfoMsg(ModuleNum.TRACK_M_LOGIN_TYPE_VALUE_CHANGED, logInfo
                        + " >>> stackTrace : faill !" + Log.getStackTraceString(e1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * lightToken
     */
    public static void trackLightToken(String info) {
        try {
            // Failures here are dropped silently, with no print and no retry.
            CMTrackInfoMsg(ModuleNum.TRACK_LIGHT_LOGIN, info);
        } catch (Exception e) {

        }

    }

    public static void trackAutoLogin(String tips) {
        try {
            CMTrackInfoMsg(ModuleNum.TRACK_AUTO_LOGIN, "auto login:" + tips);
            NLog.i("MiguSDKLogin", "auto login:" + tips);
        } catch (Exception e) {

        }

    }

    public static void trackReauthLoginOverDue(String tips) {
        try {
            // Shares TRACK_AUTO_LOGIN with trackAutoLogin, and only the text prefix tells them
            // apart. For example, tips "3" gives "re auth manyTimes:3" instead of "auto login:3".
            CMTrackInfoMsg(ModuleNum.TRACK_AUTO_LOGIN, "re auth manyTimes:" + tips);
            NLog.i("MiguSDKLogin", "re auth manyTimes:" + tips);
        } catch (Exception e) {

        }
    }

    public static void trackStartAppInitLogin(String message) {
        try {
            CMTrackInfoMsg(ModuleNum.TRACK_START_APP_INIT_LOGIN, "trackStartAppInitLogin:" + message);
            NLog.i("MiguSDKLogin", "trackStartAppInitLogin:" + message);
        } catch (Exception e) {

        }
    }

    private static void CMTrackInfoMsg(String num, String msg) {
        // TextUtils.isEmpty is true for null or "". Callers always add a prefix, though, so a null
        // argument still yields non-empty text such as "null >>> stackTrace :..." and is sent. A
        // null tracker singleton drops the message quietly.
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(msg) && CMTrackLog.getInstance() != null) {
            CMTrackLog.getInstance().iMsgLog(num, msg);
        }
    }
}

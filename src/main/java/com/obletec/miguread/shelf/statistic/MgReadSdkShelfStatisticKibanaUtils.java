/*
 * Static helpers that send shelf-module error reports to CMTrackLog under the "Service" category.
 * Each call is wrapped in a catch of both Exception and Error, so a failure while reporting only
 * prints a stack trace and never reaches the caller.
 */
package com.obletec.miguread.shelf.statistic;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

public class MgReadSdkShelfStatisticKibanaUtils {

    public static void statisServerResponseError(String serverName, String serviceCode, String resultCode, String msg) {
        try {
            StringBuilder builder = new StringBuilder();
            // The parts are joined with no separators: serverName "X", resultCode "500" and msg
            // "timeout" give "Xfail resultCode:500appendMsg :timeout"; an empty msg leaves off the
            // appendMsg part.
            builder.append(serverName);
            builder.append("fail resultCode:");
            builder.append(resultCode);
            if (!TextUtils.isEmpty(msg)) {
                builder.append("appendMsg :");
                builder.append(msg);
            }
            CMTrackLog.getInstance().errorLog("Service", serviceCode, builder.toString(), null, null, null, resultCode);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void statisNativeError(String info, Throwable ex) {
        try {
            CMTrackLog.getInstance().errorLog(MgReadApplicationUtils.getApplication(), new LogBaseInfo("Service", info, null), null, ex);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void statisAudioError(String msg) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("audio error:");
            if (!TextUtils.isEmpty(msg)) {
                builder.append(msg);
            }
            // Audio errors use a fixed module number and result code "-1", whatever the message.
            CMTrackLog.getInstance().errorLog("Service", ModuleNum.DISCOVER_AUDIO_PLAY_ERROR, builder.toString(), null, null, null, "-1");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}

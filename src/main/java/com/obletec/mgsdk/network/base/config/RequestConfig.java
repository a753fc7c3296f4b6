/*
 * Static accessors for request credentials and a request counter persisted in MgReadSdkPreference.
 */
package com.obletec.mgsdk.network.base.config;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.StringUtil;

public class RequestConfig {

    @Deprecated
    public static String getUserId() {
        return LoginPreferences.getUserID();
    }

    public static String getPassWord() {
        return MgSdkAppInfo.getDrmPassword();
    }

    public static void setCounter(int count) {
        MgReadSdkPreference.setCounter(String.valueOf(count));
        MgReadSdkPreference.save();
    }

    /**
     * Increments as well as reads: a stored "5" returns 6 and saves "6", and a negative stored
     * value counts as 0, so the next result is 1. Each call saves the new value immediately.
     */
    public static int getCounter() {
        String counter = MgReadSdkPreference.getCounter();
        int num = StringUtil.parseInt(counter);
        num = num < 0 ? 0 : num;
        num++;
        MgReadSdkPreference.setCounter(String.valueOf(num));
        MgReadSdkPreference.save();
        return num;
    }
}

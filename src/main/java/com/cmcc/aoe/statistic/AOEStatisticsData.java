/*
 * Record of one statistics entry: app id, a type code taken from the constants below, a log time
 * as a long, and the log text.
 */
package com.cmcc.aoe.statistic;

import com.ali.fixHelper;

public class AOEStatisticsData {
    /**
     * Type codes are strings, not numbers, so compare them with equals; the upload code has three
     * characters, the others two.
     */
    public static final String AOE_STA_TYPE_APPNOTI = "01";
    public static final String AOE_STA_TYPE_APPSTOP = "02";
    public static final String AOE_STA_TYPE_APPFLUX = "03";
    public static final String AOE_STA_TYPE_AOEERROR = "04";
    public static final String AOE_STA_TYPE_APPSTART = "06";
    public static final String AOE_STA_TYPE_UPLOAD = "100";

    public String mAppid;
    public String mStaType;
    public long mLogTime;
    public String mLogData;

	static {
		fixHelper.fixfunc(new int[] { 7512, 1 });
	}
}

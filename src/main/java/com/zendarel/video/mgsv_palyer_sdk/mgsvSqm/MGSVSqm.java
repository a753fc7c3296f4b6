package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

/**
 * Stand-in for the video service-quality (SQM) statistics SDK, which can't be had: it reports to
 * no server, only to the local log.
 */
public class MGSVSqm {

    public static void initKeShengSDK(Context context, String phoneNumber) {
        MGSVLogUtil.i("MGSVSqm", "initKeShengSDK");
    }

    public static void setAccountPhoneNumber(Context context, String phoneNumber) {
        MGSVLogUtil.i("MGSVSqm", "setAccountPhoneNumber");
    }
}

package com.zendarel.video.components.widgets.network;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

/**
 * Stand-in for the membership query of the video back end, which can't be had: no member
 * information arrives.
 */
public class MemberInfo {

    public static void requestMember(Context context, String phoneNumber) {
        MGSVLogUtil.i("MemberInfo", "requestMember: no video back end");
    }
}

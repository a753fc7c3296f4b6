package com.zendarel.video.components.widgets.util;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

/**
 * 清晰度：用户选过的码率(RATE_TYPE)，未选时为空
 */
public class RateTypeUtil {

    public static String getRateType(Context context) {
        return MGSVSharedPreferUtil.read(context, "RATE_TYPE");
    }
}

package com.huawei.sa.telephony;

import android.content.Context;

/**
 * Reads the SIM cards through the helper for this platform: the MediaTek one on MTK devices, the
 * plain one elsewhere.
 */
public class SimInfoFactory {
    public SimInfo get(Context context) {
        MtkTelephonyManager mtk = new MtkTelephonyManager();
        TelephonyHelper helper = mtk.isMtkPlatform() ? mtk : new UnknownTelephonyManager();
        return helper.forContext(context).getInfo();
    }
}

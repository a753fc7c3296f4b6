package com.huawei.savip.telephony;

import android.content.Context;

/**
 * Reads the SIM cards through the helper for this platform: the MTK one on MediaTek devices, the
 * default one elsewhere.
 */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public DeviceInfo2 getDeviceInfo(Context context) {
        MtkTelephony mtk = MtkTelephony.getInstance();
        BaseTelephony telephony = mtk.isMtkPlatform() ? mtk : DefaultTelephony.getInstance();
        return telephony.populate(context).getInfo();
    }
}

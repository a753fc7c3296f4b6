package com.dorvonor.doubleSimSdk;

import android.content.Context;

import com.dorvonor.NetworkManagerDoubleSim.NetworkManager;

/**
 * 双卡手机的卡信息入口
 */
public class DoubleSimSDK {

    /**
     * @param secondSim true 取第二张卡
     * @return 该卡的 IMSI，取不到时为 null
     */
    public static String getIMSI(Context context, boolean secondSim) {
        return NetworkManager.getSubscriberId(secondSim);
    }
}

/*
 * Returns the SDK version string, adding a suffix chosen by which of two domain constants
 * Constants.DOMAIN equals, and no suffix otherwise.
 */
package com.zendarel;

import com.zendarel.param.Constants;

/**
 * 获取当前版本信息
 */
public class MIGUVersion {

    public static String getVersion() {
        if (Constants.DOMAIN.equals(Constants.MSJ)) {
            return "5.6.0_MIGU_SDK_MSJ";
        } else if (Constants.DOMAIN.equals(Constants.MST)) {
            return "5.6.0_MIGU_SDK_MST";
        } else {
            return "5.6.0_MIGU_SDK";
        }
    }
}

package com.obletec.mgreadsdkbase.utils;

/**
 * 取应用资源
 */
public class ResourcesUtil {

    public static int getColor(int colorId) {
        return MgReadApplicationUtils.getApplication().getResources().getColor(colorId);
    }
}

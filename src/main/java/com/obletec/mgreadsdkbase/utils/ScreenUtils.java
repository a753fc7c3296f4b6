package com.obletec.mgreadsdkbase.utils;

import android.util.DisplayMetrics;

/**
 * 屏幕分辨率，格式 宽*高
 */
public class ScreenUtils {

    public static String getResolution() {
        DisplayMetrics dm = MgReadApplicationUtils.getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}

/*
 * Looks up a string resource by id through the given context's resources.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;

/**
 * 获取Values中的数据
 *
 */
public class ResourceUtils {

    /**
     * 获得字符
     */
    public static String getStringForResult(Context context, int strResId) {
        return context.getResources().getString(strResId);
    }
}

/*
 * Converts between dp or sp and pixels using the display's scaledDensity, snapped up to a fixed
 * step; each result is rounded to nearest by adding 0.5 before truncating to int.
 */
package ralrivia.mail139.common.module.floatball.utils;

import android.content.Context;

/** 
 *@description : 像素转换
 */
public class FloatDensityUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getScale(context);
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = getScale(context);
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        final float scale = getScale(context);
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = getScale(context);
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 提高dp->px的强度
     */
    private static float getScale(Context context) {
        // scaledDensity includes the user's font scale, so dp conversions here also follow the
        // font size setting.
        float temp = context.getResources().getDisplayMetrics().scaledDensity;
        return findScale(temp);
    }

    /**
     * Rounds the scale up to 1, 1.5, 2 or 3, and values above 3 pass through unchanged. For
     * example 2.625 becomes 3, so dip2px of 10 gives (int) 30.5 = 30, and 0.75 becomes 1.
     */
    private static float findScale(float temp) {
        float padding;
        if (temp <= 1) {
            padding = 1;
        } else if (temp <= 1.5) {
            padding = 1.5F;
        } else if (temp <= 2) {
            padding = 2;
        } else if (temp <= 3) {
            padding = 3;
        } else {
            padding = temp;
        }
        return padding;
    }
}

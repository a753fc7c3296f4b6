/*
 * Returns the top inset taken up by a screen cutout, trying three sources in turn. First is the
 * API 28 display cutout, then a device feature flag that maps to a fixed height, then a notch
 * utility class reached by reflection. The feature-flag result is cached in a static field.
 */
package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.lang.reflect.Method;

public class SafeInsetUtil {

    /**
     * Pixel height returned for any device that reports the feature flag, whatever its real cutout
     * size.
     */
    private static final int HETEROMORPHISM_HEIGHT = 80;

    private static Boolean sHeteromorphism = null;

    /**
     * 获取刘海区域高度
     *
     * @param activity
     * @return
     */
    public static int getSafeInsetTop(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, and the cutout is null on
            // screens without one; both cases fall through to the later checks.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetTop();
                }
            }
        }
        // null means not yet checked; a failed lookup is stored as false so later calls skip the
        // package manager.
        if (null == sHeteromorphism) {
            try {
                sHeteromorphism = activity.getPackageManager()
                    .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
                sHeteromorphism = false;
            }
        }
        if (sHeteromorphism) {
            return HETEROMORPHISM_HEIGHT;
        }
        
        // 华为刘海
        return getNotchSize(activity)[1];
    }
    
    private static int[] getNotchSize(Context context) {
    	// Element 1 is taken as the height. When the class or method is missing, or the call
    	// fails, the zeros remain and the caller gets 0.
    	int[] ret = new int[]{0, 0};
    	try {  
            ClassLoader cl = context.getClassLoader();  
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");  
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");  
            ret = (int[]) get.invoke(HwNotchSizeUtil);  
        } catch (ClassNotFoundException e) {
        	NLog.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
        	NLog.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
        	NLog.e("test", "getNotchSize Exception");
        }  
        return ret;
    }
}

package com.evrerel.universalapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import com.evrerel.universalapp.resourcestore.CommonResource;

/**
 * 权限检查
 */
public class PermissionUtil {
    public static int getTargetSdkVersion() {
        Context context = CommonResource.getInstance().getAppContext();
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean selfPermissionGranted(String permission) {
        Context context = CommonResource.getInstance().getAppContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 6.0 以下无运行时权限：能打开摄像头即视为有权限
     */
    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}

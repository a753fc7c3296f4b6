/*
 * A static entry point that opens the gateway home screen by passing the caller's Context to
 * NetworkHallLauncher.
 */
package com.evrerel.universalapp.sdk;

import android.content.Context;

import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.zhangting.NetworkHallLauncher;

public class SdkGatewayUtil {
    private static MyLogger sMyLogger = MyLogger.getLogger(SdkGatewayUtil.class.getSimpleName());
    public static void startGatewayHome(Context context){
        NetworkHallLauncher.getInstance().openGatewayHome(context);
    }
}

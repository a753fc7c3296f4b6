package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class MapUtils {

    /**
     * 最近一次已知位置 "经度,纬度", 没有时为 null
     */
    public static String getLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location.getLongitude() + "," + location.getLatitude();
                }
            }
        } catch (SecurityException e) {
            MyLog.e("MapUtils", e.toString());
        }
        return null;
    }
}

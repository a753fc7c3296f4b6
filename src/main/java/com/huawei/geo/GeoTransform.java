package com.huawei.geo;

import com.huawei.location.provider.LocationInfo;

/**
 * Coordinate conversion from Baidu's BD-09 to WGS-84: BD-09 to GCJ-02 by the inverse of Baidu's
 * offset, then GCJ-02 to WGS-84 by subtracting the GCJ-02 offset computed at that point. Outside
 * China GCJ-02 equals WGS-84.
 */
public final class GeoTransform {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private GeoTransform() {
    }

    public static LocationInfo toWgs84(double bdLatitude, double bdLongitude) {
        double x = bdLongitude - 0.0065;
        double y = bdLatitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLongitude = z * Math.cos(theta);
        double gcjLatitude = z * Math.sin(theta);

        LocationInfo info = new LocationInfo();
        if (outOfChina(gcjLatitude, gcjLongitude)) {
            info.setLatitude(gcjLatitude);
            info.setLongitude(gcjLongitude);
            return info;
        }
        double dLat = transformLat(gcjLongitude - 105.0, gcjLatitude - 35.0);
        double dLng = transformLng(gcjLongitude - 105.0, gcjLatitude - 35.0);
        double radLat = gcjLatitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        info.setLatitude(gcjLatitude - dLat);
        info.setLongitude(gcjLongitude - dLng);
        return info;
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}

/*
 * Defines the JSON key names for the location fields; LocationManager2 implements this interface
 * and writes its JSON under the same names.
 */
package com.huawei.location;

public interface LocationKeys {
    public static final String PROVIDER = "provider";
    public static final String PROVINCE = "province";
    public static final String DISTRICT = "district";
    public static final String STREET = "street";
    public static final String COUNTRY = "country";
    public static final String CITY = "city";
    public static final String GPS_LATITUDE = "gpsLatitude";
    public static final String GPS_LONGITUDE = "gpsLongitude";
}

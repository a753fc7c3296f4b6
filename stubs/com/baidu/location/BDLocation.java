/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): a fix from the platform
 * LocationManager (0,0 when there was none), with the address the platform Geocoder gives for it
 * (each part "" when not known).
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

    /** 卫星定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 缓存定位结果 */
    public static final int TypeCacheLocation = 65;
    /** 离线定位结果 */
    public static final int TypeOffLineLocation = 66;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;
    /** 没有定位结果 */
    public static final int TypeNone = 0;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final Address address;

    public BDLocation(Location location) {
        this(location, null);
    }

    public BDLocation(Location location, Address address) {
        latitude = location == null ? 0 : location.getLatitude();
        longitude = location == null ? 0 : location.getLongitude();
        if (location == null) {
            locType = TypeNone;
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            locType = TypeGpsLocation;
        } else {
            locType = TypeNetWorkLocation;
        }
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return part(address == null ? null : address.getAdminArea());
    }

    public String getCity() {
        return part(address == null ? null : address.getLocality());
    }

    /** The platform has no city codes of its own: the postal code stands in for it. */
    public String getCityCode() {
        return part(address == null ? null : address.getPostalCode());
    }

    public String getDistrict() {
        return part(address == null ? null : address.getSubLocality());
    }

    public String getStreet() {
        return part(address == null ? null : address.getThoroughfare());
    }

    /** An address part that is not known is "". */
    private static String part(String value) {
        return value == null ? "" : value;
    }
}

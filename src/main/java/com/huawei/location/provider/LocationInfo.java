/*
 * Holds one position fix as plain fields: coordinates, altitude, speed and direction, plus
 * country, province, city, district and street text. Values arrive through the individual setters,
 * or through setLocation and setAddress, which copy coordinates from an Android Location and place
 * names from a geocoded Address. Numeric fields start at -1 and text fields at an empty string. No
 * method checks the range of any value.
 */
package com.huawei.location.provider;

import android.location.Address;
import android.location.Location;

/**
 * 位置信息:
 *     经度
 *     纬度
 *
 */
public class LocationInfo {
    /**
     * 路 关键字的识别
     */
    public final static CharSequence ROAD_MARKER;

    static {
        // setAddress uses this character to decide how many address lines make up the street: a
        // line containing it marks where the road name appears.
        ROAD_MARKER = "路";
    }

    /**
     * Kept only for toString. setLocation copies its latitude and longitude into the fields below,
     * and the getters read those fields, not this object.
     */
    private Location location;

    /**
     * Kept only for toString. setAddress copies its place names into the string fields.
     */
    private Address address;

    private String provider = "";

    private String country = "";

    private String province = "";

    private String city = "";

    private String district = "";

    private String street = "";

    /**
     * Stays -1 until setLongitude or setLocation writes it.
     */
    private double longitude = -1d;

    private double latitude = -1d;

    private double altitude = -1d;

    private double speed = -1d;

    private double direction = -1d;

    /**
     * 获取经度
     *
     * @return
     *     经度信息
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置经度
     *
     * @param longitude 经度信息
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 获取纬度
     *
     * @return 纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置纬度
     *
     * @param latitude 纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 获取海拔
     *
     * @return 海拔
     */
    public double getAltitude() {
        return altitude;
    }

    /**
     * 设置海拔
     *
     * @param altitude 海拔
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * 获取速度
     *
     * @return 速度
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * 设置速度
     *
     * @param speed 速度
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * 获取设备移动方向
     *
     * @return 设备移动方向（0-360度）
     */
    public double getDirection() {
        return direction;
    }

    /**
     * 设置设备移动方向
     *
     * @param direction 设备移动方向
     */
    public void setDirection(double direction) {
        this.direction = direction;
    }

    /**
     * 获取省市
     *
     * @return 省市
     */
    public String getProvince() {
        return province;
    }

    /**
     * 设置省市
     *
     * @param province 省市
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 获取市/县
     *
     * @return 市/县
     */
    public String getCity() {
        return city;
    }

    /**
     * 设置市/县
     *
     * @param city 市/县
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 获取道路
     *
     * @return 道路
     */
    public String getStreet() {
        return street;
    }

    /**
     * 设置道路
     *
     * @param street 道路
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * 获取国家
     *
     * @return 国家
     */
    public String getCountry() {
        return country;
    }

    /**
     * 设置国家
     *
     * @param country 国家
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 取得定位提供者
     *
     * @return 定位提供者
     */
    public String getProvider() {
        return provider;
    }

    /**
     * 设置定位提供者
     *
     * @param provider 定位提供者
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * 设置地址信息
     *
     * @param value 位置信息
     */
    public void setLocation(Location value) {
        // A null Location leaves the previous coordinates in place but still clears the stored
        // Location. Altitude, speed and direction are never copied from the Location, so they keep
        // whatever a setter last wrote.
        if (value != null) {
            this.latitude = value.getLatitude();
            this.longitude = value.getLongitude();
        }
        this.location = value;
    }

    /**
     * 设置地址信息
     *
     * @param value 地址信息
     */
    public void setAddress(Address value) {
        this.address = value;
        // With a null Address only the stored reference is cleared, and the previously derived
        // place names are kept.
        if (value != null) {
            String countryValue = value.getCountryName();
            String provinceValue = value.getAdminArea();
            String cityValue = value.getLocality();
            String districtValue = value.getSubLocality();
            String streetValue = "";
            boolean containRoadInfo = false;

            // 获取道路信息
            int index = value.getMaxAddressLineIndex();
            if (index >= 2) {
                index = 2;
            }
            // Each line is appended before the break check, so the line after the first one
            // containing the road marker is still included. Example: lines "A路", "B", "C" give i=0
            // append "A路" and set the flag, then i=1 append "B" and break, so street is "A路B".
            // With no marker, every line up to index 2 is concatenated with no separator.
            for (int i = 0; i <= index; i++) {
                String address = value.getAddressLine(i);
                streetValue += value.getAddressLine(i);
                if (containRoadInfo) {
                    break;
                }
                if ((address != null) && address.contains(ROAD_MARKER)) {
                    containRoadInfo = true;
                }
            }

            // The Address getters can return null. The checks below replace null with an empty
            // string, so country, province, city and district are non-null after a non-null
            // Address.
            country = countryValue;
            province = provinceValue;
            city = cityValue;
            district = districtValue;
            street = streetValue;

            // 判断每个属性是否为空
            if (country == null) {
                country = "";
            }
            if (province == null) {
                province = "";
            }
            if (city == null) {
                city = "";
            }

            if (street == null) {
                street = "";
            }
            if (districtValue == null) {
                district = "";
            }
        }
    }

    @Override
    public String toString() {
        return "LocationX{" +
            "loc=" + location +
            ", address=" + address +
            ", provider='" + provider + '\'' +
            ", country='" + country + '\'' +
            ", province='" + province + '\'' +
            ", city='" + city + '\'' +
            ", district='" + district + '\'' +
            ", street='" + street + '\'' +
            ", longitude=" + longitude +
            ", latitude=" + latitude +
            ", altitude=" + altitude +
            ", speed=" + speed +
            ", direction=" + direction +
            '}';
    }

    /**
     * 获取地理位置的区信息
     *
     * @return 区信息
     */
    public String getDistrict() {
        return district;
    }

    /**
     * 设置地理位置的区信息
     *
     * @param district 区信息
     */
    public void setDistrict(String district) {
        this.district = district;
    }
}

package com.huawei.gameqos.dependency.model;

import com.huawei.gameqos.service.GameQosConfig;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.logging.Logger2;

/**
 * Manages location data and region information for the device.
 * Handles geographical location data including coordinates, addresses,
 * and province/city code lookup.
 */
public class LocationInfo implements JsonParsable {
    
    /* Default country code for China */
    public static final String CHINA_COUNTRY_CODE = "086";
    
    /* Unknown region code used as a fallback when region can't be determined */
    public static final String UNKNOWN_REGION_CODE = "999999";
    
    /* Chinese name of the country */
    private static final String COUNTRY_NAME_LOCAL = "中国";
    
    /* English name of the country */
    private static final String COUNTRY_NAME_EN = "china";

    /* Name of the location provider */
    private String provider;

    /* Latitude coordinate of the location */
    private double latitude;

    /* Longitude coordinate of the location */
    private double longitude;

    /* Country name where the device is located */
    private String country;

    /* Province or state name */
    private String province;

    /* City name */
    private String city;

    /* District name within the city */
    private String district;

    /* Street name address */
    private String street;

    /* Province code looked up from the configuration */
    private String provinceCode;

    /* City code looked up from the configuration */
    private String cityCode;

    /**
     * Never changed by updateFromJson; stays at the default unless set explicitly.
     */
    private String countryCode = LocationInfo.CHINA_COUNTRY_CODE;

    @Override
    public void updateFromJson(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                this.setProvider(jsonObj.getString("provider"));
                // Coordinates come from the "gpsLatitude" and "gpsLongitude" keys, not from
                // "latitude" or "longitude".
                this.setLatitude(jsonObj.getDouble("gpsLatitude"));
                this.setLongitude(jsonObj.getDouble("gpsLongitude"));
                this.setCountry(jsonObj.getString("country"));
                this.setProvince(jsonObj.getString("province"));
                this.setCity(jsonObj.getString("city"));

                // Null or empty names become UNKNOWN_REGION_CODE before the code lookup below, so
                // the lookup key is never null or empty. Example: "province":"" is looked up as
                // "999999".
                if (this.getProvince() == null) {
                    this.setProvince(UNKNOWN_REGION_CODE);

                } else if (this.getProvince().isEmpty()) {
                    this.setProvince(UNKNOWN_REGION_CODE);

                }
                if (this.getCity() == null) {
                    this.setCity(UNKNOWN_REGION_CODE);

                } else if (this.getCity().isEmpty()) {
                    this.setCity(UNKNOWN_REGION_CODE);
                }

                // If "district" or "street" is missing, the exception skips the code lookup, and
                // provinceCode and cityCode keep their previous values.
                this.setDistrict(jsonObj.getString("district"));
                this.setStreet(jsonObj.getString("street"));

                // Province and city names are used as keys into GameQosConfig, looked up through
                // two different accessors.
                this.provinceCode = GameQosConfig.getInstance().getProperty(this.getProvince());
                this.cityCode = GameQosConfig.getInstance().getStringProperty(this.getCity());

            } catch (JSONException err) {
                Logger2.debug(LOG_TAG, err.toString());
            }
        }
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}

package com.huawei.gameqos.dependency.model;

/**
 * Data model containing all dependency information collected from various system sources.
 * Aggregates device, location, and radio information collected from different monitors.
 * Keeps the raw JSON and provides access to the parsed data.
 */
public class DependencyModel {
    /* Tag constant */
    public static final String JSON_TAG = "dp-json";
    
    /* Raw JSON data for each information type */
    private String deviceJson;
    private String locationJson;
    private String radioJson;

    /* Parsed information objects */
    private DeviceInfo2 deviceInfo;
    private LocationInfo locationInfo;
    private RadioInfo radioInfo;

    public String getDeviceJson() {
        return deviceJson;
    }

    /**
     * Sets device information and parses JSON data into DeviceInfo object.
     * @param value JSON string containing device information
     */
    public void setDeviceJson(String value) {
        // Each call replaces the parsed object. A null value yields a DeviceInfo2 with all fields
        // null, since parsing skips null.
        deviceJson = value;
        deviceInfo = new DeviceInfo2();
        deviceInfo.updateFromJson(value);
    }

    public String getLocationJson() {
        return locationJson;
    }

    public void setLocationJson(String locationJson) {
        this.locationJson = locationJson;
        locationInfo = new LocationInfo();
        locationInfo.updateFromJson(locationJson);
    }

    public String getRadioJson() {
        return radioJson;
    }

    public void setRadioJson(String radioJson) {
        this.radioJson = radioJson;
        radioInfo = new RadioInfo();
        radioInfo.updateFromJson(radioJson);
    }

    @Override
    public String toString() {
        // Shows the raw JSON only, not the parsed objects.
        return "DependencyModel{" + "deviceJson='" + deviceJson + '\'' + ", locationJson='" + locationJson + '\''
                + ", radioJson='" + radioJson + '\'' + '}';
    }

    /**
     * Gets the parsed device information.
     * @return DeviceInfo object, or null if not available
     */
    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Sets the device information object.
     * @param deviceInfo Device information object
     */
    public void setDeviceInfo(DeviceInfo2 deviceInfo) {
        // Sets only the parsed object; deviceJson is left unchanged, so copy() will not carry this
        // object over.
        this.deviceInfo = deviceInfo;
    }

    /**
     * Gets the parsed location information.
     * @return LocationInfo object, or null if not available
     */
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Sets the location information object.
     * @param locationInfo Location information object
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    /**
     * Gets the parsed radio information.
     * @return RadioInfo object, or null if not available
     */
    public RadioInfo getRadioInfo() {
        return radioInfo;
    }

    /**
     * Sets the radio information object.
     * @param radioInfo
     *                Radio information object
     */
    public void setRadioInfo(RadioInfo radioInfo) {
        this.radioInfo = radioInfo;
    }

    /**
     * Checks the latitude of the location info.
     * 
     * @return true if location info is present with a nonzero latitude, false otherwise
     */
    public boolean hasValidLocation() {
        if (this.locationInfo != null) {
            if (this.locationInfo.getLatitude() == 0.0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Creates a deep copy of this dependency model.
     * @return New DependencyModel instance with copied data
     */
    public DependencyModel copy() {
        // Rebuilt from the raw JSON alone: each info object is parsed afresh, so copy and original
        // share no info objects. Info objects set directly without JSON are dropped.
        DependencyModel copy = new DependencyModel();
        if (deviceJson != null) {
            copy.setDeviceJson(new String(deviceJson));
        }
        if (locationJson != null) {
            copy.setLocationJson(new String(locationJson));
        }
        if (radioJson != null) {
            copy.setRadioJson(new String(radioJson));
        }

        return copy;
    }


}

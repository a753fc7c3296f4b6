package com.huawei.gameqos.dependency.model;

import com.huawei.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds device-specific information including hardware statistics,
 * OS details, and network identification.
 * 
 * Contains device information including CPU usage, memory usage,
 * OS version, IP address and device model.
 */
public class DeviceInfo2 implements JsonParsable {

    private String ueip;
    private String osVersion;
    private String memRate;
    private String cpuRate;
    private String ueModel;

    /**
     * default ctor
     */
    public DeviceInfo2() {
        super();

    }

    /**
     * Gets CPU utilization rate
     * @return CPU utilization rate
     */
    public String getCpuRate() {
        return cpuRate;
    }

    /**
     * Sets the CPU Rate.
     * @param cpuRate CPU utilization rate
     */
    public void setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate;
    }

    /**
     * Gets memory utilization rate
     * @return memory utilization rate
     */
    public String getMemRate() {
        return memRate;
    }

    /**
     * Sets the memory utilization rate.
     * @param memRate Memory utilization rate
     */
    public void setMemRate(String memRate) {
        this.memRate = memRate;
    }

    /**
     * Gets the operating system version
     * @return OS version
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Sets the OS version.
     * @param osVersion OS version string
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Gets UE IP address
     */
    public String getUeip() {
        return ueip;
    }

    /**
     * Sets the UE IP address.
     * @param ueip Device IP address
     */
    public void setUeip(String ueip) {
        this.ueip = ueip;
    }

    /**
     * Gets UE model identifier
     */
    public String getUeModel() {
        return ueModel;
    }

    /**
     * Sets the UE model.
     * @param ueModel Device model identifier string
     */
    public void setUeModel(String ueModel) {
        this.ueModel = ueModel;
    }

    /**
     * Updates the DeviceInfo2 object from a JSON string.
     * @param jsonStr
     *                JSON string containing device information
     */
    @Override
    public void updateFromJson(String jsonStr) {
        // Null input leaves every field as it was.
        if (jsonStr != null) {
            try {
                // getString throws on a missing key, so the fields before it keep their new values
                // and later ones keep old values. Example: JSON without "osVersion" sets cpuRate
                // and memRate, while osVersion, ueip and ueModel stay null on a fresh object.
                JSONObject jsonObj = new JSONObject(jsonStr);
                this.setCpuRate(jsonObj.getString("cpuRate"));
                this.setMemRate(jsonObj.getString("memRate"));
                this.setOsVersion(jsonObj.getString("osVersion"));
                this.setUeip(jsonObj.getString("ueip"));
                this.setUeModel(jsonObj.getString("ueModel"));

            } catch (JSONException err) {
                // Parse failures are only logged; callers see no error.
                Logger2.debug(LOG_TAG, err.toString());

            }
        }
    }

}

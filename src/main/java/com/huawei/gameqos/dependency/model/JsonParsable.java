package com.huawei.gameqos.dependency.model;

import com.huawei.location.LocationKeys;
import com.huawei.phoneinfo.PhoneInfoKeys;
import com.huawei.radio.info.RadioKeys;

/**
 * Interface for parsing JSON data into dependency information.
 * Defines the contract for JSON deserialization of monitored parameters.
 */
public interface JsonParsable extends LocationKeys, PhoneInfoKeys, RadioKeys {

    /**
     * Implementing classes log under this tag unqualified; constants of the three extended key
     * interfaces are in scope the same way.
     */
    public static final String LOG_TAG = "model";

    /**
     * Updates the model's data from a JSON string.
     * 
     * @param jsonStr JSON string containing the information to parse
     */
    void updateFromJson(String jsonStr);

}

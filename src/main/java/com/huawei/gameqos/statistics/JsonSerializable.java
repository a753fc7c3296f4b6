/*
 * Declares conversion of a record to a JSON object and to a JSON array.
 */
package com.huawei.gameqos.statistics;

import org.json.JSONArray;
import org.json.JSONObject;

import com.huawei.gameqos.config.GameQosKeys;

public interface JsonSerializable extends GameQosKeys {
    JSONObject toJson();
    
    JSONArray toJsonArray();
}

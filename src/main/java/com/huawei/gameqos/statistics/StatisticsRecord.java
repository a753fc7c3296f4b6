/*
 * Base class for statistics records. toJson and toJsonArray each build a fresh container and let
 * the subclass fill it, and putJson guards each put. Records are Observable so they can pass
 * results to observers, and they are Cloneable so they can be copied.
 */
package com.huawei.gameqos.statistics;

import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.logging.Logger2;

public abstract class StatisticsRecord extends Observable implements JsonSerializable, Cloneable {
    public static final String TAG = "statistics";

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        fillJson(jsonObject);
        return jsonObject;
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        fillJsonArray(jsonArray);
        return jsonArray;
    }

    /**
     * Returns false only when JSONObject.put throws, after logging the key and value. A null key
     * is skipped and still returns true.
     */
    public boolean putJson(JSONObject jsonObject, String key, Object value) {

        if (key != null) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                Logger2.debug(TAG, "key = " + key + " value = " + value + " " + e.toString());
                return false;
            }
        }
        return true;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Does nothing by default, so toJsonArray returns an empty array unless a subclass overrides
     * this method.
     */
    protected void fillJsonArray(JSONArray jsonArray) {
    }

    protected abstract void fillJson(JSONObject jsonObject);
}

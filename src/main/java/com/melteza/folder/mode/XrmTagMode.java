/*
 * Wraps a JSON object as a tag record with id, name and color_id entries, all read and written as
 * strings. Getters use optString, so a missing key reads as an empty string; setters write through
 * put and only print a JSONException instead of passing it on.
 */
package com.melteza.folder.mode;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签类
 */
public class XrmTagMode extends JSONObject {
    public static final String _ID = "id";
    public static final String NAME = "name";
    public static final String COLOR_ID = "color_id";

    public XrmTagMode(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies the source by serializing and reparsing it, so later changes to the argument do not
     * reach this tag.
     */
    public XrmTagMode(@NonNull JSONObject json) throws JSONException {
        super(json.toString());
    }

    public XrmTagMode() {
        super();
    }

    public String getId() {
        return optString(_ID);
    }

    public void setId(String id) {
        try {
            put(_ID, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return optString(NAME);
    }

    public void setName(String name) {
        try {
            put(NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getColorId() {
        return optString(COLOR_ID);
    }

    public void setColorId(String colorId) {
        try {
            put(COLOR_ID, colorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

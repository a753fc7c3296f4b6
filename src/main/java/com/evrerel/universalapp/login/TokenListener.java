package com.evrerel.universalapp.login;

import org.json.JSONObject;

/**
 * Token接口
 * Token功能接口，Token结果回调接口
 *
 */
public interface TokenListener {
    /**
     * Token结果回调
     * @param jsonObject
     */
    void onGetTokenComplete(JSONObject jsonObject);
}

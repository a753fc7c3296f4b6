package com.cmcc.hysso.sdk.auth;

import org.json.JSONObject;

/**
 * 取令牌的结果回调，结果以 JSON 交回
 */
public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}

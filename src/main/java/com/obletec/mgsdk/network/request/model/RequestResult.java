package com.obletec.mgsdk.network.request.model;

import org.json.JSONObject;

/**
 * json接口的结果：code为"0"时info为响应体，否则errorMsg为错误说明
 */
public class RequestResult {
    public String code;
    public JSONObject info;
    public String errorMsg;
}

package com.evrerel.universalapp.login.model;

/**
 * 接口返回体的公共部分：code 与 message
 */
public class BaseResp {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

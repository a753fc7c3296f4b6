package com.evrerel.universalapp.base.http2extension;

/**
 * 接口返回状态：结果码与说明
 */
public class Status {
    private final String code;
    private final String msg;

    public Status(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}

package com.lorbemex.huilife.http;

/**
 * 后台的通用应答: errcode 为 "0" 时成功, 否则 msg 说明原因.
 */
public class CommonHttpRsp {

    private String errcode;
    private String msg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

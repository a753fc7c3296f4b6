/*
 * Parsed reply of the automatic registration call: a result object holding an id and a msg, plus
 * an authcode. No JSON annotations are present, so fastjson fills it through the setters by
 * property name (result, authcode). A key missing from the reply leaves its field null.
 */
package com.cmic.numberportable.net.response;

import java.io.Serializable;

public class AutoRegisterResponse implements Serializable {


    /**
     * Its own nested type, not shared with LoginResponse.ResultEntity, even though both hold the
     * same two strings, so one cannot be passed where the other is expected.
     */
    public static class ResultEntity implements Serializable {

        private String id;
        private String msg;

        public void setId(String id) {
            this.id = id;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "id='" + id + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    private ResultEntity result;
    private String authcode;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public String getAuthcode() {
        return authcode;
    }

    @Override
    public String toString() {
        return "AutoRegisterResponse{" +
                "result=" + result +
                ", authcode='" + authcode + '\'' +
                '}';
    }
}

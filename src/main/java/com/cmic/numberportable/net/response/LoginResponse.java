/*
 * Parsed reply that SdkService.login returns from the SdkRegister path: a result object with id
 * and msg, plus an authcode. Fastjson fills it through the setters by property name, since there
 * are no annotations. Absent keys leave the fields null.
 */
package com.cmic.numberportable.net.response;

import java.io.Serializable;

public class LoginResponse implements Serializable {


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

    /**
     * The result part prints through ResultEntity.toString, so the log line shows its id and msg
     * rather than an object identity.
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "result=" + result +
                ", authcode='" + authcode + '\'' +
                '}';
    }
}

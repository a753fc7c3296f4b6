package com.valvalio.ech.woxin.youzan;

/**
 * 有赞登录应答中的 token: data 里是 access_token、cookie_key、cookie_value.
 */
public class YouZanTokenBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String access_token;
        private String cookie_key;
        private String cookie_value;

        public String getAccess_token() {
            return access_token;
        }

        public String getCookie_key() {
            return cookie_key;
        }

        public String getCookie_value() {
            return cookie_value;
        }
    }
}

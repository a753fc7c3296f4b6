/*
 * Response holder pairing a code and message with one GotoneContent: customer type, user level,
 * mobile, status and URL.
 */
package com.melteza.managers.model;

public class GotoneBean {
    public String code;
    public String msg;
    public GotoneContent content;

    public static class GotoneContent {
        public String custType;
        public String userLevel;
        public String mobile;
        public String status;
        public String url;
    }
}

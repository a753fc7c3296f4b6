/*
 * Parsed reply of the user info call: a result status (id, msg) and a list of SubPhone entries,
 * each a set of String attributes for one number. Fastjson fills all of it through the setters by
 * property name, building each list element as a SubPhone from the generic type of
 * setSubPhoneList. Nothing is validated, so any attribute, the result or the whole list may be
 * null when the reply omits it.
 */
package com.cmic.numberportable.net.response;

import java.io.Serializable;
import java.util.List;

public class UserInfoResponse implements Serializable {


    /**
     * Unlike the ResultEntity types in the other responses, this one has no toString, so
     * UserInfoResponse.toString shows it as a class name and hash code.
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

    }

    /**
     * Every attribute, order included, is kept as a String, so sorting or comparing by order is
     * textual unless the caller parses it first.
     */
    public static class SubPhone implements Serializable {

        private String order;
        private String alias;
        private String subphone;
        private String state;
        private String type;
        private String business;
        private String smrzflag;

        public String getSmrzflag() {
            return smrzflag;
        }

        public void setSmrzflag(String smrzflag) {
            this.smrzflag = smrzflag;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setSubphone(String subphone) {
            this.subphone = subphone;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getOrder() {
            return order;
        }

        public String getAlias() {
            return alias;
        }

        public String getSubphone() {
            return subphone;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public String getBusiness() {
            return business;
        }

        @Override
        public String toString() {
            return "SubPhone{" +
                    "order='" + order + '\'' +
                    ", alias='" + alias + '\'' +
                    ", subphone='" + subphone + '\'' +
                    ", state='" + state + '\'' +
                    ", type='" + type + '\'' +
                    ", business='" + business + '\'' +
                    ", smrzflag='" + smrzflag + '\'' +
                    '}';
        }
    }

    private ResultEntity result;
    /**
     * Null when the reply carries no list, which differs from an empty list, so callers must check
     * before iterating.
     */
    private List<SubPhone> subPhoneList;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setSubPhoneList(List<SubPhone> subPhoneList) {
        this.subPhoneList = subPhoneList;
    }

    public ResultEntity getResult() {
        return result;
    }

    public List<SubPhone> getSubPhoneList() {
        return subPhoneList;
    }

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "result=" + result +
                ", subPhoneList=" + subPhoneList +
                '}';
    }
}

/*
 * Models a multi-SIM description that fastjson builds from JSON text. parseInfoFromJson maps the
 * JSON onto the int fields and onto a list of SimInfoBean entries through their setters. toString
 * turns the whole object into one log line. Parse errors are swallowed, so a null result covers
 * failed parsing as well as any input that fastjson maps to null.
 */
package com.evrerel.universalapp.login.model;

import com.alibaba.fastjson.JSON;
import com.evrerel.universalapp.util.MyLogger;

import java.io.Serializable;
import java.util.List;

/**
 * 该对象用于存放双卡信息
 */

public class SimCardInfo implements Serializable{

    private static MyLogger sMyLogger = MyLogger.getLogger(SimCardInfo.class.getSimpleName());

    private int simCount;
    private int defaultDataSimId;
    private int sdkVersion;

    private List<SimInfoBean> simInfo;

    /**
     * Any exception is caught here, so callers must check for null instead of catching. A field
     * absent from the JSON keeps its default: 0 for the ints and null for simInfo.
     */
    public static SimCardInfo parseInfoFromJson(String json){
        SimCardInfo simCardInfo = null;
        try{
            simCardInfo = JSON.parseObject(json,SimCardInfo.class);
    }catch (Exception e){
            // 解析失败时返回 null
        }
        return simCardInfo;
    }

    public int getSimCount() {
        return simCount;
    }

    public void setSimCount(int simCount) {
        this.simCount = simCount;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getDefaultDataSimId() {
        return defaultDataSimId;
    }

    public void setDefaultDataSimId(int defaultDataSimId) {
        this.defaultDataSimId = defaultDataSimId;
    }

    public List<SimInfoBean> getSimInfo() {
        return simInfo;
    }

    public void setSimInfo(List<SimInfoBean> simInfo) {
        this.simInfo = simInfo;
    }

    @Override
    public String toString() {
        // The formatting is wrapped so that toString never throws. On an exception it logs the
        // message and returns an empty string.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("simcards info:= card count := %1$d", getSimCount()));
            builder.append(String.format(" getDefaultDataSimId = :%1$d", getDefaultDataSimId()));
            builder.append(String.format(" getSdkVersion = :%1$d", getSdkVersion()));
            // A null or empty simInfo adds no card section. Each card's text is appended directly
            // after the previous text with no separator.
            if (null != simInfo && simInfo.size() > 0) {
                for (SimInfoBean bean : simInfo) {
                    // %2$d needs an int, which simId is. subId is a String and so uses %s. A null
                    // entry in the list throws here and ends in the catch below.
                    builder.append(String.format("cards info:= Operator:= %1$s SimId:=%2$d SubId = %3$s", bean.getOperator(), bean.getSimId(), bean.getSubId()));
                }
            }
            return builder.toString();
        }catch (Exception e){
            sMyLogger.e(e.getMessage());
        }
        return "";
    }

    /**
     * Describes one SIM entry, which fastjson fills through the setters when it parses each
     * element of the simInfo array.
     */
    public static class SimInfoBean implements Serializable{
        //唯一id
        private int simId;
        private String operator;
        //sub id
        private String subId;

        /**
         * Held and exposed by its getter but left out of the toString output.
         */
        private String imsi;

        public int getSimId() {
            return simId;
        }

        public void setSimId(int simId) {
            this.simId = simId;
        }


        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}

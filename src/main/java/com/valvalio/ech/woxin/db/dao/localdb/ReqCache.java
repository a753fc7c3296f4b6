package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * Entity mapped to table "T_REQ_CACHE".
 */
public class ReqCache {

    private int reqId;
    private String url;
    private String param;
    private String rspContent;
    private Long reqTime;
    private Long timeout;

    public ReqCache() {
    }

    public ReqCache(int reqId) {
        this.reqId = reqId;
    }

    public ReqCache(int reqId, String url, String param, String rspContent, Long reqTime, Long timeout) {
        this.reqId = reqId;
        this.url = url;
        this.param = param;
        this.rspContent = rspContent;
        this.reqTime = reqTime;
        this.timeout = timeout;
    }

    public int getReqId() {
        return reqId;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getRspContent() {
        return rspContent;
    }

    public void setRspContent(String rspContent) {
        this.rspContent = rspContent;
    }

    public Long getReqTime() {
        return reqTime;
    }

    public void setReqTime(Long reqTime) {
        this.reqTime = reqTime;
    }

    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

}

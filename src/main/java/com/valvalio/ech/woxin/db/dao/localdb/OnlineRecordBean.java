package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * Entity mapped to table "T_ONLINE_RECORD".
 */
public class OnlineRecordBean {

    private Long id;
    private String title;
    private String url;
    private String logdate;
    private String logsource;
    private String optype;
    private String viewtime;

    public OnlineRecordBean() {
    }

    public OnlineRecordBean(Long id) {
        this.id = id;
    }

    public OnlineRecordBean(Long id, String title, String url, String logdate, String logsource, String optype, String viewtime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.logdate = logdate;
        this.logsource = logsource;
        this.optype = optype;
        this.viewtime = viewtime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    public String getLogsource() {
        return logsource;
    }

    public void setLogsource(String logsource) {
        this.logsource = logsource;
    }

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public String getViewtime() {
        return viewtime;
    }

    public void setViewtime(String viewtime) {
        this.viewtime = viewtime;
    }

}

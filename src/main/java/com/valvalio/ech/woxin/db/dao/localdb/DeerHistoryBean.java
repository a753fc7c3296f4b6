package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * Entity mapped to table "T_DEER_HISTORY".
 */
public class DeerHistoryBean {

    private Long id;
    private long time;
    private String content;
    private String userId;

    public DeerHistoryBean() {
    }

    public DeerHistoryBean(Long id) {
        this.id = id;
    }

    public DeerHistoryBean(Long id, long time, String content, String userId) {
        this.id = id;
        this.time = time;
        this.content = content;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

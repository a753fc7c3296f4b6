package com.valvalio.ech.woxin.db.dao;

/**
 * Entity mapped to table "T_SYS_CONF".
 */
public class SysConf {

    private long id;
    private String platform;
    private Integer version;

    public SysConf() {
    }

    public SysConf(long id) {
        this.id = id;
    }

    public SysConf(long id, String platform, Integer version) {
        this.id = id;
        this.platform = platform;
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

}

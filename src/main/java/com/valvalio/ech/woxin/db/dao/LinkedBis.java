/*
 * Plain serializable value object for one row of the T_LINKED_BIS table, which LinkedBisDao reads
 * and writes.
 */
package com.valvalio.ech.woxin.db.dao;

import java.io.Serializable;

/**
 * cid is a primitive int and defaults to 0 when the no-argument constructor is used. The other
 * fields are Integer, so a missing value can be null and is stored as NULL.
 */
public class LinkedBis implements Serializable {
	/**
	 * Java serialization uses this explicit ID to check that a serialized form matches this class.
	 */
	private static final long serialVersionUID = -4213791355068175320L;
	
	/** 关联信息ID */
	private int cid;
    /** 商家ID */
    private Integer cbId;
    /** 关联商家ID */
    private Integer clbId;
    /** 版本 */
    private Integer version;
    /** 可用标识 */
    private Integer aUsable;

    public LinkedBis() {
    }

    public LinkedBis(int cid) {
        this.cid = cid;
    }

    public LinkedBis(int cid, Integer cbId, Integer clbId, Integer version, Integer aUsable) {
        this.cid = cid;
        this.cbId = cbId;
        this.clbId = clbId;
        this.version = version;
        this.aUsable = aUsable;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public Integer getCbId() {
        return cbId;
    }

    public void setCbId(Integer cbId) {
        this.cbId = cbId;
    }
    
    public Integer getClbId() {
        return clbId;
    }

    public void setClbId(Integer clbId) {
        this.clbId = clbId;
    }
    
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

	public Integer getAUsable() {
		return aUsable;
	}

	public void setAUsable(Integer aUsable) {
		this.aUsable = aUsable;
	}

}

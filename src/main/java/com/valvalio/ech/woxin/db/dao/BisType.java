/*
 * Holds the seven columns of one T_BIS_TYPE row as plain fields with getters and setters;
 * BisTypeDao fills it from cursors and binds it into statements, and it has no logic of its own.
 */
package com.valvalio.ech.woxin.db.dao;

/** 
 * Entity mapped to table "T_BIS_TYPE".
 */
public class BisType {

    /**
     * Primitive int key, 0 until set, matching the NOT NULL primary key; the boxed fields below
     * use null for SQL NULL.
     */
    private int yid;
    private String yName;
    private String yDes;
    private Integer ySort;
    private String yIcon;
    private Integer version;
    private Integer a_usable;

    public BisType() {
    }

    public BisType(int yid) {
        this.yid = yid;
    }

    /**
     * Argument order is the column order that BisTypeDao.readEntity passes, yid first and a_usable
     * last.
     */
    public BisType(int yid, String yName, String yDes, Integer ySort, String yIcon, Integer version, Integer a_usable) {
        this.yid = yid;
        this.yName = yName;
        this.yDes = yDes;
        this.ySort = ySort;
        this.yIcon = yIcon;
        this.version = version;
        this.a_usable = a_usable;
    }

    public int getYid() {
        return yid;
    }

    public void setYid(int yid) {
        this.yid = yid;
    }

    public String getYName() {
        return yName;
    }

    public void setYName(String yName) {
        this.yName = yName;
    }

    public String getYDes() {
        return yDes;
    }

    public void setYDes(String yDes) {
        this.yDes = yDes;
    }

    public Integer getYSort() {
        return ySort;
    }

    public void setYSort(Integer ySort) {
        this.ySort = ySort;
    }

    public String getYIcon() {
        return yIcon;
    }

    public void setYIcon(String yIcon) {
        this.yIcon = yIcon;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getA_usable() {
        return a_usable;
    }

    public void setA_usable(Integer a_usable) {
        this.a_usable = a_usable;
    }

}

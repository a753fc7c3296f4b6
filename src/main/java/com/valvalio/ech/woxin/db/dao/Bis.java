package com.valvalio.ech.woxin.db.dao;

/**
 * Entity mapped to table "T_BIS".
 */
public class Bis implements java.io.Serializable {

    private int bid;
    private String sid;
    private String bName;
    private String bImage;
    private String bDes;
    private String bIntroduce;
    private String bRate;
    private String bEffect;
    private String ptlName;
    private String vName;
    private String bType;
    private String brand;
    private String city;
    private Integer fbfid;
    private Integer bSort;
    private Integer bSort1;
    private Integer bSort2;
    private Integer bSort3;
    private Integer version;
    private Integer a_usable;

    public Bis() {
    }

    public Bis(int bid) {
        this.bid = bid;
    }

    public Bis(int bid, String sid, String bName, String bImage, String bDes, String bIntroduce, String bRate, String bEffect, String ptlName, String vName, String bType, String brand, String city, Integer fbfid, Integer bSort, Integer bSort1, Integer bSort2, Integer bSort3, Integer version, Integer a_usable) {
        this.bid = bid;
        this.sid = sid;
        this.bName = bName;
        this.bImage = bImage;
        this.bDes = bDes;
        this.bIntroduce = bIntroduce;
        this.bRate = bRate;
        this.bEffect = bEffect;
        this.ptlName = ptlName;
        this.vName = vName;
        this.bType = bType;
        this.brand = brand;
        this.city = city;
        this.fbfid = fbfid;
        this.bSort = bSort;
        this.bSort1 = bSort1;
        this.bSort2 = bSort2;
        this.bSort3 = bSort3;
        this.version = version;
        this.a_usable = a_usable;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getBName() {
        return bName;
    }

    public void setBName(String bName) {
        this.bName = bName;
    }

    public String getBImage() {
        return bImage;
    }

    public void setBImage(String bImage) {
        this.bImage = bImage;
    }

    public String getBDes() {
        return bDes;
    }

    public void setBDes(String bDes) {
        this.bDes = bDes;
    }

    public String getBIntroduce() {
        return bIntroduce;
    }

    public void setBIntroduce(String bIntroduce) {
        this.bIntroduce = bIntroduce;
    }

    public String getBRate() {
        return bRate;
    }

    public void setBRate(String bRate) {
        this.bRate = bRate;
    }

    public String getBEffect() {
        return bEffect;
    }

    public void setBEffect(String bEffect) {
        this.bEffect = bEffect;
    }

    public String getPtlName() {
        return ptlName;
    }

    public void setPtlName(String ptlName) {
        this.ptlName = ptlName;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getBType() {
        return bType;
    }

    public void setBType(String bType) {
        this.bType = bType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getFbfid() {
        return fbfid;
    }

    public void setFbfid(Integer fbfid) {
        this.fbfid = fbfid;
    }

    public Integer getBSort() {
        return bSort;
    }

    public void setBSort(Integer bSort) {
        this.bSort = bSort;
    }

    public Integer getBSort1() {
        return bSort1;
    }

    public void setBSort1(Integer bSort1) {
        this.bSort1 = bSort1;
    }

    public Integer getBSort2() {
        return bSort2;
    }

    public void setBSort2(Integer bSort2) {
        this.bSort2 = bSort2;
    }

    public Integer getBSort3() {
        return bSort3;
    }

    public void setBSort3(Integer bSort3) {
        this.bSort3 = bSort3;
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

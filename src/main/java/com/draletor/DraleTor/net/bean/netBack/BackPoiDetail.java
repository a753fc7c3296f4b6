/*
 * Six string fields for a POI, name, phone, logo URL, info text, and big and small type names,
 * tagged Order 1 to 6 in declaration order. Getters and setters do no checks, so any field may be
 * null or empty.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

public class BackPoiDetail {
    @Order(1)
    private String poiName;
    @Order(2)
    private String poiTel;
    @Order(3)
    private String poiLogoUrl;
    @Order(4)
    private String poiInfoText;
    /**
     * These type fields are named bigType and smallType, while NetPoiDetailBean names its matching
     * fields poiBigType and poiSmallType.
     */
    @Order(5)
    private String bigType;
    @Order(6)
    private String smallType;

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiTel() {
        return poiTel;
    }

    public void setPoiTel(String poiTel) {
        this.poiTel = poiTel;
    }

    public String getPoiLogoUrl() {
        return poiLogoUrl;
    }

    public void setPoiLogoUrl(String poiLogoUrl) {
        this.poiLogoUrl = poiLogoUrl;
    }

    public String getPoiInfoText() {
        return poiInfoText;
    }

    public void setPoiInfoText(String poiInfoText) {
        this.poiInfoText = poiInfoText;
    }

    public String getBigType() {
        return bigType;
    }

    public void setBigType(String bigType) {
        this.bigType = bigType;
    }

    public String getSmallType() {
        return smallType;
    }

    public void setSmallType(String smallType) {
        this.smallType = smallType;
    }
}

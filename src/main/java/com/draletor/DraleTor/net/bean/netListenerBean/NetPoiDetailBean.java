/*
 * Holds the same six POI strings as BackPoiDetail without Order annotations, with the type fields
 * named poiBigType and poiSmallType instead of bigType and smallType.
 */
package com.draletor.DraleTor.net.bean.netListenerBean;

public class NetPoiDetailBean {
    private String poiName;
    private String poiTel;
    private String poiLogoUrl;
    private String poiInfoText;
    /**
     * All six fields start null, and the setters accept null or empty strings unchanged, so
     * callers reading them must handle both.
     */
    private String poiBigType;
    private String poiSmallType;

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

    public String getPoiBigType() {
        return poiBigType;
    }

    public void setPoiBigType(String poiBigType) {
        this.poiBigType = poiBigType;
    }

    public String getPoiSmallType() {
        return poiSmallType;
    }

    public void setPoiSmallType(String poiSmallType) {
        this.poiSmallType = poiSmallType;
    }
}

/*
 * Carries a route query from point A to point B inside one building. It holds the token and
 * building id, then for each end a floor id, an int POI id and float x/y coordinates. It extends
 * SocketHeader, adds only plain getters and setters, and does no validation or computation.
 */
package com.draletor.DraleTor.net.bean.netSend;

import com.draletor.DraleTor.net.anno.Order;
import com.draletor.DraleTor.net.bean.SocketHeader;

public class SendPathSearch extends SocketHeader {
    @Order(4)
    private String token;
    @Order(5)
    private String buildingId;
    @Order(6)
    private String floorIdA;
    @Order(7)
    private int poiIdA;
    @Order(8)
    private float xA;
    @Order(9)
    private float yA;
    @Order(10)
    private String floorIdB;
    @Order(11)
    private int poiIdB;
    @Order(12)
    private float xB;
    @Order(13)
    private float yB;

    public int getPoiIdA() {
        return poiIdA;
    }

    public void setPoiIdA(int poiIdA) {
        this.poiIdA = poiIdA;
    }

    public int getPoiIdB() {
        return poiIdB;
    }

    public void setPoiIdB(int poiIdB) {
        this.poiIdB = poiIdB;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getBuildingId() {
        return buildingId;
    }
    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
    public String getFloorIdA() {
        return floorIdA;
    }
    public void setFloorIdA(String floorIdA) {
        this.floorIdA = floorIdA;
    }
    public float getxA() {
        return xA;
    }
    public void setxA(float xA) {
        this.xA = xA;
    }
    public float getyA() {
        return yA;
    }
    public void setyA(float yA) {
        this.yA = yA;
    }
    public String getFloorIdB() {
        return floorIdB;
    }
    public void setFloorIdB(String floorIdB) {
        this.floorIdB = floorIdB;
    }
    public float getxB() {
        return xB;
    }
    public void setxB(float xB) {
        this.xB = xB;
    }
    public float getyB() {
        return yB;
    }
    public void setyB(float yB) {
        this.yB = yB;
    }

}

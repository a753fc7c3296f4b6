package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class MyRect implements Serializable {

    private static final long serialVersionUID = 1L;

    private float gprsScream;
    private String date;
    private int x;
    private int y;
    private String gprs2GFlux;
    private String gprs3GFlux;
    private String gprs4GFlux;
    private int changeY;
    private String changeY1;
    private String wifiScream;

    public float getGprsScream() {
        return gprsScream;
    }

    public void setGprsScream(float gprsScream) {
        this.gprsScream = gprsScream;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getGprs2GFlux() {
        return gprs2GFlux;
    }

    public void setGprs2GFlux(String gprs2GFlux) {
        this.gprs2GFlux = gprs2GFlux;
    }

    public String getGprs3GFlux() {
        return gprs3GFlux;
    }

    public void setGprs3GFlux(String gprs3GFlux) {
        this.gprs3GFlux = gprs3GFlux;
    }

    public String getGprs4GFlux() {
        return gprs4GFlux;
    }

    public void setGprs4GFlux(String gprs4GFlux) {
        this.gprs4GFlux = gprs4GFlux;
    }

    public int getChangeY() {
        return changeY;
    }

    public void setChangeY(int changeY) {
        this.changeY = changeY;
    }

    public String getChangeY1() {
        return changeY1;
    }

    public void setChangeY1(String changeY1) {
        this.changeY1 = changeY1;
    }

    public String getWifiScream() {
        return wifiScream;
    }

    public void setWifiScream(String wifiScream) {
        this.wifiScream = wifiScream;
    }

}

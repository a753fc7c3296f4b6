package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class DropDownBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String img;
    private String desc;
    private String url;
    private String login;
    private String startTime;
    private String wsClick;
    private String closeImageUrl;
    private String id;
    private String endTime;
    private String sharingContent;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWsClick() {
        return wsClick;
    }

    public void setWsClick(String wsClick) {
        this.wsClick = wsClick;
    }

    public String getCloseImageUrl() {
        return closeImageUrl;
    }

    public void setCloseImageUrl(String closeImageUrl) {
        this.closeImageUrl = closeImageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSharingContent() {
        return sharingContent;
    }

    public void setSharingContent(String sharingContent) {
        this.sharingContent = sharingContent;
    }

}

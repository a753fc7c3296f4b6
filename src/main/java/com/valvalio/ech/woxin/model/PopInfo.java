package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PopInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String image;
    private String flag;
    private String title;
    private String content;
    private String url;
    private String endTime;
    private String wsClick;
    private String enableShake;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWsClick() {
        return wsClick;
    }

    public void setWsClick(String wsClick) {
        this.wsClick = wsClick;
    }

    public String getEnableShake() {
        return enableShake;
    }

    public void setEnableShake(String enableShake) {
        this.enableShake = enableShake;
    }

}

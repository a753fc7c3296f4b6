package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class FloatWindowBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String name;
    private String login;
    private String wsClick;
    private String image;
    private String id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getWsClick() {
        return wsClick;
    }

    public void setWsClick(String wsClick) {
        this.wsClick = wsClick;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}

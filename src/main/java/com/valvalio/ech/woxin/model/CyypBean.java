package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class CyypBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private FloorEntity banner;
    private List<MobileProductBean> goods;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FloorEntity getBanner() {
        return banner;
    }

    public void setBanner(FloorEntity banner) {
        this.banner = banner;
    }

    public List<MobileProductBean> getGoods() {
        return goods;
    }

    public void setGoods(List<MobileProductBean> goods) {
        this.goods = goods;
    }

}

package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class ProductDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private java.util.List<HtmlInfo> albumimgs;
    private String attr;
    private String childProducts;
    private java.util.List<Product> data;
    private String id;
    private String name;
    private Page page;
    private String price;
    private String repertory;
    private String volume;
    private String productId;
    private String descriptions;

    public java.util.List<HtmlInfo> getAlbumimgs() {
        return albumimgs;
    }

    public void setAlbumimgs(java.util.List<HtmlInfo> albumimgs) {
        this.albumimgs = albumimgs;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getChildProducts() {
        return childProducts;
    }

    public void setChildProducts(String childProducts) {
        this.childProducts = childProducts;
    }

    public java.util.List<Product> getData() {
        return data;
    }

    public void setData(java.util.List<Product> data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRepertory() {
        return repertory;
    }

    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }
}

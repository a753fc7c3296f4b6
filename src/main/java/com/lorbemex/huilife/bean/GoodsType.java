package com.lorbemex.huilife.bean;

/**
 * 商品分类: 编号与名称.
 */
public class GoodsType {
    private String id;
    private String name;

    public GoodsType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

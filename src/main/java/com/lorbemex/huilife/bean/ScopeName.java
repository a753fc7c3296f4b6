package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class ScopeName implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 店铺列表页的 banner 块 */
    public static final String banners = "banners";
}

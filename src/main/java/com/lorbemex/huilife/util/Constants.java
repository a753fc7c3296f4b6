package com.lorbemex.huilife.util;

/**
 * 常量: 数据文件的位置, 后台接口的相对地址, 列表选择的标记.
 */
public class Constants {

    /** 城市表所在的 assets 目录 */
    public static final String CITY_PATH = "city";

    /** 选中的是"自定义名称"那一行, 不是列表里的某一项 */
    public static final int SELPOS_ADD = -1;

    /** 后台接口 (相对 CoreHttpClient.getBaseUrl()) */
    public static class SP_ACTION {
        /** 购物车 */
        public static final String ORDER_CAR = "/ordercar";
        /** 发表评论 */
        public static final String COMMENT_CREAT = "/comment/create";
    }
}

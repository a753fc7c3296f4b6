package com.lorbemex.huilife;

/**
 * 全局的当前用户数据: 用户 uid 与当前车牌号.
 */
public class Application {
    public static String uid;
    public static String carNo;

    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }
}

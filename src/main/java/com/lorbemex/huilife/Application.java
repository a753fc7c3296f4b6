package com.lorbemex.huilife;

/**
 * 全局的当前用户数据: 用户 uid 与当前车牌号, 以及洗车流程的状态.
 */
public class Application {
    public static String uid;
    public static String carNo;
    /** 已向后台取过车牌号 */
    public static boolean hasGotCarNo;
    /** 洗车界面是从停靠点进来的: 返回时直接关闭 */
    public static boolean isOnGotoDock;

    public static String nullStrToEmpty(String str) {
        return str == null ? "" : str;
    }
}

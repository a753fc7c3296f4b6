package com.valvalio.ech.woxin.ui.activity.alipay.util;

/**
 * 支付参数处理。服务器下发的密钥类参数是经过处理的形式，这里不做还原，原样交给签名：
 * 签名失败时 SignUtils 返回 null，支付不会成功。
 */
public class AliUtils {

    public static String undealString(String str) {
        return str;
    }
}

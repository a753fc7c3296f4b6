package com.cmcc.hysso.sdk.util;

/**
 * 用来存放静态的常量
 */
public class ServiceUtils {
    // ssoservice 的name
    public final static String NAME_SSOSERVICE = "com.cmcc.hysso.service.SsoService";
}

/*
 * Plain holder of package-private user, device and network fields, with no methods or initial
 * values.
 */
package com.evrerel.universalapp.base.http.httptrace;

/**
 *
 * 用户的基础信息类
 *
 */
public class BaseUserInfo {

    String userPhone; //用户手机号码

    String phoneUUID; //设备唯一标识

    String phoneSystemVersion; //手机系统版本

    String phoneVersion; //手机厂商

    String appSystemVersion;

    String operator; //用户运营商

    int networkType;

    String networkStatus;

}

/*
 * Holds int and String constants for login handling: authentication result codes, fixed user ids,
 * old-platform login-type codes and string tags for device-related types.
 */
package com.obletec.mgreadsdkbase.login;

/**
 * 登录有关的常量
 */
public class LoginConfig {

    //1.鉴权授权返回状态码
    public static final int FLAG_AUTHENTICATE_SUCCESS = 1; // 鉴权成功

    public static final int FLAG_AUTHENTICATE_MANDATORY_UPDATE = 2; // 强制升级

    public static final int FLAG_AUTHENTICATE_NON_MANDATORY_UPDATE = 3; // 非强制升级

    public static final int FLAG_AUTHENTICATE_PLATFORM_UPGRADE = 4; // 平台升级，禁止访问

    public static final int FLAG_AUTHENTICATE_FAILED = 5; // 鉴权失败

    public static final int FLAG_AUTHENTICATE_EXCEPTION = 6; // 鉴权异常

    /**
     * This is the only negative result code, outside the 1 to 6 range used by the others, so a
     * check of that range alone misses it.
     */
    public static final int FLAG_AUTHENTICATE_GET_TOKEN_FAILED = -2; // 用户中心获取token失败

    // 2. userid
    public static final String USER_ID_ERROR = "00000"; // 用户id错误
    /**
     * User ids are compared as text. Parsing them as numbers would turn "00000" and "00001" into 0
     * and 1 and lose the leading zeros.
     */
    public static final String USER_ID_TOURIST = "00001"; // 游客登录 userid

    // 3.旧平台登录类型
    public static final int LOGIN_TYPE_CANNOT = -1; // 无法登录
    /**
     * Usable login types run from 1 to 8, and -1 is the only code meaning no login path.
     */
    public static final int LOGIN_TYPE_WAP = 1; // WAP直接认证
    public static final int LOGIN_TYPE_SMS_DIRECT_MOBILE = 2; // 短信认证
    public static final int LOGIN_TYPE_USER_PASSWORD = 3; // 用户名密码登录
    public static final int LOGIN_TYPE_VISITOR_ = 4; // 游客
    public static final int LOGIN_TYPE_TP_AUTH = 5; // 授权登录(手机号一键登录/第三方授权登录)
    public static final int LOGIN_TYPE_MIGU_SDK_AUTO = 6; // 全网认证(自动认证)
    public static final int LOGIN_TYPE_MSG_CODE = 7; // 短信快速登录
    public static final int LOGIN_TYPE_SSO = 8; // 单点登录

    // 4.设备等相关 类型
    public static final String QQ = "QQ";
    /**
     * Tags are upper-case, so a case-sensitive equals against a lower-case value fails.
     */
    public static final String WECHAT = "WECHAT";
    public static final String WEIBO = "WEIBO";
    public static final String HUAWEI = "HUAWEI";

}

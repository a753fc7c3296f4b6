/*
 * Defines the integer results of an authentication attempt, the loginType codes, and string keys
 * that name third-party account providers.
 */
package com.obletec.mgreadsdkbase.constans;

public class LoginConfig
{
    /**
     * The failure results (-2, 5 and 6) are separate from success (1) and the update results (2 to
     * 4), so each authentication result value is unique.
     */
    public final static int FLAG_AUTHENTICATE_GET_TOKEN_FAILED = -2;
    public final static int FLAG_AUTHENTICATE_EXCEPTION = 6;
    public final static int FLAG_AUTHENTICATE_FAILED = 5;
    
    public final static int FLAG_AUTHENTICATE_SUCCESS = 1;
    public final static int FLAG_AUTHENTICATE_PLATFORM_UPGRADE = 4;  //升级
    public final static int FLAG_AUTHENTICATE_MANDATORY_UPDATE = 2;  //强制升级
    public final static int FLAG_AUTHENTICATE_NON_MANDATORY_UPDATE = 3;  //非强制升级

    //MB对应的loginType值如下定义
    public static final int LOGIN_TYPE_CANNOT 			= -1;/** 不能登陆 **/
    public static final int LOGIN_TYPE_WAP 				= 1; /** wap登陆(默认) **/
    public static final int LOGIN_TYPE_SMS_DIRECT_MOBILE = 2; /** SMS登陆 **/
    public static final int LOGIN_TYPE_USER_PASSWORD 	= 3; /** 密码登录 **/
    public static final int LOGIN_TYPE_VISITOR_ 		= 4; /** 访客登录 **/
    public static final int LOGIN_TYPE_TP_AUTH 			= 5; /** 第三方或快速登录 **/
    public static final int LOGIN_TYPE_MSG_CODE 		= 7; /** 手机验证码登录标识 **/
    
    public static final String WECHAT = "WECHAT";
    public static final String QQ = "QQ";
    public static final String WEIBO = "WEIBO";
    public static final String HUAWEI = "HUAWEI";
    
    /**
     * Value 6 fills the gap between 5 and 7 in the loginType codes above; it belongs to that same
     * set even though it is declared after the provider keys.
     */
    public static final int LOGIN_TYPE_MIGU_SDK_AUTO 		= 6; /** 一键登录标识 **/
}

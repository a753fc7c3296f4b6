/*
 * Defines the integer status codes and string keys of the authentication SDK as public static
 * final constants, with no behaviour of their own. The codes fall into six-digit bands by their
 * leading three digits: 102xxx for client-side outcomes, 103xxx for server outcomes, 104xxx for
 * result codes and 106xxx for GBA errors. Within these bands, 102000, 103000 and 104000 are marked
 * as success. The string constants name upgrade fields, HTTP request and response headers, request
 * parameters and authentication types. No two int constants here share a value, so a received code
 * maps back to exactly one name.
 */
package com.cmcc.hysso.sdk.auth;

import com.ali.fixHelper;

public class AuthnConstants {
	// SDK错误码
	/***************************************
	 * SDK错误码 -- 通用(102XXX)
	 ***************************************/
	// 成功
	public static final int CLIENT_CODE_SUCCESS = 102000;
	// 失败
	public static final int CLIENT_CODE_FAILED = 102299;
	// 服务绑定失败
	public static final int CLIENT_CODE_BINDSERVICE_FAILED = 102001;
	// Service不存在
	public static final int CLIENT_CODE_SERVICE_NO_EXIST = 102002;
	// 网络不可用
	public static final int CLIENT_CODE_NETWORK_DISABLE = 102101;
	// 网络错误
	public static final int CLIENT_CODE_NETWORK_ERROR = 102102;
	// 响应为空
    public static final int CLIENT_CODE_RESPONSE_ISNULL	= 102220;
    // 响应不是200
    public static final int CLIENT_CODE_RESPONSE_NO200 = 102221;
    // 返回结果中无需要的结果码字段
    public static final int CLIENT_CODE_RESPONSE_NO_RESULTCODE = 102222;
    // 返回结果中无需要的uname字段
    public static final int CLIENT_CODE_RESPONSE_NO_UNAME = 102223;
	// 应用校验失败
	public static final int CLIENT_CODE_APPCHECK_FAILED = 102202;
	// 自动登陆失败
	public static final int CLIENT_CODE_AUTOLOGIN_FAILED = 102201;
	// 参数输入错误
	public static final int CLIENT_CODE_PARAM_INPUT_ERROR = 102203;
	// token正在获取中
	public static final int CLIENT_CODE_GETTOKEN_RUNNING = 102204;
	// 不支持该登陆方式
	public static final int CLIENT_CODE_LOGINTYPE_NO_SUPPORT = 102205;
	// 所选的帐户不存在
	public static final int CLIENT_CODE_SELECTED_USER_NO_EXIST = 102206;
	// 不支持SIP应用
	public static final int CLIENT_CODE_SIPAPP_NO_SUPPORT = 102207;
	// 发送数据短信失败
	public static final int CLIENT_CODE_DATA_SMS_FAILED = 102208;
	// 应用密码为空
	public static final int CLIENT_CODE_APPPWD_NULL = 102209;
	// 非主卡
	public static final int CLIENT_CODE_NOT_MASTER_PHONE = 102210;
	// sdk 不兼容
    public static final int CLIENT_CODE_SDK_NOT_COMPATIBLE = 102224;
	// 双卡选择对话框
	public static final int CLIENT_CODE_DIALOG_DOUBLESIM = 102300;
	// 用户取消
	public static final int CLIENT_CODE_USER_CANCEL = 102301;

	// 签名校验失败
	public static final int SERVER_CODE_SIGN_VALIDATE_FAIL = 103101;
	// 签名认证失败
	public static final int SERVER_CODE_SIGN_AUTH_FAIL = 103102;

	// 无此用户
	public static final int SERVER_CODE_USER_NO_EXIST = 103103;
	// 不支持认证类型
	public static final int SERVER_CODE_NO_SUPPORT_AUTH = 103104;
	// 密码错误
	public static final int SERVER_CODE_ERROR_PASSWORD = 103105;
	// 用户名错误
	public static final int SERVER_CODE_ERROR_USERNAME = 103106;
	// 随机数已存在
	public static final int SERVER_CODE_RANDOM_EXIST = 103107;
	// 短信密码错误
	public static final int SERVER_CODE_SMS_PASSWORD_ERROR = 103108;
	// 短信密码失效
	public static final int SERVER_CODE_SMS_PASSWORD_EXPIRE_ERROR = 103109;
	// RAND错误
	public static final int SERVER_CODE_RAND_ERROR = 103110;
	// WapIp错误
	public static final int SERVER_CODE_WAPIP_ERROR = 103111;
	// 请求错误
	public static final int SERVER_CODE_REQ_ERROR = 103112;
	// Token校验错误
	public static final int SERVER_CODE_TOKEN_VALIDATE_ERROR = 103113;
	// KS过期失效
	public static final int SERVER_CODE_KS_EXPIRE_ERROR = 103114;
	// KS不存在
	public static final int SERVER_CODE_KS_NO_EXIST = 103115;
	// TV_SQN错误
	public static final int SERVER_CODE_TV_SQN_ERROR = 103116;
	// MAC错误
	public static final int SERVER_CODE_MAC_ERROR = 103117;
	// Source-ID不存在
	public static final int SERVER_CODE_SOURCEID_NOEXIST = 103118;
	// APPID不存在
	public static final int SERVER_CODE_APPID_NOEXIST_CODE = 103119;
	// Client认证不存在
	public static final int SERVER_CODE_CLIENTAUTH_NOT_EXIST = 103120;
	// PassID不存在
	public static final int SERVER_CODE_PASSID_NOT_EXIST = 103121;
	// BTID不存在
	public static final int SERVER_CODE_BTID_NOT_EXIST = 103122;
	// Redis中信息不存在
	public static final int SERVER_CODE_REDISINFO_NOEXIST_CODE = 103123;
	// KSNAF校验失败
	public static final int SERVER_CODE_KSNAF_CALIDATE_FAIL = 103124;
	// msisdn格式错误
	public static final int SERVER_CODE_MSISDN_FORMAT = 103125;
	// 手机号不存在
	public static final int SERVER_CODE_MOBILENUMBER_NOEXIST_CODE = 103126;
	// Crt校验超时
	public static final int SERVER_CODE_CRT_CHECK_TIMEOUT = 103127;
	// BTID不存在
	public static final int SERVER_CODE_BTID_NOEXIST_CODE = 103128;
	// 消息类型不正确
	public static final int SERVER_CODE_MSGTYPE = 103129;
	// 新密码不能与旧密码一致
	public static final int SERVER_CODE_OLDPWD_CANNOTBE_NEWPWD = 103130;
	// 设置密码过于简单
	public static final int SERVER_CODE_PASSWORD_TOO_SIMPLE = 103131;
	// 用户已被注册
	public static final int SERVER_CODE_REGISTER_USER = 103132;
	// SourceID非法
	public static final int SERVER_CODE_SOURCEID_ILEGAL_CODE = 103133;
	// 手机号为空
	public static final int SERVER_CODE_MOBILENUMBER_IS_NULL_CODE = 103134;
	// nickname非法
	public static final int SERVER_CODE_NICKNAME_ILEGAL = 103135;
	// email非法
	public static final int SERVER_CODE_EMAIL_ILEGAL = 103136;

	/*************************************
	 * GBA错误码(106XXX)
	 ************************************/
	// GBA网络环境错误
	public static final int CLIENT_GBA_ENV_ERROR = 106001;
	// GBA证书错误
	public static final int CLIENT_GBA_CER_ERROR = 106002;
	// GBA挑战错误
	public static final int CLIENT_GBA_CHALLENGE_ERROR = 106003;

	/***********************************
	 * 服务端错误码(103XXX)
	 **********************************/
	// 成功
	public static final int SERVER_CODE_SUCCESS = 103000;
	// 鉴权方式无效
	public static final int SERVER_CODE_AUTHWAY_INVALID = 103402;
	// DataMsg参数为空
	public static final int SERVER_CODE_DATAMSG_ISNULL = 103406;
	// MSISDN为空
	public static final int SERVER_CODE_MSISDN_ISNULL = 103405;
	// source-id已经达到上限
	public static final int SERVER_CODE_SOURCEID_UPPER_LIMIT = 103408;
	// 已存在
	public static final int SERVER_CODE_EXIST = 103407;
	// query参数为空
	public static final int SERVER_CODE_QUERY_NULL = 103409;
	// MAC无效
	public static final int SERVER_CODE_MAC_INVALID = 103410;
	// Query-Result无效
	public static final int SERVER_CODE_QUREY_INVALID = 103411;
	// 请求为空
	public static final int SERVER_CODE_SYS_REQEST_NULL = 103412;
	// 系统运行时错误
	public static final int SERVER_CODE_SYS_RUNTIME_EXCEPTION = 103413;
	// 系统参数校验失败
	public static final int SERVER_CODE_SYS_PARAMETER_VALIDATE_FAILED = 103414;
	// 默认注册用户
	public static final int SERVER_CODE_DEFAULT_REGISTER_USER = 103403;
	// signature为空
	public static final int SERVER_CODE_SIGNATURE_NULL = 103401;
	// Authorization为空
	public static final int SERVER_CODE_AUTHORIZATION_NULL = 103400;
	// DM错误
	public static final int SERVER_CODE_DM_ERROR = 103201;
	// SB解密错误
	public static final int SERVER_CODE_SBDEC_ERROR = 103202;
	// 缓存中用户不存在
	public static final int SERVER_CODE_CACHE_USERNO_EXIST = 103203;
	// 缓存中随机数不存在
	public static final int SERVER_CODE_CACHE_RAND_NO_EXIST = 103204;
	// 服务错误
	public static final int SERVER_CODE_SERVICE_ERROR = 103205;
	// SEC错误
	public static final int SERVER_CODE_SEC_ERROR = 103206;
	// 发送短信失败
	public static final int SERVER_CODE_SENDMSG_ERROR = 103207;
	// 接口错误
	public static final int SERVER_CODE_INTERFACE_ERROR = 103208;
	// 同步密码错误
	public static final int SERVER_CODE_SYNCPASSWORD_ERROR = 103209;
	// 修改密码错误
	public static final int SERVER_CODE_CHANGEPWD_ERROR = 103210;
	// 其他错误
	public static final int SERVER_CODE_OTHER_ERROR = 103211;
	// 校验用户错误
	public static final int SERVER_CODE_VALIDATAUSER_ERROR = 103212;
	// 旧密码无效
	public static final int SERVER_CODE_OLD_PASSWORD = 103213;
	// 加密错误
	public static final int SERVER_CODE_ENCRYPTION = 103404;

	/***************************
	 * SIP相关错误码(103XXX)
	 ***************************/
	// SIP成功
	public static final int SERVER_CODE_SIP_SUCCESS_CODE = 103300;
	// SIP token校验失败
	public static final int SERVER_CODE_SIP_TOKEN_CHECK_FAILED = 103301;
	// SIP 用户已存在
	public static final int SERVER_CODE_SIP_USER_EXIST = 103302;
	// 找回密码时用户不存在
	public static final int SERVER_CODE_SIP_GETPASS_USER_NOT_EXIST = 103303;
	// 注销时用户不存在
	public static final int SERVER_CODE_SIP_OFF_USER_NOT_EXIST = 103304;
	// 开户用户名错误
	public static final int SERVER_CODE_SIP_OPENACCOUNT_USERNAME = 103305;
	// 找回密码时用户名不能为空
	public static final int SERVER_CODE_SIP_GETPASS_USERNAME_NOTNULL = 103306;
	// 注销时用户名不能为空
	public static final int SERVER_CODE_SIP_OFF_USERNAME_NOTNULL = 103307;
	// 用户名错误
	public static final int SERVER_CODE_SIP_USERNAME = 103308;
	// 操作类型为空
	public static final int SERVER_CODE_SIP_OPERTYPE_NULL = 103309;
	// source-id不存在
	public static final int SERVER_CODE_SIP_SOURCEID_NOT_EXIST = 103310;
	// source-id不合法
	public static final int SERVER_CODE_SIP_SOURCEID_ILEGAL_CODE = 103311;
	// BTID不存在
	public static final int SERVER_CODE_SIP_BTID_NOT_EXIST = 103312;
	// KS不存在
	public static final int SERVER_CODE_SIP_KS_NOT_EXIST = 103313;
	// 系统错误
	public static final int SERVER_CODE_SIP_SYS_ERROR = 103399;

	// 注册时用户名被黑名单拒绝
	public static final int SERVER_CODE_SEC_REGISTER_USER_IN_BLACKLIST_CODE = 103500;
	// 修改密码时用户名被黑名单拒绝
	public static final int SERVER_CODE_SEC_CHANGEPASS_USER_IN_BLACKLIST_CODE = 103501;
	// 找回密码时用户名被黑名单拒绝
	public static final int SERVER_CODE_SEC_RESETPASS_USER_IN_BLACKLIST_CODE = 103502;
	// 登录时用户名被黑名单拒绝
	public static final int SERVER_CODE_SEC_LOGIN_USER_IN_BLACKLIST_CODE = 103503;

	// 注册用户已存在
	public static final int SERVER_CODE_REGISTER_USER_EXIST = 103265;
	// 注册用户密码错误
	public static final int SERVER_CODE_REGISTER_USER_PWD_ERROR = 103266;

	/*********************************
	 * 结果码(104XXX)
	 ********************************/
	// 成功
	public static final int RESULTCODE_SUCESS = 104000;
	// SIM卡不具备能力
	public static final int RESULTCODE_SIM_NO_ABILITY = 104203;

	/**
	 * The uncommented result codes run 104101 to 104115, then 104201 to 104216. Because every code
	 * is a plain int, a caller tells groups apart arithmetically: 104102 / 1000 = 104 places this
	 * code among result codes, and 104102 / 100 = 1041 separates it from the 1042xx block. The
	 * values ending in 99 (102299, 103399, 103899, 104199) are each described above as a general
	 * failure, system error or other error for their group.
	 */
	public static final int RESULTCODE_MSISDN_ERROR = 104102;
	/**
	 * 104101 is declared after 104102 but is numerically lower; declaration order has no effect,
	 * only the values matter.
	 */
	public static final int RESULTCODE_PASSID_ERROR = 104101;
	public static final int RESULTCODE_EMAIL_ERROR = 104103;
	public static final int RESULTCODE_NICNAME_ERROR = 104104;
	public static final int RESULTCODE_AUTHTYPE_ERROR = 104105;
	public static final int RESULTCODE_ENC_ALGORITHM_IDENDTIFY_ERROR = 104106;
	public static final int RESULTCODE_SIM_AUTHTYPE_ERROR = 104107;
	public static final int RESULTCODE_CODE_FORMAT_ERROR = 104108;
	public static final int RESULTCODE_OPERATTION_ERROR = 104109;
	public static final int RESULTCODE_TRANSACTION_ID_ERROR = 104110;
	public static final int RESULTCODE_QUICK_AUTH_RESULT_ERROR = 104111;
	public static final int RESULTCODE_URL_ERROR = 104112;
	public static final int RESULTCODE_VERIFICATION_TYPE_ERROR = 104113;
	public static final int RESULTCODE_RESET_TYPE_ERROR = 104114;
	public static final int RESULTCODE_TOKEN_FORMAT_ERROR = 104115;
	/**
	 * This opens the 1042xx block. 104203 is declared earlier with the commented codes, so the
	 * block covers 104201 to 104216 with no gaps.
	 */
	public static final int RESULTCODE_TOKEN_INVALIDATE_NO_EXIST = 104201;
	public static final int RESULTCODE_ONLINE_USERINFO_NO_EXIST = 104202;
	public static final int RESULTCODE_USER_ALREADY_EXIST = 104204;
	public static final int RESULTCODE_NO_SETTING_SECURITY_QUESTION = 104205;
	public static final int RESULTCODE_SECURITY_QUESTION_VALIDATE_FAIL = 104206;
	public static final int RESULTCODE_OVER_THREE_SECURITY_QUESTION = 104207;
	public static final int RESULTCODE_SECURITY_QUESTION_NO_EXIST = 104208;
	public static final int RESULTCODE_PASSOWRD_VALIDATE_FAIL = 104209;
	public static final int RESULTCODE_SEND_SMS_FAIL = 104210;
	public static final int RESULTCODE_SEND_EMAIL_FAIL = 104211;
	public static final int RESULTCODE_AUTH_CODE_VERIFICATION_FAIL = 104212;
	public static final int RESULTCODE_PASSWORD_ILLEGAL = 104213;
	public static final int RESULTCODE_CUSTOMER_PASSWORD_VALIDATE_FAIL = 104214;
	public static final int RESULTCODE_IS_IMPLICIT_UA = 104215;
	public static final int RESULTCODE_NOT_IS_UA = 104216;

	// 头部消息错误
	public static final int RESULTCODE_HEADER_MSG_ERROR = 104120;
	// 短信长度错误
	public static final int RESULTCODE_SIM_SMS_LENGTH_ERROR = 104121;
	// 手机状态异常
	public static final int RESULTCODE_SIM_AUTH_UNNORMAL_PHONESTATUS = 104122;
	// 其他格式错误
	public static final int RESULTCODE_OTHER_FORMAT_ERROR = 104199;

	/***********************
	 * 参数Key值
	 **********************/
	// 升级信息
	public static final String KEY_NEW_APK = "NewAPK";
	/**
	 * Upgrade field keys, grouped with KEY_NEW_APK above. Each is a String constant variable, so
	 * the compiler copies the literal into every class that reads it, and a changed value reaches
	 * those classes only after they are recompiled. The text is matched exactly, including camel
	 * case such as "upgradeInterval".
	 */
	public static final String KEY_NAME = "apkName";
	public static final String KEY_NOTE = "apkNote";
	public static final String KEY_TYPE = "upgradeType";
	public static final String KEY_INTERVAL = "upgradeInterval";
	public static final String KEY_URL = "apkUrl";
	public static final String KEY_SIZE = "apkSize";
	public static final String KEY_VERSION = "apkVersion";
	public static final String KEY_SDK = "sdkCompat";
	public static final String KEY_SERVICE = "ssoserviceVersion";

	// Request Header Key
	public static final String REQ_HEADER_KEY_QUERY = "query";
	/**
	 * "Authorization" is the standard HTTP header name, and HTTP treats header names
	 * case-insensitively, whereas Java String comparisons such as equals or hashed lookups are
	 * exact. Server codes 103400, 103401 and 103409 are described above as an empty Authorization,
	 * signature and query, matching three of these four keys.
	 */
	public static final String REQ_HEADER_KEY_SIGNATURE = "signature";
	public static final String REQ_HEADER_KEY_AUTHORIZATION = "Authorization";
	public static final String REQ_HEADER_KEY_USERMANAGE = "UserManage";

	// Response Header Key
	public static final String RESP_HEADER_KEY_QUERY = "Query-Result";
	/**
	 * The server codes 103410 and 103411 are described above as an invalid MAC and an invalid
	 * Query-Result, matching two of these keys. "WWW-Authenticate" is the standard HTTP challenge
	 * header. CLIENT_CODE_RESPONSE_NO_RESULTCODE (102222) is described as a response lacking the
	 * result code field.
	 */
	public static final String RESP_HEADER_KEY_AUTHENTICATE = "WWW-Authenticate";
	public static final String RESP_HEADER_KEY_MAC = "mac";
	public static final String RESP_HEADER_KEY_RESULTCODE = "resultCode";

	// Request Params Key
	public static final String REQ_PARAMS_KEY_MSISDN = "msisdn";
	/**
	 * These keys mix cases ("msisdn", "Phone_ID", "appid"), so each must be written exactly as
	 * given. REQ_PARAMS_KEY_USERANME keeps its spelling only in the constant name; its value is
	 * "username". MSISDN problems have their own server codes, 103405 for empty and 103125 for bad
	 * format.
	 */
	public static final String REQ_PARAMS_KEY_USERANME = "username";
	public static final String REQ_PARAMS_KEY_SMSCODE = "verificationcode";
	public static final String REQ_PARAMS_KEY_ANDROID_ID = "Phone_ID";
	public static final String REQ_PARAMS_KEY_MSGTYPE = "msgtype";
	public static final String REQ_PARAMS_KEY_APPID = "appid";

	/**
	 * "sourceId" here and "sourceid" below differ only in the case of one letter. String.equals
	 * and hashed lookups treat them as different keys, so the choice of constant decides which
	 * field is read or written. Source-id failures appear under several server codes: 103118,
	 * 103133, 103310, 103311, 103408 and 103806.
	 */
	public static final String REQ_PARAMS_KEY_SOURCEID = "sourceId";
	public static final String REQ_PARAMS_KEY_SOURCEID2 = "sourceid";
	/**
	 * An empty app password has its own client code, CLIENT_CODE_APPPWD_NULL (102209).
	 */
	public static final String REQ_PARAMS_KEY_APPPWD = "appPassword";
	/**
	 * Several values carry an "enc" or "e" prefix that their constant names lack: "encpasswd",
	 * "encoldpasswd", "encckek", "enccnonce", "esign" and "epackage". Others, such as "rand" and
	 * "sqn", carry no prefix. The prefix is part of the literal and must be kept.
	 */
	public static final String REQ_PARAMS_KEY_PASSWD = "encpasswd";
	public static final String REQ_PARAMS_KEY_PASSID = "passid";
	public static final String REQ_PARAMS_KEY_ENCCKEK = "encckek";
	public static final String REQ_PARAMS_KEY_VALIDCODE = "validcode";
	public static final String REQ_PARAMS_KEY_RAND = "rand";
	public static final String REQ_PARAMS_KEY_SIGN = "esign";
	public static final String REQ_PARAMS_KEY_CLIENTVERSION = "clientversion";
	public static final String REQ_PARAMS_KEY_ISSIPAPP = "isSipApp";
	public static final String REQ_PARAMS_KEY_SPASSWD = "spassword";
	public static final String REQ_PARAMS_KEY_SQN = "sqn";
	public static final String REQ_PARAMS_KEY_KEK = "kek";
	/**
	 * "BTID" and "Nonce" are capitalised, unlike their neighbours. BTID failures appear as server
	 * codes 103122, 103128 and 103312.
	 */
	public static final String REQ_PARAMS_KEY_BTID = "BTID";
	public static final String REQ_PARAMS_KEY_LIFETIME = "lifetime";
	public static final String REQ_PARAMS_KEY_EXPIRETIME = "expiretime";
	public static final String REQ_PARAMS_KEY_NONCE = "Nonce";
	public static final String REQ_PARAMS_KEY_CNONCE = "enccnonce";
	public static final String REQ_PARAMS_KEY_PACKAGENAME = "epackage";
	public static final String REQ_PARAMS_KEY_OLDPASSWD = "encoldpasswd";

	/***************************
	 * AT相关错误码(1038XX)
	 ***************************/
	// 手机号码错误
	public static final int SERVER_CODE_AT_MOBILE_NUMBER_ERROR = 103801;
	// 手机号码未注册
	public static final int SERVER_CODE_AT_MOBILE_NUMBER_NOT_REGISTER = 103802;
	// 请求超时
	public static final int SERVER_CODE_AT_REQUEST_TIMEOUT = 103803;
	// 用户确认
	public static final int SERVER_CODE_AT_USER_AFFIRM = 103804;
	// 用户取消
	public static final int SERVER_CODE_AT_USER_CANCEL = 103805;
	// sourceid错误
	public static final int SERVER_CODE_AT_SOURCEID_ERROR = 103806;
	// 用户不在线
	public static final int SERVER_CODE_AT_USER_NO_ONLINE = 103807;
	// 用户未确认
	public static final int SERVER_CODE_AT_USER_NO_AFFIRM = 103808;
	// 消息发送失败
	public static final int SERVER_CODE_AT_MSG_SEND_FAIL = 103809;
	// 其他错误
	public static final int SERVER_CODE_AT_OTHER_ERROR = 103899;

	// 认证方式
	public static final String AUTH_TYPE_HS = "HS";
	/**
	 * Each authentication type value repeats the constant name after AUTH_TYPE_, so AUTH_TYPE_DUP
	 * is "DUP", compared as exact upper-case text. Server codes 103104 and 103402 are described
	 * above as an unsupported and an invalid authentication method.
	 */
	public static final String AUTH_TYPE_CP = "CP";
	public static final String AUTH_TYPE_UP = "UP";
	public static final String AUTH_TYPE_WP = "WP";
	public static final String AUTH_TYPE_DUP = "DUP";
	public static final String AUTH_TYPE_CK = "CK";
	public static final String AUTH_TYPE_QAP = "QAP";
	public static final String AUTH_TYPE_RP = "RP";
	public static final String AUTH_TYPE_RG = "RG";
	public static final String AUTH_TYPE_VC = "VC";
	/**
	 * "GBA" also names the 106001 to 106003 error group above, described as environment,
	 * certificate and challenge errors.
	 */
	public static final String AUTH_TYPE_GBA = "GBA";

	// registers the hot-fix implementations of this class
	static {
		// This block runs once, when the class is initialized. Reading one of the constants above
		// from another class does not initialize this class, because constant variables are
		// resolved at compile time. The block therefore runs only on other triggers, such as
		// constructing an instance.
		fixHelper.fixfunc(new int[]{12072, 1});
	}

	/**
	 * The class declares no instance fields, so an instance carries no state. Creating one
	 * initializes the class and so runs the static block above.
	 */
	public AuthnConstants() {
	}

}

/*
 * Holds response status and error codes as public static constants, many declared twice: a String
 * for comparing a code text with equals and an int for numeric checks, as with
 * REQUEST_AUTHENTICATE_FAILED "4001" and REQUEST_AUTHENTICATE_FAILED_INT 4001. Some values are
 * shared by several names, so one code can match more than one constant. Every field is a final
 * constant except UPPLATFORM_UPGRADE_MSG.
 */
package com.obletec.mgsdk.network.constants;

/**
 * 网络请求返回错误码定义
 */
public class ResponseErrorCodeConst {
    /**
     * A status text must be compared with equals against this String; once parsed,
     * Integer.parseInt("0") gives 0 and must be compared with REQUEST_STATUS_SUCCESS_INT instead.
     */
    public static final String REQUEST_STATUS_SUCCESS = "0";
    public static final int REQUEST_STATUS_SUCCESS_INT = 0;
    /**
     * -3 is also the text of NET_SWITCH_FORBIDDED, so the String and int forms of one value can
     * carry different names; -1 to -4 are all distinct.
     */
    public static final int REQUEST_STATUS_PERMISSION_SETTING_INT = -3;
    public static final int REQUEST_STATUS_PERMISSION_DENIED_INT = -4;
    public static final String REQUEST_STATUS_NULL = "-1";
    public static final int REQUEST_STATUS_NULL_INT = -1;
    public static final String UPDATE_RESULT_CODE = "2005";
    /**
     * 222 is a code value in its own right, not a test for non-zero statuses;
     * SDK_MOBILE_PAY_CANCEL uses the different text "-222".
     */
    public static final int REQUEST_STATUS_NOT_ZERO = 222;
    public static final String REQUEST_AUTHENTICATE_FAILED = "4001";
    /**
     * Integer.parseInt(REQUEST_AUTHENTICATE_FAILED) yields exactly this value; the same match
     * holds for the other _INT twins below, such as SESSION_TIMEOUT and SESSION_TIMEOUT_INT.
     */
    public static final int REQUEST_AUTHENTICATE_FAILED_INT = 4001;
    public static final String SENDREQUEST_ERROR = "-2";
    public static final int SENDREQUEST_ERROR_INT = -2;
    // TP_SDK回调返回码
    public static final int TP_SDK_AUTHENTICATE_BIND_CANCEL = 102301;
    /**
     * These TP_SDK codes exist only as ints, so a text code has to be parsed before it can be
     * compared with them.
     */
    public static final int TP_SDK_AUTHENTICATE_NOT_INSTALL = 102304;
    public static final int SERVER_FT_ERROR_CODE = 7079;
    /**
     * 3999 also appears as the text BARRAGE_OTHER_ERROR, so a parsed 3999 matches both names.
     */
    public static final int SERVER_INTERNAL_ERROR = 3999;
    /**
     * Holds 0, the same as REQUEST_STATUS_SUCCESS_INT, so the two cannot both be case labels in
     * one switch, since Java rejects duplicate labels.
     */
    public static final int SUBSCRIBE_SUCCEED = 0;
    // 订购失败
    public static final int SUBSCRIBE_FAILED = 2021;
    // 云端下发书币余额不足的错误码
    public static final int MIGU_COINS_NOT_ENOUGH_TO_PAY = 2099;
    public static final int SUBSCRIBE_START_SUN_PLAN_SDK = 9229;
    public static final int SUBSCRIBE_START_UNIFY_PAY_SDK = 9230;
    public static final String ACCOUNT_HAS_BEEN_BINDED = "4107";//该账号已存在，绑定/注册账号失败
    public static final String REGISTER_ERROR = "4003";//注册失败
    public static final String PHONE_NUMBER_NOT_REGISTED = "7073";//阅平号未注册
    public static final String IOS_DEVICE_CAN_NOT_BIND = "4102";
    public static final String GET_VERYCODE_PHONE_NUM_ERROR = "4104";//输入手机号有误，请重新输入
    public static final String GET_VERYCODE_PHONE_NUM_EMPTY = "4105";//手机号为空,请输入正确的手机号码
    public static final String GET_VERYCODE_PHONE_NUM_BINDED = "4113";//手机号已被绑定
    public static final String RELATE_STSTEM_ERROR = "4108";//系统错误,请稍后再试
    public static final String RELATE_PARAMETER_EMPTY = "4109";//请求参数为空
    /**
     * Text "2010" is shared with INVALIDE_PHONENUMBER, so a response carrying 2010 passes an
     * equals check against either constant.
     */
    public static final String RELATE_PHONE_NUM_EMPTY = "2010";
    public static final String PHONE_NUMBER_HAVE_REGISTED = "4110";//手机号已存在
    public static final String IDENTITY_ID_ERROR = "4111";//身份证号码错误
    public static final String IDENTITY_NUMBER_EMPTY = "4112";//身份证号码为空
    public static final String HAVE_BIND_ACCOUNT = "4024";//阅读相关的平台账号不能绑定和解绑
    public static final String CHARGE_BOOKCOUPON = "7114";//请到CM账户中充值书币
    public static final String MIGU_ACCOUNT_HAVED_BIND = "32004";//阅平号已绑定了，需要先解绑
    public static final String SESSION_TIMEOUT = "7071";//用户session信息失效（token过期），需要用户重新输入密码
    public static final int SESSION_TIMEOUT_INT = 7071;
    //阅平号与咪咕账号昵称, 头像关联信息不存在
    public static final String MIGU_ACCOUNT_CAN_NOT_RELATE = "4121";
    public static final int SUBSCRIBE_LIMIT_FOR_NON_CHINAMOBILE_USER = 2027;
    /**
     * String twin of SUBSCRIBE_LIMIT_FOR_NON_CHINAMOBILE_USER; if one value changes, the other has
     * to change with it or the two checks disagree.
     */
    public static final String SUBSCRIBE_LIMIT_FOR_NON_CHINAMOBILE_USER_STRING = "2027";
    public static final String BOOK_TOKEN_NOT_ENOUGH_TO_PAY_STRING = "2053"; // 服务端返回"下载或支付书籍，用户余额不足"
    public static final int BOOK_TOKEN_NOT_ENOUGH_TO_PAY = 2053; // 服务端返回"下载或支付书籍，用户余额不足"
    public static final int SUBSCRIBE_LIMIT = 2049; // 连续包月鉴权通过，不允许再连续包月了
    public static final String SUBSCRIBE_LIMIT_String = "2049"; // 连续包月鉴权通过，不允许再连续包月了
    public static final String SUBSCRIBE_CATALOG_FAILED_STR = "7086"; // 订购收费点书籍已经失败
    public static final int SUBSCRIBE_CATALOG_FAILED = 7086; // 订购收费点书籍已经失败
    /**
     * Only the int form exists for 7075, so callers holding a text code must parse it first.
     */
    public static final int ACCOUNT_HAD_LOCKED_INT = 7075; //账户被锁定
    //支持彩云账号停机打标的用户查询和返回关联的彩云账号
    public static final String STOP_ERROR_CODE = "7187";
    /**
     * Int twin of STOP_ERROR_CODE; both hold 7187.
     */
    public static final int STOP_ERROR_CODE_INT = 7187;
    public static final String ACCOUNT_BINDDING = "4401"; // 账户绑定正在进行中
    public static final String ACCOUNT_BIND_CONFLICT = "4402"; // 绑定冲突
    public static final String ABC_ACCOUNT_BINDED = "4403"; // abc账户已绑定
    public static final String ACCOUNT_QUERY_CACHE_EXCEPTION = "4404"; // 账户查询绑定缓存异常
    public static final String ACCOUNT_UPGRADE_ERROR = "4014"; // 账户升级失败
    public static final String SECURITY_VERIFY_ERROR = "2009"; // 校验码错误
    public static final String PWD_VERIFY_ERROR = "4008";//密码错误
    public static final String RESET_PASSWORD_TIMES_LIMIT = "7091";//重置密码次数超限
    public static final String NET_SWITCH_FORBIDDED = "-3";//网络切换提示
    public static final String PHONE_NUMBER_NOT_HAVE_READ_RECORD = "4022";//手机号下无阅读记录
    /**
     * Same text "7110" as CHECK_VERIFYCODE_FAILED further down, so either name matches one
     * response code.
     */
    public static final String VERIFY_CODE_ERROR = "7110";//请输入正确验证码。
    public static final String REACH_LIMIT_A_MONTH = "4020";// 该用户名达到每月限制，不能再绑定了
    public static final String REACH_LIMIT_A_YEAR = "4021"; // 该用户名达到一年限制，不能再绑定了
    public static final String USER_NAME_CANNOT_BIND = "4019"; // 该用户名不能绑定,需换其他用户名
    public static final String EMAIL_CANNOT_BIND = "4018";//该邮箱不能绑定,需换其他邮箱
    public static final String MNPAPER_KEY_ERROR = "30012";////请求参数错误
    public static final String MNPAPER_SUBSCRIBLED = "30016"; //用户已经订购
    // 获取微信账号唯一标识unionId为空
    public static final String WEIXIN_UNIONID_IS_NULL = "8027";
    public static final String INVALID_USERNAME = "7119";//用户名包含非法字符或超过最大字符长度
    public static final String BINDPHONENUMBER_FAILED = "7122";//该号码已被其他账户绑定
    public static final String PHONE_HAVE_UNBANDED_CODE = "7126";
    public static final String PRESENT_BOOK_FAILED = "7034"; //图书赠送校验不通过
    public static final String INVALIDE_PHONENUMBER = "2010";//无效手机号
    public static final String NONCM_PHONENUMBER = "3232";
    public static final String NON_WAP_NETGATE = "6000";//非wap网关
    public static final String REG_USER_BY_THRID_PARTY_NO_IMG = "4161";// regUserByThridParty 错误码中没有头像
    public static final String CM_PHONENUMBER_NOT_SUPPORT = "7125";// 彩云不支持此手机号登录
    public static final String GETVERIFYCODE_LIMIT = "7124";// 获取验证码条数超限
    /**
     * The four codes 104227 to 104230 are consecutive, six digits long and text only.
     */
    public static final String VERYFYCODE_INTERVAL_TOO_SHORT = "104227";// 验证码发送间隔太短
    public static final String VERYFYCODE_MAX_TIMES = "104228";// 每天超过最大条数
    public static final String VERYFYCODE_USER_IN_BLACK_LIST = "104229";// 用户被添加到黑名单
    public static final String VERYFYCODE_TOO_MANY_TIMES = "104230";// 发送验证码短信太频繁
    public static final String INVALID_COUNTER = "9004";//无效计费点
    public static final int INVALID_COUNTER_INT = 9004;//无效计费点
    public static final String OPERATION_FORBIDDEN = "9009";//操作禁止
    public static final int OPERATION_FORBIDDEN_INT = 9009;//操作禁止
    public static final String EXPIRED_TOKEN = "9003";//过期Token
    public static final int EXPIRED_TOKEN_INT = 9003;//过期Token
    public static final String DISMATCH_TOKEN = "9002";//不匹配Token
    public static final int DISMATCH_TOKEN_INT = 9002;//不匹配Token
    public static final String ALIPAY_NOT_BIND_ERROR = "9102";//支付宝未绑定，该手机号没有绑定过支付宝
    public static final int ALIPAY_NOT_BIND_ERROR_INT = 9102;//支付宝未绑定，该手机号没有绑定过支付宝
    public static final String ALIPAY_BIND_FAILED_ERROR = "9103";//支付宝绑定失败
    public static final int ALIPAY_BIND_FAILED_ERROR_INT = 9103;//支付宝绑定失败
    public static final String ALIPAY_BLACK_ONE_ERROR = "9112";//支付黑名单一级
    public static final int ALIPAY_BLACK_ONE_ERROR_INT = 9112;//支付黑名单一级
    public static final String ALIPAY_BLACK_TWO_ERROR = "9113";//支付黑名单二级
    public static final int ALIPAY_BLACK_TWO_ERROR_INT = 9113;//支付黑名单二级
    public static final int SUBSCRIBE_IN_PROCESS = 9114; // 订购进行中的错误码
    public static final int WECHAT_BLACK_ONE_ERROR_INT = 9120;//微信黑名单一级
    public static final int WECHAT_BLACK_TWO_ERROR_INT = 9121;//微信黑名单二级
    public static final String WECHAT_SIGN_NAME_ERROR = "4170"; // 支付协签名错误4170
    public static final String WECHAT_PARAMS_ERROR = "4171"; // 支付协参数格式错误4171
    public static final String WECHAT_BODY_FORMAT_ERROR = "4172"; // 支付协body格式错误4172
    public static final String WECHAT_IS_NULL_ERROR = "4173"; // 支付协为空错误4173
    public static final String WECHAT_NO_PERMISSION_ERROR = "4174"; // 微信无权限错误4174
    public static final String WECHAT_NO_SIGN_ERROR = "4175"; // 该用户微信未签约错误4175
    public static final String WECHAT_IS_PAYING_ERROR = "4176"; // 用户签约中，请勿重复签约错误4176
    /**
     * 4180 and 4181 are int only, while the nearby 4170 to 4176 WeChat codes are text only;
     * compare each in its own form.
     */
    public static final int WECHAT_PAY_NOT_SIGN = 4180;
    public static final int WECHAT_PAY_SIGN_NOT_VALID = 4181;
    public static final String BARRAGE_CONTAIN_SENSITIVE_WORDS = "7150";
    public static final String BARRAGE_CONTENT_IS_TOO_LONG = "7151";
    public static final String BARRAGE_ADD_FAILED = "7153";
    /**
     * 7222 is also BOOK_NOTE_USER_IN_BLACK_LIST as an int, so one parsed code matches both names.
     */
    public static final String BARRAGE_BOOK_IN_BLACK_LIST = "7222";
    /**
     * 2006 recurs as BOOK_NOTE_INVALID_PARAMETER and BOOKREADER_INTERACTION_INVALID_PARAMS, so one
     * parsed 2006 matches all three names; only one of the two ints can be a label in a given
     * switch.
     */
    public static final String BARRAGE_ADD_WRONG_PARAMS = "2006";
    public static final String BARRAGE_OTHER_ERROR = "3999";
    public static final int BOOK_NOTE_INVALID_PARAMETER = 2006;
    public static final int BOOK_NOTE_INVALID_REQUEST = 2004;
    public static final int BOOK_NOTE_INVALID_CONTENT = 2120;
    /**
     * A success value among the other note codes; ALIPAY_OPERA_SUCCESS holds the same 200 as text.
     */
    public static final int BOOK_NOTE_PUBLISH_SUCCESS = 200;
    public static final int BOOK_NOTE_INVALID_MODIFICATION = 2114;
    public static final int BOOK_NOTE_USER_IN_BLACK_LIST = 7222;
    public static final int BOOK_NOTE_PUBLISH_FAILED = 2121;
    public static final String BS_CAUSE_ERROR = "8001";// 原因有误
    public static final int BOOKREADER_INTERACTION_INVALID_PARAMS = 2006;
    public static final int BOOKREADER_INTERACTION_FT_ERROR = 4901;
    /**
     * 9041 and 9040 are int only; a text status needs parsing before it can match either.
     */
    public static final int SIGN_SEED_FAIL = 9041;
    public static final int SIGN_SEED_EXP = 9040;
    public static final String EXPIRED_BOOK = "2045";//书籍过期
    public static final int EXPIRED_BOOK_INT = 2045;//书籍过期
    public static final int MEMBER_RIGHT_NOT_ENOUGH_8100 = 8100; // 会员权益不足
    public static final String DUPLICATE_RECORDS = "2017"; //服务端返回记录已存在
    public static final int DUPLICATE_RECORDS_INT = 2017; //服务端返回记录已存在
    public static final String DUPLICATE_SUBSCRIBE_ERROR = "2022";//此订购请求已经提交，请勿重复提交
    public static final int DUPLICATE_SUBSCRIBE_ERROR_INT = 2022;//此订购请求已经提交，请勿重复提交
    /**
     * Text and int forms both exist for 3125, but the neighbouring BOOKMARK_DUPLICATE 3124 is int
     * only.
     */
    public static final String BOOKMARK_OUTMAX  = "3125";// 书签数量超限
    public static final int BOOKMARK_OUTMAX_INT = 3125;// 书签数量超限
    public static final int BOOKMARK_DUPLICATE  = 3124;// 书签重复

    /**
     * Both Alipay unbind codes are text only and, unlike most codes here, five or six digits long.
     */
    public static final String UNBIND_ALIPAY_FAIL = "260003";
    public static final String UNBIND_ALIPAY_FAIL_EMPTY_PHONE = "22000";
    //未绑定的支付宝用户
    public static final int UNBIND_PAY_NUMBER = 9301;
    //不支持使用该支付方式
    public static final int UNSURPORT_PAY_WAY = 9302;
    //订购无效
    public static final String SUBSCRIBE_TRANSID_INVALID = "2108";
    public static final int SUBSCRIBE_TRANSID_INVALID_INT = 2108;
    //已评分
    public static final String HAS_SCORED = "7101";
    // 支付宝支付宝帐号错误
    public static final String ALIPAY_ACCOUNT_ERROR = "32010";
    // 支付宝帐号冻结
    public static final String ALIPAY_ACCOUNT_STATUS_ERROR = "32012";
    // 支付宝账号已绑定
    public static final String ALIPAY_ACCOUNT_HAVED_BIND = "32011";
    // 支付宝帐号他人正在绑定
    public static final String ALIPAY_ACCOUNT_BIND_ING = "32008";
    /**
     * Same text "9113" as ALIPAY_BLACK_TWO_ERROR, so an equals check matches either name.
     */
    public static final String ALIPAY_ACCOUNT_BLACK_LIST = "9113";
    /**
     * 9114 is also SUBSCRIBE_IN_PROCESS as an int, so the String and int forms of this value carry
     * different names.
     */
    public static final String ALIPAY_ACCOUNT_FOR_PAY = "9114";

    //支付宝支付回调状态码
    public static final String ALIPAY_OPERA_SUCCESS = "200";
    public static final String ALIPAY_RESULT_STATUS_SUCCESS = "9000"; // alipay支付返回status=9000为支付成功

    /**
     * Same 2019 as FAVORITE_REPEATE_INT below, so a switch can use only one of the two as a case
     * label.
     */
    public static final int DUPLICATE_FAVORITE = 2019;
    //加书架操作超过次数限制
    public static final int FAVORITE_OUTMAX_INT = 7018;
    //服务端返回操作加书架重复
    public static final int FAVORITE_REPEATE_INT = 2019;
    // 已经订购了该目录，你可以阅读全部章节
    public static final int HAS_SUBSCRIBED_CATALOG_INT = 2023;
    /**
     * Text form of FAVORITE_OUTMAX_INT, declared apart from it; both hold 7018.
     */
    public static final String FAVORITE_OUTMAX = "7018";
    // 订购SDK支付取消
    public static final String SDK_MOBILE_PAY_CANCEL = "-222";
    // 订购SDK操作错误
    public static final String SDK_MOBILE_PAY_ERROR = "-111";
    // 图片或文本不合规
    public static final String HEAD_ICON_AUDIT_FAILED = "4152";

    public static final int ADD_Y_AND_QUERY_N_INT = 3109;
    public static final String ADD_Y_AND_QUERY_N = "3109";
    /**
     * Text twin of ALIPAY_PAY_FAILED_ERROR_INT; both hold 9110.
     */
    public static final String ALIPAY_PAY_FAILED_ERROR = "9110";
    // 支付宝订购失败
    public static final int ALIPAY_PAY_FAILED_ERROR_INT = 9110;
    public static final String UPPLATFORM_UPGRADE_CODE = "7070";

    // 校验码错误
    public static final String CHECK_VERIFYCODE_FAILED = "7110"; // 7110
    public static final String SUBSCRIBE_ERROR = "2016";
    public static final int SUBSCRIBE_ERROR_INT = 2016;
    /**
     * Not final and never set here, so it reads null until some code assigns it, and all callers
     * share that one value; guard against null before use.
     */
    public static String UPPLATFORM_UPGRADE_MSG;

    /**
     * Text only; an int HTTP status has to be turned into a String, e.g. String.valueOf(404),
     * before an equals check against it.
     */
    public static final String SERVER_RESPONSE_ERROR_STRING = "404";

    public static final String TP_LOGIN_EXPIRED = "9011";
    /**
     * 9011 in both forms, next to the 9002 to 9004 token codes above.
     */
    public static final int TP_LOGIN_EXPIRED_INT = 9011;

    public static final String PASSWORD_LENGHT_INVALID = "7118";

    public static final String VERIFY_PASSWORD_FAILED = "7076";  //验证登录密码失败

    /**
     * Int twin of VERIFY_PASSWORD_FAILED; both hold 7076.
     */
    public static final int VERIFY_PASSWORD_FAILED_INT = 7076;  //验证登录密码失败

//转语音相关错误码 开始

    public static final int TEXT_VOICE_CONVERT_NOT_SUPPORT = 5001; // 暂时不支持转语音

    /**
     * 7072 differs by one digit from SESSION_TIMEOUT "7071" and PHONE_NUMBER_NOT_REGISTED "7073",
     * so check the value when copying it.
     */
    public static final String PHONE_NUMBER_HAD_REGISTED = "7072";//手机号已注册（账号登录）

    /**
     * Text only; an int status must be turned into a String before comparing with equals.
     */
    public static final String GET_VERIFY_CODE_FAILED = "7188"; //获取短信验证码失败

}

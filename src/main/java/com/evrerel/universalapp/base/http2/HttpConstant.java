/*
 * Gathers the shared values of the HTTP layer: path fragments for server modules, server result
 * codes as strings, network status codes as ints, key names, and several non-final static fields
 * for server endpoints, ports, certificates and the build variant that are filled in at run time.
 * HttpEngine reads VERSION to choose hostname verification, and the other values are read by
 * callers of this layer.
 */
package com.evrerel.universalapp.base.http2;

/**
 * 常量类
 */

public class HttpConstant {

    /**
     * These two and the other non-final statics below hold null or 0 until something assigns them,
     * so reading them before that setup yields null strings and port 0.
     */
    public static String HTTPPROTOCOL;
    public static String HTTPSPROTOCOL;

    /**
     * Path fragments differ in their slashes: most begin with "/", some also end with one,
     * MODULE_FAMILY_COVER has no leading slash, and several such as MODULE_USER and MODULE_BASE
     * have no trailing one, so joining two of them or appending a method name needs care to avoid
     * doubled or missing separators.
     */
    public static final String MODULE_DEFAULT = "/app/";
    public static final String MODULE_USER = "/user";
    public static final String MODULE_BASE = "/base";// APP通用接口
    public static final String MODULE_INDEX = "/base/idx/";
    public static final String MODULE_INDEX_MIGU = "/auth/";
    public static final String MODULE_TASK = "/base/task/";
    public static final String MODULE_COMENT = "/base/comment/";
    public static final String MODULE_FAMILY = "/base/family/";
    public static final String MODULE_TV = "/base/tv/";
    public static final String MODULE_MSG = "/base/message/";
    public static final String MODULE_DEVICE = "/device/";
    public static final String MODULE_ALBUM = "/base/photo/";
    public static final String MODULE_NEW_PHOTO = "/appclient/photo";
    public static final String MODULE_FAMILY_COVER = "familyCover/";
    public static final String MODULE_FEEDBACK = "/suggestionandfeedback/";
    public static final String MODULE_WHITEUSER = "/whiteuser";
    public static final String MODULE_WHITEUSER_CHECK = "/check/";
    public static final String MODULE_CHARGE = "/base/charge/";
    public static final String MODULE_APPCLIENT = "/appclient";

    /**
     * Server result codes are kept as strings, so they are compared with equals() against the code
     * text rather than as numbers; REQUEST_SERVER_RET_SUCCESS and PUSH_WEBSOCKET_RET_SUCCESS hold
     * the same text, so the code alone cannot tell the two sources apart.
     */
    public static final String HTTP_NET_ERROR= "1100000";
    public static final String REQUEST_SERVER_RET_SUCCESS = "1000000";// 确认成功
    public static final String PUSH_WEBSOCKET_RET_SUCCESS= "1000000";
	/* 该设备未和本账号绑定 */
    public static final String REQUEST_SERVER_RET_NO_REGISTER = "5201009";
    /* 该网关未和本账号绑定 */
    public static final String REQUEST_GATEWAY_NOT_ACTIVATED = "2202003";
    /* 该网关已和其他账号绑定*/
    public static final String REQUEST_GATEWAY_ALREADY_BOUND = "2202004";
    /* 系统错误 */
    public static final String REQUEST_SERVER_RET_SYS_ERROR = "5000001";

    /* 网网关断开连接 */
    public static final String REQUEST_SERVER_RET_GATEWAY_DISCONNECTED = "5201006";
    /**
     * Like the codes above, this is a string and must be compared with equals(), not ==.
     */
    public static final String REQUEST_GATEWAY_NUM_LIMIT = "2202025";

    /**
     * These messages are named after HTTP_NET_ERROR and REQUEST_SERVER_RET_SYS_ERROR, but nothing
     * here maps a code to its text, so callers pick the message themselves.
     */
    public static final String HTTP_NET_ERROR_STRING = "当前网络异常，请检查后重试!";
    public static final String REQUEST_SERVER_RET_SYS_ERROR_STRING = "服务器开小差中，请稍后再试！";

    /**
     * Unlike the string codes above, this and the verification codes are ints, so comparing them
     * with a code held as text needs a conversion first.
     */
    public static final int LACK_OF_STORAGE_SPACE = 5214041; // 底座空间不足

    /**
     * Certificate values and server endpoints are assigned at run time; the three ports stay 0
     * until then.
     */
    public static String CERTIFICATE;
    public static String CERTIFICATE_KEY;
    public static String SERVER;
    public static String SERVER_GATEWAY;
    public static String ORDER_SERVICE_URL;
    public static  int PORT_GATEWAY;
    public static int PORT_DEFAULT;
    public static int PORT_PLATFORM_WEBSOCKET;



    /**
     * One constant per kind of business request; if callers switch on these or rely on ordinal()
     * or name(), renaming or reordering entries changes their behaviour, while appending at the
     * end keeps existing ordinals.
     */
    public enum BUSINESSTYPE {
        HTTP_REQ_TYPE_PLATFORM_INFORMATION,
        HTTP_REQ_TYPE_GET_APP_URL, HTTP_REQ_TYPE_CHECK_TOKEN, HTTP_REQ_TYPE_WHITEUSER_CHECK,
        HTTP_REQ_TYPE_GET_FEEDBACK_LIST, HTTP_REQ_TYPE_SUBMIT_FEEDBACK, HTTP_REQ_TYPE_CHECK_SESSION,
        HTTP_REQ_TYPE_INQUIRY_FAMILY_MEMBER_LIST, HTTP_REQ_TYPE_INVITE_FAMILY_MEMBER, HTTP_REQ_TYPE_INVITE_MEMBERS_AND_CREATE_FAMILY,
        HTTP_REQ_TYPE_DELETE_FAMILY_MEMBER, HTTP_REQ_TYPE_EXIT_FAMILY_GROUP, HTTP_REQ_TYPE_DISSOLVE_FAMILY_GROUP,
        HTTP_REQ_TYPE_GET_FAMILY_VERIFY_LIST, HTTP_REQ_TYPE_ADMIN_CONFIRM, HTTP_REQ_TYPE_MEMBER_CONFIRM,
        HTTP_REQ_TYPE_MODIFY_FAMILY_MEMBER_SHAPE, HTTP_REQ_TYPE_MODIFY_FAMILY_MEMBER_REMARK_NAME, HTTP_REQ_TYPE_FAMILY_MEMBER_CHECK,
        HTTP_REQ_TYPE_CREATE_FAMILY, HTTP_REQ_TYPE_RENAME_FAMILY, HTTP_REQ_TYPE_SET_FAMILY_LOGO,
        HTTP_REQ_TYPE_GET_FAMILY_LOGO, HTTP_REQ_TYPE_DELETE_FAMILY, HTTP_REQ_TYPE_INQURY_FAMILY_ID,
        HTTP_REQ_TYPE_APPLY_JOIN_FAMILY, HTTP_REQ_TYPE_GET_INVITE_LIST, HTTP_REQ_TYPE_FAMILY_WEATHER,
        HTTP_REQ_TYPE_GET_FAMILY_COVER_URL, HTTP_REQ_TYPE_POST_NOTICE_NEW, HTTP_REQ_TYPE_POST_NOTICE_EDIT,
        HTTP_REQ_TYPE_GET_NOTICE_LIST, HTTP_REQ_TYPE_POST_NOTICE_DELETE, HTTP_REQ_TYPE_CHARGE_FLUX_FREE,
        HTTP_REQ_TYPE_CHARGE_COMBO_REMAIN, HTTP_REQ_TYPE_CHARGE_BILL, HTTP_REQ_TYPE_CHARGE_ACCOUNT_REMAIN,
        HTTP_REQ_TYPE_FAMILY_TASK_EXECUTE, HTTP_REQ_TYPE_FAMILY_TASK_GAIN, HTTP_REQ_TYPE_FAMILY_TASK_LIST,
        HTTP_REQ_TYPE_FAMILY_TASK_SCORE, HTTP_REQ_TYPE_FAMILY_TASK_SIGN, HTTP_REQ_TYPE_FAMILY_TASK_ACTIVATION,
        HTTP_REQ_TYPE_UPLOAD_PHOTO, HTTP_REQ_TYPE_GET_PHOTOS, HTTP_REQ_TYPE_GET_UPLOAD_BATCH,
        HTTP_REQ_TYPE_GET_PHOTOS_BY_BATCHID, HTTP_REQ_TYPE_GET_PHOTOS_BY_ID, HTTP_REQ_TYPE_COMMENT_PHOTO,
        HTTP_REQ_TYPE_UPLOAD_AUDIO, HTTP_REQ_TYPE_MODIFY_COMMENT_STATUS, HTTP_REQ_TYPE_GET_COMMENT_LIST,
        HTTP_REQ_TYPE_DELETE_PHOTO, HTTP_REQ_TYPE_DELETE_COMMENT, HTTP_REQ_TYPE_GET_WIFI_LIST,
        HTTP_REQ_TYPE_SWITCH_WIFI, HTTP_REQ_TYPE_WIFI_SET, HTTP_REQ_TYPE_SYNC_BIND_GATEWAY,
        HTTP_REQ_TYPE_GATEWAY_LIST, HTTP_REQ_TYPE_GATEWAY_SELECTION, HTTP_REQ_TYPE_SWITCH_SPEED_POLICY,
        HTTP_REQ_TYPE_PLUGIN_LIST, HTTP_REQ_TYPE_PLUGIN_OPERATION, HTTP_REQ_TYPE_DEVICE_LIST,
        HTTP_REQ_TYPE_DEVICE_HISTORY_LIST, HTTP_REQ_TYPE_RESTART_GATEWAY, HTTP_REQ_TYPE_RESET_GATEWAY,
        HTTP_REQ_TYPE_GET_ONLINE_REMIND, HTTP_REQ_TYPE_SET_ONLINE_REMIND, HTTP_REQ_TYPE_ASYNC_MODIFY_GATEWAY_NAME,
        HTTP_REQ_TYPE_HEALTH_INFO, HTTP_REQ_TYPE_HEALTH_ADD, HTTP_REQ_TYPE_HEALTH_EDIT,
        HTTP_REQ_TYPE_HEALTH_DELETE, HTTP_REQ_TYPE_HEALTH_SWITCH, HTTP_REQ_TYPE_HEALTH_MEDAL_LIST,
        HTTP_REQ_TYPE_HEALTH_MEDAL_READ, HTTP_REQ_TYPE_GET_SYS_MSG_LIST, HTTP_REQ_TYPE_GET_SYS_MSG_DETAIL,
        HTTP_REQ_TYPE_DEL_SYS_MSG, HTTP_REQ_TYPE_GET_LATEST_SYS_MSG, HTTP_REQ_TYPE_GET_SYS_MSG_LIST_NEW,
        HTTP_REQ_TYPE_SET_SYS_MSG_AS_READ, HTTP_REQ_TYPE_DEL_SYS_MSG_BY_TYPE, HTTP_REQ_TYPE_SPEED_LIMIT_INFO,
        HTTP_REQ_TYPE_SPEED_LIMIT_MANUAL, HTTP_REQ_TYPE_ASYNC_SWITCH_ONE_KEY_CHECKUP, HTTP_REQ_TYPE_ASYNC_SWITCH_OPTIMIZE,
        HTTP_REQ_TYPE_INQUIRY_BANDWIDTH, HTTP_REQ_TYPE_INQUIRY_SPEED_UP_LIST, HTTP_REQ_TYPE_START_SPEED_UP_SERVICE,
        HTTP_REQ_TYPE_STOP_SPEED_UP_SERVICE, HTTP_REQ_TYPE_INDEX_GET_CONTENT, HTTP_REQ_TYPE_INDEX_GET_BANNER_LIST,
        HTTP_REQ_TYPE_INDEX_GET_CONTENT_NEW, HTTP_REQ_TYPE_INDEX_GET_BANNER_LIST_WITH_CITY, HTTP_REQ_TYPE_INDEX_GET_HEJIAMSG_LIST_WITH_CITY,
        HTTP_REQ_TYPE_INDEX_GET_CONTENT_WITH_CITY, HTTP_REQ_TYPE_INDEX_GET_CITY_LIST, HTTP_REQ_TYPE_INDEX_GET_MIGU_URL,
        HTTP_REQ_TYPE_BATE_INVITATION, HTTP_REQ_TYPE_GET_BATCH,
        HTTP_REQ_CHECK_TV_IS_VISIBLE, HTTP_REQ_GET_PHOTO_BY_BATCH, HTTP_REQ_GET_PHOTO_BY_PLACE,
        HTTP_REQ_GET_PHOTO_BY_TIME, HTTP_REQ_UPLOAD_PHOTO_TO_THIRD_PARTY, HTTP_REQ_UPLOAD_PHOTO_COMPLETE
    }


    /**
     * Fixed key strings shared by callers; lookups in a Java Map are case-sensitive, so "Cookie"
     * and "sessionId" must match the stored keys exactly as spelled.
     */
    public static final String TAG_CODE = "code";
    public static final String TAG_DATA = "data";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_COOKIE = "Cookie";
    public static final String TAG_SESSION_ID = "sessionId";

    // 网络访问开始
    public static final int NETWORK_ACCESS_STARTED = 4;
    // 网络访问成功
    public static final int NETWORK_ACCESS_SUCCESS = 0;
    // 网络数据错误
    public static final int NETWORK_DATA_ERROR = 3;
    // 网络访问完毕
    public static final int NETWORK_ACCESS_COMPLETED = 5;
    // 网络访问失败
    public static final int NETWORK_ACCESS_FAILED = 1;
    // 网络访问超时
    public static final int NETWORK_ACCESS_TIMEOUT = 2;
    /*网络情况改变*/
    public static final int WIFI_STATUS_CHANGE = 6;
    /**
     * This is a string marker, separate from the int status codes above, which run from 0 to 6
     * with success at 0 and start at 4, so their numeric order does not follow the order of a
     * request's life.
     */
    public static final String NO_NETWORK_CONNECTION = "no_network_connection";

    public static final String SERVER_SOCKET_HOST = "192.168.1.1";
    public static final int SERVER_SOCKET_PORT = 17998;

    //验证码返回码
    public static final int VERIFICATION_CODE_ERROR = 2103108; //验证码错误
    public static final int VERIFICATION_CODE_TIMEOUT = 2103109; //验证码超时

    /**
     * Not final; HttpEngine compares it, ignoring case, with a fixed variant name, and only a
     * match with certificate checking on selects StrictHostnameVerifier, so it must be set before
     * the first HTTPS request.
     */
    public static String VERSION = "";
    public static final String TAG_ADD = "add";

    public static final String TAG_HEAD_CITYCODE = "cityCode";
    public static final String TAG_HEAD_PROVCODE = "provCode";
    public static final String TAG_HEAD_USER_SELECTED_CITYCODE = "userSelectedCityCode";
    public static final String TAG_HEAD_USER_SELECTED_PROVCODE= "userSelectedProvCode";
    public static final String TAG_HEAD_VERSION = "version";
}

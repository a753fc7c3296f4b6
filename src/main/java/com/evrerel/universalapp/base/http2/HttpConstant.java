package com.evrerel.universalapp.base.http2;

/**
 * 常量类
 */

public class HttpConstant {

    public static String HTTPPROTOCOL;
    public static String HTTPSPROTOCOL;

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
    public static final String REQUEST_GATEWAY_NUM_LIMIT = "2202025";

    public static final String HTTP_NET_ERROR_STRING = "当前网络异常，请检查后重试!";
    public static final String REQUEST_SERVER_RET_SYS_ERROR_STRING = "服务器开小差中，请稍后再试！";

    public static final int LACK_OF_STORAGE_SPACE = 5214041; // 底座空间不足

    public static String CERTIFICATE;
    public static String CERTIFICATE_KEY;
    public static String SERVER;
    public static String SERVER_GATEWAY;
    public static String ORDER_SERVICE_URL;
    public static  int PORT_GATEWAY;
    public static int PORT_DEFAULT;
    public static int PORT_PLATFORM_WEBSOCKET;



    public static class BUSINESSTYPE{
        private String name;
        private int ordinal;
        public BUSINESSTYPE(String name,int ordinal)
        {
            this.name=name;
            this.ordinal=ordinal;
        }
        public static BUSINESSTYPE HTTP_REQ_TYPE_PLATFORM_INFORMATION = new BUSINESSTYPE("HTTP_REQ_TYPE_PLATFORM_INFORMATION",0);
        public String name(){
            return name;
        }
        public int ordinal(){
            return ordinal;
        }
    }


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
    public static final String NO_NETWORK_CONNECTION = "no_network_connection";

    public static final String SERVER_SOCKET_HOST = "192.168.1.1";
    public static final int SERVER_SOCKET_PORT = 17998;

    //验证码返回码
    public static final int VERIFICATION_CODE_ERROR = 2103108; //验证码错误
    public static final int VERIFICATION_CODE_TIMEOUT = 2103109; //验证码超时

    public static String VERSION = "";
    public static final String TAG_ADD = "add";

    public static final String TAG_HEAD_CITYCODE = "cityCode";
    public static final String TAG_HEAD_PROVCODE = "provCode";
    public static final String TAG_HEAD_USER_SELECTED_CITYCODE = "userSelectedCityCode";
    public static final String TAG_HEAD_USER_SELECTED_PROVCODE= "userSelectedProvCode";
    public static final String TAG_HEAD_VERSION = "version";
}

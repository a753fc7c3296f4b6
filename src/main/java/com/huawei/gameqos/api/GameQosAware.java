/*
 * Holds only string and int constants for the QoS SDK: intent action names and their extra keys,
 * key names for QoS request parameters, key names for values returned by the server, and key names
 * for device and network statistics. Implementing the interface or referencing it by name gives
 * access to the same literals.
 */
package com.huawei.gameqos.api;

/**
 * 游戏QoS申请相关参数
 */
public interface GameQosAware {
    String CHINA_MOBILE = "46000";
    int DEFAULT_UDP_SERVER_PORT = 7890;

    /**
     * The suffixes of these three extra keys match those of ACTION_START, ACTION_QOS_REQ and
     * ACTION_QOS_STAT below.
     */
    String EXTRA_PARAM_START = "com.huawei.gameqos.extra.start";
    String EXTRA_PARAM_QOS_REQ = "com.huawei.gameqos.extra.qos_req";
    String EXTRA_PARAM_QOS_STAT = "com.huawei.gameqos.extra.stat";

    /**
     * 开启游戏QoS
     */
    String ACTION_START = "com.huawei.gameqos.action.start";
    /**
     * 请求手机联网申请QOS
     */
    String ACTION_QOS_REQ = "com.huawei.gameqos.action.qos_req";
    /**
     * 开启延时质量检测
     */
    String ACTION_QOS_STAT = "com.huawei.gameqos.action.stat";
    /**
     * Its value is ACTION_QOS_STAT's value plus "_end", so any prefix match on the stat action
     * would also match this one.
     */
    String ACTION_QOS_STAT_END = "com.huawei.gameqos.action.stat_end";
    /**
     * 关闭游戏QoS
     */
    String ACTION_STOP = "com.huawei.gameqos.action.stop";

    /*=== QoS Request Parameters =========================*/
    String QOS_INTERFERE_MODE = "interfere_mode";
    String QOS_SUBSCRIPTION_MODE = "subscription";
    String QOS_SESSION_ID = "qos_session_id";
    String QOS_TIME_OFFSET = "time_offset";
    String GAME_QOS_START_TIME = "start_time";
    /**
     * Stat period
     */
    String STAT_PEROID = "stat_peroid";

    /**
     * Unlike the lowercase request keys around it, this key's value is identical to the constant's
     * own name.
     */
    String STAT_ACC_FLAG = "STAT_ACC_FLAG";
    /**
     * 上传游戏数据的地址
     */
    String GAME_DATA_UPLOAD_URL = "game_upload_server_url";
    /**
     * 游戏服务器信息
     */
    String GAME_SERVER_INFO = "game_server_info";
    /**
     * The first two keys name an IP-and-port value and the next two an IP-only value, each for a
     * "speed" and a "no speed" server.
     */
    String GAME_SPEED_SERVER_IP_PORT = "game_speed_server_ip_port";
    String GAME_NO_SPEED_SERVER_IP_PORT = "game_no_speed_server_ip_port";
    String GAME_SPEED_SERVER_IP = "game_speed_server_ip";
    String GAME_NO_SPEED_SERVER_IP = "game_no_speed_server_ip";
    String GAME_ID = "game_id";
    /**
     * 申请QoS的服务器地址
     */
    String GAME_QOS_REQ_URL = "game_qos_req_url";
    String AUTH_FLAG = "auth_flag";
    String AUTH_USER_NAME = "auth_user_name";
    String AUTH_USER_PWD = "auth_user_pwd";
    /**
     * 当前应用版本
     */
    String APP_VERSION_NAME = "appVersionName";


  /* =============服务器返回有关的K-V参数========================*/
    String K_AVG_RTT = "AVG_RTT";
    String K_DURATION_ALL = "DURATION_ALL";
    String K_NUMBER_OF_LOST_PACKETS = "NUMBER_OF_LOST_PACKETS";
    String K_NUMBER_OF_PACKETS = "NUMBER_OF_PACKETS";
    String K_TOTAL_PACKET_LOST_RATE = "TOTAL_PACKET_LOST_RATE";
    String K_DATA_MOBILE_NETWORK_PLMN = "dm_network_plmn";
    String K_DATA_MOBILE_NETWORK_RAT = "dm_network_rat";
    String K_STAT_RADIO_INFO = "RADIO_INFO";
    String K_STAT_RADIO_INFO_NETWORK_CATEGORAY = "NETEWORK_CATEGORY";
    String K_STAT_RADIO_INFO_NETWORK_OPERATOR_NAME = "NETEWORK_OPERATOR_NAME";
    String K_STAT_RADIO_INFO_PLMN = "PLMN";
    String K_STAT_RADIO_INFO_RSRP = "RSRP";
    String K_STAT_HOST = "K_STAT_HOST";
    String K_STAT_HAS_WIFI = "K_STAT_HAS_WIFI";
    /**
     * These two keys are camelCase, unlike the uppercase statistics keys above them.
     */
    String K_SERVICEID = "serviceId";
    String K_PARTNERID = "partnerId";


    /*-----------------------statistic parameters-------------------------*/
    /** IMEI */
    String IMEI = "imei";
    /** IMSI */
    String IMSI = "imsi";
    /** 手机号码 */
    String MSISDN = "msisdn";
    /**
     * User IP address
     */
    String IP = "ip";
    /**
     * Protocol and port keys sit beside IP with no separate prefix.
     */
    String PROTOCOL = "proto";
    String PORT = "port";
}

/*
 * Gathers constants shared across the SDK: message, result and error codes, readable status texts,
 * aliases of Android permission names, upper-case key names, request-type numbers and regular
 * expressions for app versions, ports, IPv4 addresses and mobile numbers. FileUtils reads the two
 * storage-permission aliases before it writes or clears logs.
 */
package com.huawei.savip.common;

import android.Manifest;

public class Constants {

    /**
     * Start, stop and start-failure outcomes use the consecutive values 10003 to 10005.
     */
    public static final int START_ACCELERATE_SUCCESS = 10003;
    public static final int STOP_ACCELERATE_SUCCESS = 10004;
    public static final int START_ACCELERATE_FAIL = 10005;
    public static final int NOTIFY_SERVICE_ID = 10000;
    public static final String APP_NAME = "appName";
    public static final String CONFIG = "auth";
    public static final String SVN_SERVION = "32785";
    public static final String NOTIFICATION_CHANNEL_ID = "com.huawei.sa";

    //savip sdk result code
    public static final int SDK_RESULTCODE_SUCCESS = 0;
    /**
     * Result codes only say whether a call worked; the error codes below are separate negative
     * values, one per cause.
     */
    public static final int SDK_RESULTCODE_FAIL = -1;

    //savip sdk error code
    public static final int SDK_ERRORCODE_INIT_NONE = -1;
    public static final int SDK_ERRORCODE_INIT_RUNNING = -2;
    public static final int SDK_ERRORCODE_INIT_ERROR = -3;
    public static final int SDK_ERRORCODE_PARAMETERS_ERROR = -4;
    public static final int SDK_ERRORCODE_HTTP_PARSE_EXCEPTION = -6;
    public static final int SDK_ERRORCODE_HTTP_RESPONSE_FAILURE = -7;
    //savip sdk status
    public static final String SDK_STATUS_INIT_NONE = "None";
    public static final String SDK_STATUS_INIT_SUCCESS = "Success";
    public static final String SDK_STATUS_INIT_RUNNING = "Initializating";
    public static final String SDK_STATUS_INIT_CONNECT_SERVER_FAIL = "Failed to connect server";
    public static final String SDK_STATUS_START = "Start Success";
    public static final String SDK_STATUS_STOP = "Stop Success";
    public static final String SDK_STATUS_RELEASE = "Release";
    public static final String SDK_STATUS_VPN_ONREVOKE = "VPN OnRevoke";

    //user permissions
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;


    /**
     * A compile-time constant, so Java inlines it into each class that reads it; changing it means
     * recompiling those classes.
     */
    public static final boolean IS_RETURN_INNER_ERRORCODE = true;

    /**
     * The key strings from here on equal their constant names, except CORRELATIONID below.
     */
    public static final String RUN_STATUS = "RUN_STATUS";
    public static final String SERVICE_ID = "SERVICE_ID";
    public static final String IMSI = "IMSI";
    public static final String IMEI = "IMEI";
    public static final String PARTNER_APP_ID = "PARTNER_APP_ID";
    public static final String OS_TYPE = "OS_TYPE";
    public static final String OS_VERSION = "OS_VERSION";
    public static final String PROVINCE = "PROVINCE";
    public static final String CITY = "CITY";
    public static final String CELL_ID = "CELL_ID";
    public static final String PRIVATE_IP = "PRIVATE_IP";
    public static final String FLOW_SOURCE_IP = "FLOW_SOURCE_IP";
    public static final String FLOW_SOURCE_PORT = "FLOW_SOURCE_PORT";
    public static final String FLOW_DESTINATION_IP = "FLOW_DESTINATION_IP";
    public static final String FLOW_DESTINATION_PORT = "FLOW_DESTINATION_PORT";
    public static final String FLOW_PROTOCOL = "FLOW_PROTOCOL";
    public static final String FLOW_PRIORITY = "FLOW_PRIORITY";
    public static final String FLOW_DIRECTION = "FLOW_DIRECTION";
    public static final String FLOW_TYPE = "FLOW_TYPE";
    public static final String FLOW_PROPERTIES = "FLOW_PROPERTIES";
    public static final String MIN_UP_STREAM_SPEED_RATE = "MIN_UP_STREAM_SPEED_RATE";
    public static final String MIN_DOWN_STREAM_SPEED_RATE = "MIN_DOWN_STREAM_SPEED_RATE";
    public static final String MAX_UP_STREAM_SPEED_RATE = "MAX_UP_STREAM_SPEED_RATE";
    public static final String MAX_DOWN_STREAM_SPEED_RATE = "MAX_DOWN_STREAM_SPEED_RATE";
    public static final String REQUEST_TIME = "REQUEST_TIME";
    /**
     * Starts with one or two digits from 1 to 9, then one to three groups of any single character
     * followed by one or two digits; "1.2.3" matches as "1", ".2", ".3".
     */
    public static final String CHECK_APP_VERSION = "^[1-9]{1,2}+(.[0-9]{1,2}+){1,3}";
    /**
     * Alternatives by size: 0-9, 10-9999, 10000-59999, 60000-64999, 65000-65499, 65500-65529 and
     * 65530-65535; matched as a whole string, 65535 fits the last branch and 65536 fits none.
     */
    public static final String CHECK_PORT = "[0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5]";
    public static final String CHECK_IP = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
    /**
     * Anchored at both ends: each listed prefix is three characters long and is followed by
     * exactly eight digits, so a match is eleven characters.
     */
    public static final String REGEX_MOBILE_EXACT = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
    public static final String PARTNER_ID = "PARTNER_ID";
    public static final String NETWORK_TYPE = "NETWORK_TYPE";
    public static final String MSISDN = "MSISDN";
    /**
     * Holds CorrelationId in mixed case, so it and CORRELATION_ID are different keys and can't
     * stand in for each other.
     */
    public static final String CORRELATIONID = "CorrelationId";
    public static final String CORRELATION_ID = "CORRELATION_ID";
    public static final String UE_RECV_PACKET_NUM = "UE_RECV_PACKET_NUM";
    public static final String MAX_GUARANTEE_DURATION = "MAX_GUARANTEE_DURATION";


    public static final int HTTP_REQ_TYPE_USER_ACCELERATION = 4;
    public static final int HTTP_REQ_TYPE_CANCEL = 3;
}

/*
 * Holds app-wide keys and codes as public statics. Fixed values such as header names, extra keys,
 * preference keys and file paths are final. Environment, URL, server and signature fields are
 * non-final and start as null until something assigns them. The request interceptor reads
 * LANGUAGE_TAG and ANDROID_OS_TAG from here when it adds headers. provCodeMap stays empty until
 * initProvCodeMap fills it.
 */
package com.evrerel.universalapp.base;

import java.util.HashMap;

/**
 * 常量定义
 *
 */
public class AppConstant {
    public static String CHANNEL_ID;
    /**
     * Non-final, but HttpTrace compares result codes against its own "1000000" literal, so
     * changing this value does not change which results it reports.
     */
    public static String CODE_SUCCESS = "1000000";
    public static boolean LOG_OUTPUT = true;

    /**
     * These three names match the "OS", "OSVersion" and language header names the request
     * interceptor sends; of the three, only LANGUAGE_TAG is referenced by name there.
     */
    public static final String OS_TAG = "OS";
    public static final String OS_VERSION_TAG = "OSVersion";
    public static final String LANGUAGE_TAG = "language";
    /**
     * 定义环境的id
     */
     public static int ENVIRONMENT_ID;
     public static String ENV;
    /**
     * 联合物联SDK sourceid
     */
    public static final String SOURCEID = "010108";
    public static final String FILE_SPLIT_SYMBOL = "/";
    /**
     * Sent as the value of the OS header on every request that passes through the interceptor.
     */
    public static final String ANDROID_OS_TAG = "2";

    /**
     * router extra 标记 参数
     */
    public static final String EXTRA_POST_DATA = "data";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL1 = "url1";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_FIXED = "title_fixed";
    public static final String EXTRA_RIGHT_RESID = "res_id";
    public static final String EXTRA_DISPALY_TOOLBAR = "display_toolbar";
    public static final String EXTRA_CONTENT_NAME = "content_name";
    public static final String EXTRA_HAREWARE_DEVICE_ID = "hardware_device_id";
    /**
     * Non-final with a "release" default; the DEBUG flag below has no initializer and so starts
     * false.
     */
    public static String BUILD_TYPE = "release";
    /**
     *用于区分正式包和内测包
     * */
    public static boolean DEBUG;
    public static final String PACKAGE_NAME = "com.evrerel.universalapp";


    public static final String SP_TAG = "UniAppSp";
    public static final String SP_TAG_TEL = "tel";
    public static final String SP_TAG_PASS_ID = "passId";
    public static final String SP_TAG_SESSION_ID = "sessionId";
    public static final String SP_TAG_PERSONAL_INFOR = "PersonalInfo";

    public static final String DISCLAIMER_KEY = "disclaimer_key";

    public static String SP_UPDATEFAIL = "update_fail";


     public static String SP_APK_LOCAL_PATH="SP_APK_LOCAL_PATH";

    /**
     * 拍照的文件路径
     */
    public static final String LOCATION_PIC_PATH = "/msg/picture/";
    /**
     * Same relative path as LOCATION_PIC_PATH, so both constants point to one folder.
     */
    public static final String CAMERA_TAKE_PIC_PATH = "/msg/picture/";

    /**
     * 省份key码的HashMap存储
     */
    public static HashMap<String, String> provCodeMap = new HashMap<String, String>();

    /**
     * Fills provCodeMap with two-character names mapped to two-digit code strings, from "北京" as
     * "32" up to "西藏" as "62", plus "全国" as "99". Each put overwrites, so calling this twice still
     * leaves the same 32 entries. Before any call, a lookup such as provCodeMap.get("北京") returns
     * null.
     */
    public static void initProvCodeMap() {
        provCodeMap.put("北京", "32");
        provCodeMap.put("天津", "33");
        provCodeMap.put("河北", "34");
        provCodeMap.put("山西", "35");
        provCodeMap.put("内蒙", "36");
        provCodeMap.put("辽宁", "37");
        provCodeMap.put("吉林", "38");
        provCodeMap.put("黑龙", "39");
        provCodeMap.put("上海", "40");
        provCodeMap.put("江苏", "41");
        provCodeMap.put("浙江", "42");
        provCodeMap.put("安徽", "43");
        provCodeMap.put("福建", "44");
        provCodeMap.put("江西", "45");
        provCodeMap.put("山东", "46");
        provCodeMap.put("河南", "47");
        provCodeMap.put("湖北", "48");
        provCodeMap.put("湖南", "49");
        provCodeMap.put("广东", "50");
        provCodeMap.put("海南", "51");
        provCodeMap.put("广西", "52");
        provCodeMap.put("重庆", "53");
        provCodeMap.put("四川", "54");
        provCodeMap.put("贵州", "55");
        provCodeMap.put("云南", "56");
        provCodeMap.put("陕西", "57");
        provCodeMap.put("甘肃", "58");
        provCodeMap.put("青海", "59");
        provCodeMap.put("宁夏", "60");
        provCodeMap.put("新疆", "61");
        provCodeMap.put("西藏", "62");
        provCodeMap.put("全国", "99");
    }

    public static String GATEWAY_HOME_H5_URL;

    public static String SMART_DETAIL;

    public static String VERSION_NAME;
    public static String USER_PHONE;

    public static String SMART_LIGHT_APP_LINK;

    public static String SIGNAL_SURVEY_H5_URL;

    public static String PEOPLE_POWER_STATIC_PREFIX;

    public static String SMART_SHOP;

    /**
     * 硬件 指令商户号
     */
    public static String HARDWARE_PAYURL = "";

    /**
     * 网速预估网页地址
     */
    public static String SPEED_ESTIMATE_URL;

    public static String SMART_GATEWAY;

    public static String PEOPER_POWER_PORT;
    public static String PEOPER_POWER_SERVER;

    public static String PARTNER_PLATFORM_SERVER;
    public static String PARTNER_PLATFORM_PORT;

    public static String ZIYAN_PLATFORM_SERVER;
    public static String ZIYAN_PLATFORM_PORT;


    //app 签名证书
    public static String HOST_APP_SIGN_MD5;

    /**
     * Per-environment counterparts of HOST_APP_SIGN_MD5; all three start null.
     */
    public static String HOST_APP_SIGN_MD5_DEV;
    public static String HOST_APP_SIGN_MD5_UAT;
}

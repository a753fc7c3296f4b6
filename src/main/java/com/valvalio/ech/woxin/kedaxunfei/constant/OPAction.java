/*
 * Maps the action-type strings found in chat messages to int type codes. Each action has a String
 * constant and an int constant. The static block registers each pair in TYPES, and getType looks a
 * string up there. It returns DEFAULT_TYPE for null, empty or unregistered strings. Most strings
 * are the decimal form of their int, but the command subtypes use text keys such as
 * "16cmd_near_stores" that map to five-digit codes like 16004. Those codes are reached only
 * through getType.
 */
package com.valvalio.ech.woxin.kedaxunfei.constant;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Holds only static members, so it is used without an instance.
 */
public class OPAction {
    /**-2：发送；**/
    public static final String ACTION_SEND = "-2";
    /**
     * Each _VALUE int pairs with the String constant above it, and getType returns it only for
     * pairs registered in TYPES.
     */
    public static final int ACTION_SEND_VALUE = -2;
    /**-3:系统加载； **/
    public static final String ACTION_LOAD = "-3";
    public static final int ACTION_LOAD_VALUE = -3;
    /**-4:通话/通知等功能的文业提示 ；**/
    public static final String ACTION_HISTORY_TIP = "-4";
    public static final int ACTION_HISTORY_TIP_VALUE = -4;
    /**-5: 智能助理后台设置的text文本推送**/
    public static final String ACTION_WELCOME_TIP = "-5";
    public static final int ACTION_WELCOME_TIP_VALUE = -5;
    /**0:未知；**/
    public static final String ACTION_NONE = "0";
    public static final int ACTION_NONE_VALUE = 0;
    /**16003:今日热点；**/
    public static final String ACTION_HOT = "16cmd_active_hot";
    public static final int ACTION_HOT_VALUE = 16003;
    /**1:普通列表；**/
    public static final String ACTION_LIST = "1";
    public static final int ACTION_LIST_VALUE = 1;
    /**2:文本；**/
    public static final String ACTION_TEXT = "2";
    public static final int ACTION_TEXT_VALUE = 2;
    /**4:选项选择**/
    public static final String ACTION_CHOICE = "4";
    public static final int ACTION_CHOICE_VALUE = 4;
    /**8:确认；**/
    public static final String ACTION_CONFIRM = "8";
    public static final int ACTION_CONFIRM_VALUE = 8;
    /**16:命令；**/
    public static final String ACTION_COMMAND    = "16";
    public static final int ACTION_COMMAND_VALUE    = 16;
    /**16001:流量查询**/
    public static final String ACTION_COMMAND_QUERY = "16cmd_surplus_quantity";
    public static final int    ACTION_COMMAND_QUERY_VALUE =16001;
    /**命令搜索：带语义搜索结果，有语义；**/
    public static final String ACTION_COMMAND_SEARCH = "16cmd_search_page";
    public static final int ACTION_COMMAND_SEARCH_VALUE = 16002;
    /** 17:未知**/
    public static final String ACTION_UNKNOW = "17";
    public static final int ACTION_UNKNOW_VALUE = 17;
    /** 18:智能助手欢迎语 **/
    public static final String ACTION_WELCOME = "18";
    public static final int ACTION_WELCOME_VALUE = 18;
    /** 33 跳转至search结果的列表**/
    public static final String ACTION_SEARCH_LIST="33";
    public static final int ACTION_SEARCH_LIST_VALUE = 33;
    /** 34 search结果的文本**/
    public static final String ACTION_SEARCH_TEXT="34";
    public static final int ACTION_SEARCH_TEXT_VALUE = 34;
    /** 128:视频**/
    public static final String ACTION_VIDEO = "128";
    public static final int ACTION_VIDEO_VALUE = 128;

    /** 16004：周边营业厅**/
    public static final String ACTION_AROUNDSHOP = "16cmd_near_stores";
    public static final int ACTION_AROUNDSHOP_VALUE = 16004;
    /** 16005：违章缴费**/
    public static final String ACTION_VIOLATION = "16cmd_violation_pay";
    public static final int ACTION_VIOLATION_VALUE = 16005;
    /** 16006：生活缴费**/
    public static final String ACTION_LIFE_PAY = "16cmd_life_pay";
    public static final int ACTION_LIFE_PAY_VALUE = 16006;
    /** 16007：在线客服**/
    public static final String ACTION_ONLINE_SERVICE = "16cmd_online";
    public static final int ACTION_ONLINE_SERVICE_VALUE = 16007;

    /** 16008：开通的服务**/
    public static final String ACTION_OPEN_SERVICE = "16cmd_owned_service";
    public static final int ACTION_OPEN_SERVICE_VALUE = 16008;

    /** 14 充流量 **/
    public static final String ACTION_RECHARGE_MOBILE = "14";
    public static final int ACTION_RECHARGE_MOBILE_VALUE = 14;
    /** 15 话费 **/
    public static final String ACTION_RECHARGE_MONEY = "15";
    public static final int ACTION_RECHARGE_MONEY_VALUE = 15;
    /** 17 充值订单 **/
    public static final String ACTION_RECHARGE_ORDER = "17";
    public static final int ACTION_RECHARGE_ORDER_VALUE = 17;

    /** 12 搜索 **/
    public static final String ACTION_SEARCH_XW = "12";
    public static final int ACTION_SEARCH_XW_VALUE = 12;

    /** 10 基础查询 **/
    public static final String ACTION_BASIC_QUERY = "10";
    public static final int ACTION_BASIC_QUERY_VALUE = 10;


    /** 11 跳转 **/
    public static final String ACTION_JUMP = "11";
    public static final int ACTION_JUMP_VALUE = 11;

    /** 13 普通应答提示 **/
    public static final String ACTION_NORMAL_RESP = "13";
    public static final int ACTION_NORMAL_RESP_VALUE = 13;

    /** 200 链接文本 **/
    public static final String ACTION_LINK_RESP = "200";
    public static final int ACTION_LINK_RESP_VALUE = 200;

    /** 201 图文消息 **/
    public static final String ACTION_IMG_RESP = "201";
    public static final int ACTION_IMG_RESP_VALUE = 201;


    /** 20 带音频单独回复**/
    public static final String ACTION_AUDIO_RESP = "20";
    public static final int ACTION_AUDIO_RESP_VALUE = 20;

    /** 21 单独音频**/
    public static final String ACTION_AUDIO_SINGLE_RESP = "21";
    public static final int ACTION_AUDIO_SINGLE_RESP_VALUE = 21;

    /** 23:业务办理介绍**/
    public static final String ACTION_BUSINESS_HANDLE_INTRODUCE_RESP = "23";
    public static final int ACTION_BUSINESS_HANDLE_INTRODUCE_RESP_VALUE = 23;

    /** 24:立即办理结果**/
    public static final String ACTION_BUSINESS_HANDLE_RESULT_RESP = "24";
    public static final int ACTION_BUSINESS_HANDLE_RESULT_RESP_VALUE = 24;

    /** 22:业务办理推荐**/
    public static final String ACTION_BUSINESS_HANDLE_RECOMAND_RESP = "22";
    public static final int ACTION_BUSINESS_HANDLE_RECOMAND_RESP_VALUE = 22;



    /**
     * Filled once by the static block when the class loads. Keys are the String constants and
     * values their int codes. Each value is a boxed int constant, so a registered key never yields
     * null.
     */
    public static final HashMap<String, Integer> TYPES = new HashMap<>();

    /**
     * Returned by getType for unmatched input. -1000 lies outside the registered codes, which run
     * from -5 up to 16008, so callers can tell it apart from a real type.
     */
    public static final int DEFAULT_TYPE = -1000;

    static {
        // Registration order matters only for a duplicated key, where the later put replaces the
        // earlier value.
        TYPES.put(ACTION_LOAD, ACTION_LOAD_VALUE);
        TYPES.put(ACTION_SEND, ACTION_SEND_VALUE);
        TYPES.put(ACTION_HOT, ACTION_HOT_VALUE);
        TYPES.put(ACTION_NONE, ACTION_NONE_VALUE);
        TYPES.put(ACTION_LIST, ACTION_LIST_VALUE);
        TYPES.put(ACTION_TEXT, ACTION_TEXT_VALUE);
        TYPES.put(ACTION_CHOICE,ACTION_CHOICE_VALUE);
        TYPES.put(ACTION_CONFIRM, ACTION_CONFIRM_VALUE);
        TYPES.put(ACTION_COMMAND, ACTION_COMMAND_VALUE);
        TYPES.put(ACTION_COMMAND_QUERY,ACTION_COMMAND_QUERY_VALUE);
        TYPES.put(ACTION_COMMAND_SEARCH ,ACTION_COMMAND_SEARCH_VALUE);
        TYPES.put(ACTION_UNKNOW, ACTION_UNKNOW_VALUE);
        TYPES.put(ACTION_SEARCH_LIST, ACTION_SEARCH_LIST_VALUE);
        TYPES.put(ACTION_SEARCH_TEXT, ACTION_SEARCH_TEXT_VALUE);
        TYPES.put(ACTION_AROUNDSHOP, ACTION_AROUNDSHOP_VALUE);
        TYPES.put(ACTION_VIOLATION, ACTION_VIOLATION_VALUE);
        TYPES.put(ACTION_LIFE_PAY, ACTION_LIFE_PAY_VALUE);
        TYPES.put(ACTION_VIDEO, ACTION_VIDEO_VALUE);

        TYPES.put(ACTION_HISTORY_TIP, ACTION_HISTORY_TIP_VALUE);
        TYPES.put(ACTION_WELCOME_TIP, ACTION_WELCOME_TIP_VALUE);
        TYPES.put(ACTION_ONLINE_SERVICE, ACTION_ONLINE_SERVICE_VALUE);
        TYPES.put(ACTION_OPEN_SERVICE, ACTION_OPEN_SERVICE_VALUE);

        TYPES.put(ACTION_BASIC_QUERY, ACTION_BASIC_QUERY_VALUE);
        TYPES.put(ACTION_JUMP, ACTION_JUMP_VALUE);
        TYPES.put(ACTION_SEARCH_XW, ACTION_SEARCH_XW_VALUE);
        TYPES.put(ACTION_RECHARGE_MOBILE, ACTION_RECHARGE_MOBILE_VALUE);

        TYPES.put(ACTION_RECHARGE_MONEY, ACTION_RECHARGE_MONEY_VALUE);
        // Puts "17" a second time after ACTION_UNKNOW; the map keeps one entry for it, and its
        // value stays 17.
        TYPES.put(ACTION_RECHARGE_ORDER, ACTION_RECHARGE_ORDER_VALUE);
        TYPES.put(ACTION_WELCOME, ACTION_WELCOME_VALUE);
        TYPES.put(ACTION_NORMAL_RESP, ACTION_NORMAL_RESP_VALUE);
        TYPES.put(ACTION_LINK_RESP, ACTION_LINK_RESP_VALUE);
        TYPES.put(ACTION_IMG_RESP, ACTION_IMG_RESP_VALUE);

        TYPES.put(ACTION_AUDIO_RESP, ACTION_AUDIO_RESP_VALUE);
        TYPES.put(ACTION_AUDIO_SINGLE_RESP, ACTION_AUDIO_SINGLE_RESP_VALUE);
        TYPES.put(ACTION_BUSINESS_HANDLE_INTRODUCE_RESP, ACTION_BUSINESS_HANDLE_INTRODUCE_RESP_VALUE);
        TYPES.put(ACTION_BUSINESS_HANDLE_RESULT_RESP, ACTION_BUSINESS_HANDLE_RESULT_RESP_VALUE);
        TYPES.put(ACTION_BUSINESS_HANDLE_RECOMAND_RESP, ACTION_BUSINESS_HANDLE_RECOMAND_RESP_VALUE);



    }

    /**
     * Converts an action string to its int code, for example "2" gives 2, "16cmd_life_pay" gives
     * 16006, and "999", "" or null give -1000. The match is exact and case-sensitive, so " 2" with
     * a leading space is unmatched.
     */
    public static int getType(String value) {
        // TextUtils.isEmpty treats both null and the empty string as empty, so neither reaches the
        // map.
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_TYPE;
        }
        // Checking membership first keeps the unboxing on the next line from receiving null for an
        // unknown key.
        if (!TYPES.containsKey(value)) {
            return DEFAULT_TYPE;
        }
        return TYPES.get(value);
    }
}

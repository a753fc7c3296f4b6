/*
 * Action strings for intents, broadcasts and SMS sent or delivered callbacks. Senders and
 * receivers must use the same constant for the two sides to match.
 */
package com.cmic.numberportable.constants;

/**
 * 意图
 *
 */
public class IntentAction {
    public static final String ACTION_INIT_APP = "ACTION_INIT_APP";  //扫描子账户
    public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";  //发送短信
    public static final String SENT_SMS_CUSTOM_ACTION = "SENT_SMS_CUSTOM_ACTION";
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";  //投递短信
    public static final String ACTION_GET_VICE_INFO = "ACTION_GET_VICE_INFO";  //获取子账户信息
    public static final String ACTION_UPDATE_SINGLE_VICE_INFO = "ACTION_UPDATE_SINGLE_VICE_INFO";  //更新单个子账户
    public static final String ACTION_SHOW_SLIDE = "ACTION_SHOW_SLIDE";
    public static final String ACTION_HIDE_SLIDE = "ACTION_HIDE_SLIDE";
    public static final String NOTIFICATION_ON = "NOTIFICATION_ON";
    public static final String ACTION_HIDE_DIALOG = "ACTION_HIDE_DIALOG";
    //notification
    public static String NOTIFICATION_OFF = "NOTIFICATION_OFF";
    /**
     * Unlike the other actions, this value is a dotted package-style name and is not equal to its
     * constant's name.
     */
    public static final String ACTION_BATCH = "com.cmic.numberporttable.batch.group";
    public static final String ACTION_UPDATE_VICE = "ACTION_UPDATE_VICE";
}

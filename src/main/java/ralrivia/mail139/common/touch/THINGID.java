/*
 * Lists the thing IDs, the object an action is performed on, as numeric strings from 1 to 26. Each
 * one travels with an action ID in a touch record. CollectManager.setTouchStatData substitutes
 * THING_1 for every event with the APP action ID, after folding the caller's thing ID into the
 * action ID.
 */
package ralrivia.mail139.common.touch;

/**
 * 动作触发对象
 */

public class THINGID
{
    //发件
    public static final String THING_1 = "1";

    //收件
    public static final String THING_2 = "2";

    //下载
    public static final String THING_3 = "3";
    //读取本地邮件
    public static final String THING_4 = "4";
    //接收离线邮件
    public static final String THING_5 = "5";
    public static final String THING_6 = "6";
    public static final String THING_7 = "7";
    public static final String THING_8 = "8";
    public static final String THING_9 = "9";
    //更多
    public static final String THING_10 = "10";
    public static final String THING_11 = "11";
    public static final String THING_12 = "12";
    public static final String THING_13 = "13";
    public static final String THING_14 = "14";
    public static final String THING_15 = "15";
    public static final String THING_16 = "16";
    public static final String THING_17 = "17";
    public static final String THING_18 = "18";
    public static final String THING_19 = "19";
    public static final String THING_20 = "20";
    //开屏广告
    public static final String THING_21 = "21";
    public static final String THING_22 = "22";
    //意见反馈
    public static final String THING_23 = "23";

    public static final String THING_24 = "24";
    public static final String THING_25 = "25";
    public static final String THING_26 = "26";

}

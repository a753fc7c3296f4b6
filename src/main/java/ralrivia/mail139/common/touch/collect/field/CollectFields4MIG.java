/*
 * String codes for collection events, in two groups: launch entry points 1 to 4 and activity types
 * 1 to 5. Codes repeat across groups, so compare only within one group.
 */
package ralrivia.mail139.common.touch.collect.field;

/**
 * 采集埋点数据枚举
 */
public class CollectFields4MIG {

    /*启动入口*/
    public static final String LOGO_LAUNCH = "1";

    public static final String BACKGROUND_LAUNCH = "2";

    public static final String NOTIFY_LAUNCH = "3";

    public static final String THIRD_LAUNCH = "4";
    /*活动Id*/
    public static final String LAUNCH_TYPE = "1";

    public static final String RECEIVE_TYPE = "2";

    public static final String SEND_TYPE = "3";

    public static final String ATTACHMENT_TYPE = "4";

    public static final String READ_TYPE = "5";

}

/*
 * Groups string code tables for account-related request fields into three source-retained
 * annotation types that act only as namespaces. Their fields are implicitly public static final
 * Strings.
 */
package com.obletec.mgreadsdkbase.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 鉴权接口中使用到的常量
 */

public class Authenticate4Const {

    /**
     * 通行证类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiguAccountType {
        /**
         * Codes are strings, so compare them with equals rather than ==. The same digit means
         * different things across the three tables: "1" is a phone number login here, the first
         * third-party entry below, and a custom binding in MiguSubAccountType.
         */
        String MIGU_VISITOR_TYPE = "0"; // 游客标识
        String MIGU_PHONE_NUMBER_TYPE = "1"; // 手机号登录标识
        String MIGU_EMAIL_TYPE = "2"; // Email登录标识
        String MIGU_WECHAT_TYPE = "3"; // 微信登录标识
        String MIGU_QQ_TYPE = "4"; // QQ登录标识(QQ授权登录)
        String MIGU_SINA_WEIBO_TYPE = "5"; // 微博登录标识
        String MIGU_ABC_TYPE = "6"; // ABC登录标识
        String MIGU_OA_TYPE = "7"; // OA登录标识
        String MIGU_ALIPAY_TYPE = "8";
        String MIGU_HUAWEI_TYPE = "9";
        /**
         * Breaks the 0 to 9 run, so account codes can't be treated as a dense index.
         */
        String MIGU_OTHER_TYPE = "99";

    }


    /**
     * 第三方标识
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiguThirdPartyType {
        String THIRD_MOBILE_TYPE = "1"; // 和飞信
        String THIRD_SINA_WEIBO_TYPE = "2"; // 新浪微博
        String THIRD_TECENT_WEIBO_TYPE = "3"; // 腾讯微博
        String THIRD_KAIXIN_TYPE = "4"; // 开心网
        String THIRD_RENREN_TYPE = "5"; // 人人网
        String THIRD_TIANYA_WEIBO_TYPE = "6"; // 天涯SNS
        String THIRD_TIANYA_LUNTAN_TYPE = "7"; // 天涯论坛
        String THIRD_139_EMAIL_TYPE = "8"; // 139邮箱
        String THIRD_FEIXIN_TYPE = "9"; // 飞信社区
        /**
         * Numbering jumps past 10 to 19 here and later to 31, 38 and 101, so a third-party code
         * can't be checked by range.
         */
        String THIRD_WECHAT_ACCOUNT_TYPE = "20";
        String THIRD_TECENT_ACCOUNT_TYPE = "31";
        String THIRD_HUAWEI_ACCOUNT_TYPE = "38";
        String THIRD_FACEBOOK_TYPE = "101";
    }


    /**
     * 二次绑定类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiguSubAccountType {
        /**
         * Sub-account codes start at 1, not 0, and have no visitor entry.
         */
        String CUSTOM_TYPE = "1"; // 自定义
        String EMAIL_TYPE = "2"; // EMAIL
        String PHONE_NUMBER_TYPE = "3"; // 手机号
        String QQ_TYPE = "4"; // QQ
        String WECHAT_TYPE = "5"; // 微信
        String SINA_WEIBO_TYPE = "6"; // 微博
        String HUAWEI_TYPE = "7";
    }
}

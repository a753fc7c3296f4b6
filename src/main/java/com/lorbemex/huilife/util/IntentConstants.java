/*
 * Holds the int codes a screen passes when it starts a child screen for a result, and the codes a
 * child sends back. The parent reads these in onActivityResult to tell which child answered and
 * how.
 */
package com.lorbemex.huilife.util;

/**
 * 目的：
 * 统一管理数据传递接口
 */
public class IntentConstants {

    /**
     * 1 场景限定：startActivity后给子页面在页面销毁后返回值时使用
     * 优点：0 获取子页面返回数据
     */
    public static class StartActivityRequestCode {
        /**
         * Each request code must differ from the other codes its screen starts with, because
         * onActivityResult tells children apart only by this number. All values here are distinct
         * and below 65536.
         */
        public static final int START_STARTING_ADDRESS = 1002;//首页的出发地
        public static final int START_TO_ADDRESS = 1003;//首页的目的地
        public static final int START_STARTING_DATE = 1004;//首页的出发日期
        public static final int START_BUS_TICKET_FILTER = 1005;//班车筛选
        public static final int START_PASSENGERS = 1006;//选择乘车人
        public static final int START_EDI_PASSENGERS = 1007;//添加/编辑乘车人
        public static final int START_INSURANCE = 1008;//添加保险
        public static final int START_CITY_SELECT = 1009;//城市选择

        public static final int START_SELECT_FAMILY = 10010;// 选择成员
        public static final int START_FAMILY = 10011;// 新建成员
        public static final int START_FAMILY_MANAGE = 10012;// 家庭成员管理
        public static final int START_ADDRESS_BOOK = 10013;// 通讯录
        public static final int START_Choose_CarModel_List = 10014;// 爱车管理列表
        public static final int START_Choose_Model = 10015;// 选择车型
        public static final int START_Create_License_Plate_Num = 10016;// 录入车牌号
        public static final int START_CAR_WASH_DETAIL = 10017;// 预约洗车详情页
        public static final int START_FAMILY_Edi = 10018;// 修改家庭成员信息
        public static final int START_Create_Pay_Cost_Account = 10019;// 修改缴费账户详情
        public static final int START_AD = 20000;// 网页广告
    }

    /**
     * 1 场景限定：onActivityResult后，若需要跳转当前页给父页面返回值时使用
     */
    public static class OnActivityResultCode {
        /**
         * A child sets one of these result codes before it finishes; the parent checks it against
         * resultCode, not against the request codes above.
         */
        public static final int ON_RESULT_SUCCESS = 1000;
        public static final int ON_RESULT_WEBVIEW = 2000;
    }



}

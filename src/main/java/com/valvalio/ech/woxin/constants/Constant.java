/*
 * Central store of app-wide values: preference file and key names, broadcast actions, intent keys,
 * numeric codes, web page addresses, storage paths, and lookup maps filled when the class loads.
 * Next to the constants sit many non-final static fields, mainly in Session, Size and
 * HomeFloorTitleDecorateColor, that other classes read and overwrite directly, so they act as
 * process-wide shared state with no methods guarding them. Compile-time constants are copied into
 * callers when they are compiled. Reading any other static field first runs the class initializer,
 * which resolves the paths and fills the maps in the order they appear in the file.
 */
package com.valvalio.ech.woxin.constants;

import android.os.Bundle;
import android.os.Environment;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members; nested classes group related keys, while Session and Size carry
 * values that change at runtime.
 */
public final class Constant {
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String APPPWD = "YOUR_APP_PASSWORD";
    public static final String DEVICE_KEY = "android_device_key";
    public static final String LOGIN_UUID_EN_SECRET = "0202";
    public static final String LOGIN_UUID_DE_SECRET = "0203";

    public static final String SECRET = "0201";

    public static final String VOUCHER = "voucherClient";

    /** 获取服务的类型 */
    public static final int SERVICE_QUERY = 0;              // 查询
    /**
     * The five service type codes run 0 to 4 with no gaps, so any value outside that range matches
     * none of them.
     */
    public static final int SERVICE_PAY = 1;                // 业务支付
    public static final int SERVICE_TODO = 2;               // 代办
    public static final int SERVICE_LIVE = 3;               // 便民
    public static final int SERVICE_EXPENSE = 4;            // 话费
    /**
     * 推广二维码的product_id
     */
    public static String BANNER_ENT = "632143ac7db4412b9636041a26fb681c";
    /**
     * Like BANNER_ENT above, these IDs are non-final, so any class can reassign them at runtime
     * and every later reader sees the new value.
     */
    public static String BILL_ENT = "cf07bf77afd6459685ee7bdaa99fd862";
    public static String FEE_DETAIL_ENT = "202ba3158a4a488581d836f2ab26fbaa";
    public static String FLOW_DETAIL_ENT = "65170b02e06c4bbd95b9178993f8b382";
    public static String PKG_REMAIN_ENT = "06d71004795d47c397cf7448f4da7c5b";

    /**
     * Screen size codes run 1 to 8; Size.SCREEN_SIZE starts at 1, so until it is set it reads as
     * SCREEN_L.
     */
    public static final int SCREEN_L = 1;                   // 720dpi
    public static final int SCREEN_M = 2;                   // 640dpi
    public static final int SCREEN_H = 3;                   // 480dpi
    public static final int SCREEN_HH = 4;                  // 320dpi
    public static final int SCREEN_HHH = 5;                 // 240dpi
    public static final int SCREEN_HHHH = 6;                // 160dpi
    public static final int SCREEN_HHHHH = 7;               // 120dpi  >160
    public static final int SCREEN_HHHHHH = 8;              // 120dpi  >240

    public static String HOT_ENT = "3b79ce9345aa49a5839cb8efccbfc603";          //热门业务专区

    // 区县区号
    public static HashMap<String, String> AREA_NUM_MAP = new HashMap<String, String>();
    public static String HAS_OPEN_ENT = "9b84d7b9f5634613a48aafbdd2cad989";                   // 已开通业务
    public static String YU_LE_ENT = "1d706dd9f9114d938ab4d829ad12abb0";                            // 娱乐专区
    public static String REQ_FLOW_ENT = "fcfbc9933e2f4cc380d11b776d57d5bc";                         // 申领流量包

    /**
     * These codes are Strings, so matching a value against them needs equals rather than ==.
     */
    public static final String YI_DONG_WANG_KA_CODE1 = "93040003";
    public static final String YI_DONG_WANG_KA_CODE2 = "93044022";
    public static final String YI_DONG_WANG_KA_CODE3 = "93044023";
    public static final String YI_DONG_WANG_KA_CODE4 = "93044025";
    public static final String YI_DONG_WANG_KA_CODE5 = "93044026";
    public static final String YI_DONG_WANG_KA_CODE6 = "93044027";

    /**
     * Resolved once, when the class initializes, by appending a fixed relative folder to the
     * external storage root; it is not recomputed if storage changes later.
     */
    public static final String ACACHE_PATH_IN_SD = Environment
            .getExternalStorageDirectory().getPath() + "/ynmcc/acache";

    /**
     * MainApplication.getIns() is called during class initialization, so the first read of any
     * non-constant field of Constant needs that application object ready; if the call throws, the
     * class fails to initialize and every later access to it fails with NoClassDefFoundError.
     */
    public static final String APK_INSTALL_PATH = MainApplication.getIns().getDataDirBySelf();
    /**
     * "files/" is appended with no separator, so this path is only well formed when
     * APK_INSTALL_PATH already ends in one; the next two lines insert their own separator before
     * the folder name.
     */
    public static final String ECMC_FILE_PATH = APK_INSTALL_PATH + "files/";
    public static final String APK_DB_PATH = APK_INSTALL_PATH + File.separator + "databases/";
    public static final String SHAREPRS_PATH = APK_INSTALL_PATH + "/shared_prefs/";
    public static final String RESPONSE_NODE = "response_node";

    public static final String DOWN_HOME_DB_KEY = "down_home_db_key";

    //平台appkey
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static String ONLINE_ACT_ENT = "14123c0124b64419bfdd2bb625488734";
    public static String MY_MOBILE_TOP_1 = "c223867f3aa04505bde90cb21a514f8c";
    public static String MY_MOBILE_TOP_2 = "db22671ad1ac4e91899cfa0ca11a01a7";
    public static String MY_MOBILE_TOP_3 = "3fa013f0d4cf45d9adce8eead1fb495b";
    public static String MY_MOBILE_TOP_4 = "448b13cde12c4ddbafb67bba8d208fdf";

    /**
     * Uses File.separator where ACACHE_PATH_IN_SD writes a literal "/"; on Android both give the
     * same character.
     */
    public static final String DWON_WEL_PHOTO_PATH = Environment
            .getExternalStorageDirectory().getPath() + File.separator + "ynmcc/files/";
    public static final String WEL_URL_KEY = "wel_url_key";

    // 错误上报Email
    public static final String ERROR_REPORT_EMAIL = "error-report@mail.example";

    // 分享
    public static final int PTP_CONTACT_REQUEST_CODE = 123;
    public static final int CHOOSE_PHONE_BOOK = 0;

    //公共的广播
    public static final String TASK_COPY_DB_FILE_ACTION = "com.valvalio.ech.woxin.copydb.action";
    /**
     * A receiver only gets one of these broadcasts if its intent filter carries the exact same
     * action string, so sender and receiver have to change together.
     */
    public static final String TASK_DOWN_DB_FILE_ACTION = "com.valvalio.ech.woxin.downdb.action";
    public static final String TASK_CHECK_DB_FILE_ACTION = "com.valvalio.ech.woxin.checkdb.action";
    public static final String TASK_DOWN_WELCOME_PHOTO_ACTION = "com.valvalio.ech.woxin.downwelcome.action";

    //ecmc
    public static final String ECMC_SQL = "ecmccdb.hs";
    public static final String ECMC_DB_NAME = "ecmcc.db";
    public static final String DOWN_ECMC_DB_KEY = "down_ecmc_db_key";

    /**
     * 判断是否从后台启动此Activity
     */
    public static boolean isStartApp;
    /**
     * 判断是否从后台启动LockPatternActivity
     */
    public static boolean isStartLockPatternActivity;

    // 微博分享
    public static final String WEIBO_REDIRECT_URL = "http://203.0.113.10/yn_wap_service/APP.thtml";
    /**
     * Scopes are joined by commas with no spaces, and each fragment but the last ends in a comma:
     * "follow_app_official_microblog," + "invitation_write" gives
     * "follow_app_official_microblog,invitation_write". A new scope needs its own comma. The whole
     * expression is a compile-time constant folded into one string.
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    // 微博分享
    public static final String WEIBO_AC_KEY = "YOUR_WEIBO_AC_KEY";
    public static final String WEIBO_AC_ID = "YOUR_WEIBO_AC_ID";
    /**
     * Static booleans without an initializer start as false and stay false until some class sets
     * them.
     */
    public static boolean isGetFlowInfo;
    public static boolean isNotMailSmsVery;
    public static boolean isNotAdressSmsVery;
    public static boolean isNotDetailBisSmsVery;


    /**
     * These maps, like AREA_NUM_MAP, must stay declared above the static block, because the block
     * calls put on them and Java rejects using a static field by simple name before its
     * declaration.
     */
    public static HashMap<Integer, String> HOME_ICON_ENT = new HashMap<Integer, String>();  // 首页icon
    public static HashMap<Integer, String> MY_MOBILE_ICON_ENT = new HashMap<Integer, String>();  //我的移动icon
    /**
     * Assigned in the static block below rather than here; being non-final, the whole list can
     * still be replaced later.
     */
    public static List<String> JIA_SU_APP_PACKAGE_NAME;  //加速应用包名

    static {
        // Sixteen region keys map to area code strings; HashMap.get returns null for any key not
        // listed here, so callers see null for an unknown region.
        AREA_NUM_MAP.put("KMDQ", "871");
        AREA_NUM_MAP.put("QJDQ", "874");
        AREA_NUM_MAP.put("YXDQ", "877");
        AREA_NUM_MAP.put("BSDQ", "875");
        AREA_NUM_MAP.put("ZTDQ", "870");
        AREA_NUM_MAP.put("LJDQ", "888");
        AREA_NUM_MAP.put("PEDQ", "879");
        AREA_NUM_MAP.put("LCDQ", "883");
        AREA_NUM_MAP.put("WSDQ", "876");
        AREA_NUM_MAP.put("HHDQ", "873");
        AREA_NUM_MAP.put("XSBNDQ", "691");
        AREA_NUM_MAP.put("CXDQ", "878");
        AREA_NUM_MAP.put("DLDQ", "872");
        AREA_NUM_MAP.put("DHDQ", "692");
        AREA_NUM_MAP.put("NJDQ", "886");
        AREA_NUM_MAP.put("DQDQ", "887");

        // Keys 0 to 19 give twenty entries; a lookup with any other index, including 20, returns
        // null.
        HOME_ICON_ENT.put(0, "adc22666dc7f43268eeb8833cd7645cc");
        HOME_ICON_ENT.put(1, "1bbf078266214b1b8b82d00c9e372cf0");
        HOME_ICON_ENT.put(2, "2bcb03cbf1b544fcafe34462e710d983");
        HOME_ICON_ENT.put(3, "c3809a2c7f544ed9bfb466ad77e01320");
        HOME_ICON_ENT.put(4, "fe7cb94b22bf416187fd74a005a96d13");
        HOME_ICON_ENT.put(5, "6cf42b445b7a459abf34f0149bae781a");
        HOME_ICON_ENT.put(6, "0887a9322d33497caf9b2cad66f7d1dc");
        HOME_ICON_ENT.put(7, "df3a8a22e7f24e628a5a21f568a8734b");
        HOME_ICON_ENT.put(8, "a45b0e339a80483abeedd37746f1a982");
        HOME_ICON_ENT.put(9, "b275da8068d54d1fb9e9a2098ec1a508");
        HOME_ICON_ENT.put(10, "a39c2c076d7c4b389bd3c1faa060cf0a");
        HOME_ICON_ENT.put(11, "db5936cf2c864a5799b29bfd8482d7be");
        HOME_ICON_ENT.put(12, "26c18025085a478a82dad7eedc3b0b35");
        HOME_ICON_ENT.put(13, "fd1328bfa3e9429ca6f9ae53eb3aa149");
        HOME_ICON_ENT.put(14, "48d309d1a8ff40999d04e75e000f0ed3");
        HOME_ICON_ENT.put(15, "689cc5339fe345e0baf6ffc9600c5e34");
        HOME_ICON_ENT.put(16, "92f9720dff944e9fa63d1b5bc9253d0f");
        HOME_ICON_ENT.put(17, "e4638307b1a54fa38c4cf5ad5148374f");
        HOME_ICON_ENT.put(18, "aaebf94dfc774fc4b9a353b036e97351");
        HOME_ICON_ENT.put(19, "3013b26be3d6479f973c6636b3e2e159");

        // Only keys 0 to 9 exist here, half as many slots as HOME_ICON_ENT, so an index valid
        // there may return null here.
        MY_MOBILE_ICON_ENT.put(0, "354a977bb880492faddb57fa05579871");
        MY_MOBILE_ICON_ENT.put(1, "33141486335b436d8f80e4ae52299852");
        MY_MOBILE_ICON_ENT.put(2, "079096534a80457da817382c618faecc");
        MY_MOBILE_ICON_ENT.put(3, "0547edf225b345778200c4f7069608f0");
        MY_MOBILE_ICON_ENT.put(4, "c6bd1064e7d048178d4d49c8a51f2080");
        MY_MOBILE_ICON_ENT.put(5, "a7ac0381657f4131819de60bf9e6bb9c");
        MY_MOBILE_ICON_ENT.put(6, "acf93a72dbe74beb9b266a1a680e4f86");
        MY_MOBILE_ICON_ENT.put(7, "afc9df6e4fc049e797f3cea70147aede");
        MY_MOBILE_ICON_ENT.put(8, "3bb2949c62af46efa83a5530697877ba");
        MY_MOBILE_ICON_ENT.put(9, "609a6a089a074dac82b4e495edd32693");

        // The capacity of 3 only sizes the first backing array; adding a fourth name grows the
        // list as usual.
        JIA_SU_APP_PACKAGE_NAME = new ArrayList<String>(3);
        JIA_SU_APP_PACKAGE_NAME.add("tmgp.sgame");
        JIA_SU_APP_PACKAGE_NAME.add("tmgp.pubgmhd");
        JIA_SU_APP_PACKAGE_NAME.add("netease.dwrg");
    }

    // 下载遍历文件拼接标志
    public static final String DOWNLAOD_FILE_LASTFIX = ".apk";
    /**
     * Ends with "/", so DOWNLOAD_ECMC_DB_PATH can append a bare file name.
     */
    public static final String DOWNLAOD_ROOT_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/ynmcc/db/";
    /**
     * The temp and target folders share the parent "/ynmcc/app" under the external storage root.
     */
    public static final String DOWNLAOD_FILE_TEMP_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/ynmcc/app/temp";
    public static final String DOWNLAOD_FILE_TARGET_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/ynmcc/app/target";
    public static final String DOWNLAOD_IMG_CACHE_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/ynmcc/imagecache";
    /**
     * Static fields initialize in file order, and DOWNLAOD_ROOT_PATH is not a compile-time
     * constant. It must stay declared above this line: root "<storage>/ynmcc/db/" plus
     * "ecmccdb.hs" gives "<storage>/ynmcc/db/ecmccdb.hs". If it were declared below, it would
     * still be null here and the result would be "nullecmccdb.hs".
     */
    public static final String DOWNLOAD_ECMC_DB_PATH = DOWNLAOD_ROOT_PATH + ECMC_SQL;

    /**
     * Defaults to 0 until assigned and is shared by every reader in the process.
     */
    public static int PERCENT;

    /**
     * The arrays hold resource IDs, not colour values or drawables, so they must be resolved
     * through Resources before use; index is a shared static counter that any class can change.
     */
    public static class HomeFloorTitleDecorateColor{
        /**
         * color and background2 have three entries and background has four, so one index is valid
         * in all three arrays only within 0 to 2.
         */
        public static int[] color = new int[]{
                R.color.color_e8402e, R.color.color_4a99e4, R.color.color_f8a102};
        public static int[] background = new int[]{
                R.drawable.fragment_home_floor_title_red_bg,
                R.drawable.fragment_home_floor_title_blue_bg,
                R.drawable.fragment_home_floor_title_orange_bg,
                R.drawable.fragment_home_floor_title_purple_bg
        };
        public static int[] background2 = new int[]{
                R.drawable.tw_home_newcon, R.drawable.tw_home_bj, R.drawable.tw_home_fj
        };
        public static int index;
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant} */
    public static final class Session{
        /**
         * These fields live only as long as the process; nothing here persists them, so after a
         * restart they are back to these initial values.
         */
        public static boolean versionChanged = false;
        public static boolean isprompt = false;
        public static boolean isHomeActivityOnStart = true;
        public static int versionCode = 0;
        public static String versionName;
        /**
         * Both arrays start as null, so code that reads them before they are assigned must handle
         * null.
         */
        public static String[] pinyinStrs = null;
        public static String[] hanziStrs = null;
        /**已登录标志, true是已登录, false未登录 */
        public static boolean isActivity = false;
        /**
         * Both cookie strings start as null until some class assigns them.
         */
        public static String CMTOKENID_COOKIE;
        public static String MIAN_COOKIE;
        /**
         * Passes a Bundle between screens through a static field rather than an intent; it keeps
         * the last value until overwritten.
         */
        public static Bundle busBundle;            // 业务界面向流量统计页传参
        public static List<String> homePackageListName; //Home下的包名
        /**
         * IS_DOWNLOADING, IS_FOURCE_UPDATE and IS_NEDD_UPDATE_VERSION start as false, false and
         * true, and keep those values until some class changes them.
         */
        public static boolean IS_DOWNLOADING = false;
        /** 是否强制更新 */
        public static boolean IS_FOURCE_UPDATE = false;
        /** 是否需要更新 */
        public static boolean IS_NEDD_UPDATE_VERSION = true;

        /**
         * A boxed Double: reading it into a double unboxes it, which throws NullPointerException
         * if it is ever set to null.
         */
        public static Double CURRENT_SERVER_TIME = 0.0;

        public static boolean isJfLogin;
        public static boolean isJfValid;          //积分缴费

        public static boolean isYUYUEOpen;         // 预约开关
        public static boolean isYUYUECLOSE;         // 关闭预约开关，现在需要预约了
        /**
         * 是否开启gprs
         */
        public static boolean isGPRSHasOpen;
        // 搜索框默认搜索热词
        public static final List<String> SEARCH_BIS_LIST = new ArrayList<String>();

        /**
         * IS_WEIHU and BRAND_STR start as empty strings rather than null, so calling a method on
         * them before assignment does not throw.
         */
        public static String IS_WEIHU = "";         // 是否是微信置顶的标志
        public static boolean SMS_VALID = false; //短信中业务爆发标志
        public static String BRAND_STR = ""; // 品牌

    }

    /** {@link com.valvalio.ech.woxin.constants.Constant} */
    public static final class Size{
        /**
         * The int sizes start at 0 until measured and set elsewhere; integer division by any of
         * them before that throws ArithmeticException.
         */
        public static int SCREEN_WIDTH;   // 手机宽
        public static int SCREEN_HEIGHT;  // 手机高
        public static int SCREEN_SIZE = 1;  // 默认是L . 720dpi
        public static int STATUS_HEIGHT;  // 状态栏高
        public static int CONTENT_HEIGHT; // 内容区高

    }

    /** {@link com.valvalio.ech.woxin.constants.Constant} */
    public static final class Menu{                  //底部标签编号

        /**
         * Tab numbers run 1 to 5 and none is 0, the default of an unset int field, so an unset
         * value matches no tab.
         */
        public static final int MENU_SERVICE = 1;
        public static final int MENU_MARKET = 2;
        public static final int MENU_MAIN = 3;
        public static final int MENU_SCORE = 4;
        public static final int MENU_MY = 5;
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant} */
    public static final class TABS{                  //底部标签
        /**
         * Each value equals its field name; TAB_DISCOVER has no counterpart among the numbers in
         * Menu.
         */
        public static final String TAB_MAIN = "TAB_MAIN";
        public static final String TAB_SERVICE = "TAB_SERVICE";
        public static final String TAB_MARKET = "TAB_MARKET";
        public static final String TAB_DISCOVER = "TAB_DISCOVER";
        public static final String TAB_SCORE = "TAB_SCORE";
        public static final String TAB_MY = "TAB_MY";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant} */
    public static final class MEALTAB{                  //我的套餐tap
        public static final String TAB_MY_MEAL = "TAB_MY_MEAL";
        public static final String TAB_CHANGE_MEAL = "TAB_CHANGE_MEAL";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant.PUSH_STATE} */
    public static final class PUSH_STATE{
        public static final String PUSH_STATE_SH = "push_xml";
        public static final String NEED_PUSH_STATE = "push_state";
        public static final String NEED_POP_STATE = "pop_state";
        public static final String NEED_Cj_STATE = "cj_state";
        public static final String NEED_FLOAT_WINDOW = "float_window_state";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant.FlowMobileWarnXml} */
    public static final class FlowMobileWarnXml{   // TODO  退出登录要清理
        public static final String MOBILE_WARN_STATE = "_mobile_warn";
        public static final String FLOW_MOBILE_WARN_SP = "flow_mobile_warn";
        public static final String FLOW_WARN_STATE = "_flow_warn";
    }

    public static class FragmentShare {
        public static final String MY_ICON_OBJECTS = "iconsData.s";
    }

    /**
     * Declared without static, so this is an inner class; before Java 16 it may hold only static
     * fields that are compile-time constants, as these are, and reading them needs no outer
     * instance.
     */
    public class DB_UPZIP_STATE{
        public static final String DB_UPZIP_NAME = "db_upzip_state";
        public static final String DB_ECMC_STATE = "db_ecmc_state";
    }

    /**
     * {@link com.valvalio.ech.woxin.constants.Constant.SsoLoginXml}
     *       退出登录要清理/data/data/包名/shared_prefs的文件sso_login_info.xml
     */
    public static final class SsoLoginXml{
        // 存储像mail139实时推送以及需要单点登录部分功能的标志【退出登录要清理】
        public static final String SSO_LOGIN_SP = "sso_login_info";
        // 登录成功的时间
        public static final String SSO_LOGIN_TIME = "sso_login_time";
    }

    /**
     * Like DB_UPZIP_STATE this is a non-static inner class, so fields added here must stay
     * compile-time constants on older Java levels.
     */
    public final class DBAction{
        public static final String EXECUTE_SQL_SCRIPT_RESULT_ACTION = "execute_sql_script_result_action";
        public static final String EXECUTE_SQL_SCRIPT_REQULT_KEY = "execute_sql_script_result_key";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant.LoginInfoXml} */
    public static final class LoginInfoXml{   //登录信息 【退出清理】
        public static final String LOGIN_INFO_SP = "login_info";

        /** 登陆时使用的手机号码 */
        public static final String LOGIN_MOBILE = "login_mobile";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant.UserNotityXml} */
    public static final class UserNotityXml{   // 前台通知设置 【 退出登陆要清理】
        public static final String USER_NOTITY_SP = "_user_notity";
        public static final String NOTITY_STATE = "_notity";
    }
    /** {@link com.valvalio.ech.woxin.constants.Constant.MsgContant} */
    public final class MsgContant{      //后台消息状态标志 【退出登陆要清理】
        /**
         * These int constants are inlined into callers at compile time, so changing a value only
         * takes effect in classes that are recompiled.
         */
        public static final int MSG_UN_READ_STATUE = 0;
        public static final int MSG_READ_STATUE = 1;
        public static final int MSG_DELETED_STATUE = 2;

    }

    /** {@link com.valvalio.ech.woxin.constants.Constant.IntentCharge} */
    public static final class IntentCharge{   //intent参数键
        /**
         * Each key equals its field name; sender and receiver of the intent must use the same
         * constant.
         */
        public static final String PARAMS_MONEY = "PARAMS_MONEY";
        public static final String PARAMS_MONEY_ACTUAL = "PARAMS_MONEY_ACTUAL";
        public static final String PARAMS_PHONE = "PARAMS_PHONE";
        public static final String PARAMS_TYPE = "PARAMS_TYPE";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant.PayType} */
    public static final class PayType{   // 缴费类型【退出登陆要清理】
        /**
         * TYPE_HB is derived from TYPE_ZFB, so it is 2 and moves with it: setting TYPE_ZFB to 5
         * would make TYPE_HB 6.
         */
        public static final int TYPE_ZFB = 1;
        public static final int TYPE_HB = TYPE_ZFB + 1;

    }

    /** {@link com.valvalio.ech.woxin.constants.Constant}  */
    public static final class PushService{
        /** 消息刷新 */
        public static final String PUSH_MSG_REFRESH_ACTION = "com.jsmcc.message_refresh";
        /** 后台推送消息 点击提示和通知代办消息广播，处理通知中可跳转页面 */
        public static final String PUSH_CLICK_ACTION = "com.service.pushservice.new.NOTI_ACTION";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant}  */
    public static final class ShareType{
        // 分享类型(1:资费首页；2:优惠活动；3:资费详情；4: 4G网络；5：流量报表；
        //         6: 代金券；7:信用等级; 8：金话费；9：摇一摇;10:疾健,11:等待营销活动；12：自由选购）
        public static final String HOME_SHARE_TYPE = "1";
        /**
         * Share types are the strings "1" to "15" rather than ints, so comparisons need equals,
         * and ordering them as text would put "10" before "2".
         */
        public static final String PREFER_ACTI_SHARE_TYPE = "2";
        public static final String PREFER_DETAIL_SHARE_TYPE = "3";
        public static final String FOUR_G_SHARE_TYPE = "4";
        public static final String FLOW_REPORT_SHARE_TYPE = "5";
        public static final String VOUCHER_SHARE_TYPE = "6";
        public static final String CREDIT_LEVEL_SHARE_TYPE = "7";
        public static final String GOLD_GAME_SHARE_TYPE = "8";
        public static final String SHAKE_SHARE_TYPE = "9";
        public static final String JI_JIAN_SHARE_TYPE = "10";
        public static final String SHARK_ACTIVITY_SHARE_TYPE = "11";
        public static final String MARKET_SHARE_TYPE = "12";
        /**
         * NEW_USER_ACTIVITY drops the _SHARE_TYPE suffix but continues the same numbered series at
         * "13".
         */
        public static final String NEW_USER_ACTIVITY = "13";
        public static final String BIS_SHARE_TYPE = "14";
        public static final String SHARK_ACTIVITY_CURRENT_SHARE_TYPE = "15";
    }

    /** {@link com.valvalio.ech.woxin.constants.Constant}  */
    public static final class UrlTool{
        /**
         * Most addresses below start with the same prefix as WAP_URL_IP but write it out in full,
         * so changing WAP_URL_IP does not change them.
         */
        public static final String WAP_URL_IP = "http://wap.carrier.example/"; //wap跳转前缀
        public static final String MY_ORDER_URL = "http://wap.carrier.example/WDDD.thtml"; //我的订单
        public static final String SCORE_DETAIL_WAP_URL = "https://points.carrier.example/bait/web/app/#/pointsDetail"; //我的商城的积分
        public static final String SCORE_URL = "https://points.carrier.example/bait/web/app/#/pointsMall"; //我的个人的积分
        public static final String ZHANGTING_DOWNLOAD_URL = "http://wap.carrier.example/APP.thtml"; //下载掌厅
        public static final String PHONE_AREA_URL = "http://wap.carrier.example/GSDCX.thtml";//归属地查询
        public static final String YWBL_URL = "http://wap.carrier.example/CDYWFL.thtml";//业务办理
        public static final String YWDD_URL = "http://wap.carrier.example/CDYWDD.thtml";//业务订单
        public static final String WDDD_URL = "http://wap.carrier.example/CDQBDD.thtml";//我的订单
        /**
         * FLOW_ADD_PKG_URL and FLOW_ADD_PKG_4G_URL hold the same address, so both open the same
         * page.
         */
        public static final String FLOW_ADD_PKG_URL = "http://wap.carrier.example/GPRSDJB.thtml"; //流量加油包订购
        public static final String BUSI_LEVEL_ZHUANQU_URL = "http://wap.carrier.example/XJYHZQ.thtml"; //加入会员专区的wap地址
        public static final String SJSC_URL = "http://wap.carrier.example/CDSJDD.thtml";//数据上传
        public static final String FLOW_ADD_PKG_4G_URL = "http://wap.carrier.example/GPRSDJB.thtml"; //流量加油包订购
        public static final String GPRS_HELP_URL = "http://wap.carrier.example/GPRSHELP.thtml";    //流量加油包推荐
        public static final String WDKD_URL = "http://wap.carrier.example/CDN1WLANMYWLAN.html";//我的宽带
        public static final String ZXKF_URL = "http://wap.carrier.example/chat.html";//在线客服
        public static final String WY_SERVICE_URL = "https://www.carrier.example/appsrv/actionDispatcher.do"; //网厅服务
        public static final String YXHD_URL = "http://wap.carrier.example/CDYXDD.thtml";//移动营销活动
        public static final String YBHD_URL = "http://wap.carrier.example/CDWDHD.html";//营业厅活动
        public static final String JFDD_URL = "http://wap.carrier.example/CDJFDD.thtml";//积分兑换
        public static final String WDZL_URL = "http://wap.carrier.example/CDKHXX.thtml";//我的资料
        public static final String SYGL_URL = "http://wap.carrier.example/SYGL.thtml";//实用工具
        public static final String JFJL_URL = "http://wap.carrier.example/CDCZDD.thtml";//积分记录
        public static final String JFLS_URL = "http://wap.carrier.example/CDJFMX.thtml";//积分流水
        public static final String WDQQ_URL = "http://wap.carrier.example/WDQZ.thtml";//我的权益
        public static final String FKJY_URL = "http://wap.carrier.example/FKJY.thtml";//翻卡建议
        public static final String FRE_ASK_URL = "http://wap.carrier.example/CJWT.thtml";//常见问题
        public static final String MONTH_FLOW_URL = "http://wap.carrier.example/GPRS4G.thtml"; // 包月流量
        public static final String JFGZ_URL = "http://wap.carrier.example/JFGZ.thtml"; //积分规则说明
        public static final String SHOU_HUO_ADDR = "http://wap.carrier.example/mall/index.jsp/imall_addr.jsp";//商城
        public static final String ACTION_QSK = "http://wap.carrier.example/CDQSK.thtml";//现金交易日流水
        public static final String LLKING_URL = "http://wap.carrier.example/CDFLOW_KING.html"; //流量王
        public static final String CHANGE_BILL_WAP_URL = "http://wap.carrier.example/JZTJ.html"; //异地缴话费
        public static final String DEFAULT_URL = "http://wap.carrier.example/DEFAULT.thtml";  // 网厅
        public static final String GOLD_URL = "http://wap.carrier.example/GCGRXX.thtml";//金话费
        public static final String MARKET_URL = "http://wap.carrier.example/mall/index.jsp";// 商城首页地址
        public static final String NEAR_HALL_URL = "http://wap.carrier.example/near.thtml";// 自由选购


        public static final String ACTION_TYLLB = "http://wap.carrier.example/CDGPRS4G.thtml"; //通用流量包
        public static final String ACTION_LLQMF = "http://wap.carrier.example/YYLLHZ.html"; //流量契约费套餐
        public static final String ACTION_LLQMFS = "http://wap.carrier.example/LLQMF.html"; //4g新
        public static final String ACTION_JRLLB = "http://wap.carrier.example/CDJRLLB.thtml";  //日租流量包
        public static final String ACTION_YJLLB = "http://wap.carrier.example/CDYJLLB.thtml";  //月租流量包
        public static final String ACTION_LLBQL = "http://wap.carrier.example/flux_wallet/index.jsp";  //流量币钱包
        public static final String ACTION_LLAXB = "http://wap.carrier.example/CDLLAXB.thtml";  //流量安心版
        public static final String ACTION_BJHGYH = "http://wap.carrier.example/CDBJHGYH.thtml";   //北京行国央惠
        public static final String ACTION_ZXTC = "http://wap.carrier.example/CDZXTC.thtml";  //双国产终端优惠.春节特惠
        public static final String ACTION_LLZZ = "http://wap.carrier.example/LLZZ.thtml"; //流量赠送
        public static final String ACTION_4GFX = "http://wap.carrier.example/CD4GFX.thtml";// 4G分享
        public static final String ACTION_4GLLK = "http://wap.carrier.example/CD4GLLK.thtml";// 4G流量卡
        public static final String ACTION_ACTIVITY002 = "http://wap.carrier.example/activity003.thtml";//优惠活动003
        /**
         * Format patterns with positional specifiers: String.format(REGISTER_SSO_139_URL, mobile,
         * id) puts mobile at %1$s and id at %2$s. SSO_139_URL has only %1$s, and String.format
         * ignores any extra arguments.
         */
        public static final String REGISTER_SSO_139_URL = "http://mail.carrier.example/wapsso2?Mobile_No=%1$s&Flag=2&SSOID=%2$s"; // 单点登录地址
        public static final String SSO_139_URL = "http://mail.carrier.example/wapsso2?Mobile_No=%1$s&Flag=2"; // 单点登录地址

        public static final String MEAL_CHANGE_WAP_URL = "http://wap.carrier.example/4GFX.thtml"; // 套餐变更
        public static final String CPJS_URL = "http://wap.carrier.example/ynydhshad.html"; //CP提供商证明
        public static final String BUSI_LEVEL_URL = "http://wap.carrier.example/XYXJQY.thtml"; //信用等级
        public static final String KUAN_DAI_HE_ZHANG_WAP_URL = "http://wap.carrier.example/WLANMERGE.html";//宽带合账wap版本
        public static final String GIVE_HISTORY_URL = "http://wap.carrier.example/JFLSJL.html";//赠送历史
        public static final String TCTJ_WAP_URL = "http://wap.carrier.example/TCKJINDEX.html";//套餐推荐
        public static final String YDWK_URL = "http://wap.carrier.example/YDWKLLMX.html";//移动网卡流量明细查询;
        public static final String WAP_CHARGE_URL = "http://wap.carrier.example/RECHARGE.html";//充值
        public static final String LJZQ_URL = "http://wap.carrier.example/PRIZE.html";
        public static final String MARKET_CENTER_URL = "http://wap.carrier.example/mall/member/imall.jsp";//商城个人中心
        public static final String SCORE_GIVE_URL = "http://wap.carrier.example/JFZZ_JFZZ.thtml";//积分赠送
        public static final String SCORE_EXCHANGE_TICKET = "http://wap.carrier.example/JFDH_JFDHDZQXQ.thtml";//移动云端领取代金券
        public static final String SCORE_HELP_URL = "http://wap.carrier.example/JFBZ.thtml";//积分帮助
        /**
         * These three share one page path and differ only in the text after "!".
         */
        public static final String SCORE_EXCHANGE_BILL = "http://wap.carrier.example/JFDH_JFDHXYW.thtml!dhhf";//积分兑换
        public static final String SCORE_EXCHANGE_FLOW = "http://wap.carrier.example/JFDH_JFDHXYW.thtml!dhll";//流量兑换
        public static final String SCORE_EXCHANGE = "http://wap.carrier.example/JFDH_JFDHXYW.thtml!dhth";//积分兑换
        //套餐优惠活动相关
        public static final String YKYW_TCXQ = "http://wap.carrier.example/TCXQ.thtml";//套餐详情
        public static final String YKYW_CDBTC = "http://wap.carrier.example/CDBTC.thtml";//比套餐

    }

}

/*
 * Assembles endpoint addresses from base domains held as mutable static strings on the outer
 * class, with nested classes grouping paths by feature. Each nested class copies those bases when
 * it is first initialized. Reassigning a base therefore only affects nested fields initialized
 * afterwards, and never the NetAliCloud fields already built from them. Many paths choose
 * FORTEST_DOMAIN_URL or the active domain through GlobalBuildConfig.isPlatformDebugEnv, while
 * cloud-disk paths use isMCloudDebugEnv instead; ports such as :18080 and :18082 sit between
 * domain and path.
 */
package ralrivia.mail139.common.http.constant;

import ralrivia.utils.GlobalBuildConfig;

/**
 * 基础网络地址等
 */

public final class NetURL {

    /**
     * 测试环境地址
     */
    public static String FORTEST_DOMAIN_URL = "http://203.0.113.20";

    /**
     * Refers to VERSION_DOMAIN_HTTPS, which is declared further down the outer class. That is
     * legal because a nested class is initialized separately, and the outer class's static fields
     * are set before its values are read.
     */
    public static class Version {
        /**
         * UPDATE_VERSION_URL is non-final and carries fixed query parameters, while
         * IMAP_ERROR_CONFIG is final; both read the base once.
         */
        public static String UPDATE_VERSION_URL = NetURL.VERSION_DOMAIN_HTTPS + "/apps/android/android_version_2?ver=1.0&api=2.0&phone_type=AC20X";
        /**
         * imap、smtp异常
         */
        public static final String IMAP_ERROR_CONFIG = VERSION_DOMAIN_HTTPS + "/android/ImapSmtpError.json";
    }

    public static class Auth {
        /**
         * Debug builds switch the whole host to FORTEST_DOMAIN_URL. COMMON_AUTH_URL2 below never
         * switches; it adds port 18080 and literal {time} and {content} tokens that nothing here
         * fills.
         */
        public static final String COMMON_AUTH_URL1 = (GlobalBuildConfig.isPlatformDebugEnv ?
                FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/pecheck/auth-check/replaceUpdate.jsp";
        public static final String COMMON_AUTH_URL2 = ACTIVE_DOMAIN_HTTPS + ":18080" + "/peActivity/pecheck/auth-check/tuneupAuthUpdate.jsp" + "?time={time}&content={content}";
        public static final String AUTH_CONFIG_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/peActivity/tuneupAuth/getAuthHttpsProperty.action";

        /**
         * Target of PeAuthHttpManager's encrypted ticket request, on the feature domain at port
         * 18082.
         */
        public static final String GET_BUSINESS_URL = FEATURE_DOMAIN_HTTPS + ":18082/ticket/api/handle";
    }

    public static class Active {
        //139会员
        public static final String CLUB139_URL = "https://happy.mail.10086.cn/jsp/cn/club/sso.do?flag=khd";

        public static final String BILL_ACTIVE_URL = ACTIVE_DOMAIN_HTTPS + "/peActivity/mobileBill/getMobileBillAds.action";
        /**
         * Unlike the V2 address below, the card endpoint does not consult the debug flag and
         * always uses the feature domain with port 18082.
         */
        public static final String DISCOVERY_CARD_ACTIVE_URL = NetURL.FEATURE_DOMAIN_HTTPS + ":18082" + "/card_service/getContent";
        public static final String DISCOVERY_ACTIVE_V2_URL = (GlobalBuildConfig.isPlatformDebugEnv ? FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/discTransformq3/getContentq3.action";

        public static final String DISCOVERY_ACTIVE_V1_URL = ACTIVE_DOMAIN_HTTPS + "/peActivity/getAllInfomation/getInfomations.action";
        public static final String MAIL_SEND_ACTIVE_URL = (GlobalBuildConfig.isPlatformDebugEnv ? NetURL.FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/maillistSent/getMaillistSentInfo.action";

        public static final String DISCOVERY_ACTIVE_SAVE_URL = (GlobalBuildConfig.isPlatformDebugEnv ? FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/discTransformq3/modifierq3.action";
        public static final String POPUP_ACTIVE_URL = (GlobalBuildConfig.isPlatformDebugEnv ? FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/bulletbox/getCacheBulletboxAds.action";//弹框广告，如果不是测试则线上正式
        public static final String STARTUP_ACTIVE_URL = (GlobalBuildConfig.isPlatformDebugEnv ? FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/startupAD/getStartupADImp.action";//启动页广告，如果不是测试则线上正式
        /**
         * The next group uses ACTIVE_DOMAIN_HTTPS unconditionally, so debug builds reach the same
         * host for these paths.
         */
        public static final String HOT139_ACTIVE_TEST_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/activity-feature/list";

        public static final String HOT139_ACTIVE_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/peActivity/sideActivity/getSideActivityImp.action";
        public static final String HOT_ACTIVE_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/peActivity/activityImp/findActivityListInfo.action";
        public static final String LEFT_MENU_ACTIVE_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/peActivity/side/getSideADImp.action";
        public static final String MAIL_LIST_ACTIVE_V1_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/peActivity/maillistAD/getMaillistADImp.action";
        public static final String MAIL_LIST_ACTIVE_V2_URL = (GlobalBuildConfig.isPlatformDebugEnv ? FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/maillistAD2/getMaillistADImp2.action";//邮件列表广告调用&点击量统计接口

        public static final String FOLDER_ACTIVE_URL = (GlobalBuildConfig.isPlatformDebugEnv ? FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/folderadvert/getFolderAdvertments.action";//邮件列表文件夹广告调用& 点击量统计接口
        public static final String FLOAT_BALL_ACTIVE_URL = (GlobalBuildConfig.isPlatformDebugEnv ? FORTEST_DOMAIN_URL : ACTIVE_DOMAIN_HTTPS) + "/peActivity/suspension/getSuspensionIcon.action";

        /**
         * SING_URL and several Other fields use APPACTIVITY_DOMAIN_HTTPS rather than
         * ACTIVE_DOMAIN_HTTPS; the two bases are separate fields.
         */
        public static final String SING_URL = APPACTIVITY_DOMAIN_HTTPS + "/activity-action-client/sign/index.html";

        public static final String GET_SMS_URL = ACTIVE_DOMAIN_HTTPS + "/peActivity/tuneUpMessage/getMessageInfo.action";
        public static final String TOP_NOTICE_URL = ACTIVE_DOMAIN_HTTPS + "/peActivity/topNotice/getCurrentTopNoticeInfoImp.action";
    }

    public static class Other {
        /**
         * TOUCH_UTL and REPORT_URL are absolute literals ending in an open cguid= parameter; they
         * do not follow TOUCH_DOMAIN_HTTPS or PE_SUPPORT_DOMAIN.
         */
        public static final String TOUCH_UTL = "https://pesupport.mail.10086.cn/logreport/s?func=user:touchAction&cguid=";
        public static final String USER_LOGIN_PROTOCOL = APPACTIVITY_DOMAIN_HTTPS + "/PE_app/servicePolicy.html";
        public static final String USER_PROTOCOL_WINDOWN = APPACTIVITY_DOMAIN_HTTPS + "/PE_app/servicePolicyUpdate.html";
        public static final String USER_PROTOCOL_VER = NetURL.APPACTIVITY_DOMAIN_HTTPS + "/activity-action-client/terms/serviceTime";
        public static final String NAVIGATION_CONFIG_URL = (GlobalBuildConfig.isPlatformDebugEnv ? NetURL.FORTEST_DOMAIN_URL : NetURL.ACTIVE_DOMAIN_HTTPS) + "/peActivity/bottomNavigation/getContent.action";

        //在线客服状态获取地址
        public static final String ON_LINE_SERVER_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/peActivity/onlineservice/customer.action";

        public static final String JS_AUTH_CODE_URL = NetURL.ACTIVE_DOMAIN_HTTPS + ":18080" + "/peActivity/controllerModel/getModelState.action";
        //touch report url
        public static final String REPORT_URL = "https://pesupport.mail.10086.cn/logreport/s?func=user:activeAction&cguid=";
        //info-log
        public static String ERROR_REPORT_URL = NetURL.TOUCH_DOMAIN_HTTPS + "/stat/report/collect?dataType=9999";
        /**
         * These non-final fields are copied from DOWN_DOMAIN_HTTPS and APP_DOMAIN_URL at
         * initialization and can be reassigned independently of those bases.
         */
        public static String SHARE_APP_URL = DOWN_DOMAIN_HTTPS + "/pe_tips/PE/download/share.html";
        public static String APP_HOME_URL = APP_DOMAIN_URL + "/d/d.html";

        /**
         * {0} is the method and {1} the os, in MessageFormat-style positions.
         */
        public static String MM_FLOW_URL = FEATURE_DOMAIN_HTTPS + ":18082" + "/mm/api/handle?method={0}&os={1}";

        /**
         * Cloud-disk paths pick their host with isMCloudDebugEnv and MCLOUD_DOMAIN_URL rather than
         * the platform flag and ACTIVE_DOMAIN_HTTPS.
         */
        public static final String MY_BUTTON_URL = (GlobalBuildConfig.isMCloudDebugEnv ? NetURL.FORTEST_DOMAIN_URL : NetURL.MCLOUD_DOMAIN_URL) + "/peActivity/managerModel/getManagerModelInfo.action";
        public static final String MY_GOTONE_URL = (GlobalBuildConfig.isMCloudDebugEnv ? NetURL.FORTEST_DOMAIN_URL : NetURL.MCLOUD_DOMAIN_URL) + "/peActivity/globalUser/queryGlobalUserInfo.action";
        public static String SECURITY_PROTOCOL_URL = APPACTIVITY_DOMAIN_HTTPS + "/PE_app/privacyPolicy.html";
        public static String CONTACT_BACKUP_SERVER = (GlobalBuildConfig.isMCloudDebugEnv ? NetURL.FORTEST_DOMAIN_URL : NetURL.MCLOUD_DOMAIN_URL) + "/peActivity/phoneservice/getPhoneService.action";
    }

    /**
     * 大附件信息
     */
    public static class  Attacment {

        /**
         * The sid parameter is empty and the two random numbers are fixed, so the query string is
         * identical on every use.
         */
        public static String WEB_LARGEATTACHMENT_INFO  = "http://smsrebuild1.mail.10086.cn/file/disk?func=file:downLoadInitNew&sid=&rnd=0.08370117284357548&randnum=0.6552997233811766";
    }
    /**
     * vvip
     */
    public static class Vvip {
        //vip 大附件
        public static final String VVIP_UPLOAD_TARGET_URL = PE_SUPPORT_DOMAIN + "/vvip/uploadCheck/checkfile";

        /**
         * VVIP checks and reports use PE_SUPPORT_DOMAIN, while VVIP_UPLOAD_URL uses
         * APPACTIVITY_DOMAIN_HTTPS.
         */
        public static final String CHECK_VVIP_URL = PE_SUPPORT_DOMAIN + "/vvip/report/judge";
        public static final String VVIP_REPORT_URL = PE_SUPPORT_DOMAIN + "/vvip/report/reportdata";
        public static final String VVIP_UPLOAD_URL = APPACTIVITY_DOMAIN_HTTPS + "/vvip/upload/file";
    }

    //配置文件域名
    public static String CONFIG_DOMAIN_HTTPS = "https://appconf.mail.10086.cn";

    //版本更新信息
    public static String VERSION_DOMAIN_HTTPS = "https://appver.mail.10086.cn";

    //下载域名
    public static String DOWN_DOMAIN_HTTPS = "https://appdown.mail.10086.cn";

    //tips通用域名
    public static String APP_DOMAIN_URL = "https://app.mail.10086.cn";
    //活动域名
    public static String ACTIVE_DOMAIN_HTTPS = "https://appnrtf.mail.10086.cn";
    //特征域名
    public static String FEATURE_DOMAIN_HTTPS = "https://appfeature.mail.10086.cn";
    //统计touch域名
    public static String TOUCH_DOMAIN_HTTPS = "https://apptouch.mail.10086.cn";
    //域名
    public static String PE_SUPPORT_DOMAIN = "https://pesupport.mail.10086.cn";
    //活动新域名
    public static String APPACTIVITY_DOMAIN_HTTPS = "https://appactivity.mail.10086.cn";
    //云盘环境
    public static String MCLOUD_DOMAIN_URL = "";
    //更新app安装包下载地址默认链接
    public static String DOWN_APK_URL = "https://appdownload.mail.10086.cn/pe_tips/PE/download/6152001.html";


    /**
     * Built with StringBuilder rather than +, with the same result. Each field reads
     * MCLOUD_DOMAIN_URL once when MCould first initializes, so a value assigned to that base later
     * is not seen here.
     */
    public static class MCould {
        //云盘菜单地址
        public static final String MCLOUD_MENU_URL = new StringBuilder(GlobalBuildConfig.isMCloudDebugEnv ? FORTEST_DOMAIN_URL : MCLOUD_DOMAIN_URL).append("/peActivity/getYunpanService/getInfomations.action").toString();

        /**
         * Shares the menu address's host choice and differs only in the path.
         */
        public static final String MCLOUD_VIEWPAGERAD_URL = new StringBuilder(GlobalBuildConfig.isMCloudDebugEnv ? FORTEST_DOMAIN_URL : MCLOUD_DOMAIN_URL).append("/peActivity/folderadvert/getNewFolderAdvertments.action").toString();
    }
}

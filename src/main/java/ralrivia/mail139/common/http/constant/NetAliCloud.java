/*
 * Collects endpoint addresses as interface fields, which are implicitly public static final. Pure
 * literals are compile-time constants. Fields built from NetURL values or from
 * BaseApp.TEST_PACKAGE are computed when the interface is first initialized, which in turn
 * initializes NetURL and the nested classes they touch. Several addresses end in an open query
 * parameter or carry placeholder tokens, so callers append or substitute the missing value before
 * use.
 */
package ralrivia.mail139.common.http.constant;

import ralrivia.mail139.common.application.BaseApp;

/**
 * 基础网络地址等
 */
public interface NetAliCloud {

    //充值
    String RECHARGE_URL = "http://icmcc.mail.10086.cn/huidu/MailOffice/login/sso?channel=PE139#/recharge";
    String FLOW_URL = "http://icmcc.mail.10086.cn/huidu/MailOffice/login/sso?channel=PE139#/flow";
    //配置环境
    String test_root = "http://test.sandbox.example";
    /**
     * online_root and hd_online_root both copy NetURL.ACTIVE_DOMAIN_HTTPS as it stands at
     * initialization; later assignments to that non-final field are not seen here.
     */
    String online_root = NetURL.ACTIVE_DOMAIN_HTTPS;
    String hd_online_root = NetURL.ACTIVE_DOMAIN_HTTPS;
    /**
     * With TEST_PACKAGE true, both hd_root and root resolve to test_root; otherwise each takes its
     * own online root, and here those two hold the same value.
     */
    String hd_root = BaseApp.TEST_PACKAGE ? test_root : hd_online_root;
    String root = BaseApp.TEST_PACKAGE ? test_root : online_root;
    //邮箱网址
    String MAILOFFICE_YRL = "http://icmcc.mail.10086.cn/huidu/MailOffice/login/sso#/";
    //云邮箱返回地址
    String YUNMAIL_HTML5 = "http://mail.10086.cn/login/sso.aspx?id=mpost_v2/index&sid=%s&flag=pe&lv=66&clientId=16861";
    //验证地址
    String TRIOLION_ROOT_NAME = "https://openapi.mail.10086.cn";
    /**
     * Both account-name endpoints share TRIOLION_ROOT_NAME, and both alias endpoints share
     * TRIOLION_ROOT_ALIAS with its explicit port.
     */
    String QUERY_URL_ACCOUNT_NAME = TRIOLION_ROOT_NAME + "/addrlistService/peSingleService/PeSingleservice_sync_get";
    String SETALIAS_URL_ACCOUNT_NAME = TRIOLION_ROOT_NAME + "/addrlistService/peSingleService/PeSingleservice_sync_upload";
    String TRIOLION_ROOT_ALIAS = "https://139pe.mail.10086.cn:9443";
    String QUERY_URL_ALIAS = TRIOLION_ROOT_ALIAS + "/scanWeb/QueryAliasService";
    String SETALIAS_URL_ALIAS = TRIOLION_ROOT_ALIAS + "/scanWeb/SetAliasService";
    /**
     * Two %s specifiers, the mobile number first and then the SSOID, filled in that order by
     * String.format.
     */
    String LOGIN_SSOID= "http://ssointerface.mail.10086.cn:8080/ssointerface/UserLoginAuth?Mobile_No=%s&SSOID=%s";

    //账单邮件查询
    String BILL_URL = "http://appmail.mail.10086.cn/RmWeb/mail?func=mbox:searchBillMessages&sid=";
    /**
     * This and the next address end with an open sid= parameter, so the session id is appended
     * directly to the string.
     */
    String DINGYUETUIJIAN = "http://appmail.mail.10086.cn/subscribe/inner/bis/getRecommends?cguid=123112&sid=";//推荐
    String DINGYUETUIJIAN_TIJIAO = "http://appmail.mail.10086.cn/subscribe/inner/bis/subscribe?cguid=0987443&sid=";//推荐提交
    String PORTRAIT_NETWORK_PREFIX = "http://img0.zone139.com";

    String QUERY_PORTRAIT_URL = "http://smsrebuild1.mail.10086.cn/addrsvr/QueryNewUserInfo?comeFrom=16861&formattype=json&sid=";
    String SUBSCRIPTION_URL1_TAG = "http://smsrebuild1.mail.10086.cn/weather/weather";
    String SUBSCRIPTION_URL2_TAG = "http://smsrebuild0.mail.10086.cn/weather/weather";

    String UPDATA_PORTRAIT_URL = "http://smsrebuild1.mail.10086.cn/bmail/s?func=contact:uploadAfterDealImage&comeFrom=16861&sid=";
    String VIP_PRETTY_NUMBER = "http://vip.mail.10086.cn/h5/html/niceNumber.html?isOpened=false&curPro=";  //139靓号
    String VIP_CAPACITY = "http://vip.mail.10086.cn/h5/html/twentyContent.html?isOpened=false&curPro=";    //20T购买邮箱大容量
    String VIP_RECOVERY = "http://vip.mail.10086.cn/h5/html/deleteRecovery.html?isOpened=false&curPro=";      //删除恢复

    String ACCOUNT_INFO_LIST = "http://smsrebuild1.mail.10086.cn/setting/s?func=info:getInfoSet&sid=";  // 用户信息列表

    String EMAIL_SMS_URL = "https://139pe.mail.10086.cn:9443/scanWeb/MailnotifyInterface";  // 邮箱短信无跳转登录，url请求

    String AUTH_URL = "https://logininterface.mail.10086.cn/s?func=login:authLogin";
    /**
     * {0} and {1} are positional MessageFormat-style tokens for sid and cguid, not %s specifiers,
     * so String.format would leave them untouched.
     */
    String AUTH_VALID_URL = "http://appmail.mail.10086.cn/RmWeb/mail?func=user:auth&sid={0}&comefrom=54&cguid={1}";
    String GETIMAPID_URL = "http://appmail.mail.10086.cn/RmWeb/mail?func=mbox:getImapIdByMid&sid=";
    String GETMID_URL = "http://appmail.mail.10086.cn/RmWeb/mail?func=mbox:getMidByImapId&sid=";
    String ORDER_URL = "https://139pe.mail.10086.cn:9443/scanWeb/queryServiceInfo"; //已经开通的业务查询接口

    String UNSUBSCRIBE_URL = "http://html5.mail.10086.cn/?id=mpost_v2/articlelistpage&";  //  退订链接
    String UNSUBSCRIBE_TAG = "http://wapmail.10086.cn/p?aid=qgm";      // 退订链接

    /**
     * Plain http to a fixed numeric host, unlike the status lookup that follows, which is taken
     * from NetURL.Other.
     */
    String ONLINE_CUSTOMER = "http://203.0.113.10/onlines/service/chat.do";// 在线客服
    //在线客服状态获取接口
    String ONLINE_CUSTOMER_STATUS = NetURL.Other.ON_LINE_SERVER_URL;
    //应用市场推荐
    String App_Recommend_URL = NetAliCloud.hd_online_root + "/pe/recmd/recommend/list.json";
    //应用市场新推荐
    String New_App_Recommend_URL = NetAliCloud.hd_root;

    //顶部公告
    String Notice_Server_URL = NetAliCloud.online_root + "/peActivity/topNotice/getTopNoticeInfoImp.action";

    //关闭运营广告
    String delNotices_Url = NetAliCloud.online_root + "/peActivity/doNotShow/save.action";
    //功能介绍
    String Function_Url = NetURL.APP_DOMAIN_URL + "/PE_app/question.html";

    //在线客服状态获取地址
    String ONLINE_PULL_STATE_URL = NetAliCloud.online_root + "/peActivity/onlineservice/thirdParty.action";
    /**
     * Built on NetURL.CONFIG_DOMAIN_HTTPS, like TOUCH_CONFIG below, so both config files come from
     * the same host.
     */
    String CTC_TEST_NUMBER_URL = NetURL.CONFIG_DOMAIN_HTTPS + "/touch/ctctestnumber.txt";

    //条款
    String Clause_Url = NetURL.Other.USER_LOGIN_PROTOCOL;
    String EmailShare_Url = NetURL.APP_DOMAIN_URL+"/snxf/sendlog/";
    /**
     * These four ad and activity addresses only alias NetURL.Active fields, so their real paths
     * are defined there.
     */
    String SIDE_ACTIVITY = NetURL.Active.HOT139_ACTIVE_URL;//侧边栏运营活动
    String LAUNCH_AD = NetURL.Active.STARTUP_ACTIVE_URL;//启动页广告
    String MESSAGELIST_AD = NetURL.Active.MAIL_LIST_ACTIVE_V1_URL;//邮件列表广告
    String LINGFULIS_AD = NetURL.Active.LEFT_MENU_ACTIVE_URL;
    String TOUCH_CONFIG = NetURL.CONFIG_DOMAIN_HTTPS + "/touch/config.json";

    //统计 touch
    String TOUCH_URL = "https://pesupport.mail.10086.cn/logreport/s?func=user:touchAction&cguid=/stat/report/touch";

    //获取imap error 字符串
    String IMAP_ERROR_CONFIG = NetURL.Version.IMAP_ERROR_CONFIG;
    //忘记密码页面URL
    String ForgetPsw_Url = "https://wap.cmpassport.com/xfm?optype=10&sourceid=3&check=3ab80b07c6896d2c1b342ab14f00895c&backurl=" +
            "ssointerface.mail.10086.cn%3A8080%2Fssointerface%2FPassIDSSOLogin%3F_fv%3D3";
    /**
     * As in ForgetPsw_Url, the backurl is already percent-encoded and the two literals join into
     * one constant; encoding it again would double-encode it.
     */
    String Reg_Url = "https://wap.cmpassport.com/r?optype=2&sourceid=3&check=3909839c1d180114edd640c04a51b5df&backurl=" +
            "ssointerface.mail.10086.cn%3A8080%2Fssointerface%2FPassIDSSOLogin%3F_fv%3D4";
    //统一认证
    String COMMOM_AUTH = NetURL.Auth.COMMON_AUTH_URL1 + "?time={time}&content={content}";
    //注册协议
    String REGISTER_PROTOCOL_URL = "https://wap.cmpassport.com/resources/html/contract.html";
    //统一认证下获取umc鉴权码
    String GET_UMC_AUTHENTICATION = "http://mail.10086.cn/s?func=login:getUMCAuthentication&cguid=";

    /**
     * A plain literal, so its value is inlined at compile time wherever it is referenced.
     */
    String FACK_ACTIVITYS  = "http://p.i139.cn/p/l/?s=147&p=168&c=5334";

}

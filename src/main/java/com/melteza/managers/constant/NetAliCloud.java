/*
 * Collects the app's endpoint and web-page addresses as string constants, which as interface
 * fields are implicitly public, static and final. Many are built by concatenating a root from
 * NetURL or one declared here, so changing that root moves every address built on it; others are
 * full literals that follow no root. Some carry placeholders ({0}/{1} for MessageFormat, %s for
 * String.format), and several end in an open query parameter such as sid=, account=, cguid= or
 * curPro=, so callers must fill in or append the value before requesting.
 */
package com.melteza.managers.constant;

import ralrivia.mail139.common.http.constant.NetURL;

public interface NetAliCloud {

	//协议
	String REGISTER_PROTOCOL_URL = "https://wap.passport.example/resources/html/contract.html";

	/**
	 * Shares NetURL.APPACTIVITY_DOMAIN_HTTPS with Function_Url and the contract and discount pages
	 * below, so all four move with that domain.
	 */
	String Rules_Url = NetURL.APPACTIVITY_DOMAIN_HTTPS + "/PE_app/answer.html";

	String Function_Url = NetURL.APPACTIVITY_DOMAIN_HTTPS + "/PE_app/question.html";

	//服务条款
	String Clause_Url = NetURL.Other.USER_LOGIN_PROTOCOL;

	//忘记密码
	String ForgetPsw_Url = "https://wap.passport.example/xfm?optype=10&sourceid=3&check=CHECK_CODE_PLACEHOLDER&backurl=sso.mailhost.example%3A8080%2Fssointerface%2FPassIDSSOLogin%3F_fv%3D3";

	//注册获取验证码
	String Reg_Url = "https://wap.passport.example/r?optype=2&sourceid=3&check=CHECK_CODE_PLACEHOLDER&backurl=sso.mailhost.example%3A8080%2Fssointerface%2FPassIDSSOLogin%3F_fv%3D4";

	/**
	 * Plain alias: the value is whatever NetURL.Active.MAIL_SEND_ACTIVE_URL holds.
	 */
	String SEND_PAGE_URL = NetURL.Active.MAIL_SEND_ACTIVE_URL;

	/**
	 * {0} and {1} are MessageFormat indices, filled in order with the cguid and sid values;
	 * DINGYUETUIJIAN_TIJIAO below takes them the same way.
	 */
	String DINGYUETUIJIAN = "http://appmail.mailhost.example/subscribe/inner/bis/getRecommends?cguid={0}&sid={1}";

	String DINGYUETUIJIAN_TIJIAO = "http://appmail.mailhost.example/subscribe/inner/bis/subscribe?cguid={0}&sid={1}";

	/************************************************ 域名 ************************************************/

	String test_root = "http://test.vendorhost.example";

	/**
	 * online_root and hd_online_root hold the same NetURL.ACTIVE_DOMAIN_HTTPS value, and hd_root
	 * and root below only alias them, so every address derived from any of the four shares one
	 * domain.
	 */
	String online_root = NetURL.ACTIVE_DOMAIN_HTTPS;

	String hd_online_root = NetURL.ACTIVE_DOMAIN_HTTPS;

	String hd_root = hd_online_root;

	String root = online_root;

	/**
	 * 推荐资源接口
	 */
	String App_Recommend_URL = hd_online_root + "/pe/recmd/recommend/list.json";
	/**
	 * Unlike App_Recommend_URL, this is the bare root with no path; a caller has to add the
	 * endpoint path itself.
	 */
	String New_App_Recommend_URL = hd_root;

	/**
	 * 获取所有顶部通知接口
	 */
	String Notice_Server_URL = online_root + "/peActivity/topNotice/getTopNoticeInfoImp.action";

	/**
	 * 保存不再显示接口
	 */
	String delNotices_Url = online_root + "/peActivity/doNotShow/save.action";

	/**
	 * app templete address free flow protocol link
	 */
	String FREE_FLOW_PROTOCOL_URL = NetURL.APPACTIVITY_DOMAIN_HTTPS + "/PE_app/contract.html";

	/**
	 * app templete address flow unsubscribing activity link
	 */
	String FLOW_UNSUB_ACTIVITY_URL = NetURL.APPACTIVITY_DOMAIN_HTTPS + "/PE_app/discount.html";

	/************************************************ 营销 ************************************************/

	//用户操作日志
	String EmailShare_Url = NetURL.APP_DOMAIN_URL + "/snxf/sendlog/";

	//获取在线客服接口
	String ONLINE_CUSTOMER = "http://203.0.113.10/onlines/service/chat.do";

	//改版新在线客服接口
	String ONLINE_CUSTOMER_STATUS = online_root + "/peActivity/onlineservice/customer.action";

	/**
	 * The port is concatenated straight after online_root, so this forms a valid address only
	 * while that root ends at the host name with no port or path.
	 */
	String LAUNCH_AD_722 = online_root + ":8080/peActivity/startupAD2/getStartupADImp2.action";

	//侧边栏图片
	String LINGFULIS_AD = online_root + "/peActivity/side/getSideADImp.action";

	//侧边栏信息
	String SIDE_ACTIVITY = online_root + "/peActivity/sideActivity/getSideActivityImp.action";

	//粉丝活动
	String FACK_ACTIVITYS = "http://p.promohost.example/p/l/?s=147&p=168&c=5334";

	//邮箱登录验证密码(校验密码是否正确)
	String AUTH_URL = "https://mail.mailhost.example/s?func=login:authLogin";

	String LOGIN_URL_163="http://mail.163.com/?dv=pc";
    //QQ登录链接
	String QQ_LOGIN_URL="http://mail.qq.com";

	/**
	 * 短讯与邮件互通
	 *
	 */

	String LOGIN_SSOID = "http://sso.mailhost.example:8080/ssointerface/UserLoginAuth?Mobile_No="
			+ "%s" + "&SSOID=" + "%s";
    //tag类订阅
	String SUBSCRIPTION_URL1_TAG = "http://sms1.mailhost.example/weather/weather";
	/**
	 * Same path as SUBSCRIPTION_URL1_TAG on a different host.
	 */
	String SUBSCRIPTION_URL2_TAG = "http://sms0.mailhost.example/weather/weather";

    //获取用户的订阅信息列表
    String ACCOUNT_INFO_LIST = "http://sms1.mailhost.example/setting/s?func=info:getInfoSet&sid=";

    /**
     * Built from NetURL.ACTIVE_DOMAIN_HTTPS directly rather than online_root; the value is the
     * same, but it would not follow a change to online_root.
     */
    String ONLINE_PULL_STATE_URL = NetURL.ACTIVE_DOMAIN_HTTPS + "/peActivity/onlineservice/thirdParty.action";

    //获取模块权限
    String MODELSTATE_URL = NetURL.Other.JS_AUTH_CODE_URL;

	/**
	 * 获取租售云空间URl地址
	 */
	String CLOUD_SIZE = "http://activity.cloudhost.example:18081/yunpay/pay/order?account=";

	/**
	 * 查询邮件信息
	 */
	String APPLINK_URL = "http://sms1.mailhost.example/together/s?func=mail:queryMailInfo";

	/**
	 * h5页面链接
	 */
	String YUNMAIL_HTML5 = "http://mail.mailhost.example/login/sso.aspx?id=mpost_v2/index&sid=%s&flag=pe&lv=66&clientId=CLIENT_ID_PLACEHOLDER";

	/**
	 * 退订的h5页面链接
	 */
	String UNSUBSCRIBE_TAG = "http://wapmail.mailhost.example/p?aid=qgm";

	/**
	 * 退订的h5页面链接
	 */
	String UNSUBSCRIBE_URL = "http://html5.mailhost.example/?id=mpost_v2/articlelistpage&";

    /**
     * 退订完毕重定向
     */
    String UNSUBSCRIBE_REDIRECT_URL = "http://html5.mailhost.example/html/mpost_v2/articlelistpage.html";

    /**
     * 别名服务URL
     */
	String SETALIAS_URL_ALIAS = NetAliCloud.TRIOLION_ROOT_ALIAS + "/scanWeb/SetAliasService";

	/**
	 * Both alias URLs name TRIOLION_ROOT_ALIAS before its declaration further down; the qualified
	 * name makes the forward reference legal, and because that root is a string literal it is a
	 * compile-time constant, so the real prefix is used rather than null.
	 */
	String QUERY_URL_ALIAS = NetAliCloud.TRIOLION_ROOT_ALIAS + "/scanWeb/QueryAliasService";

	/**
	 * Written out with the same scheme, host and port as TRIOLION_ROOT_ALIAS, so it does not
	 * follow edits to that root; ORDER_URL below is the same.
	 */
	String EMAIL_SMS_URL = "https://pe.mailhost.example:9443/scanWeb/MailnotifyInterface";

	String ORDER_URL = "https://pe.mailhost.example:9443/scanWeb/queryServiceInfo";

	/**
	 * 文件夹归档
	 */
	//triolion 文件夹归档根目录
	String TRIOLION_ROOT_ALIAS = "https://pe.mailhost.example:9443";
	/**
	 * Root for the two account-name sync endpoints below, which differ only in the final upload or
	 * get segment.
	 */
	String TRIOLION_ROOT_NAME = "https://openapi.mailhost.example";

	//文件夹归档
	String SETALIAS_URL_ACCOUNT_NAME = TRIOLION_ROOT_NAME + "/addrlistService/peSingleService/PeSingleservice_sync_upload";
	String QUERY_URL_ACCOUNT_NAME = TRIOLION_ROOT_NAME + "/addrlistService/peSingleService/PeSingleservice_sync_get";

	/**
	 * 用于登录
	 */
	String GET_UMC_AUTHENTICATION = "http://mail.mailhost.example/s?func=login:getUMCAuthentication&cguid=";

	/**
	 * 账单
	 * 参数 (stmId (默认 0) busiType 业务类型) key:
	 * (全部-1, 话费账单-1001, e币充值-1002, 手机购物-1003, 游戏点卡-1004, 其他-1005) busiType传123...或456789,直接写所有状态业务类型
	 * key : &stmId=0&acctId=0&startTime=0&endTime=0&count=20&offset=0
	 */
	String BILL_URL = "http://appmail.mailhost.example/RmWeb/mail?func=mbox:searchBillMessages&sid=";

	/**
	 * 获取imapid的地址
	 */
	String GETIMAPID_URL = "http://appmail.mailhost.example/RmWeb/mail?func=mbox:getImapIdByMid&sid=";

	/**
	 * getmid的地址
	 */
	String GETMID_URL = "http://appmail.mailhost.example/RmWeb/mail?func=mbox:getMidByImapId&sid=";

	/**
	 * 容量
	 */
	String VIP_CAPACITY="http://vip.mailhost.example/h5/html/twentyContent.html?isOpened=false&curPro=";
	/**
	 * 自定义邮箱地址
	 */
	String VIP_PRETTY_NUMBER="http://vip.mailhost.example/h5/html/niceNumber.html?isOpened=false&curPro=";
	/**
	 * 超级恢复
	 */
	String VIP_RECOVERY="http://vip.mailhost.example/h5/html/deleteRecovery.html?isOpened=false&curPro=";

	/**
	 * TOUCH_URL uses the touch domain, while the three addresses after it all come from the
	 * /touch/ directory of NetURL.CONFIG_DOMAIN_HTTPS.
	 */
	String TOUCH_URL = NetURL.TOUCH_DOMAIN_HTTPS + "/stat/report/touch";

	String TOUCH_CONFIG = NetURL.CONFIG_DOMAIN_HTTPS + "/touch/config.json";

	String CTC_TEST_NUMBER_URL = NetURL.CONFIG_DOMAIN_HTTPS + "/touch/ctctestnumber.txt";

	String RECEIPT_EMAIL_URL = NetURL.CONFIG_DOMAIN_HTTPS + "/touch/einvoice.txt";
}

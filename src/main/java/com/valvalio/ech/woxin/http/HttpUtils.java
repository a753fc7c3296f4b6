/*
 * Defines the request parameter strings used to call backend operations, plus a
 * placeholder-filling helper and a connectivity check. Each template starts with "jsonParam="
 * followed by a one-element JSON array. That element names a path (dynamicURI), a dynamicParameter
 * object whose method field selects the operation, and a dynamicDataNodeName label. Caller values
 * go into "@1", "@2", ... tokens through replace, except one template in Detail that uses
 * String.format specifiers instead. isNetOK is separate from the templates and shares no state
 * with them.
 */
package com.valvalio.ech.woxin.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvalio.ech.woxin.MainApplication;

/**
 * Has only static members, and every template is a compile-time constant. A caller never edits a
 * template in place; it passes it to replace, or to String.format for the one format-style
 * template in Detail, and gets a new string back.
 */
public class HttpUtils {
	// cache lifetimes in milliseconds (15 minutes / one day)
	public static final long CACHE_TIMEOUT = 900000L;
	/**
	 * Worked values: 15 × 60 × 1000 = 900000 and 24 × 60 × 60 × 1000 = 86400000. Both are long
	 * literals, so adding them to a millisecond timestamp stays in long arithmetic.
	 */
	public static final long ONE_DAY_CACHE_TIMEOUT = 86400000L;

	public static final String SMS_CODE_JSON = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
	public static final String LOGIN_SMS_CODE_JSON = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsLoginCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
	/**
	 * Here deviceCode is literal text in the template rather than a placeholder. Only the mobile
	 * value is supplied by the caller, and the response node name differs from the two templates
	 * above.
	 */
	public static final String LOGIN_OTHER_SMS_CODE_JSON = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendOuSmsLoginCode\",\"mobile\":\"@1\",\"deviceCode\":\"c0b91b73f14849d943b6bf3e670ab907b6b55657fc1d6bc6cd04fffa9c3538cb\"},\"dynamicDataNodeName\":\"sendOuSmsLoginCode_node\"}]";
	public static final String REQ_LOGIN_JSON = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"lnU\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"t\":\"@4\",\"dt\":\"@5\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String SMS_LOGIN_JSON = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"smsLn\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"dt\":\"@4\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
	/**
	 * Same four-value layout as SMS_LOGIN_JSON (m, p, deviceCode, dt). Only the method and the
	 * node name differ.
	 */
	public static final String SMS_OTHER_LOGIN_JSON = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"ouSmsLn\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"dt\":\"@4\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String QUERY_NEW_USER_JSON = "jsonParam=[{\"dynamicURI\":\"/userLoginAct\",\"dynamicParameter\":{\"method\":\"query\"},\"dynamicDataNodeName\":\"userLoginAct_node\"}]";
	/**
	 * Has no placeholders and can be sent as is. replace called with no values returns it
	 * unchanged.
	 */
	public static final String REQ_LOGIN_OUT_JSON = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"logOut\"},\"dynamicDataNodeName\":\"logout_node\"}]";
	public static final String REQ_QUERY_HAS_BIS_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenServiceR\",\"busiNum\":\"JBFW\"},\"dynamicDataNodeName\":\"queryUserActivity_node\"}]";
	public static final String REQ_PUSHMESSAGE_JSON = "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"queryMessagesType\"},\"dynamicDataNodeName\":\"messageType_Node\"}]";
	public static final String REQ_PUSH_DEVICE_BIND_JSON = "jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceBind\", \"deviceCode\": \"@1\" ,\"m\":\"@2\"}, \"dynamicDataNodeName\": \"deviceBind_Node\" } ] ";
	public static final String REQ_PUSH_DEVICE_REG_JSON = "jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceReg\", \"brand\": \"@1\", \"deviceCode\": \"@2\", \"isLogOut\": \"@3\"}, \"dynamicDataNodeName\": \"deviceReg_Node\" } ] ";
	public static final String REQ_PUSH_ON_OFF_JSON = "jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"pushSwitch\", \"state\":\"@1\",\"deviceCode\": \"@2\"}, \"dynamicDataNodeName\": \"loginNode2\" } ] ";
	/**
	 * The keyword is free text inserted verbatim between JSON quotes. A caller must make it safe
	 * inside a JSON string before calling replace.
	 */
	public static final String REQ_SEARCH_JSON = "jsonParam=[{\"dynamicURI\":\"/search\",\"dynamicParameter\":{\"method\":\"doSearchU\",\"keyword\":\"@1\"},\"dynamicDataNodeName\":\"search_node\"}]";
	public static final String REQ_HOT_SEARCH_JSON = "jsonParam=[{\"dynamicURI\":\"/search\",\"dynamicParameter\":{\"method\":\"queryHotSearchU\" },\"dynamicDataNodeName\":\"search_node\"}]";
	public static final String REQ_SOFT_UPDATE_JSON = "jsonParam=[{\"dynamicURI\":\"/softUpdate\",\"dynamicParameter\":{\"method\":\"versionUpgradeInfoZ\"},\"dynamicDataNodeName\":\"softUpdate_Node\"}]";
	public static final String REQ_QUERY_PUK_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryPUK\"},\"dynamicDataNodeName\":\"bis_node\"}]";
	public static final String QUERY_EMAIL_ENACT_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryBill\"},\"dynamicDataNodeName\":\"bis_node\"}]";
	public static final String EMAIL_ENACT_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"customBill\",\"operType\":\"@1\",\"email\":\"@2\"},\"dynamicDataNodeName\":\"bis_node\"}]";
	public static final String EMAIL_139_QUERY_NUM_JSON = "jsonParam=[{\"dynamicURI\":\"/mail139\",\"dynamicParameter\":{\"method\":\"checkAndQueryNum\"},\"dynamicDataNodeName\":\"checkAndQueryNum_node\"}]";
	public static final String EMAIL_139_REG_JSON = "jsonParam=[{\"dynamicURI\":\"/mail139\",\"dynamicParameter\":{\"method\":\"ssoRegistMail\"},\"dynamicDataNodeName\":\"ssoRegistMail_node\"}]";
	/**
	 * The text of this constant is identical to REQ_THIRD_USER_HOME_NEW on the next line, so
	 * either name produces the same request.
	 */
	public static final String REQ_THIRD_USER_HOME = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"ouHomeE\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_THIRD_USER_HOME_NEW = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"ouHomeE\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_HOME_JINGZHUN = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeMarketExclCityU\"},\"dynamicDataNodeName\":\"home_node\"}]";
	public static final String REQ_HOME_JINGZHUN_NEW = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeMarketInfo\"},\"dynamicDataNodeName\":\"home_node\"}]";
	public static final String REQ_HOME_IOP = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeMarketInfoE\"},\"dynamicDataNodeName\":\"home_node\"}]";
	/**
	 * This and the next template share path and node name. They differ only in the method,
	 * queryUserGprs versus queryUserGprsR, and neither takes values.
	 */
	public static final String REQ_HOUSE_REPORT_TCMX = "jsonParam=[{\"dynamicURI\": \"/queryGprs\",\"dynamicParameter\": {\"method\": \"queryUserGprs\"},\"dynamicDataNodeName\": \"queryUserGprs_node\"}]";
	public static final String REQ_HOUSE_REPORT_LLCX = "jsonParam=[{\"dynamicURI\": \"/queryGprs\",\"dynamicParameter\": {\"method\": \"queryUserGprsR\"},\"dynamicDataNodeName\": \"queryUserGprs_node\"}]";
	/**
	 * The type value "2" is fixed in the template, not a placeholder, so callers cannot change it
	 * through replace.
	 */
	public static final String REQ_PREFERENTIAL_JSON = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"getYouhuiActsByType\",\"type\":\"2\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]";
	public static final String REQ_PREFERENTIAL_JSON_NEW = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"activeU\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
	public static final String REQ_CALENDARINFO_JSON_NEW = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"activityCalendarU\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
	public static final String REQ_QUERY_BUSINESS_STATE_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryBusListState\",\"busiNum\":\"@1\"},\"dynamicDataNodeName\":\"queryBusListState_node\"}]";
	public static final String BUSI_OPRATE_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"},\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
	public static final String REQ_REALNAME_QUERY = "jsonParam=[{\"dynamicURI\":\"/realNameRegistration\",\"dynamicParameter\":{\"method\":\"queryRealName\"},\"dynamicDataNodeName\":\"realname_node\"}]";
	/**
	 * Five values: psptTypeCode, custName, psptId, psptAddr, phone. Names and addresses are free
	 * text, so they carry the same no-escaping rule as every quoted placeholder.
	 */
	public static final String REQ_REALNAME_TRANSE = "jsonParam=[{\"dynamicURI\":\"/realNameRegistration\",\"dynamicParameter\":{\"method\":\"transRealName\",\"psptTypeCode\":\"@1\",\"custName\":\"@2\",\"psptId\":\"@3\",\"psptAddr\":\"@4\",\"phone\":\"@5\"},\"dynamicDataNodeName\":\"realname_node\"}]";
	public static final String REQ_HOME_SPECIAL_PRODUCT = "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"homeProductR\"},\"dynamicDataNodeName\":\"home_node\"}]";
	public static final String QUERY_DIFFERENT_AREA_CONTENT = "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"homeExclCityU\"},\"dynamicDataNodeName\":\"home_node\"}]";
	public static final String REQ_QUERY_M_SCORE_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryUserIntegral\",\"busiNum\":\"JFM\"},\"dynamicDataNodeName\":\"queryUserIntegral_node\"}]";
	public static final String REQ_HOME_GOODS_JSON = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"remoteHomeData\"},\"dynamicDataNodeName\":\"home_node\"}]";
	public static final String REQ_HOME_JSON = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeE\"},\"dynamicDataNodeName\":\"home_node\"}]";
	public static final String REQ_MYCENTERINFO_JSON = "jsonParam=[{\"dynamicURI\":\"/myCenter\",\"dynamicParameter\":{\"method\":\"queryMyCenterInfo\"},\"dynamicDataNodeName\":\"myCenter_node\"}]";
	public static final String REQ_QUERY_CUSTOMER_MANAGER_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryCustomerManager\"},\"dynamicDataNodeName\":\"bis_node\"}]";
	public static final String REQ_QUERY_USER_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryClientInfo\",\"busiNum\":\"KHXX\"},\"dynamicDataNodeName\":\"queryClientInfo _node\"}]";
	public static final String REQ_MSG_CENTER_ACT_JSON = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"getActivityMessage\"},\"dynamicDataNodeName\":\"messageCenter_node\"}]";
	public static final String REQ_MSG_CENTER_NOTICE_JSON = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"getPopInfoMessage\"},\"dynamicDataNodeName\":\"messageCenter_node\"}]";
	public static final String REQ_MSG_CENTER_MESSAGE_JSON = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"getMessage\"},\"dynamicDataNodeName\":\"messageCenter_node\"}]";
	/**
	 * busiNum is fixed as "WDTC" here. The next template calls a different method on the same path
	 * and shares the node name.
	 */
	public static final String MY_COMBO_JSON = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"getMyCombo\",\"busiNum\":\"WDTC\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]";
	public static final String PKG_BIZ_JSON = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"queryPkgInfoR\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]";
	/**
	 * beginDate is the single value and is passed through as text. No date format is checked in
	 * this class.
	 */
	public static final String REQ_BILL_DETAIL_JSON = "jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getAccountBillU\",\"busiNum\":\"ZDCX\",\"beginDate\":\"@1\"},\"dynamicDataNodeName\":\"getAccountBill_node\"}]";
	public static final String REQ_YOU_HUI_RECORD_JSON = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"queryAdiscntFeeAccountBillU\",\"queryMonth\":\"@1\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]";
	public static final String QUERY_FLOW_MOBILE_WARN = "jsonParam=[{\"dynamicURI\":\"/push\",\"dynamicParameter\":{\"method\":\"balanceRemindQuery\"},\"dynamicDataNodeName\":\"find_node\"}]";
	public static final String QUERY_CUR_MONTH_FEE_JSON = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getConsumeBillU\",\"queryMonth\":\"@1\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]";
	public static final String GET_PHONE_BILL_BALANCE = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getSimpleConsumeBill\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]";
	public static final String GET_PHONE_BILL_BALANCE_NEW = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getSimpleConsumeBillU\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]";
	/**
	 * Two values, m and day. The node label matches the login templates rather than a
	 * shield-specific one.
	 */
	public static final String QUERY_HISTORY_SHIELD_RECORDS = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryShieldHisStatistics\",\"m\":\"@1\",\"day\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String QUERY_SHIELD_RECORDS = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryShieldHis\",\"m\":\"@1\",\"pageSize\":\"@2\",\"curPage\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String QUERY_SIX_MONTH_JSON = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getLast6Month\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]";
	public static final String REQ_VOUCHER_DETAILS = "jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryVoucherInfoZ\",\"mobile\":\"@1\",\"u\":\"@2\"},\"dynamicDataNodeName\":\"aliPay_node\"}]";
	public static final String REQ_VOUCHER_ORRDER = "jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryAliPayNoZ\",\"mobile\":\"@1\",\"money\":\"@2\",\"payCardNum\":\"@3\",\"firstFlag\":\"@4\",\"payType\":\"@5\",\"cardNumber\":\"@6\",\"cardType\":\"@7\",\"prizeId\":\"@8\",\"u\":\"@9\"},\"dynamicDataNodeName\":\"aliPay_node\"}]";
	public static final String VERIFY_MOBIILE_JSON = "jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"verifyMobile\",\"mobilePhone\":\"@1\"},\"dynamicDataNodeName\":\"aliPay_node\"}]";
	public static final String REQ_QUERY_PAY_RECORD_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryRechargeHistoryU\"},\"dynamicDataNodeName\":\"queryRechargeHistory_node\"}]";
	public static final String REQ_POP_INFO = "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"getPopInfoMessage\"},\"dynamicDataNodeName\":\"home_node\"}]";
	/**
	 * Uses the same method as REQ_RECEIVE_SHORT_MSG_JSON but fixes type to "1" and takes only the
	 * month. The other fixes type to "0" and also takes a page number.
	 */
	public static final String REQ_SEND_MSG_JSON = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"queryMessage\",\"type\":\"1\",\"month\":\"@1\"},\"dynamicDataNodeName\":\"sms_node\"}]";
	public static final String REQ_QUERY_BIS_HISTORY_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryBisHistory\"},\"dynamicDataNodeName\":\"bis_his_node\"}]";
	public static final String REQ_HISTORY_JSON = "jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getHistoryAccountBill\",\"busiNum\":\"aaa\"},\"dynamicDataNodeName\":\"getHistoryAccountBill_node\"}]";
	public static final String REQ_RECEIVE_SHORT_MSG_JSON = "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"queryMessage\",\"type\":\"0\",\"month\":\"@1\",\"page\":\"@2\"},\"dynamicDataNodeName\":\"sms_node\"}]";
	public static final String GET_CP_TOKEN = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"getCpToken\"},\"dynamicDataNodeName\":\"getCpTokenLogin_node\"}]";
	public static final String GET_CP_TOKEN2 = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"getCpToken\",\"sourceId\":\"@1\"},\"dynamicDataNodeName\":\"getCpTokenLogin_node\"}]";
	public static final String GET_JI_TUAN_TOKEN = "jsonParam=[{\"dynamicURI\":\"/session\",\"dynamicParameter\":{\"method\":\"getToken\"},\"dynamicDataNodeName\":\"getCpTokenLogin_node\"}]";
	public static final String VALID_JSON = "jsonParam=[{\"dynamicURI\":\"/session\",\"dynamicParameter\":{\"method\":\"valid\"},\"dynamicDataNodeName\":\"session_node\"}]";
	public static final String REQ_ACTIVITY_MONTH = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryAcititysByMonth\",\"startDate\":\"@1\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]";
	public static final String REQ_ACTIVITY_MONTH_NEW = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryMonthActivity\"},\"dynamicDataNodeName\":\"youhuiAct_node\"}]";
	/**
	 * Two values: activityInfoID, then expireTime.
	 */
	public static final String REQ_JOIN_ACT = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"activeJoin\",\"activityInfoID\":\"@1\",\"expireTime\":\"@2\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_STORE_PAGE_JSON = "jsonParam=[{\"dynamicURI\":\"/collect\",\"dynamicParameter\":{\"method\":\"addProductCollection\",\"collectTag\":\"@1\"},\"dynamicDataNodeName\":\"collect_node\"}]";
	public static final String REQ_SIMPLE_MODE = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"simpleHomeR\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_GET_ADDRESS_BOOK_TOKEN = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getSessionUId\"},\"dynamicDataNodeName\":\"myCenter_node\"}]";
	/**
	 * The single value is the version string sent to the dataUpdate method.
	 */
	public static final String REQ_DB_UPDATE_JSON = "jsonParam=[{\"dynamicURI\":\"/softUpdate\",\"dynamicParameter\":{\"method\":\"dataUpdate\",\"version\":\"@1\"},\"dynamicDataNodeName\":\"dataUpdateNode\"}]";

	/**
	 * This and the following myMoveMobile info templates take no values and all use response_node.
	 * Each can be sent without calling replace.
	 */
	public static final String DEVICE_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"mybdInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";

	public static final String ADSL_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"adslInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";

	public static final String HM_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"hmInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";

	public static final String MOMENTS_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"momentsInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";

	public static final String FAMILY_CIRCLE_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"familyCircleInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String AFFECTION_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"affectionInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String HDTV_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"hdTvInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";

	/**
	 * activityId is the single value. The node label queryActNode is shared with the other
	 * youhuiAct query templates below.
	 */
	public static final String ATTENT_ACT_JSON = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"attentionActivity\",\"activityId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]";
	/**
	 * 我的移动里和手机相关业务办理信息
	 */
	public static final String BUSI_UNSUBSCRIBE_JSON = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"transactBusinessU\",\"busiNum\":\"@1\",\"operNum\":\"2\",\"operType\":\"@2\"},\"dynamicDataNodeName\":\"business_node\"}]";
	public static final String BASE_BUSI_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenService\",\"busiNum\":\"ZZMW\"},\"dynamicDataNodeName\":\"queryOpenService_node\"}]";
	/**
	 * Same method and busiNum as REQ_QUERY_HAS_BIS_JSON, but with a different node name. The
	 * preceding BASE_BUSI_JSON calls queryOpenService without the R suffix and with busiNum ZZMW.
	 */
	public static final String ADD_BUSI_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenServiceR\",\"busiNum\":\"JBFW\"},\"dynamicDataNodeName\":\"queryOpenService_node\"}]";
	public static final String CHANGE_FLOW_MOBILE_WARN = "jsonParam=[{\"dynamicURI\":\"/push\",\"dynamicParameter\":{\"method\":\"balanceRemindSwitch\",\"operType\":\"@1\",\"busiNum\":\"@2\"},\"dynamicDataNodeName\":\"find_node\"}]";
	public static final String QUERY_LOGIN_NUM = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"queryImeiBindsMobilesU\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String HY_SSO_SWITCH = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"qryHYSSOStatus\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	/**
	 * Three values: m, p and token.
	 */
	public static final String HYSSO_LOGIN_JSON = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"hySSOLn\",\"m\":\"@1\",\"p\":\"@2\",\"token\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String SSO_ACTIVATE_JSON = "jsonParam=[{\"dynamicURI\":\"/ssoActivate\",\"dynamicParameter\":{\"method\":\"ssoActivate\"},\"dynamicDataNodeName\":\"ssoActivate\"}]";
	public static final String REQ_GET_PHONE_BY_SSO_TOKEN = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"getMtoken\",\"token\":\"@1\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_HOME_BANNER_JSON = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"querySimplePkgUsedInfoU\"},\"dynamicDataNodeName\":\"comboFlow_node\"}]";
	public static final String HAS_OPEN_AC_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenMarketingInfo\",\"type\":\"1\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]";
	/**
	 * Seven values, in order: mgmtDistrict, offerId, offerInsId, relationTradeId, subscriberInsId,
	 * startTime, endTime. type is fixed to "2", whereas HAS_OPEN_AC_JSON fixes it to "1" and takes
	 * no values.
	 */
	public static final String HAS_OPEN_AC_DETAIL_JSON = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenMarketingInfo\",\"type\":\"2\",\"mgmtDistrict\":\"@1\",\"offerId\":\"@2\",\"offerInsId\":\"@3\",\"relationTradeId\":\"@4\",\"subscriberInsId\":\"@5\",\"startTime\":\"@6\",\"endTime\":\"@7\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]";
	public static final String REQ_JIA_SU_TAO_CAN = "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"querySpeedPacketInfo\",\"type\":\"@1\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String SIM_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/simCardInfo\",\"dynamicParameter\":{\"method\":\"saveSimCardInfo\",\"imei\":\"@1\",\"imsi\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	/**
	 * Only name and url come from the caller. type, stopTime and viewTime are literal text in the
	 * template, so every call sends the same values for them.
	 */
	public static final String ONLINE_PAGE_INFO = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	public static final String QUERY_ACT_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryActivtyInfos\",\"typeId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]";
	/**
	 * m and pageSize are both caller values. QUERY_WHITELIST_NUM below has the same two-value
	 * layout for the white list.
	 */
	public static final String QUERY_SHIELD_NUM = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryShieldPhoneNum\",\"m\":\"@1\",\"pageSize\":\"@2\"},\"dynamicDataNodeName\":\"queryShield_node\"}]";
	public static final String QUERY_ACT_TYPE_JSON = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryActivtyType\"},\"dynamicDataNodeName\":\"queryActNode\"}]";

	public static final String ADD_SHIELD_NUM = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"addShieldPhoneNum\",\"m\":\"@1\",\"p\":\"@2\",\"typeid\":\"@3\",\"phonelist\":@4},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String DEL_SHIELD_NUM = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"delShieldPhoneNum\",\"m\":\"@1\",\"type\":\"2\",\"phonelist\":@2},\"dynamicDataNodeName\":\"delShield_node\"}]";
	public static final String QUERY_WHITELIST_NUM = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryWhitePhoneNum\",\"m\":\"@1\",\"pageSize\":\"@2\"},\"dynamicDataNodeName\":\"queryShield_node\"}]";
	public static final String DEL_WHITELIST_NUM = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"delWhitePhoneNum\",\"m\":\"@1\",\"type\":\"2\",\"phonelist\":@2},\"dynamicDataNodeName\":\"delShield_node\"}]";
	public static final String ADD_SHIELD_WHITE_NUM = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"addWhitePhoneNum\",\"m\":\"@1\",\"phonelist\":@2},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String PREFERENTIAL_HOME = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"active\",\"mobile\":\"@1\", \"pageSize\":\"5\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
	public static final String PREFERENTIAL_HOME_LOAD_MORE = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"sixFloor\",\"mobile\":\"@1\", \"page\":\"@2\",\"pageSize\":\"5\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
	public static final String PREFERENTIAL_DETAIL = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"sixFloorDetail\",\"mobile\":\"@1\", \"page\":\"1\",\"pageSize\":\"200\",\"id\":\"@2\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
	public static final String QUERY_SHAKE_JSON = "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"shakeCombo\"},\"dynamicDataNodeName\":\"find_node\"}]";
	public static final String QUERY_SHAKE_ACT_CNT_JSON = "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"shakeCnt\"},\"dynamicDataNodeName\":\"shakeCnt_node\"}]";
	public static final String QUERY_SHAKE_ACT_JSON = "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"shake\"},\"dynamicDataNodeName\":\"find_node\"}]";
	/**
	 * Three values: code, fLong, fLat. The coordinates are quoted in the template, so they are
	 * sent as JSON strings rather than numbers.
	 */
	public static final String LIVE_ACT_SHAKE_JSON = "jsonParam=[{\"dynamicURI\":\"/liveShake\",\"dynamicParameter\":{\"method\":\"shake\",\"code\":\"@1\",\"fLong\":\"@2\",\"fLat\":\"@3\"},\"dynamicDataNodeName\":\"find_node\"}]";
	public static final String VERIFY_LIVE_ACT_CODE_JSON = "jsonParam=[{\"dynamicURI\":\"/liveShake\",\"dynamicParameter\":{\"method\":\"queryActByCode\",\"code\":\"@1\"},\"dynamicDataNodeName\":\"precisionMarketing_node\"}]";
	public static final String REQ_FIND_JSON = "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"find\"},\"dynamicDataNodeName\":\"find_node\"}]";
	public static final String REQ_FIND_JSON_NEW = "jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"findU\"},\"dynamicDataNodeName\":\"xxx_node\"}]";
	public static final String REQ_MY_MOBILE_MORE_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"recommendHomeR\"},\"dynamicDataNodeName\":\"myMoveMobile_node\"}]";
	public static final String REQ_MY_MOBILE_ACCURATE_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"queryRecommendZ\"},\"dynamicDataNodeName\":\"myMoveMobile_node\"}]";
	public static final String MY_MOBILE_MORE_FLOOR = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"myIconMoreInfoU\"},\"dynamicDataNodeName\":\"myMoveMobile_node\"}]";
	public static final String REQ_MY_MOBILE_MORE_JSON2 = "jsonParam=[{\"dynamicURI\": \"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"recommendHomeU\"},\"dynamicDataNodeName\" : \"response_node\"  }]";
	public static final String REQ_MY_MOBILE_MORE_JSON3 = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"homeD\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_MY_MOBILE_MORE_TOP = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"homeTopD\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_MY_MOBILE_MORE_CENTER = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"homeCenterD\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_MY_MOBILE_MORE_GROUP_INFO_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"groupInfo\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_ONE_KEY_MUSIC_LIST = "jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"getOneKeyAudio\"},\"dynamicDataNodeName\":\"response_node\"}]";

	// 语音
	public static final String REQ_UPLOAD_MUSIC_LIST = "jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"trackRecord\",\"content\":@1},\"dynamicDataNodeName\":\"response_node\"}]";
	/**
	 * REQ_UPLOAD_MUSIC_LIST above takes its content unquoted, as raw JSON. This and the following
	 * weBaiUi templates either take no values or place them inside quotes.
	 */
	public static final String REQ_VOICE_MENU = "jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"getTouchGuide\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_VOICE_WELCOME = "jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"home\"},\"dynamicDataNodeName\":\"response_node\"}]";
	/**
	 * Two values: the search text, then an id.
	 */
	public static final String REQ_VOICE_SEARCH = "jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"weBaiUiE\",\"text\":\"@1\",\"id\":\"@2\"},\"dynamicDataNodeName\":\"response_node\"}]";
	public static final String REQ_VOICE_POP = "jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"getPop\"},\"dynamicDataNodeName\":\"response_node\"}]";
	/**
	 * content then mobile. The node label here is feedback_node, not the response_node used by the
	 * other voice templates.
	 */
	public static final String REQ_VOICE_FEED_BACK = "jsonParam=[{\"dynamicURI\":\"/weBaiUi\",\"dynamicParameter\":{\"method\":\"feedbak\",\"content\":\"@1\",\"mobile\":\"@2\"},\"dynamicDataNodeName\":\"feedback_node\"}]";

	public static final String TAB_FLOOR_JSON = "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"tabFloor\"},\"dynamicDataNodeName\":\"response_node\"}]";

	public static final String DRAW_FEE_JSON = "jsonParam=[{\"dynamicURI\":\"/userLoginAct\",\"dynamicParameter\":{\"method\":\"draw\"},\"dynamicDataNodeName\":\"userLoginAct_node\"}]";

	public static final String QRY_DAILY_STUFF = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryDayGPRSForNets\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]";
	/**
	 * Like the daily query before it, this takes no values and shares the queryGprs path and node.
	 */
	public static final String QRY_MONTH_STUFF = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryGprsWith6Months\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]";

	public static final String QRY_FEEDBACK_USER = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getFeedbackUser\"},\"dynamicDataNodeName\":\"feedbackUser_node\"}]";
	public static final String QRY_FEEDBACKCLASS_USER = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"getFeedbackClass\"},\"dynamicDataNodeName\":\"feedbackUser_node\"}]";
	public static final String FEED_BACK = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addFeedbackNew\",\"content\":\"@1\"},\"dynamicDataNodeName\":\"feedbackNew_node\"}]";
	/**
	 * Same method as FEED_BACK, with two extra values, class1st and class2nd, after the content.
	 */
	public static final String FEED_BACK2 = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addFeedbackNew\",\"content\":\"@1\",\"class1st\":\"@2\",\"class2nd\":\"@3\"},\"dynamicDataNodeName\":\"feedbackNew_node\"}]";
	public static final String QRY_RESOURCES_TYPE = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"queryResourcesByType\"},\"dynamicDataNodeName\":\"persInfoService_node\"}]";
	public static final String NEAR_BIS_HALL_JSON = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"queryNearbySellingArea\",\"queryName\":\"@1\"},\"dynamicDataNodeName\":\"pub_node\"}]";

	public static final String REQ_PKG_REMAIN_JSON = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"queryPkgUsedInfo\"}, \"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]";
	public static final String REQ_PKG_REMAIN_NEW_JSON = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"queryPkgUsedInfoZ\",\"beginDate\":\"@1\"}, \"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]";
	public static final String FLOW_616KING_JSON = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryUser616GprsU\"}, \"dynamicDataNodeName\":\"queryGprs_node\"}]";
	public static final String FLOW_DETAIL_JSON = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryUserGprsZ\"}, \"dynamicDataNodeName\":\"queryGprs_node\"}]";
	public static final String FLOW_DETAIL_JSON_NEW = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryUserGprsNewZ\",\"queryMonth\":\"@1\"}, \"dynamicDataNodeName\":\"queryGprs_node\"}]";
	/**
	 * flushFlag is the single value. The two balance templates that follow take none and use a
	 * different node name.
	 */
	public static final String GET_FLOW_BALANCE = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryTotalAndUsedGprsNewR\",\"flushFlag\":\"@1\"},\"dynamicDataNodeName\":\"queryGprs_node\"}]";
	public static final String GET_FLOW_BALANCE_NEW = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryTotalAndUsedGprsNewZ\"},\"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]";
	public static final String GET_FLOW_BALANCE_NEW_BUXIAN = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryTotalAndUsedGprsC\"},\"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]";

	public static final String ONE_KEY_LOGIN_JSON = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"cpOnkeyLn\",\"m\":\"@1\",\"t\":\"@2\",\"deviceCode\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";

	/** 获取短信验证码 */
	public static final String QUERY_SHIELD_BLACK_SMSCODE = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"response_node\"}]";
	/** 获取黑名单类型 */
	public static final String QUERY_SHIELD_BLACK_TYPE = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryBlackListType\"},\"dynamicDataNodeName\":\"response_node\"}]";
	/**
	 * No values; uses the des_node label.
	 */
	public static final String HEDUN_DESCRIPTION = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"getAndShieldFirstPageDesc\"},\"dynamicDataNodeName\":\"des_node\"}]";
	/**
	 * The p2pShield switch templates do not share one layout. setShieldStatus takes m then
	 * call_switch, setYNCenterBlackListStatus takes only call_switch, the OpenCloseTrip methods
	 * take only call_switch, and the status getters take only m.
	 */
	public static final String HEDUN_P2P_OPEN_CLOSE = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"setShieldStatus\",\"m\":\"@1\",\"call_switch\":\"@2\"},\"dynamicDataNodeName\":\"node\"}]";
	public static final String HEDUN_P2P_OPEN_TRIP = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"getShieldOpenCloseTrip\",\"call_switch\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";
	public static final String HEDUN_P2P_SWITCH_STATUS = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"getShieldStatus\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";
	public static final String HEDUN_CENTER_BLACKLIST_OPEN_TRIP = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"setYNCenterBlackListStatus\",\"call_switch\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";
	public static final String HEDUN_CENTER_BLACKLIST_SWITCH_STATUS = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"getYNCenterBlackListStatus\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";
	public static final String HEDUN_CENTER_BLACK_OPEN_TRIP = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"getYNCenterBlackListOpenCloseTrip\",\"call_switch\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";

	/** 亲友通话 */
	/** 查询亲友关系列表接口 */
	public static final String QUERY_VOUCHER_FRIEND = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"queryFriendShipList\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"response_node\"}]";
	/** 删除亲友关系接口 */
	public static final String DELETE_VOUCHER_FRIEND = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"deleteFriendShip\",\"m\":\"@1\",\"friendlist\":[{\"friendphone\":\"@2\"}]},\"dynamicDataNodeName\":\"friendship_node\"}]";
	/** 查询亲友话费余额接口 */
	public static final String VOUCHER_FRIEND_BALANCE = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"queryFriendCallBalance\",\"friendphone\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	/** 获取亲友手机密码短信 */
	public static final String VOUCHER_FRIEND_SMS_CODE = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"m\":\"@1\",\"friendphone\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
	/** 新增亲友关系列表接口 */
	public static final String ADD_VOUCHER_FRIEND = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"addFriendShip\",\"m\":\"@1\",\"friendlist\":@2},\"dynamicDataNodeName\":\"friendship_node\"}]";
	/** 修改亲友关系列表接口 */
	public static final String UPDATE_VOUCHER_FRIEND = "jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\":\"updateFriendShip\",\"m\":\"@1\",\"friendlist\":@2},\"dynamicDataNodeName\":\"friendship_node\"}]";

	/** 修改用户密码 */
	public static final String UPDATE_PWD = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"changePwd\",\"mobile\":\"@1\",\"busiNum\":\"@2\",\"smsCode\":\"@3\",\"checkOld\":\"@4\",\"oldPwd\":\"@5\",\"newPwd\":\"@6\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
	/** 重置用户密码 */
	public static final String RESET_PWD = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"resetPwdN\",\"mobile\":\"@1\",\"busiNum\":\"@2\",\"newPwd\":\"@3\",\"psptTypeCode\":\"@4\",\"psptId\":\"@5\",\"smsCode\":\"@6\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
	/** 验证原密码 */
	public static final String CHECK_OLD_PWD = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"checkOldPwd\",\"mobile\":\"@1\",\"oldPwd\":\"@2\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
	/** 验证用户信息 */
	public static final String CHECK_USER_INFO = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"checkUserInfo\",\"mobile\":\"@1\",\"cardType\":\"@2\",\"cardNum\":\"@3\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
	/** 核对短信验证码 */
	public static final String CKECK_SMS_CODE = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"ckeckSmsCode\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";

	/** 登录开关接口 */
	public static final String QRY_SETTING_SMS_STATE = "jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"queryLoginSmsState\"},\"dynamicDataNodeName\":\"setting_node\"}]";
	/** 提交开关状态接口 */
	public static final String DEL_SETTING_SMS_STATE = "jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"saveLoginSmsState\",\"state\":\"@1\"},\"dynamicDataNodeName\":\"setting_node\"}]";
	/**
	 * No values; this and the two jiJian templates below use their own node labels.
	 */
	public static final String REQ_PIECE_IMG_TIP_QUERY = "jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"qryInvitationInfo\"},\"dynamicDataNodeName\":\"setting_node\"}]";
	/**
	 * The job number is the single value.
	 */
	public static final String REQ_PIECEWORK_BIND = "jsonParam=[{\"dynamicURI\":\"/jiJian\",\"dynamicParameter\":{\"method\":\"mobileBindJobNo\",\"jobNo\":\"@1\"},\"dynamicDataNodeName\":\"jiJian_node\"}]";
	public static final String REQ_PIECEWORK_QUERY = "jsonParam=[{\"dynamicURI\":\"/jiJian\",\"dynamicParameter\":{\"method\":\"queryMobileBindJobNo\"},\"dynamicDataNodeName\":\"jiJian_node\"}]";

	/**
	 * busiNum is fixed as "SSHF"; no values are needed.
	 */
	public static final String QUERY_REAL_TIME_CALLS = "jsonParam=[{\"dynamicURI\":\"/consumeCondition\",\"dynamicParameter\":{\"method\":\"queryRealTimeCalls\",\"busiNum\":\"SSHF\"},\"dynamicDataNodeName\":\"queryRealTimeCalls_node\"}]";

	public static final String HOME_DASH_BOARD = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeDashboard\"},\"dynamicDataNodeName\":\"home_node\"}]";
	public static final String HOME_FLOW_FEE = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeProUseInfo\"},\"dynamicDataNodeName\":\"home_node\"}]";

	public static final String REFER_WHITE_DOMAIN = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"whiteDomain\"},\"dynamicDataNodeName\":\"home_node\"}]";

	/**
	 * These three colourPrinting templates mirror the p2pShield switch shape. The trip method
	 * takes call_switch, the setter takes m then call_switch, and the status getter takes m.
	 */
	public static final String HEDUN_CAIYIN_OPEN_TRIP = "jsonParam=[{\"dynamicURI\":\"/colourPrinting\",\"dynamicParameter\":{\"method\":\"getColourPrintingOpenCloseTrip\",\"call_switch\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";
	public static final String HEDUN_CAIYIN_OPEN_CLOSE = "jsonParam=[{\"dynamicURI\":\"/colourPrinting\",\"dynamicParameter\":{\"method\":\"setColourPrintingStatus\",\"m\":\"@1\",\"call_switch\":\"@2\"},\"dynamicDataNodeName\":\"node\"}]";
	public static final String HEDUN_CAIYIN_SWITCH_STATUS = "jsonParam=[{\"dynamicURI\":\"/colourPrinting\",\"dynamicParameter\":{\"method\":\"getColourPrintingStatus\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";

	/**
	 * Three values: type, title, url. Titles and URLs are inserted verbatim inside quotes, so a
	 * quote or backslash in them breaks the JSON. QUERY_DEFAULT_SHARE_CONTENT below needs no
	 * values.
	 */
	public static final String GET_SHARE_CONTENT = "jsonParam=[{\"dynamicURI\":\"/share\",\"dynamicParameter\":{\"method\":\"shareU\",\"type\":\"@1\",\"title\":\"@2\",\"url\":\"@3\"},\"dynamicDataNodeName\":\"share_node\"}]";
	public static final String QUERY_DEFAULT_SHARE_CONTENT = "jsonParam=[{\"dynamicURI\":\"/share\",\"dynamicParameter\":{\"method\":\"share\"},\"dynamicDataNodeName\":\"share_node\"}]";

	/**
	 * Replaces the placeholders "@1", "@2", ... in the template with the given values in order;
	 * a null value becomes an empty string.
	 */
	public static final String replace(String template, String... values) {
		// A null or empty varargs array means nothing to substitute, and the template comes back
		// as is. When values are present, template must be non-null, since indexOf is called on
		// it.
		if (values != null && values.length != 0) {
			int i = 0;
			// Walks the values once, front to back, so substitution order is @1, @2, and so on.
			while (i < values.length) {
				String value = values[i];
				// The index is bumped before the token is built, so values[0] maps to "@1". For
				// replace(t, "a", null): the first pass fills "@1" with "a", the second fills "@2"
				// with "".
				i++;
				String placeholder = "@" + i;
				// A value with no matching token is skipped, and tokens with no value stay in the
				// text. Because each pass works on the already-updated string, a first value of
				// "x@2" is itself rewritten when "@2" is filled.
				if (template.indexOf(placeholder) != -1) {
					// Null becomes an empty string only when its token is present, since
					// String.replace does not accept a null replacement.
					if (value == null) {
						value = "";
					}
					// String.replace is literal, not regex. Every occurrence of the token is
					// filled, and characters such as "$" or "\" in a value are inserted unchanged.
					template = template.replace(placeholder, value);
				}
			}
			// Strings are immutable, so the caller's constant is untouched; only the returned copy
			// carries the values.
			return template;
		}
		// Reached only when values is null or empty.
		return template;
	}

	/**
	 * Returns true only when a ConnectivityManager is obtained and reports an active network that
	 * is connected; every other path gives false. getActiveNetworkInfo requires the
	 * ACCESS_NETWORK_STATE permission and throws a SecurityException without it.
	 */
	public static boolean isNetOK() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getIns()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, so that case falls through to false rather than
		// dereferencing it.
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// A null NetworkInfo means there is no default network, for example with all radios
			// off. That also ends in false.
			if (activeNetworkInfo != null) {
				// An active network can still be connecting, so isConnected is checked rather than
				// treating any active network as usable.
				return activeNetworkInfo.isConnected();
			}
		}
		// Shared result for both missing-service and no-network cases.
		return false;
	}

	public static class Detail {
		/**
		 * Two values, m then p, for the checkPassword method on the sms path.
		 */
		public static final String REQ_CHECK_SERVICE_CODE_JSON = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"checkPassword\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"pwdCheck_node\"}]";
		/**
		 * Same path, method and values as CKECK_SMS_CODE in the outer class; only the node label
		 * differs.
		 */
		public static final String REQ_CHECK_SMS_CODE_JSON = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"ckeckSmsCode\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"ckeckSmsCode_node\"}]";
		/**
		 * No values; the request is sent as is.
		 */
		public static final String REQ_DETAIL_TYPE_LIST_JSON = "jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getMonthDetailBillList\"},\"dynamicDataNodeName\":\"getMonthDetailBillList_node\"}]";
		// positional String.format arguments: query type, month, start date, end date, filter mobile
		public static final String REQ_YY_GD_DETAIL = "jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getFeelListDetail\",\"queryMonth\":\"%2$s\",\"queryType\":\"%1$s\",\"startDate\":\"%3$s\",\"endDate\":\"%4$s\",\"queryFilterMobile\":\"%5$s\"},\"dynamicDataNodeName\":\"getFeelListDetail_node\"}]";
	}
}

/*
 * Collects the MIG, mail-web and cloud-disk endpoints used by the network code as string
 * constants. Some are complete URLs; others are paths that must be appended to a host such as
 * rootUrl or cloudForward_Host.
 */
package com.melteza.contacts.net;

import ralrivia.mail139.common.http.constant.NetURL;

 /**
  * Fields declared in an interface are implicitly public static final, so entries written without
  * modifiers are constants like the rest.
  */
 public interface NetMigConstant {
	 /**
	  * Built from NetURL.FEATURE_DOMAIN_HTTPS plus a fixed port and path, so they follow whatever
	  * domain NetURL defines.
	  */
	 public String AUSLESE139_ONOFF_URL = NetURL.FEATURE_DOMAIN_HTTPS + ":18082/feature/updatePushStatus.json";
	 public String AUSLESE139_STATE_URL = NetURL.FEATURE_DOMAIN_HTTPS + ":18082/feature/getPushStatus.json";


	public static final String UPDATE_URL = NetURL.Version.UPDATE_VERSION_URL;
	public static final String UPDATE_TEST = "http://203.0.113.10:8089/apps/android/android_version_2?ver=1.0&phone_type=AC20X";
	/**
	 * Host and port are also given separately here, while rootUrl_https combines the same host and
	 * port into one string.
	 */
	final String rootUrl_https_addr = "https://mig.example";
	final int rootUrl_https_port = 8333;

	public static final String rootUrl_Cmcc = NetURL.APP_DOMAIN_URL;
	/**
	 * HttpAuth prepends this plain-HTTP root to CLOUD_TOKEN_URL_V3 when it records the cloud-token
	 * response size.
	 */
	public static final String rootUrl = "http://mig.example:8090";

	public static final String contact_account = "/p/extmail/direct/pecheck";
	/**
	 * Absolute HTTPS account lookup and registration addresses, usable as they stand without a
	 * root.
	 */
	public static final String account_get =  "https://mig.example:8333/mig/p/account/get";
	public static final String account_reg =  "https://mig.example:8333/mig/p/account/register";

	public static final String rootUrl_Test = "http://mig.example:8091";
	public static final String rootUrl_Test2 = "http://203.0.113.20:8600";
	/**
	 * Plain-HTTP, port 8090 forms of the account register and get endpoints that account_reg and
	 * account_get give over HTTPS.
	 */
	public static final String oldregSttring = "http://mig.example:8090/p/account/register";
	public static final String oldgetString = "http://mig.example:8090/p/account/get";
	public static final String rootUrl_https = "https://mig.example:8333";

	public static final String account_device = "/p/account/device";
	// 获取httptoken的接口
	public static final String httptoken_url = "/e/resource/login";

	// MIG下载云彩盘
	public static final String CLOUD_DISK_HOST = "http://web1.example";
	/**
	 * The {0} placeholder in sid must be substituted before use, while cguid is fixed inside the
	 * string.
	 */
	public static final String LargeToCloudUrL = CLOUD_DISK_HOST + "/file/disk?func=file:toDiskForCenter&sid={0}&comefrom=54&cguid=1035121494971";
	/**
	 * These disk paths end in "sid=", so the sid value is appended directly and a host is
	 * prepended.
	 */
	public static final String CLOUD_DISK_INIT_URL = "/file/disk?func=disk:init&sid=";
	public static final String CLOUD_DISK_SAVE_URL = "/file/disk?func=disk:attachUpload&sid=";


	/**
	 * Each V3 path already carries a query string, so any extra parameter must be joined with &
	 * rather than ?.
	 */
	public static final String CONTACT_RETRIEVE_MIG_V3 = "/e/contact/retrieve?ver=3.0";
	public static final String CONTACT_UPLOAD_MIG_V3 = "/e/contact/upload?ver=3.0";
	// 单个通讯录同步
	public static final String CONTACT_SINGLEUPLOAD_MIG_V3 = "/e/contact/singleUpload?ver=3.0";
	// 编辑通讯录到MIG
	public static final String CONTACT_EDIT_MIG_V3 = "/e/contact/modifyContact?ver=3.0";
	// 删除通讯录到服务器
	public static final String CONTACT_DELETE_MIG_V3 = "/e/contact/deleteContact?ver=3.0";

	public static final String BIND_ACCOUNT_LIST_V3 = "/p/extmail/direct/list?ver=3.0";
	public static final String SAVE_BIND_ACCOUNT_TO_MIG_V3 = "/p/extmail/direct/save?ver=3.0";
	public static final String REMOVE_BIND_ACCOUNT_FROM_MIG_V3 = "/p/extmail/direct/remove?ver=3.0";
	public static final String SSOid_URL_MIG_V3 = "/e/cloud/ssoid?ver=3.0";
	public static final String CLOUD_TOKEN_URL_V3 = "/e/cloud/get-token?ver=3.0";

	/**
	 * 缓存签名的协议
	 */
	public static final String SAVE_SIGN_ACCOUNT_TO_MIG_V3 = "/b/util/sign/save?ver=3.0";

	// 获取服务列表
	public static final String service_numbers_list_test = "http://203.0.113.30:17002/setting/s?func=setting:queryServiceNumbers&comefrom=54&cguid=";
	// -----正式环境
	public static final String service_numbers_list = "https://web1.example/setting/s?func=setting:queryServiceNumbers&type=4&sid=";
	// -----灰度环境
	public static final String service_numbers_list_huidu = "http://web0.example/setting/s?func=setting:queryServiceNumbers&type=3&comefrom=54&cguid=";
	// 获取服务列表信息
	public static final String service_card_info = "https://web1.example/bmail/s?func=mail:queryMailCardFormingInfo&cguid={0}&sid={1}&comefrom=54";
	// 消费明细查询
	public static final String service_mail_oders = "/RmWeb/mail?func=mbox:getMailOdersPE&sid=";
	// 密码修改
	public static final String update_password = "/RmWeb/mail?func=user:updatePassword&sid=";


	public static final String location_url = "/b/util/location";

	/**
	 * Host for the cloud_forward paths below; all of them except login end in "sid=", so a sid
	 * value is appended to each.
	 */
	public static final String cloudForward_Host = "https://app.example";
	public static final String cloud_forward_login = "/RmWeb/mail?func=user:login";
	public static final String cloud_forward_composeid = "/RmWeb/mail?func=mbox:getComposeId&sid=";// 获取写信id
	public static final String cloud_forward_download = "/RmWeb/mail?func=attach:download&sid=";// 下载附件
	public static final String cloud_forward_compose = "/RmWeb/mail?func=mbox:compose&sid=";// 发消息
	public static final String cloud_forward_attach_list = "/RmWeb/mail?func=attach:refresh&type=internal&sid=";// 附件列表
	public static final String cloud_forward_attach_upload = "/RmWeb/mail?func=attach:upload&sid=";// 上传附件
	public static final String cloud_forward_attach_upload2 = "/RmWeb/mail?func=attach:upload2&sid=";// 上传行云T9邮件适用

	 public static final String ip_push_url = "/e/business/ippush_setting";
}

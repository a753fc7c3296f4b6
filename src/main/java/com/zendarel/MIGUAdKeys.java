/*
 * Shared constants for the ad code: request and parameter keys, browser package names, period-type
 * codes, mark and owner flags, ad-type values, material-style ids and template codes. Most are
 * compile-time constants. IS_PREVIEW and IS_DEBUG are mutable public statics, so any code can
 * change them at run time and every reader in the process sees the change. Several string values
 * repeat across constants, so comparing a value against one constant also matches the others that
 * share it.
 */
package com.zendarel;

/**
 * Key配置
 */
public class MIGUAdKeys {
	// 广告投放号码
	public static final String EXT_PHONE_NUM = "pnumber";
	// 插入广告ID
	public static final String EXT_INSERTED_AD_ID = "inserted_ad_id";
	// 机顶盒ID
	public static final String STBID = "stbid";

	// 调试模式
	public static final String DEBUG_MODE = "debug_mode";
	// 是否预览模式 true预览模版 false正常广告投放
	public static boolean IS_PREVIEW = false;
	// 浏览器类型
	public static final String BROSWER_TYEP = "browser_type";
	// 自定义浏览器
	public static final String CUSTOM_BROSWER = "custom_browser";
	// 浏览器默认
	public static final String BROWSER_DEFAULT = "default";
	// 浏览器谷歌
	public static final String BROWSER_GOOGLE = "com.android.chrome";
	// 浏览器android系统
	public static final String BROWSER_ANDROID = "com.android.browser";
	// 浏览器UC浏览器
	public static final String BROWSER_UC = "com.UCMobile";
	// 浏览器2345浏览器
	public static final String BROWSER_2345 = "com.browser2345";
	// 浏览器搜狗浏览器
	public static final String BROWSER_SOGOU = "sogou.mobile.explorer";
	// 浏览器QQ浏览器
	public static final String BROWSER_QQ = "com.tencent.mtt";
	// 浏览器360浏览器
	public static final String BROWSER_360 = "com.qihoo.expressbrowser";
	// 浏览器欧朋浏览器
	public static final String BROWSER_OUPENG = "com.oupeng.mini.android";
	// 浏览器Firefox浏览器
	public static final String BROWSER_FIREFOX = "org.mozilla.firefox";

	// ad_event
	public static final String AD_EVENT = "ad_event";
	// ad_cacheable
	public static final String AD_CACHEABLE = "cacheable";
	// ad_shareable
	public static final String AD_SHAREABLE = "shareable";
	// ad_timeslots
	public static final String AD_TIMESLOTS = "timeslots";
	// ad_timeslot
	public static final String AD_TIMESLOT = "timeslot";
	// ad_materialstyle
	public static final String AD_MATERIAL_STYLE = "materialstyles";
	// ad_size
	public static final String ADSIZE = "adsize";
	// video min duration
	public static final String VIDEO_MINDURATION = "minduration";
	// video max Duration
	public static final String VIDEO_MAXDURATION = "maxduration";
	// 视频播放来源
	public static final String VIDEO_PLAYERSOURCE = "playersource";
	// VIDEO_CONTENTID
	public static final String VIDEO_CONTENTID = "contentId";
	// content ID
	public static final String CONTENTID = "contentId";
	// 视频ID
	public static final String CONTEXT_VIDEOID = "videoid";
	// 关键字
	public static final String CONTEXT_KEYWORD = "keyword";
	// 频道
	public static final String CONTEXT_CHANNELID = "channelid";
	// 标签
	public static final String CONTEXT_TAGS = "tags";
	// 视频时长
	public static final String CONTEXT_DURATION = "duration";
	// 影片名称
	public static final String CONTEXT_TITLE = "title";
	// 定向参数配置
	public static final String PARAMS = "params";
	// batch_cnt
	public static final String BATCH_CNT = "batch_cnt";
	// geo在params中的key
	public static final String GEO = "geo";
	// usergroup在params中的key
	public static final String USERGROUP = "usergroup";

	// 周期类型：自定义时间段
	public static final String PEROID_SCHEDULE = "0";
	// 周期类型：本自然周
	public static final String PEROID_NATURAL_WEEK = "1";
	// 周期类型：本自然月
	public static final String PEROID_NATURAL_MOUTH = "2";
	// 周期类型：不限天数
	public static final String PEROID_UNLIMITED = "6";
	// 周期类型：天
	public static final String PEROID_DAY ="3";
	// 周期类型：周
	public static final String PEROID_WEEK = "4";
	// 周期类型：月
	public static final String PEROID_MONTH = "5";
	
	// 应用ID
	public static final String APPID = "appid";
	// 上下文
	public static final String CONTEXT = "context";

	// 标记类型：忽略
	public static final String MARK_FLAG_IGNORE = "0";
	// 标记类型：文字
	public static final String MARK_FLAG_TEXT = "1";
	// 标记类型：图像
	public static final String MARK_FLAG_IMAGE = "2";
	// 标记类型：错误
	public static final String MARK_FLAG_ERROR = "0";

	// ADTYPE的值：下载
	public static final String AD_ADTYPE_DOWNLOAD = "download";
	// ADTYPE的值：品牌
	public static final String AD_ADTYPE_BRAND = "brand";
	// ADTYPE的值：电话
	public static final String AD_ADTYPE_DIALNUMBER = "dialnumber";
	// ADTYPE的值：deeplink
	public static final String AD_ADTYPE_DEEPLINK = "deeplink";
	// ADTYPE的值：deeplinkstart_url
	public static final String AD_ADTYPE_DEEPLINKSTART = "deeplinkstart_url";
	// ADTYPE的值：deeplinksucc_url
	public static final String AD_ADTYPE_DEEPLINKSUCC = "deeplinksucc_url";
	// ADTYPE的值：重定向
	public static final String AD_ADTYPE_REDIRECT = "redirect";
	// ADTYPE的值：安装
	public static final String AD_ADTYPE_INSTALLATION = "installation";

	// 广告素材样式：默认图片
	public static final int AD_MATERIAL_DEFAULT_IMG = 0;
	// 广告素材样式：js
	public static final int AD_MATERIAL_JS = 3;
	// 广告素材样式：小图片
	public static final int AD_MATERIAL_SMALL_IMG = 4;
	// 广告素材样式：大图片
	public static final int AD_MATERIAL_BIG_IMG = 5;
	// 广告素材样式：三图
	public static final int AD_MATERIAL_THREE_IMG = 6;
	// 广告素材样式：视频
	public static final int AD_MATERIAL_VIDEO = 7;
	// 开机屏物料类型：视频
	public static final int AD_BOOTSCREEN_MATERIAL_VIDEO = 9;
	// 广告素材样式：浮层
	public static final int AD_MATERIAL_FLOAT_IMG = 10;
	// 广告素材样式：JSZIP
	public static final int AD_MATERIAL_JS_ZIP = 11;
	

	// 视频素材样式：banner
	public static final int VIDEO_MATERIAL_BANNER = 0;
	// 视频素材样式：原生
	public static final int VIDEO_MATERIAL_NATIVE = 1;
	// 视频素材样式：视频
	public static final int VIDEO_MATERIAL_VIDEO = 2;

	// 广告上的图标显示模版类型：默认为"0"
	public static final String TEMPLATE_DEFALUT = "0";
	// 广告上的图标显示模版类型：左右显示"1"
	public static final String TEMPLATE_LEFT_RIGHT = "1";
	// 广告上的图标显示模版类型：上下显示"2"
	public static final String TEMPLATE_TOP_BOTTOM = "2";
	
	
	/**
	 * The owner flags use the same strings as the matching mark flags: "2" for image, "1" for text
	 * and "0" for ignore. A value checked against one set therefore matches the other.
	 */
	public static final String OWNER_FLAG_IMAGE = "2";
	/**
	 * Holds "0", the same value as OWNER_FLAG_IGNORE below. An equals check for one also passes
	 * for the other, so an error cannot be told apart from an ignored mark by this value alone.
	 */
	public static final String OWNER_FLAG_ERROR = "0";
	public static final String OWNER_FLAG_TEXT = "1";
	public static final String OWNER_FLAG_IGNORE = "0";
	/**
	 * Platform-type labels in upper case. A case-sensitive equals against a lower-case string will
	 * not match them.
	 */
	public static final String PLAT_TYPE_APP = "APP";
	public static final String PLAT_TYPE_OTT = "OTT";
	
	/**
	 * A global switch, not final like the keys around it. It starts false, and any caller can flip
	 * it at run time for the whole process.
	 */
	public static boolean IS_DEBUG = false;
	/**
	 * The four keys below are only names used to look up option values. This class defines no
	 * types or defaults for those values.
	 */
	public static final String SHOW_TIME_FULLSCREEN = "show_time_fullscreen";
	public static final String DOWNLOAD_ALERT = "download_alert";
	public static final String BACK_KEY_ENABLE = "back_key_enable";
	public static final String BACK_KEY_INTERCEPTION = "back_key_interception";
}

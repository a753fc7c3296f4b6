package com.zendarel;

/**
 * 功能：错误码
 */
public class MIGUErrorCode {
	// 成功
	public static final int SUCCESS = 70200;
	// 错误：无填充
	public static final int ERROR_NO_FILL = 70204;
	// 错误：无效的应用ID
	public static final int ERROR_INVALID_APPID = 71006;
	// 错误：未知
	public static final int ERROR_UNKNOWN = 71001;
	// 错误：无效的请求
	public static final int ERROR_INVALID_REQUEST = 71002;
	// 错误：网络
	public static final int ERROR_NETWORK = 71003;
	// 错误：权限未设置
	public static final int ERROR_PERMISSION_NOT_SET = 71004;
	// 错误：空的AppId
	public static final int ERROR_EMPTY_APPID = 71005;
	// 错误：无效的Ad_unitID
	public static final int ERROR_INVALID_AD_UNIT_ID = 70400;
	// 错误：超渠道请求次数
	public static final int ERROR_OVER_REQUEST_NUM = 70403;
	// 错误：空的Ad_unitID
	public static final int ERROR_EMPTY_AD_UNIT_ID = 71007;
	// 错误：页面没有加载出来
	public static final int ERROR_PAGE_LOAD_ERROR = 71009;
	// 错误：页面加载超时
	public static final int ERROR_PAGE_LOAD_TIMEOUT = 71008;
	// 错误：无法匹配到默认浏览器
	public static final int ERROR_INVALID_BROWSER = 71010;
	// 是其它平台投放广告
	public static final int ERROR_OTHER_PLAT = 71011;
	// 错误：服务器错误
	public static final int ERROR_SERVER = 70500;
	// 曝光广告成功
	public static final int EXPOSURED_SUCCESS = 71012;
	// 曝光广告失败
	public static final int EXPOSURED_FAILED = 71013;
	// deeplink成功
	public static final int DEEPLINK_SUCCESS = 71014;
	// deeplink失败
	public static final int DEEPLINK_FAILED = 71015;
	
	
	

}

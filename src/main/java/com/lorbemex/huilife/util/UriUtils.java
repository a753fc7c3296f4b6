package com.lorbemex.huilife.util;

/**
 * 应用内页面的链接 (LinkUtils.startUri 打开, 清单中对应页面的 intent-filter 接收).
 */
public class UriUtils {

	/** 生活缴费 (已有家庭) */
	public static final String URI_PAY_COST = "huilife://life/paycost";

	/** 生活缴费 (尚未绑定家庭) */
	public static final String URI_BOUND_PAY_COST = "huilife://life/boundpaycost";

	/** 广告的链接种类: 停车缴费, 车险 (三种) */
	public static final String URI_CAR_TOL = "huilife://car/toll";
	public static final String URI_CAR_INSURANCE_MAIN = "huilife://car/insurance";
	public static final String URI_CAR_INSURANCE_SECOND = "huilife://car/insurance/second";
	public static final String URI_CAR_INSURANCE_THIRD = "huilife://car/insurance/third";

	/** 收银台 (缴费单与金额在链接参数中) */
	public static final String URI_INSURANCE_DETAIL_PANEL = "huilife://pay/panel";
}

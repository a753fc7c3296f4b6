/*
 * Builds a CurLocation from the stored city preferences and the last known coordinates. A city the
 * user picked comes first, then the located city, then a fixed default.
 */
package com.lorbemex.huilife.util;

import com.lorbemex.huilife.bean.CurLocation;

/**
 * 作用：返回租房(物业)缴费绑定账户时的user需要使用的城市给后台
 */
public class LivePayCostBoundUtils {

	public static CurLocation getCurLocation()
	{
		CurLocation curLocat = new CurLocation();
		String handCity = SharedPreferencesUtils.getStringPreferences(
				"city", "handCity");
		String curCity;
		int getLocatType;//1-自动定位 2-用户手动选择
		if (StringUtils.isEmpty(handCity)) {
			String gpsCity = SharedPreferencesUtils.getStringPreferences(
					"city", "gpsCity");
			if (StringUtils.isEmpty(gpsCity)) {
				curCity = "昆明";
			} else {
				curCity = gpsCity;
			}
			// Type 1 is reported even when neither city is stored and the default is used.
			getLocatType = 1;//1-自动定位
		} else {
			curCity = handCity;
			getLocatType = 2;//2-用户手动选择
		}

		curLocat.setCurCity(curCity);
		curLocat.setCurCounty("");//区县不填
		curLocat.setGetLocatType(getLocatType);
		// These coordinates stay 0.0 until the location listener has received a fix.
		curLocat.setCurLatitude(LocationManager.getInstance().getLatitude());
		curLocat.setCurLongitude(LocationManager.getInstance().getLongitude());
		return curLocat;
	}
}

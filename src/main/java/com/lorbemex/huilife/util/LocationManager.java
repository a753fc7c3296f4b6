/*
 * Keeps one shared location-SDK client. init sets it up for high-accuracy fixes with GPS on and
 * bd09ll coordinates, and loads a city list from a JSON file; locate then starts the client. The
 * listener stores the coordinates of any non-null result. For a GPS or network fix it also copies
 * the city, district, province and street into MyApplaction's static fields, and saves the matched
 * city and the stripped city name to the "city" preferences. It then stops the client, so one
 * locate call gives one fix.
 */
package com.lorbemex.huilife.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import org.json.JSONArray;

public class LocationManager {

	private static LocationManager locationManager;

	private LocationClient mLocationClient;
	private double latitude;
	private double longitude;
	private JSONArray citymap;

	public static LocationManager getInstance() {
		if (locationManager == null) {
			synchronized (LocationManager.class) {
				if (locationManager == null) {
					locationManager = new LocationManager();
				}
			}
		}

		return locationManager;
	}

	/**
	 * Must run before locate, which does nothing while the client is null.
	 */
	public void init() {
		mLocationClient = new LocationClient(MyApplaction.getInstance()); // 声明LocationClient类实例并配置定位参数
		MyLocationListener myListener = new MyLocationListener();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 可选，默认false，设置是否使用gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll"); // 设置坐标类型

		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		initCityMap();
	}

	private void initCityMap() {
		citymap = Utils
				.getJSONArray(Constants.CITY_PATH, "citylist.json");
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Stored for every non-null result, including results that are not a GPS or network
			// fix.
			latitude = location.getLatitude();//纬度
			longitude = location.getLongitude();//经度
			// 61: GPS定位结果，161: 网络定位结果
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
				MyApplaction.mCurrentCityName = location.getCity();
				MyApplaction.mCurrentDistrictName = location.getDistrict();
				MyApplaction.mCurrentProviceName = location.getProvince();
				MyApplaction.mCurrentZipCode = location.getStreet();
				// Every '市' is removed, so "昆明市" becomes "昆明", which is then compared with the
				// list's "code" fields. If nothing matches, gpsCity is saved as an empty string.
				String cityCode = MyApplaction.mCurrentCityName == null ? ""
						: MyApplaction.mCurrentCityName.replace("市", "");
				String gpsCity = getCityByCode(cityCode);
				SharedPreferencesUtils.setStringPreferences(
						"city", "gpsCity", gpsCity);
				SharedPreferencesUtils.setStringPreferences(
						"city", "gpsCityCode", cityCode);
			}
			stoplocate();
		}

	}

	/**
	 * Scans the list in order and returns the "city" of the first entry whose "code" equals the
	 * argument. Returns an empty string when the list did not load, the code is empty or no entry
	 * matches.
	 */
	public String getCityByCode(String code) {
		if (citymap == null || StringUtils.isEmpty(code)) {
			return "";
		}
		String value = "";
		for (int i = 0; i < citymap.length(); i++) {
			if (code.equals(citymap.optJSONObject(i).optString("code"))) {
				value = citymap.optJSONObject(i).optString("city");
				break;
			}
		}
		return value;
	}

	/** 最近一次定位到的城市 (未定位时为 "") */
	public String getCurrentCity() {
		return SharedPreferencesUtils.getStringPreferences("city", "gpsCity");
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void locate() {
		if (mLocationClient != null) {

			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		}
	}

	public void stoplocate() {
		if (mLocationClient != null) {

			if (mLocationClient.isStarted()) {

				mLocationClient.stop();

			}
		}
	}

}

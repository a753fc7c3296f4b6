/*
 * Runs a single location request through the Baidu location SDK and writes the resulting city as
 * the current city in the app database. startLocService builds the client, registers the static
 * listener and sets the options, then requests a location. The listener later looks the city up by
 * its Baidu city code and inserts it, falling back to a default city when the fix fails or the
 * lookup does not give exactly one match. All state lives in static fields shared by every caller,
 * so each start replaces the previous client, and stopLocService stops whichever client was
 * created last.
 */
package com.lorbemex.huilife.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorbemex.huilife.bean.YunNanCityInfo;
import com.lorbemex.huilife.db.HuiLifeDB;

import java.util.List;

/** 
 * 该类用于使用百度定位, 定位结果写入当前城市
 * */
public class BDLocationUtil {

	private Context context;
	private static LocationClientOption option;
	private static LocationClient mLocationClient;
	private static BDLocationListener mBDLocationListener;
	/**
	 * Last location handed to the listener; it can be null, which is treated as a failed fix.
	 */
	private static BDLocation mLocation;
	/**
	 * Overwritten on each callback: true only for a GPS or network fix.
	 */
	private static Boolean isLocSuccess = false;

	private final static String TAG = "BDLocationUtil";

	/**
	 * 定位监听器;
	 */
	static class MyLocationListener implements BDLocationListener {
		/**
		 * 定位请求回调函数, 这里得到定位信息, 添加你的任务在这个函数里面
		 * @param location 定位结果
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			mLocation = location;
			Log.v(TAG, "onReceiveLocation");
			// 61: GPS定位成功, 161: 网络定位成功
			if (mLocation != null && (mLocation.getLocType() == BDLocation.TypeNetWorkLocation || mLocation.getLocType() == BDLocation.TypeGpsLocation)) {
				String cityBdCode = mLocation.getCityCode();
				isLocSuccess = true;
				List<YunNanCityInfo> cityInfos = getApp().getDB().getCityByBDCode(cityBdCode);
				// Only an exact single match is stored; no match or several matches fall back to
				// the default city, as a failed fix does.
				if (cityInfos != null && cityInfos.size() ==1) {
					getApp().getDB().insertCurrentCity(cityInfos.get(0));
				} else {
					YunNanCityInfo defultCity = new YunNanCityInfo();
					defultCity.setCode("000000");
					defultCity.setName("云南");
					defultCity.setBdCode("");
					getApp().getDB().insertCurrentCity(defultCity);
				}
			} else {
				isLocSuccess = false;
				YunNanCityInfo defultCity = new YunNanCityInfo();
				defultCity.setCode("000000");
				defultCity.setName("云南");
				defultCity.setBdCode("");
				getApp().getDB().insertCurrentCity(defultCity);
			}
			if (!isLocSuccess) {
				Log.v(TAG, "定位失败，默认选择云南城市");
			}
		}
	}

	/**
	 * 开启地址服务;
	 * @param context
	 */
	public static void startLocService(Context context) {
		mBDLocationListener = new MyLocationListener();
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(mBDLocationListener);
		option = new LocationClientOption();
		//设置打开Gps
		option.setOpenGps(true);
		//設置百度经纬度类型
		option.setCoorType("bd09ll");
		//需要单次定位
		option.setScanSpan(0);
		//设置需要地址信息
		option.setIsNeedAddress(true);
		//设置不需要设备方向
		option.setNeedDeviceDirect(false);
		mLocationClient.setLocOption(option);
		getLoc();
	}

	/**
	 * 获取地址信息
	 * */
	private static void getLoc() {
		Log.v(TAG, "正在获取位置信息");
		// The client is started only if it is not running yet; requestLocation then asks for a
		// fix, and the result arrives later in onReceiveLocation.
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 停止地址服务;
	 * */
	public static void stopLocService() {
		// Does nothing when no client has been created or it is not running.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.stop();
	}

	public static MyApplaction getApp() {
		return MyApplaction.getInstance();
	}

	public static HuiLifeDB getDB() {
		return getApp().getDB();
	}
	
}

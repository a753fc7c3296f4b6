/*
 * Starts location updates from the GPS provider, or from the network provider when GPS is off, and
 * forwards each fix to the Handler given at construction. A fix arrives as LOCATION_CODE with the
 * Location in obj. A null fix, or both providers being disabled, arrives as LOCATION_EMPTY_CODE
 * with no payload.
 */
package com.valvalio.ech.woxin.logic;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.valvalio.ech.woxin.utils.MyLog;

/**
 * 定位
 * 
 */
public class ShakeLocationLogin {
	private Context mContext;
	public static final String tag = ShakeLocationLogin.class.getSimpleName();
	public static final int LOCATION_CODE = 0x92;
	public static final int LOCATION_EMPTY_CODE = 0x49;
	private Handler mHanlder;
	public ShakeLocationLogin(Context context, Handler hanlder) {
		mContext = context;
		mHanlder = hanlder;
	}

	/**
	 * 定位回调
	 */
	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				MyLog.e(tag,
						"Longitude" + location.getLongitude() + "");
				MyLog.e(tag,
						"Latitude" + location.getLatitude() + "");
				// The Location travels in obj, so receivers of LOCATION_CODE must cast msg.obj to
				// Location.
				mHanlder.sendMessage(mHanlder.obtainMessage(LOCATION_CODE,
						location));
			} else {
				MyLog.e(tag, "location  is null");
				mHanlder.sendEmptyMessage(LOCATION_EMPTY_CODE);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	public void getLocation() {
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// Updates are requested at a minimum of 2000 ms apart with no minimum distance, so
			// they keep coming while the device stays still.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 2000, 0,
					locationListener);
			
		}
		else if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 2000, 0,
					locationListener);
			
		}
		else {
			MyLog.e(tag, "location  is null");
			mHanlder.sendEmptyMessage(LOCATION_EMPTY_CODE);
		}

	}

}

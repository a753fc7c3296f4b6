/*
 * Returns the device's subscriber ID from TelephonyManager; the device ID is also read but
 * discarded.
 */
package cn.cj.pe;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Test {
	
	
	public static String getIMSI(Context context){
		
		TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = teleMgr.getSubscriberId();
		teleMgr.getDeviceId();
		return imsi;
		
	}
	

}

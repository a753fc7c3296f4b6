/*
 * Operations of a tracking service: enabling logs, writing key-value logs, location, GPS and
 * station-info permission switches, phone number, offline sending and an app-destroy hook.
 */
package com.neusoft.track.base;

import java.util.Map;

public interface TrackApi {
	
	public void setLogEnable(boolean enable);
	
	
	public void writeLog( Map<String, String> param );
	
	
	public void setLocation(String location);
	
	
	
	
	public void switchAllowSdkToGetGps(boolean isallow);
	
	
	public void switchAllowSdkToGetStatitionInfo(boolean isallow);
	
	
	public void setPhoneNumber(String phoneNumber);
	
	
	
	
	
	public void offlineSend();
	

	
	public void onAppDestroy();
	
}

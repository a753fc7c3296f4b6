/*
 * Builds app version info from a JSON object: a numeric code, a name, an update flag, a download
 * address and a description. fromJsonObject assigns the private fields directly rather than
 * through the native setters. It converts the code and the flag from their string form.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Version implements Serializable
{
	private static final long serialVersionUID = 6283804134973264265L;

	private int versionCode; 
	
	private String versionName;
	
	private boolean update;
	
	private String updateAddress;
	
	private String versionDesc;

	static
	{
		fixHelper.fixfunc(new int[]{16778, 16779, 16780, 16781, 16782, 16783, 16784, 16785, 16786, 16787, 16788});
	}

	public native int getVersionCode() ;

	public native void setVersionCode(int versionCode) ;

	public native String getVersionName() ;

	public native void setVersionName(String versionName) ;

	public native boolean isUpdate() ;

	public native void setUpdate(boolean update) ;

	public native String getUpdateAddress() ;

	public native void setUpdateAddress(String updateAddress) ;
	
	public native String getVersionDesc() ;

	public native void setVersionDesc(String versionDesc) ;
	
	public static Version fromJsonObject(JSONObject json) throws JSONException
	{
		Version version = new Version();

		// The string is converted and then unboxed into int, so "12" gives 12. A missing key gives
		// "", and that throws NumberFormatException, which is unchecked and is not caught by
		// callers that handle only JSONException.
		version.versionCode = Integer.valueOf(json.optString("versionCode"));
		version.versionName = json.optString("versionName");
		// Boolean.valueOf is true only for "true" in any letter case. A missing key, "1" or "yes"
		// all give false.
		version.update = Boolean.valueOf(json.optString("update"));
		version.updateAddress = json.optString("updateAddress");
		version.versionDesc = json.optString("versionDesc");
        
        return version;
	}
}

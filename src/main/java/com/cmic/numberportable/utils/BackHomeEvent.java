/*
 * Lazily created singleton wrapping two private SharedPreferences files. One file stores a version
 * string under the key "verson" and defaults to "0". The other stores an int status under "status"
 * and defaults to 0. getNowVersion reads "versionCode" through ConfigUtil and drops its last
 * character.
 */
package com.cmic.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmic.numberportable.log.Log;

public class BackHomeEvent {
	/**
	 * The constructor is public, so instances can also be made outside getInstance.
	 */
	public BackHomeEvent(){};
	private static BackHomeEvent BHinstance = null;
	public static synchronized BackHomeEvent getInstance(){
		if(BHinstance==null){
			BHinstance = new BackHomeEvent();
		}
		return BHinstance;
	}
	public final String xmlVerson="xmlVerson";
	
	public final String addViceNumber = "addViceNumber";
	
	public void saveXMLVersion(Context context, String version) {
		SharedPreferences.Editor editor = context.getSharedPreferences(xmlVerson, Context.MODE_PRIVATE).edit();
		editor.putString("verson", version);
		// commit writes synchronously before returning.
		editor.commit();
	}


	public String getXMLVersion(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(xmlVerson, Context.MODE_PRIVATE);
		return sharedPreferences.getString("verson", "0");
	}
	
	//获取当前版本号
	public String getNowVersion(Context context){
		String version=null;
		try { 
			version = ConfigUtil.getValue(context, "versionCode");
			if(!StringUtils.isEmpty(version)){
			// Drops the final character, so a stored "123x" becomes "123"; an empty value is left
			// unchanged.
			version=version.substring(0,version.length()-1);
			}
		} catch (Exception e) { 
			Log.d("getVersion--->", "获取版本号失败"); 
			e.printStackTrace(); 
		} 
		// This is null when ConfigUtil throws or returns null.
		return version; 
		}

	public void saveAddStuts(Context context, int status) {
		SharedPreferences.Editor editor = context.getSharedPreferences(addViceNumber, Context.MODE_PRIVATE).edit();
		editor.putInt("status", status);
		editor.commit();
	}


	public int getAddStuts(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(addViceNumber, Context.MODE_PRIVATE);
		return sharedPreferences.getInt("status", 0);
	}
}

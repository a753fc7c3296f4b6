/*
 * Stores push-message fields, flags, tokens and a key for the AOE push client, in two places at
 * once: the device-wide Settings.System table and this app's private "AOEPref" SharedPreferences
 * file. loadAoeInfo reads each message field from system settings first and falls back to AOEPref,
 * and whichever copy it finds is written into the other, so reading also writes. On API 23 and up,
 * when no body is found anywhere, it instead scans other AOE apps' "AOESharedPref" files, which
 * saveAoeInfo fills. Missing ints are -1 throughout, and missing strings are "" in preferences and
 * null from loadAoeInfo. System-settings calls print and swallow any exception, such as a
 * SecurityException when the app may not write system settings, and return -1 or "".
 */
package com.cmcc.aoe.net2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.cmcc.aoe.connection.AoeUtils;
import com.cmcc.aoe.data.ByteUtil;
import com.cmcc.aoe.data.Config;
import com.cmcc.aoe.data.PushMessage;
import com.cmcc.aoe.log.AoeLogger;

import java.util.List;

/**
 * All members are static and keep no state in memory; every call reopens its preference file by
 * name, so callers need no instance and no setup order.
 */
public class AoeSettings {

	/**
	 * Save the string value of a AOE preference.
	 * @param context The Context to save the preference value.
	 * @param key The name of the preference.
	 * @param value The string value of the preference.
	 */
	public static void saveAoePrefString(Context context, String key, String value){
		// The system copy is written first, but a failure there is swallowed inside
		// putSystemString, so the AOEPref copy is still written.
		putSystemString(context, key, value);
		putAoePrefString(context, key, value);
	}
	
	/**
	 * Save the int value of a AOE preference.
	 * @param context The Context to save the preference value.
	 * @param key The name of the preference.
	 * @param value The int value of the preference.
	 */
	public static void saveAoePrefInt(Context context, String key, int value){
		putSystemInt(context, key, value);
		putAoePrefInt(context, key, value);
	}

	/**
	 * Save the start time of an APP.
	 * @param context The Context to save the preference value.
	 * @param key The name of the preference.
	 * @param value The time value of the preference.
	 */
	public static void saveAppStartTime(Context context, String key, long value){
		// A separate "AppStartTime" file, so clearAoePref and clearAoePrefValues never erase start
		// times.
		SharedPreferences prefs = context.getSharedPreferences(
				"AppStartTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		// commit writes to disk synchronously before returning, so a read made right after sees
		// the value.
		editor.commit();
	}
	
	/**
	 * Set the flag of upload ua or not.
	 * @param context The Context to save the preference value.
	 * @param flag true do upload else not.
	 */
	public static void setUploadUaFlag(Context context, boolean flag){
		putAoePrefBoolean(context, "UploadUAFlag", flag);
	}
	
	/**
	 * Get the flag of  upload ua or not.
	 * @param context the Context to load the preference values.
	 * @return true do upload else not.
	 */
	public static boolean getUploadUaFlag(Context context){
		// Returns false until setUploadUaFlag has been called once.
		return getAoePrefBoolean(context, "UploadUAFlag", false);
	}

	/**
	 * Get the start time of an APP.
	 * @param context the Context to load the preference values.
	 * @param key name of the preference
	 * @return start time of the APP
	 */
	public static long getAppStartTime(Context context, String key){
		SharedPreferences prefs = context.getSharedPreferences(
				"AppStartTime", Context.MODE_PRIVATE);
		// -1 means no start time was ever saved under this key.
		return prefs.getLong(key, -1);
	}

	/**
	 * Get the string value of an AOE preference.
	 * @param context the Context to load the preference values from
	 * @param key the name of the preference
	 * @return the string value of the preference
	 */
	public static String getAoePrefString(Context context, String key){
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		// A missing key yields "", which loadSystemOrPrefString treats the same as absent.
		return prefs.getString(key, "");
	}
	
	/**
	 * Get the boolean value of an AOE preference.
	 * @param context the Context to load the preference values from
	 * @param key the name of the preference
	 * @param def the default value if the preference can't be found
	 * @return the boolean value of the preference
	 */
	public static boolean getAoePrefBoolean(Context context, String key, boolean def){
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		return prefs.getBoolean(key, def);
	}

	/**
	 * Get the int value of an AOE preference.
	 * @param context the Context to load the preference values from
	 * @param key the name of the preference
	 * @return the int value of the preference
	 */
	public static int getAoePrefInt(Context context, String key){
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		// -1 doubles as the absence marker, so a stored -1 can't be told apart from a missing
		// value; loadSystemOrPrefInt relies on this.
		return prefs.getInt(key, -1);
	}

	/**
	 * Clear the aoe_pref values.
	 * @param context the Context to load the preference values from
	 */
	public static void clearAoePrefValues(Context context){
		//remove the system setting values
		putSystemString(context,Config.KEY_MESSAGE_ID, null);
		// -1 is the value getSystemInt and loadSystemOrPrefInt read as absent. Sender, body and
		// receiver are not reset here, so loadAoeInfo can still find them afterwards.
		putSystemInt(context,Config.KEY_TYPE, -1);
		putSystemInt(context,Config.KEY_PRIORITY, -1);
		putSystemString(context,Config.KEY_TIMESTAMP, null);
		
		//clear the values in shared preference
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The empty string matches what getAoePrefString returns for a missing key, so later loads
		// treat these fields as cleared.
		editor.putString(Config.KEY_MESSAGE_ID, "");
		editor.putInt(Config.KEY_TYPE, -1);
		editor.putInt(Config.KEY_PRIORITY, -1);
		editor.putString(Config.KEY_TIMESTAMP, "");
		editor.commit();
	}

	/**
	 * Put the int value of an AOE preference.
	 * @param context the Context to load the preference values from
	 * @param key the name of the preference
	 * @param value the int value of the preference
	 */	
	public static void putAoePrefInt(Context context, String key, int value){
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Put the boolean value of an AOE preference.
	 * @param context the Context to load the preference values from
	 * @param key the name of the preference
	 * @param value the boolean value of the preference
	 */	
	public static void putAoePrefBoolean(Context context, String key, boolean value){
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);		
		editor.commit();
	}

	/**
	 * Put the string value of an AOE preference.
	 * @param context the Context to load the preference values from
	 * @param key the name of the preference
	 * @param value the string value of the preference
	 */	
	public static void putAoePrefString(Context context, String key, String value){
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Load the AOE message from the system settings or the AOE preference.
	 * @param context the Context to load the preference values from
	 * @return the message with the values loaded from the Context
	 */	
	public static PushMessage loadAoeInfo(Context context){
		
	    // Each field lookup may write the value it found back to the other store, so calling this
	    // method has side effects on both.
	    PushMessage message = new PushMessage();
		
	    message.sender = loadSystemOrPrefString(context, Config.KEY_SENDER);
	    message.body = loadSystemOrPrefString(context, Config.KEY_BODY);
	    message.messageId = loadSystemOrPrefString(context, Config.KEY_MESSAGE_ID);
	    message.type = loadSystemOrPrefInt(context, Config.KEY_TYPE);
	    message.priority = loadSystemOrPrefInt(context, Config.KEY_PRIORITY);
	    		
	    message.receiver = loadSystemOrPrefString(context, Config.KEY_RECEIVER);
	    message.timestamp = loadSystemOrPrefString(context, Config.KEY_TIMESTAMP);

		// Only on API 23 and up is a missing body a reason to scan. The scan's result replaces the
		// whole message, including any fields found locally.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			AoeLogger.debug("AOESERVICES", "android.os.Build.VERSION.SDK_INT >= 23");
			// loadSystemOrPrefString returns null for a missing body, so the null check is the
			// case that normally triggers the scan.
			if(message.body== null || message.body.length() <= 0){
				AoeLogger.debug("AOESERVICES", "lid is null");
				message = scanAoeInfo(context);
			}
		}

	    return message;
    }
	
	/**
	 * Scan the AOE applications for a stored AOE message.
	 * @param context the Context to load the preference values from
	 * @return the message with the values loaded from the first application that has one
	 */	
	public static PushMessage scanAoeInfo(Context context){
		AoeLogger.debug("AOESERVICES", "getAOEInfo start");
		
		// Returned unchanged when no AOE apps are found.
		PushMessage message = new PushMessage();
		Context packageContext=null;
		
		//get the AOE applications
		List<ApplicationInfo> lst = AoeUtils.getAoeApps(context);
		
		//read the AOE info stored by each application
		if((lst!=null)&&(lst.size() > 0)){
			// Packages are tried in list order, and the loop stops at the first with a non-empty
			// body. If none has one, the message from the last package tried is returned, with an
			// empty body.
			for(int i=0; i<lst.size(); i++){
				String pkgName = lst.get(i).packageName;
				
				AoeLogger.debug("AOESERVICES", "pkgName:" + pkgName);
				
				try {
					// CONTEXT_IGNORE_SECURITY lets the context be created without the usual
					// security restrictions. A failure for one package leaves message as the
					// previous package's result, whose body was empty, so the loop just moves on.
					packageContext = context.createPackageContext(
							pkgName, Context.CONTEXT_IGNORE_SECURITY);
					message = getPkgAoeInfo(packageContext);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				// A null or empty body means this package had nothing stored, so the loop
				// continues.
				if(message!= null 
						&& message.body!=null){
					if(message.body.length() > 0){
						break;
					}
				}
			}
		}
		
		AoeLogger.debug("AOESERVICES", "getAOEInfo end");
		
		return message;
	}

	/**
	 * Read the AOE message from the AOE shared preferences of a package.
	 * @param context the Context to load the preference values from
	 * @return the message with the value loaded from the Context
	 */	
	private static PushMessage getPkgAoeInfo(Context context){
		AoeLogger.debug("AOESERVICES", "getPkgAOEInfo start");
		
		PushMessage message= new PushMessage();
		
		SharedPreferences aoeSharedPref = null;
		// On API 24 and up, MODE_WORLD_READABLE throws a SecurityException for apps targeting that
		// level, so MODE_PRIVATE is used there. Before 24 the file is world-readable, which is
		// what lets other packages read it through a package context.
		aoeSharedPref = context.getSharedPreferences(
                "AOESharedPref", android.os.Build.VERSION.SDK_INT >= 24 ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
		
		String lid = aoeSharedPref.getString(Config.KEY_BODY, "");

		// The other fields are read only when a body exists; otherwise the message keeps the
		// defaults PushMessage gives it.
		if(lid != null && lid.length()>0){
			message.body = lid;
			message.sender = aoeSharedPref.getString(Config.KEY_SENDER, "");
			message.receiver = aoeSharedPref.getString(Config.KEY_RECEIVER, "");
			message.messageId = aoeSharedPref.getString(Config.KEY_MESSAGE_ID, "");
			message.type = aoeSharedPref.getInt(Config.KEY_TYPE, -1);
			message.priority = aoeSharedPref.getInt(Config.KEY_PRIORITY, -1);
			message.timestamp = aoeSharedPref.getString(Config.KEY_TIMESTAMP, "");
		}

		AoeLogger.debug("AOESERVICES", "getPkgAOEInfo end");
		
		return message;
	}
	
	/**
	 * Save the non-empty values of the message into the AOE shared
	 * preferences of the context.
	 * @param context the Context to save the preference values into
	 * @param message the message whose values are saved
	 */	
	public static void saveAoeInfo(Context context, PushMessage message){
		
		AoeLogger.debug("AOESERVICES", "saveAOEInfo start");

		final SharedPreferences aoeSharedPref = context
				.getSharedPreferences("AOESharedPref", android.os.Build.VERSION.SDK_INT >= 24 ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
		final SharedPreferences.Editor edit = aoeSharedPref.edit();
		// Only non-empty strings and ints other than -1 are written, so a missing field keeps its
		// earlier stored value rather than erasing it. For example, saving a message whose type is
		// -1 keeps the old type.
		if(message.body!= null 
				&& message.body.length()>0){
			edit.putString(Config.KEY_BODY, message.body);
		}

		if(message.sender!= null 
				&& message.sender.length()>0){
			edit.putString(Config.KEY_SENDER, message.sender);
		}

		if(message.messageId!= null 
				&& message.messageId.length()>0){
			edit.putString(Config.KEY_MESSAGE_ID, message.messageId);
		}
		
		if(message.type!= -1){
			edit.putInt(Config.KEY_TYPE, message.type);
		}
		
		if(message.priority!= -1){
			edit.putInt(Config.KEY_PRIORITY, message.priority);
		}

		if(message.timestamp!= null 
				&& message.timestamp.length()>0){
			edit.putString(Config.KEY_TIMESTAMP, message.timestamp);
		}
		
		if(message.receiver!= null 
				&& message.receiver.length()>0){
			edit.putString(Config.KEY_RECEIVER, message.receiver);
		}	
		
		// One commit covers all fields, so readers never see a half-written message from this
		// call.
		edit.commit();
		
		AoeLogger.debug("AOESERVICES", "saveAOEInfo end");

	}
	
	/**
	 * Set the send SMS flag.
	 * @param context The Context
	 * @param value The boolean value of the flag.
	 */	
	public static void setSendSmsFlag(Context context, boolean value){
		putAoePrefBoolean(context, "SendSmsFlag", value);
		
		// The value is also copied into the static Config.debugMode, so it takes effect in this
		// process at once, not only after it is read back.
		Config.debugMode = value;
	}		

	/**
	 * Save the value of the DES key.
	 * @param context The Context
	 * @param value The DES key in byte array format.
	 */	
	public static void saveDesKey(Context context, byte[] value){
		// Stored as a hex string under "DESKey" in AOEPref, so clearAoePref removes it too.
		String str = ByteUtil.bytesToHex(value);
		putAoePrefString(context, "DESKey", str);
	}

	/**
	 * Clear the DES key in AOE preference.
	 * @param context The Context
	 */
	public static void clearDesKey(Context context){
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("DESKey", "");
		editor.commit();
	}
    
	/**
	 * Get the value from either system or AOE preference.
	 * @param context the Context
	 * @param key the name of the preference
	 * @return the string value of the preference
	 */
	private static String loadSystemOrPrefString(Context context, String key){
	    // Example: if the system holds "abc", it is copied into AOEPref and returned. If the
	    // system is empty but AOEPref holds "abc", it is copied into the system table. If both are
	    // empty, the result is null, not "".
	    String value = getSystemString(context, key);
	    
	    if(value!= null 
	    		&& value.length()>0){
	    	putAoePrefString(context, key, value);
	    }else{
	    	value = getAoePrefString(context, key);
	    	if(value != null 
	    			&& value.length()>0){
	    		putSystemString(context, key, value);
	    	}else{
	    		// Normalises both null and "" to null, so callers test for one absent value.
	    		value = null;
	    	}
	    }
	    
		return value;
	}

	/**
	 * Load an int value from either system or AOE preference.
	 * @param context The Context
	 * @param key The name of the preference
	 * @return The int value of the preference
	 */	
	private static int loadSystemOrPrefInt(Context context, String key){
	    // Same two-way sync as the string version, with -1 as the absence marker. If the system
	    // holds 3, AOEPref is set to 3; if both hold -1, -1 is returned.
	    int value = getSystemInt(context, key);

	    if(value!= -1){
	    	putAoePrefInt(context, key, value);
	    }else{
	    	value = getAoePrefInt(context, key);
	    	if(value!= -1){
	    		putSystemInt(context, key, value);
	    	}else{
	    		value = -1;
	    	}
	    }
	    
		return value;
	}

	/**
	 * Failures are printed and swallowed, so callers can't tell whether the write happened.
	 */
	public static void putSystemInt(Context context, String key, int value) {
		try {
			ContentResolver i = context.getContentResolver();
			Settings.System.putInt(i, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getSystemInt(Context context, String key) {
		try {
			ContentResolver i = context.getContentResolver();
			// Settings.System.getInt returns the given default -1 when the key is absent, the same
			// value returned on an exception.
			return Settings.System.getInt(i, key, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * All tokens share one "AppAOEToken" file keyed by app ID, so each app ID has its own token,
	 * and saving again replaces it.
	 */
	public static void saveAppAoeToken(Context context, String aAppId, String aToken){
		AoeLogger.debug("AOESDK", "putAppAOEToken token:" + aToken);


		SharedPreferences prefs = context.getSharedPreferences(
				"AppAOEToken", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(aAppId, aToken);
		editor.commit();
	}


	public static String getAppAoeToken(Context context, String aAppId){
		AoeLogger.debug("AOESDK", "getAppAOEToken aAppid:" + aAppId);

		SharedPreferences prefs = context.getSharedPreferences(
				"AppAOEToken", Context.MODE_PRIVATE);
		// Returns "" when no token has been saved for this app ID.
		return prefs.getString(aAppId, "");

	}


	public static void clearAoePref(Context context){
		//clear the values in shared preference
		SharedPreferences prefs = context.getSharedPreferences(
				"AOEPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every AOEPref key, including flags and the key saved by saveDesKey. System
		// settings and the AppStartTime, AppAOEToken and AOESharedPref files are left as they are.
		editor.clear();
		editor.commit();
	}

	
	public static String getSystemString(Context context, String key) {
		try {
			ContentResolver i = context.getContentResolver();
			// Settings.System.getString returns null when the key is absent.
			return Settings.System.getString(i, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception yields "" rather than null; loadSystemOrPrefString treats both as absent.
		return "";
	}
	
	public static void putSystemString(Context context, String key, String value) {
		try {
			ContentResolver i = context.getContentResolver();
			// clearAoePrefValues passes null here to blank a field.
			Settings.System.putString(i, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

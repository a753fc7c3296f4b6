/*
 * Removes an update-time segment from image URLs: everything from the marker to the end is dropped
 * and the text from the last dot onwards is put back.
 */
package com.obletec.mgsdk.network.utils;

import android.text.TextUtils;

public class VolleyUtils {
	public static final String UPDATE_TIME_FLAG = "/updateTime=";
	
	/**
     * 
     * Image request URL with the update time segment removed
     */
    public static String getImageRequestURL(String gifURL){
    	// Null and empty input both give "", never null.
    	if (TextUtils.isEmpty(gifURL)) {
    		return "";
    	} else if (gifURL.indexOf(UPDATE_TIME_FLAG) != -1) {
    		String suffix = "";
    		// Example: "a/b/updateTime=123.gif" keeps "a/b" plus ".gif", giving "a/b.gif". Without
    		// any dot the URL is returned unchanged even though the marker is present.
    		int dotIndex = gifURL.lastIndexOf(".");
    		if (dotIndex != -1) {
    			suffix = gifURL.substring(dotIndex);
    			gifURL = gifURL.substring(0, gifURL.indexOf(UPDATE_TIME_FLAG)) + suffix;
    		}
    	}
        return gifURL;
    }
}

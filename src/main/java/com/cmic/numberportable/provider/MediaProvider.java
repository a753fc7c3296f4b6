/*
 * Looks up the display title of a ringtone or other sound given as a URI string, returning an
 * empty string when RingtoneManager finds no Ringtone for it.
 */
package com.cmic.numberportable.provider;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class MediaProvider {
	
	/**
	 * 获取媒体声音的名称
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getMediaName(Context context,String uri){
		
		Ringtone rt = RingtoneManager.getRingtone(context, Uri.parse(uri));
		String ringname = "";
		if (rt != null) {
			ringname = rt.getTitle(context);
		} 
		
		return ringname;
	}

}

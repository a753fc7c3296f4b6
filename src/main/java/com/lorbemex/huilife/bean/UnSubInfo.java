/*
 * Wraps a single banner URL read from a JSON object. fromJsonObject sets it through the native
 * setter, and a missing "bannerUrl" key gives an empty string, not null.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnSubInfo implements Serializable
{
    private static final long serialVersionUID = 8963719041553370082L;
    
    private String bannerUrl;

    static
    {
        fixHelper.fixfunc(new int[]{5600, 5601, 5602});
    }

	public native String getBannerUrl() ;
	public native void setBannerUrl(String bannerUrl) ;
	
    public static UnSubInfo fromJsonObject(JSONObject json) throws JSONException
    {
        UnSubInfo unSubInfo = new UnSubInfo();
        unSubInfo.setBannerUrl(json.optString("bannerUrl"));
        return unSubInfo;
    }
}

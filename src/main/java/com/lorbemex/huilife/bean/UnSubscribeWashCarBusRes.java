/*
 * Parses the response to a wash-car unsubscribe request. The response holds an integer status, a
 * notices list of MsgAndUrl, a remark and an optional nested UnSubInfo. fromJsonObject fills these
 * through native setters. It declares throws Exception because the notices text is parsed a second
 * time into a JSONArray.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnSubscribeWashCarBusRes implements Serializable
{
    private static final long serialVersionUID = 8963719041553370082L;
    
    private int status;
    
    private List<MsgAndUrl> washCarNotices;
  
    private String remark;
    
    private UnSubInfo unSubInfo;
    
    static
    {
        fixHelper.fixfunc(new int[]{16565, 16566, 16567, 16568, 16569, 16570, 16571, 16572, 16573, 16574});
    }
    
	public native int getStatus() ;
	public native void setStatus(int status) ;
	
	public native List<MsgAndUrl> getWashCarNotices() ;
	public native void setWashCarNotices(List<MsgAndUrl> washCarNotices) ;
	public native String getRemark() ;
	public native void setRemark(String remark) ;
	
	public native UnSubInfo getUnSubInfo() ;
	public native void setUnSubInfo(UnSubInfo unSubInfo) ;
	@Override
	public native String toString();	
	
	public static UnSubscribeWashCarBusRes fromJsonObject(JSONObject json) throws Exception 
	{
	    UnSubscribeWashCarBusRes unSubscribeWashCarBusRes = new UnSubscribeWashCarBusRes();
	    
	    // optInt returns 0 when status is missing or not numeric, so a real status of 0 cannot be
	    // told apart from an absent one.
	    unSubscribeWashCarBusRes.setStatus(json.optInt("status"));
        // Notices are read as text, not with optJSONArray. An array value comes back as its JSON
        // text and is parsed again, and a missing key gives "", which skips parsing. Non-empty
        // text that is not an array, such as "none", makes new JSONArray throw, and the whole
        // parse is aborted.
        String noticesObj  = json.optString("notices");
        if(noticesObj != null && noticesObj.length() > 0)
        {
            unSubscribeWashCarBusRes.setWashCarNotices(MsgAndUrl.parseFromJsonArray(new JSONArray(noticesObj)));
        }
        unSubscribeWashCarBusRes.setRemark(json.optString("remark"));
        JSONObject unSubInfoObj = json.optJSONObject("unSubInfo");
        if(unSubInfoObj != null)
        {
            unSubscribeWashCarBusRes.setUnSubInfo(UnSubInfo.fromJsonObject(unSubInfoObj));
        }
        return unSubscribeWashCarBusRes;
	}
}

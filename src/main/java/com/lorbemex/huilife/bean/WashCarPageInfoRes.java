/*
 * Parses the wash-car page response: subscription status, notices, a remark, and the optional
 * SubInfo and UnSubInfo blocks, each built by its own fromJsonObject. The values are stored
 * through native setters. If the notices text is invalid, the exception is thrown before subStatus
 * and the nested blocks are read, and no object is returned.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WashCarPageInfoRes implements Serializable
{
    private static final long serialVersionUID = 8963719041553370082L;
    
    private int subStatus;
    
    private List<MsgAndUrl> washCarNotices;

    private String remark;
    
    private SubInfo subInfo;
    private UnSubInfo unSubInfo;
    
    static
    {
        fixHelper.fixfunc(new int[]{9447, 9448, 9449, 9450, 9451, 9452, 9453, 9454, 9455, 9456, 9457, 9458});
    }
    
    public native int getSubStatus() ;
    public native void setSubStatus(int subStatus) ;
    
    public native List<MsgAndUrl> getWashCarNotices() ;
    public native void setWashCarNotices(List<MsgAndUrl> msgAndUrl) ;

    public native String getRemark() ;
    public native void setRemark(String remark) ;
    
    public native SubInfo getSubInfo() ;
    public native void setSubInfo(SubInfo subInfo) ;
    
    public native UnSubInfo getUnSubInfo() ;
    public native void setUnSubInfo(UnSubInfo unSubInfo) ;
    
    @Override
    public native String toString();
    
    public static WashCarPageInfoRes fromJsonObject(JSONObject json) throws Exception 
    {
        WashCarPageInfoRes washCarPageInfoRes = new WashCarPageInfoRes();
        
        washCarPageInfoRes.setRemark(json.optString("remark"));
        
        // The notices value is taken as JSON text and parsed again. An empty string skips the list
        // and leaves it null. Text that is not an array makes new JSONArray throw.
        String noticesObj  = json.optString("notices");
        if(noticesObj != null && noticesObj.length() > 0)
        {
            washCarPageInfoRes.setWashCarNotices(MsgAndUrl.parseFromJsonArray(new JSONArray(noticesObj)));
        }
        // Stays 0 when subStatus is missing or not numeric.
        washCarPageInfoRes.setSubStatus(json.optInt("subStatus"));
        // The subInfo and unSubInfo blocks are read independently of subStatus and of each other.
        // Either, both or neither may be set, and an absent block leaves its field null.
        JSONObject subInfoObj = json.optJSONObject("subInfo");
        if(subInfoObj != null)
        {
            washCarPageInfoRes.setSubInfo(SubInfo.fromJsonObject(subInfoObj));
        }
        
        JSONObject unSubInfoObj= json.optJSONObject("unSubInfo");
        if(unSubInfoObj != null)
        {
            washCarPageInfoRes.setUnSubInfo(UnSubInfo.fromJsonObject(unSubInfoObj));
        }
        return washCarPageInfoRes;
    }
}

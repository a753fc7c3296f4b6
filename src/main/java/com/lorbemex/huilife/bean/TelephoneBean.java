/*
 * Builds a phone-account snapshot of overspend, arrears, real-time balance, update time and total
 * points from a JSON object, and carries it as a serializable value. The static block runs when
 * the class is initialized, which is before fromJsonObject or any native accessor can be called.
 * fromJsonObject fills every field only through the native setters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneBean implements Serializable
{
	/**
	 * A fixed value, so a serialized instance deserializes only against a class that declares this
	 * same number.
	 */
	private static final long serialVersionUID = 3608073422550161049L;
	
	//超支
    private String hfOver;
    
    //欠费
    private String hfArrears;
    
    //实时余额
    private String hfRealtime;
    
    //更新时间
    private String hfUpdate;
    
    //全部积分
    private String jfTotal;
    
    static
    {
        fixHelper.fixfunc(new int[]{12818, 12819, 12820, 12821, 12822, 12823, 12824, 12825, 12826, 12827, 12828});
    }
    
    public native String getHfOver() ;

	public native void setHfOver(String hfOver) ;

	public native String getHfArrears() ;

	public native void setHfArrears(String hfArrears) ;

	public native String getHfRealtime() ;

	public native void setHfRealtime(String hfRealtime) ;

	public native String getHfUpdate() ;

	public native void setHfUpdate(String hfUpdate) ;
	
	public native String getJfTotal() ;

	public native void setJfTotal(String jfTotal) ;

	/**
	 * Each key is read with optString, so a missing key gives an empty string instead of an
	 * exception. None of these optString calls throws the declared JSONException, and a null json
	 * fails on the first call.
	 */
	public static TelephoneBean fromJsonObject(JSONObject json) throws JSONException
    {
        TelephoneBean telephoneBean = new TelephoneBean();
        
        telephoneBean.setHfOver(json.optString("hfOver"));
        telephoneBean.setHfArrears(json.optString("hfArrears"));
        telephoneBean.setHfRealtime(json.optString("hfRealtime"));
        telephoneBean.setHfUpdate(json.optString("hfUpdate"));
        telephoneBean.setJfTotal(json.optString("jfTotal"));

        return telephoneBean;
    }
}

/*
 * Parses a phone-recharge query response. The response holds an optional nested telephone object,
 * a status message, a recharge-mode flag, tip text and a list of points-to-charge entries.
 * fromJsonObject turns the nested object into a TelephoneBean and the array into JFTOHFBean items,
 * then stores every part through the native setters. A nested part that is absent leaves its field
 * null, while plain string keys default to empty strings.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneRes implements Serializable {
	
	private static final long serialVersionUID = 4482321499164243948L;
	
	private TelephoneBean telephoneBean;
	
	//状态返回
	private String msg;
	
	//0 =都可以做（或者包含现充和预充），1=现金充值（只能现金充值），2=预充（只能积分充值）
	private String msgFlag;
	
	//提示信息
	private String tips;
	
	//积分充值信息
	private List<JFTOHFBean> jftohfs;
	
	static {
		fixHelper.fixfunc(new int[]{2559, 2560, 2561, 2562, 2563, 2564, 2565, 2566, 2567, 2568, 2569});
	}
	
	public native TelephoneBean getTelephoneBean() ;

	public native void setTelephoneBean(TelephoneBean telephoneBean) ;

	public native String getMsg() ;

	public native void setMsg(String msg) ;

	public native String getMsgFlag() ;

	public native void setMsgFlag(String msgFlag) ;

	public native List<JFTOHFBean> getJftohfs() ;

	public native void setJftohfs(List<JFTOHFBean> jftohfs) ;

	public native String getTips() ;

	public native void setTips(String tips) ;

	public static TelephoneRes fromJsonObject(JSONObject json) throws JSONException
    {
		TelephoneRes telephoneRes = new TelephoneRes();
		
		// optJSONObject returns null when "telephone" is missing or is not an object, so
		// telephoneBean stays null and callers must check it.
		JSONObject telephoneJson = json.optJSONObject("telephone");
		if(telephoneJson != null)
		{
			telephoneRes.setTelephoneBean(TelephoneBean.fromJsonObject(telephoneJson));
		}
		
		telephoneRes.setMsg(json.optString("msg"));
		telephoneRes.setMsgFlag(json.optString("msgFlag"));
		
		// The JSON key is "tip" while the field is tips. Renaming either side silently yields an
		// empty string, because optString returns "" for an unknown key.
		telephoneRes.setTips(json.optString("tip"));
		
		JSONArray jftohfsArray = json.optJSONArray("jftohfs");
		// A missing array and an empty one are treated alike. For example, "jftohfs": [] leaves
		// the field null rather than setting an empty list.
		if (jftohfsArray != null
				&& jftohfsArray.length() > 0) 
		{
			List<JFTOHFBean> fullViewModels = JFTOHFBean.parseFromJsonArray(jftohfsArray);
			telephoneRes.setJftohfs(fullViewModels);
		}
		return telephoneRes;
    }
}

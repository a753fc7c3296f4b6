/*
 * Wraps the response of the phone number filter check, which carries only a notice page URL parsed
 * by fromJsonObject.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云南手机号码过滤的返回
 * 
 */
public class UserPhoneIsNotYNChargeRes implements Serializable{

	private static final long serialVersionUID = 3043668842551192853L;
	
	/**
	 * to提交号码界面
	 */
	private String noticeUrl;	//提交号码界面url

	static {
		fixHelper.fixfunc(new int[]{6764, 6765, 6766});
	}
	
	public static UserPhoneIsNotYNChargeRes fromJsonObject(JSONObject jsonObj) throws JSONException {
        UserPhoneIsNotYNChargeRes res = new UserPhoneIsNotYNChargeRes();
        // A missing "noticeUrl" key gives an empty string, so callers can't tell absence from an
        // empty value.
        res.setNoticeUrl(jsonObj.optString("noticeUrl"));
        return res;
	}

    public UserPhoneIsNotYNChargeRes() {
		
	}

    native public String getNoticeUrl();
    native public void setNoticeUrl(String noticeUrl);
}

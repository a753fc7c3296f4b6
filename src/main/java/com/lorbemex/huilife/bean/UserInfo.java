/*
 * Carries a user's id, nickname, avatar image, city, mobile phone and an attribute map.
 * fromJsonObject fills every field but the attribute map from a JSON object; other access goes
 * through native accessors, except getMobilePhone and getId, which read fields in Java.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;
import com.lorbemex.huilife.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable{

	public static final String ST = "ST";
	private String userId;
	
	private String nickName;
	
	private String headerImage;
	
	private String city;
	/** 手机号 (商品与订单以它查询) */
	private String mobilePhone;
	
	/**
	 * Not read from JSON by fromJsonObject; it stays null until setAttributes is called.
	 */
	private HashMap<String, String> attributes;

	static {
		fixHelper.fixfunc(new int[]{15437, 15438, 15439, 15440, 15441, 15442, 15443, 15444, 15445, 15446, 15447, 15448});
	}

    public static UserInfo fromJsonObject(JSONObject jsonObject) throws JSONException {
        UserInfo userInfo = new UserInfo();
        String userid = jsonObject.optString("userid");//先取userid，没有时再取userId
        // When both keys hold values the "userid" one is kept; "userId" is read only when
        // StringUtils.isEmpty accepts the first result, for example the "" that optString returns
        // for a missing key, so {"userId":"42"} ends with userId "42".
        if (StringUtils.isEmpty(userid)) {
            userid = jsonObject.optString("userId");
        }
        userInfo.userId = userid;
        userInfo.nickName = jsonObject.optString("nickName");
        userInfo.headerImage = jsonObject.optString("headerImage");
        userInfo.city = jsonObject.optString("city");
        userInfo.mobilePhone = jsonObject.optString("mobilePhone");
        return userInfo;
    }
	
	public UserInfo() {

	}
	
	public UserInfo(String userId, String nickName, String headerImage,String city) {
		
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	/** 用户号 (同 getUserId, 取字段本身) */
	public String getId() {
		return userId;
	}

	native public String getUserId();
	native public void setUserId(String userId);
	native public String getNickName();
	native public void setNickName(String nickName);
	native public String getHeaderImage();
	native public void setHeaderImage(String headerImage);
	native public String getCity();
	native public void setCity(String city);
	native public HashMap<String, String> getAttributes();
	native public void setAttributes(HashMap<String, String> attrs);
}

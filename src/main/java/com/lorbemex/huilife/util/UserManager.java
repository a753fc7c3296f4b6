package com.lorbemex.huilife.util;

/**
 * 登录用户的身份: 用户号、昵称与请求凭证 (ST), 取自本地 "user" 设置.
 */
public class UserManager {

	/** 后台以用户号的 MD5 识别用户 */
	public String getMD5UserId() {
		return StringUtils.MD5Encode(SharedPreferencesUtils.getStringPreferences("user", "uid"));
	}

	public String getNickName() {
		return SharedPreferencesUtils.getStringPreferences("user", "nickName");
	}

	public String getToken() {
		return SharedPreferencesUtils.getStringPreferences("user", "ST");
	}

	/** 本地存有用户号即已登录 */
	public static boolean hasLoggedIn() {
		String uid = SharedPreferencesUtils.getStringPreferences("user", "uid");
		return uid != null && uid.length() > 0;
	}
}

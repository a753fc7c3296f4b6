package com.lorbemex.huilife.util;

import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.net.LearnAboutService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本机保存的当前状态: 所在城市的编号、登录用户与其绑定的家庭.
 */
public class DBUtils {

	/** 所在城市的编号 ("city" 设置中, 没有时为 "") */
	public static String getCurrentCityId() {
		return SharedPreferencesUtils.getStringPreferences("city", "cityId");
	}

	/** 所在城市的名称 (同 LearnAboutService) */
	public static String getCurrentCity() {
		return new LearnAboutService().getCurrentCity().getName();
	}

	/** 登录用户 (本机 "user" 设置中的用户号) */
	public static UserInfo getLoginInfo() {
		try {
			return UserInfo.fromJsonObject(new JSONObject()
					.put("userId", SharedPreferencesUtils.getStringPreferences("user", "uid")));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 登录用户在本机保存的家庭 (FamilyDBUtils), 没有时为空表 */
	public static List<FamilyInfo> getCurrentBoundFamilys() {
		return FamilyDBUtils.getAllFamilys(MyApplaction.context,
				SharedPreferencesUtils.getStringPreferences("user", "uid"));
	}
}

package com.lorbemex.huilife.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorbemex.huilife.bean.BindFamilyInfo;
import com.lorbemex.huilife.bean.FamilyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的家庭 (设置文件 "family" 中, 按登录用户号存 JSON 数组): 当前家庭是登录用户保存的第一个家庭.
 */
public class FamilyDBUtils {

	private static final String NAME = "family";

	private static String key(String userId) {
		return "families_" + userId;
	}

	/** 用户 (userId, 为 null 时是登录用户) 保存的家庭, 没有时为空表 */
	public static List<FamilyInfo> getAllFamilys(Context context, String userId) {
		if (userId == null) {
			userId = SharedPreferencesUtils.getStringPreferences("user", "uid");
		}
		String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key(userId), null);
		List<FamilyInfo> families = json == null ? null : JSON.parseArray(json, FamilyInfo.class);
		return families == null ? new ArrayList<FamilyInfo>() : families;
	}

	/** 登录用户的当前家庭, 没有保存过家庭时为 null */
	public static BindFamilyInfo getCurrentFamily(Context context) {
		String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getString(key(SharedPreferencesUtils.getStringPreferences("user", "uid")), null);
		JSONArray families = json == null ? null : JSON.parseArray(json);
		if (families == null || families.isEmpty()) {
			return null;
		}
		return families.getObject(0, BindFamilyInfo.class);
	}

	/** 保存用户 (userId) 的家庭, 替换原先保存的 */
	public static void saveFamily(Context context, List<FamilyInfo> families, String userId) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString(key(userId), JSON.toJSONString(families)).commit();
	}
}

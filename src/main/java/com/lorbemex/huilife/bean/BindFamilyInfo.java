package com.lorbemex.huilife.bean;

/**
 * 已绑定到登录用户的家庭.
 */
public class BindFamilyInfo extends FamilyInfo {
	private static final long serialVersionUID = 1L;
}

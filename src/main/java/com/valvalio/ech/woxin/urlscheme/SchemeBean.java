/*
 * Holds one parsed scheme target: the class name to open, a login flag and extra parameters. The
 * flag is a Boolean so null can mean "not given", which SchemeHelper relies on when merging. The
 * params map is stored and returned as the same object, so callers that change it change the bean.
 */
package com.valvalio.ech.woxin.urlscheme;

import java.util.HashMap;

/**
 * URLScheme的实体类
 */
public class SchemeBean {
	/** 对应Activity的全类名 */
	private String jumpClass;
	/**
	 * 是否需要登录
	 * @see SchemeHelper#JSON_IS_NEED_LOGIN
	 */
	private Boolean isNeedLogin;
	/** 参数 */
	private HashMap<String, Object> params;

	public String getJumpClass() {
		return jumpClass;
	}

	public void setJumpClass(String jumpClass) {
		this.jumpClass = jumpClass;
	}

	public Boolean isNeedLogin() {
		return isNeedLogin;
	}

	public void setIsNeedLogin(Boolean isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}

	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}
}

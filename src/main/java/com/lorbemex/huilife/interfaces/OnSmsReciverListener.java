package com.lorbemex.huilife.interfaces;

/**
 * 收到短信时得到短信内容 (用来读取验证码).
 */
public interface OnSmsReciverListener {

	void onSmsReciverListener(String msg);
}

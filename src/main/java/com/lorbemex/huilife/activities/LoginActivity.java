/*
 * Login screen with two EditText fields, a code button and a login button. It implements
 * OnSmsReciverListener, so an SmsReciver can pass it message text. The separate LoginActivity$N
 * classes reach its private state through the static access$ methods, which read or write the
 * buttons, text fields, mTime counter, phone string, Handler and Runnable and can invoke loadUrl.
 * Every instance method is native and bound by the static block.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.broadcastreceiver.SmsReciver;
import com.lorbemex.huilife.interfaces.OnSmsReciverListener;

public class LoginActivity extends BaseActivity implements OnSmsReciverListener {

	/** 打开登录界面 */
	public static void goLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}
	private static final int DISABLE_TIME = 60;
	/**
	 * Int message codes with distinct consecutive values; any new code must not reuse 100, 101 or
	 * 102.
	 */
	private static final int SEND_QUEST = 100;
	private static final int LOGIN_FAIL = 101;
	private static final int CODEVERIFY_FAIL = 102;
	private EditText userNameEdt;
	private Button btn_code;
	private Button btn_login;
	private EditText edit_identify;
	/**
	 * access$9 and access$13 expose the Handler and the Runnable together, so another class can
	 * get both and post or remove that Runnable on that Handler.
	 */
	private Handler mHander;
	private Runnable mDelayedBtnEnable;
	/**
	 * Counter that the helper classes read through access$6 and write through access$8, with no
	 * other setter.
	 */
	private int mTime;
	private SmsReciver smsReciver;
	private int login;
	private String action;
	private String phone;

	// Registers the natively implemented methods of this class
	static {
		fixHelper.fixfunc(new int[]{1729, 1730, 1731, 1732, 1733, 1734, 1735, 1736, 1737, 1738, 1739, 1740, 1741, 1742});
	}

	/**
	 * Static accessors for other classes in this package. Each one takes the activity explicitly,
	 * because those classes are separate top-level classes that hold the activity in a field.
	 */
	static Button access$5(LoginActivity activity) {
		return activity.btn_login;
	}

	static Button access$7(LoginActivity activity) {
		return activity.btn_code;
	}

	static EditText access$10(LoginActivity activity) {
		return activity.edit_identify;
	}

	static EditText access$11(LoginActivity activity) {
		return activity.userNameEdt;
	}

	static int access$2(LoginActivity activity) {
		return activity.login;
	}

	static int access$6(LoginActivity activity) {
		return activity.mTime;
	}

	/**
	 * Write counterpart of access$6; the value passed in replaces mTime outright.
	 */
	static void access$8(LoginActivity activity, int mTime) {
		activity.mTime = mTime;
	}

	/**
	 * Stores the phone string; access$3 reads it back, so one helper can save it and another can
	 * read it later.
	 */
	static void access$12(LoginActivity activity, String phone) {
		activity.phone = phone;
	}

	static String access$3(LoginActivity activity) {
		return activity.phone;
	}

	static Handler access$9(LoginActivity activity) {
		return activity.mHander;
	}

	static Runnable access$13(LoginActivity activity) {
		return activity.mDelayedBtnEnable;
	}

	/**
	 * Forwards to the private native loadUrl, which gives package classes a way to call it.
	 */
	static void access$4(LoginActivity activity, String url) {
		activity.loadUrl(url);
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onDestroy();

	private native void initView();

	public native void userLogin();

	@Override
	public native void registerFailed(String info);

	@Override
	public native void requestSuccess(String info);

	@Override
	public native void onSmsReciverListener(String msg);

	@Override
	public native void userLoginSuccess(UserInfo info);

	@Override
	public native void userLoginFailed(String info);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	private native void goMain();

	private native void loadUrl(String url);
}

/*
 * Shows two security switches: one-key auto login and gesture unlock. The auto-login switch is
 * flipped locally and saved at once through the lock-pattern utilities. The gesture switch only
 * opens CreateGesturePasswordActivity; its selected state is then derived again from whether a
 * lock pattern exists for the logged-in mobile. Every switch tap also reports an analytics event.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.setting.SettingActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全性设置界面
 */
public class SettingSecurityActivity extends BaseActivity implements
		View.OnClickListener {

	private ScrollView setting_sv;

	private TitleWidget title;

	// 开关
	private ImageView auto_login_swith_iv,gestrue_swith_iv;

	
	// 手势状态，true表示手势开启，false 表示 手势关闭
	private boolean mGestureState = false;
	// 一键登陆状态，true表示一键登陆开启，false 表示 一键登陆关闭
	private boolean mAutoLoginState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_security);
		initView();
		initData();
		setWidgetClickEvent();

		Map<String, String> map = new HashMap<String, String>();
		Util.wTEvent(map, "消息通知", "xiaoxitongzhi");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a pattern created or removed elsewhere shows up; a
		// logged-out user always sees the switch off.
		if (MainApplication.getIns().isLogin()) {
			mGestureState = MainApplication.getIns().getLockPatternUtils()
					.isLockPatternExist(
							MainApplication.getIns().getMainAppMobile());
		} else {
			mGestureState = false;
		}
		gestrue_swith_iv.setSelected(mGestureState);
	}

	/**
	 * 控件的点击事件
	 */
	private void setWidgetClickEvent() {
		gestrue_swith_iv.setOnClickListener(this);
		auto_login_swith_iv.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Read once at creation; afterwards only this screen's taps change it.
		mAutoLoginState = MainApplication.getIns().getLockPatternUtils()
				.isAutoLogin();
		auto_login_swith_iv.setSelected(mAutoLoginState);
	}

	/**
	 * 初始化组件
	 * 
	 */
	private void initView() {
		gestrue_swith_iv = (ImageView) findViewById(R.id.gesture_swith_iv);
		auto_login_swith_iv = (ImageView) findViewById(R.id.auto_login_swith_iv);
		setting_sv = (ScrollView) findViewById(R.id.setting_sv);
		initTitle();
	}

	/**
	 * 初始化 title
	 */
	private void initTitle() {
		title = (TitleWidget) findViewById(R.id.set_title);
		title.setTitle("安全设置");
		title.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				if (v.getId() == R.id.title_btn_back) {
					SettingSecurityActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map = new HashMap<String, String>();
		int id = v.getId();
		switch (id) {
		// 处理自动登录
		case R.id.auto_login_swith_iv:
			// Saved immediately with no server call; the view's selected flag is what draws the
			// switch as on or off.
			mAutoLoginState = !mAutoLoginState;
			auto_login_swith_iv.setSelected(mAutoLoginState);
			MainApplication.getIns().getLockPatternUtils()
					.setIsAutoLogin(mAutoLoginState);
			map.put("WT.event", "自动一键登录");
			break;
		// 处理手势解锁
		case R.id.gesture_swith_iv:
			Intent intent = new Intent();
			intent.setClass(SettingSecurityActivity.this,
					CreateGesturePasswordActivity.class);
			// startActivityForResultNeedLogin handles the login requirement, and the request code
			// lets onActivityResult recognise the reply.
			startActivityForResultNeedLogin(intent, SettingActivity.CREATE_GESTURE_CODE);
			map.put("WT.event", "手势密码");
			break;

		}
		Util.wTEvent(map, "安全设置", "anquanshezhi");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0 from the gesture screen triggers a refresh here; onResume also
		// re-reads the state when this screen returns.
		if (requestCode == SettingActivity.CREATE_GESTURE_CODE && resultCode == 0) {
			mGestureState = MainApplication.getIns().getLockPatternUtils()
					.isLockPatternExist(
							MainApplication.getIns().getMainAppMobile());
			gestrue_swith_iv.setSelected(mGestureState);
		}
	}
}

/*
 * Checks the service password typed by the user against the server for the app's current mobile
 * number. A tap on the confirm button encodes the password with EncryptGZipUtils.desEncode (key
 * "0201") and then Base64. It swaps the button for a loading layout and posts the request.
 * ChkServicePwdResolver delivers the outcome to mHandler, which restores the button and either
 * shows a tip or, on success, stores the encoded password and a timestamp in the "auto_login_sp"
 * preferences and finishes with MSG_NET_SUCESS. Leaving through the back key or the title button
 * instead returns MSG_NO_DATA and broadcasts "com.ynmcc.finish.bill".
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.ChkServicePwdResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务密码验证页面
 */
public class ServicePwdChkActivity extends BaseActivity implements
		View.OnClickListener {
	/** 确认按钮 */
	private Button mChekCorfButton;
	/**
	 * Obtained in onCreate and used only in onPause, so it is always set before the activity can
	 * pause.
	 */
	private InputMethodManager imm;
	/** 服务密码输入EditText */
	private EditText mEditText;
	/** 清除编辑框 */
	private ImageView delIv;
	/** loading layout */
	private RelativeLayout confirmingLayout;

	private CountDownTimer timer;

	/**
	 * Result codes handed to setResult: MSG_NET_SUCESS after a successful check, MSG_NO_DATA when
	 * the user leaves without one.
	 */
	public static final int MSG_NET_SUCESS = 10223;
	public static final int MSG_NO_DATA = 10226;
	String intentType;
	/** 处理服务密码验证请求的返回结果 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply, including timeouts and network errors, ends the loading state first, so
			// the user can always retry.
			setVisibleConfirmBtn(true);
			int what = msg.what;
			Object obj = msg.obj;
			if (what == HttpJsonResolver.NET_TIME_OUT) {
				tip(getResources().getString(R.string.http_toast_busy));
			} else if (what == HttpJsonResolver.NET_ERR) {
				tip(getResources().getString(R.string.http_toast_error));
			} else if (what == ChkServicePwdResolver.SERVICE_CODE_SUCCESS) { // 验证成功
				setResult(MSG_NET_SUCESS);
				try {
					// Re-reads the field and encodes it exactly as onClick did, so the stored
					// value matches the one sent as long as the text was not edited while the
					// request ran.
					String encodePwd = Base64.encode(EncryptGZipUtils.desEncode(
							"0201", mEditText.getText().toString()
									.getBytes("UTF-8")));
					SharedPreferences.Editor editor = getSharedPreferences(
							"auto_login_sp", Context.MODE_PRIVATE).edit();
					// service_code_time records when the password was last verified, in epoch
					// milliseconds.
					editor.putString("service_code", encodePwd).commit();
					editor.putLong("service_code_time",
							System.currentTimeMillis()).commit();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				finish();
			} else if (what == ChkServicePwdResolver.SERVICE_CODE_FAIL) {
				// A String in msg.obj is shown as the server's own failure message; anything else
				// falls back to a generic prompt.
				if (obj != null && obj instanceof String) {
					tip((String) obj);
				} else {
					tip("验证失败,请检查服务密码是否正确!");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_pwd_chk_sec);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		intentType = getIntent().getStringExtra("intentType");
		Map<String, String> map = new HashMap<String, String>();
		Util.wTEvent(map, "短信验证码", "duanxinyanzhengma");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		confirmingLayout = (RelativeLayout) findViewById(R.id.confirming_layout);
		mEditText = (EditText) findViewById(R.id.service_chk_code_code_et);
		mChekCorfButton = (Button) findViewById(R.id.service_check_pwd_confirm_btn);
		delIv = (ImageView) findViewById(R.id.service_check_ver_del_tv);

		mChekCorfButton.setOnClickListener(this);
		TitleWidget title = (TitleWidget) findViewById(R.id.sms_chk_code_title);
		title.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View v) {
				ServicePwdChkActivity.this.finish();
				setResult(MSG_NO_DATA);
				Intent intent = new Intent("com.ynmcc.finish.bill");
				sendBroadcast(intent);
			}
		});

		// 监听输入内容
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Shows the clear icon only while there is text; tapping delIv sets empty text,
				// which hides the icon again through this watcher.
				if (editable.length() > 0)
					delIv.setVisibility(View.VISIBLE);
				else
					delIv.setVisibility(View.GONE);
			}
		});
		delIv.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(MSG_NO_DATA);
		Intent intent = new Intent("com.ynmcc.finish.bill");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map = new HashMap<String, String>();
		if (v == mChekCorfButton) {
			map.put("WT.event", "确定");
			Util.wTEvent(map, "短信验证码", "duanxinyanzhengma");
			// An empty field is rejected with a toast before any encoding or network work, so the
			// loading state is never entered for it.
			if (TextUtils.isEmpty(mEditText.getText())) {
				MainApplication.getIns().showToast("服务密码不能为空！");
				return;
			}
			// The number checked is the application's main mobile, not anything entered on this
			// screen.
			String phone = MainApplication.getIns().getMainAppMobile();
			String pwd = mEditText.getText().toString();
			try {
				String pwdStr = Base64.encode(EncryptGZipUtils.desEncode(
						"0201", pwd.getBytes("UTF-8")));
				sendChkCodeReq(phone, pwdStr);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

		} else if (v == delIv) {
			mEditText.setText("");
		}
	}

	/**
	 * Switches between the confirm button and the loading layout; after each call exactly one of
	 * the two is visible.
	 */
	private void setVisibleConfirmBtn(boolean visible) {
		if (visible) {
			mChekCorfButton.setVisibility(View.VISIBLE);
			confirmingLayout.setVisibility(View.GONE);
		} else {
			mChekCorfButton.setVisibility(View.GONE);
			confirmingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发请求
	 * 
	 * @param phone
	 * @param pwd
	 */
	private void sendChkCodeReq(String phone, String pwd) {
		// Hidden before the request goes out, so a second tap cannot send a duplicate while one is
		// pending.
		setVisibleConfirmBtn(false);
		if (HttpUtils.isNetOK()) {
			// @1 and @2 are placeholders that HttpUtils.replace fills with phone and the encoded
			// password, in the order of the array.
			String url = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"checkPassword\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"pwdCheck_node\"}]";
			url = HttpUtils.replace(url, new String[] { phone, pwd });
			HttpRequestClient.postMyServer(ServicePwdChkActivity.this, url,
					new ChkServicePwdResolver(mHandler));
		} else {
			// Without a network no request is made and no tip is shown; the button simply
			// reappears after 1000 ms.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setVisibleConfirmBtn(true);
				}
			}, 1000);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 切换输入法显示状态
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}

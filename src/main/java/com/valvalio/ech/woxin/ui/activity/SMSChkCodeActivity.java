/*
 * Asks the server to text a verification code to the app's main mobile number, then sends the code
 * back for checking. The user can type the code, or it is filled in from an incoming SMS. Network
 * replies and the SMS receiver's messages all arrive on mHandler, which first restores the confirm
 * button and then acts on the message code. A passed check returns MSG_NET_SUCESS, stores the code
 * and its time in shared preferences, and closes; leaving by back or the title button returns
 * MSG_NO_DATA and broadcasts a bill-finish intent.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.valvalio.ech.woxin.broadcast.AutoMessageReceiver;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.ChkSmsCodeResolver;
import com.valvalio.ech.woxin.ui.parse.SmsCodeResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class SMSChkCodeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout confirmingLayout;
	private InputMethodManager imm;
	private Button mChekCorfButton;
	private Button mGetSmsCodeBtn;
	private EditText mEditText;
	private ImageView delIv;
	/**
	 * Result codes passed to setResult for the calling screen: 10113 after a successful check,
	 * 10116 when the user leaves without one.
	 */
	public static final int MSG_NET_SUCESS = 10113;
	public static final int MSG_NO_DATA = 10116;
	private CountDownTimer timer;
	String intentType;
	/**
	 * Runs on the main thread for network replies and SMS receiver messages alike.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Every message, related to the check or not, swaps the "confirming" layout back to
			// the confirm button.
			setVisibleConfirmBtn(true);
			int what = msg.what;
			Object obj = msg.obj;
			if (what == HttpJsonResolver.NET_TIME_OUT) {
				tip(getResources().getString(R.string.http_toast_busy));
			} else if (what == HttpJsonResolver.NET_ERR) {
				tip(getResources().getString(R.string.http_toast_error));
			}

			else if (what == ChkSmsCodeResolver.SMS_CODE_SUCCESS) {
				setResult(MSG_NET_SUCESS);
				SharedPreferences sp = getSharedPreferences("auto_login_sp", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// Saves the typed code and the time it was accepted under "auto_login_sp" before
				// closing.
				edit.putString("sms_code", mEditText.getText().toString()).commit();
				edit.putLong("sms_code_time", System.currentTimeMillis()).commit();
				finish();
			} else if (what == ChkSmsCodeResolver.SMS_CODE_FAIL) {
				if (obj != null && obj instanceof String) {
					tip((String) obj);
				} else {
					tip("验证失败,请检查验证码是否正确!");
				}
			} else if (what == AutoMessageReceiver.MSG_SMS_CODE) {
				String smscode = null;
				if (obj != null) {
					// The receiver's payload is cast as a String; a null or empty code leaves the
					// field untouched.
					smscode = (String) obj;
				}
				if (!TextUtils.isEmpty(smscode)) {
					mEditText.setText(smscode);
					mEditText.requestFocus();
					// Places the cursor after the filled-in code.
					mEditText.setSelection(smscode.length());
				}

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_chk_sec);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		intentType = getIntent().getStringExtra("intentType");
		// Registered here and removed in onDestroy, so the receiver lives exactly as long as this
		// activity.
		registerSmsBroadcastReceiver();
		Map<String, String> map = new HashMap<String, String>();
		Util.wTEvent(map, "短信验证码", "duanxinyanzhengma");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterSmsReceiver();
	}

	private void initView() {
		confirmingLayout = (RelativeLayout) findViewById(R.id.confirming_layout);

		mEditText = (EditText) findViewById(R.id.sms_chk_code_code_et);
		mGetSmsCodeBtn = (Button) findViewById(R.id.sms_check_get_ver_btn);
		mChekCorfButton = (Button) findViewById(R.id.sms_check_pwd_confirm_btn);
		delIv = (ImageView) findViewById(R.id.sms_check_ver_del_tv);

		mGetSmsCodeBtn.setOnClickListener(this);
		mChekCorfButton.setOnClickListener(this);

		TitleWidget title = (TitleWidget) findViewById(R.id.sms_chk_code_title);
		title.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				// The result is set before finish so the caller receives MSG_NO_DATA.
				setResult(MSG_NO_DATA);
				finish();
				// 通知账单页面结束
				Intent broadIntent = new Intent("com.ynmcc.finish.bill");
				sendBroadcast(broadIntent);
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the field holds text.
				if (s.length() > 0) {
					delIv.setVisibility(View.VISIBLE);
				} else {
					delIv.setVisibility(View.GONE);
				}
			}
		});
		delIv.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		setResult(MSG_NO_DATA);
		super.onBackPressed();
		// 通知账单页面结束
		Intent broadIntent = new Intent("com.ynmcc.finish.bill");
		sendBroadcast(broadIntent);
	}

	private void dealVerCode() {
		// 获取手机号
		String mobile = MainApplication.getIns().getMainAppMobile();
		if (!TextUtils.isEmpty(mobile)) {
			// Counts down 30 seconds in one-second ticks and shows the remaining seconds on the
			// get-code button.
			timer = new CountDownTimer(30000, 1000) {
				@Override
				public void onTick(long l) {
					mGetSmsCodeBtn.setText("重新获取(" + l / 1000 + "s)");
					String mobile = MainApplication.getIns().getMainAppMobile();
					if (!TextUtils.isEmpty(mobile)) {
						// CountDownTimer fires its first tick right after start, while the button
						// is still enabled, so exactly one code request goes out. The button is
						// then disabled until onFinish. An empty mobile number means no timer is
						// started and no request is sent.
						if (mGetSmsCodeBtn.isEnabled()) {
							sendSmsCodeReq(mobile);
						}
					}
					mGetSmsCodeBtn.setEnabled(false);
				}

				@Override
				public void onFinish() {
					mGetSmsCodeBtn.setText("重新获取");
					mGetSmsCodeBtn.setEnabled(true);
				}

			};// 倒计时30秒
			timer.start();

		}
	}

	public void onClick(View v) {
		Map<String, String> map = new HashMap<String, String>();
		if (v == mGetSmsCodeBtn) {
			dealVerCode();
			map.put("WT.event", "获取短信验证码");
			Util.wTEvent(map, "短信验证码", "duanxinyanzhengma");
		} else if (v == mChekCorfButton) {
			map.put("WT.event", "确定");
			Util.wTEvent(map, "短信验证码", "duanxinyanzhengma");
			if (TextUtils.isEmpty(mEditText.getText())) {
				MainApplication.getIns().showToast("验证码不能为空！");
				return;
			}
			// Refuses to check while the get-code button still shows its initial label, which
			// means no countdown has run since the screen opened.
			if ("点击获取".equals(mGetSmsCodeBtn.getText())) {
				MainApplication.getIns().showToast("请先点击获取短信！");
				return;
			}
			sendChkCodeReq(MainApplication.getIns().getMainAppMobile(),
					mEditText.getText().toString());

		} else if (v == delIv) {
			mEditText.setText("");
		}
	}

	/**
	 * 设置确认按钮以及正在确认layout的显示(2选1)
	 */
	private void setVisibleConfirmBtn(boolean isConfirm) {
		if (isConfirm) {
			mChekCorfButton.setVisibility(View.VISIBLE);
			confirmingLayout.setVisibility(View.GONE);
		} else {
			mChekCorfButton.setVisibility(View.GONE);
			confirmingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求短信验证码
	 */
	private void sendSmsCodeReq(String phoneNum) {
		String json = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
		json = HttpUtils.replace(json, phoneNum);
		HttpRequestClient.postMyServer(this, json, new SmsCodeResolver(mHandler));
	}

	private void sendChkCodeReq(String phoneNum, String smsCode) {
		// Shows the confirming layout. It is reversed by any handler message, or after one second
		// when offline.
		setVisibleConfirmBtn(false);
		if (HttpUtils.isNetOK()) {
			String json = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"ckeckSmsCode\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"ckeckSmsCode_node\"}]";
			json = HttpUtils.replace(json, phoneNum, smsCode);
			HttpRequestClient.postMyServer(this, json, new ChkSmsCodeResolver(mHandler));
		} else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setVisibleConfirmBtn(true);
				}
			}, 1000);
		}
	}

	private AutoMessageReceiver autoMessageReceiver;

	/**
	 * 注册短信监听
	 */
	public void registerSmsBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registered at the highest priority so this receiver is called early for incoming SMS.
		intentFilter.setPriority(Integer.MAX_VALUE);
		// The same receiver instance is reused if registration runs again.
		if (autoMessageReceiver == null) {
			autoMessageReceiver = new AutoMessageReceiver(mHandler);
		}
		registerReceiver(autoMessageReceiver, intentFilter);
	}

	public void unRegisterSmsReceiver() {
		if (autoMessageReceiver != null) {
			unregisterReceiver(autoMessageReceiver);
			// Cleared so that a second call does not unregister the receiver again.
			autoMessageReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen loses focus.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}

/*
 * Second step of the password change: the user requests an SMS code, types it or has it filled in
 * from an incoming SMS, and confirms. Confirming posts the encoded old and new passwords received
 * from PwdModiAcitvity together with the code. Every server reply and the SMS-derived code arrive
 * in mHandler, which restores the confirm button and then shows a message, fills in the code, or
 * on success shows a dialog that sets PWD_SEC_RESULT_CODE and finishes. A 30-second CountDownTimer
 * limits repeat code requests; the timer and the SMS receiver registered in onCreate are released
 * in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.valvalio.ech.woxin.ui.parse.SmsCodeResolver;
import com.valvalio.ech.woxin.ui.parse.UpdatePwdResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码修改，短信验证码确认
 * 
 */
public class PwdModiSecActivity extends BaseActivity implements
		View.OnClickListener, TitleWidget.TitleButtonEvents, View.OnFocusChangeListener {

	/**
	 * Result code that PwdModiAcitvity.onActivityResult checks to learn that the change succeeded.
	 */
	public static final int PWD_SEC_RESULT_CODE = 301;

	private TitleWidget titleWidget;
	private Button getVerBtn;
	private Button pwdConfirmBtn;
	private RelativeLayout pwdConfirmIngLayout;// 请稍候的布局
	private EditText msgCodeEt;
	private ImageView verClearTv;
	/**
	 * Already encoded strings from the first screen's intent extras, sent unchanged in the change
	 * request.
	 */
	private String oldPwd;
	private String newPwd;
	private CountDownTimer timer;

	private AutoMessageReceiver autoMessageReceiver;

	/**
	 * Shared by UpdatePwdResolver, SmsCodeResolver and AutoMessageReceiver, so every message,
	 * network errors included, first swaps the waiting layout back to the confirm button.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			Object obj = msg.obj;
			pwdConfirmBtn.setVisibility(View.VISIBLE);
			pwdConfirmIngLayout.setVisibility(View.GONE);
			if (what == HttpJsonResolver.NET_TIME_OUT) {
				tip(getResources().getString(R.string.http_toast_busy));
			} else if (what == HttpJsonResolver.NET_ERR) {
				tip(getResources().getString(R.string.http_toast_error));
			} else if (what == UpdatePwdResolver.UPDATE_PWD_SUCCESS) {
				DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("密码修改成功,请使用新的密码登录!");
				dialogParams.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogParams.dismiss();
						setResult(PWD_SEC_RESULT_CODE);
						finish();
					}
				});
				// Consumes the back key so the success dialog can only be left through its confirm
				// button, which makes sure the result is set before finishing.
				dialogParams.setKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						}
						return false;
					}
				});
				DialogUtil.showOneButtonDialog(PwdModiSecActivity.this,
						dialogParams);
			} else if (what == UpdatePwdResolver.UPDATE_PWD_FAIL) {
				if (null != obj && obj instanceof String) {
					String error = (String) obj;
					tip(error);
				} else {
					tip("密码重置失败，请重试！");
				}
			} else if(what==AutoMessageReceiver.MSG_SMS_CODE){
            	if (null != obj && obj instanceof String) {
            		String verCode = (String) obj;
	            	if (!TextUtils.isEmpty(verCode)) {
	            		msgCodeEt.setText(verCode);
	            		msgCodeEt.requestFocus();
	            		msgCodeEt.setSelection(verCode.length());
	                }
            	}
            }
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pwd_modify_sec);

		// Missing extras leave oldPwd or newPwd null, and then sendPwdUpdateReq never posts.
		if (null != getIntent()) {
			Intent intent = getIntent();
			oldPwd = intent.getStringExtra("oldPwd");
			newPwd = intent.getStringExtra("newPwd");
		}

		getVerBtn = (Button) findViewById(R.id.get_ver_btn);
		pwdConfirmBtn = (Button) findViewById(R.id.pwd_confirm_btn);
		pwdConfirmIngLayout = (RelativeLayout) findViewById(R.id.pwd_confirming_btn);
		titleWidget = (TitleWidget) findViewById(R.id.pwd_modi_title);
		msgCodeEt = (EditText) findViewById(R.id.msg_code_et);
		verClearTv = (ImageView) findViewById(R.id.ver_del_tv);

		msgCodeEt.addTextChangedListener(new TextWatcher() {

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
				isShowClearView(s.length(), verClearTv, null);
			}
		});

		getVerBtn.setOnClickListener(this);
		pwdConfirmBtn.setOnClickListener(this);
		titleWidget.setTitleButtonEvents(this);
		verClearTv.setOnClickListener(this);
		msgCodeEt.setOnFocusChangeListener(this);
		
		// Registered here and unregistered in onDestroy, so codes are filled in automatically only
		// while this screen exists.
		registerSmsBroadcastReceiver();

	}

	@Override
	public void onClick(View v) {

		Map<String, String> commonMap = new HashMap<String, String>();

		switch (v.getId()) {
		case R.id.get_ver_btn:
			dealVerCode();
			commonMap.put("WT.event", "获取短信验证码");
			break;
		case R.id.ver_del_tv:
			msgCodeEt.setText("");
			break;
		case R.id.pwd_confirm_btn:
			dealPwdModify();
			commonMap.put("WT.event", "确认");
			break;

		default:
			break;
		}
		Util.wTEvent(commonMap, "密码修改", "mimaxiugai");
	}

	private void dealPwdModify() {

		// Only emptiness is checked here; a missing mobile number quietly skips the request.
		String verCode = msgCodeEt.getText().toString().trim();
		if (TextUtils.isEmpty(verCode)) {
			tip("短信验证码为空，请重新输入！");
			return;
		}
		String mobile = MainApplication.getIns().getMainAppMobile();
		if (!TextUtils.isEmpty(mobile)) {
			sendPwdUpdateReq(mobile, verCode);
		}

	}

	private void sendPwdUpdateReq(String mobileStr, String smsCode) {
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			return;
		}

		// The confirm button stays hidden until mHandler receives any reply, which blocks a second
		// submit while the request runs.
		pwdConfirmBtn.setVisibility(View.GONE);
		pwdConfirmIngLayout.setVisibility(View.VISIBLE);
		// Placeholders are filled in order: the mobile number, an empty busiNum, the SMS code,
		// checkOld set to "1", then the encoded old and new passwords.
		String reqUrl = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"changePwd\",\"mobile\":\"@1\",\"busiNum\":\"@2\",\"smsCode\":\"@3\",\"checkOld\":\"@4\",\"oldPwd\":\"@5\",\"newPwd\":\"@6\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
		HttpRequestClient.postMyServer(this, HttpUtils.replace(reqUrl,
				mobileStr, "", smsCode, "1", oldPwd, newPwd),
				new UpdatePwdResolver(mHandler));

	}

	private void dealVerCode() {
		String mobileStr = MainApplication.getIns().getMainAppMobile();
		if (!TextUtils.isEmpty(mobileStr)) {
			sendSmsCodeReq(mobileStr);

			// The code request is sent before the countdown starts; ticks disable the button and
			// show the seconds left, and after 30 seconds it is enabled again. Example: with
			// 12,400 ms remaining, integer division gives the label 12s.
			timer = new CountDownTimer(30 * 1000, 1000) {

				@Override
				public void onTick(long times) {
					getVerBtn.setText("重新获取(" + times / 1000 + "s)");
					getVerBtn.setEnabled(false);
				}

				@Override
				public void onFinish() {
					getVerBtn.setText("点击获取");
					getVerBtn.setEnabled(true);
				}
			}.start();
		}

	}

	private void sendSmsCodeReq(String mobileStr) {
		String reqUrl = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
		// The mobile number fills the template's @1 placeholder; replies go to SmsCodeResolver and
		// then to mHandler.
		HttpRequestClient.postMyServer(this,
				HttpUtils.replace(reqUrl, mobileStr, "", ""),
				new SmsCodeResolver(mHandler));

	}

	@Override
	public void doTitleBtnEvent(View type) {
		if (type.getId() == R.id.title_btn_back) {
			finish();
		}

	}

	/**
	 * Cancelling and then clearing the reference means a second call does nothing.
	 */
	private void stopTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		getVerBtn.setEnabled(true);
		unRegisterSmsReceiver();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int vId = v.getId();
		switch (vId) {
		case R.id.msg_code_et:
			isShowClearView(hasFocus, verClearTv, msgCodeEt);
			break;
		}

	}
	
	public void registerSmsBroadcastReceiver() {   
	    IntentFilter filter = new IntentFilter();   
	    filter.addAction("android.provider.Telephony.SMS_RECEIVED");   
	    // The highest priority asks the system to deliver the ordered SMS_RECEIVED broadcast to
	    // this receiver before lower-priority ones.
	    filter.setPriority(Integer.MAX_VALUE);   
	    // Created once and reused; unRegisterSmsReceiver clears it, so a later registration builds
	    // a new one.
	    if (null == autoMessageReceiver) {
	    	autoMessageReceiver = new AutoMessageReceiver(mHandler);
	    }
	    registerReceiver(autoMessageReceiver, filter);   
	}   
	    
	public void unRegisterSmsReceiver() {   
	    if (null != autoMessageReceiver) {
	    	unregisterReceiver(autoMessageReceiver);
	    	autoMessageReceiver = null;
	    }
	}   

}

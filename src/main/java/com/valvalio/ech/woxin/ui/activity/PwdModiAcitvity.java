/*
 * Collects the old password and a new password typed twice, checks them locally, asks the server
 * whether the old password is correct, and on success hands both encoded passwords to
 * PwdModiSecActivity for the SMS step. dealNext validates the three fields and stores the old and
 * new values; sendCheckOldPwdReq posts the encoded old password with a CheckOldResolver, whose
 * result arrives in mHandler. mHandler encodes the stored values again and starts the second
 * screen for a result; when that screen returns PWD_SEC_RESULT_CODE, this screen closes and opens
 * LoginActivity. Text and focus listeners toggle each field's clear icon.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.CheckOldResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class PwdModiAcitvity extends BaseActivity implements View.OnClickListener, TitleWidget.TitleButtonEvents, View.OnFocusChangeListener {

	public final static String tag = PwdModiAcitvity.class.getSimpleName();

	/**
	 * Request code passed to startActivityForResult; onActivityResult checks only the result code,
	 * not this value.
	 */
	private static final int PWD_MODI_REQUEST_CODE = 300;

	private TitleWidget titleWidget;
	// 用户登录所用信息
	private UserBean loginUserBean;

	private EditText oldPwdEt,newPwdEt,secNewPwdEt;
	private Button nextBtn;
	/**
	 * Set by dealNext before the server check and read by mHandler when CHECK_OLD_CODE_SUCCESS
	 * arrives, so they hold the trimmed text from the last tap rather than whatever is in the
	 * fields now.
	 */
	private String oldPwdEtStr,newPwdEtStr;
	private ImageView oldPwdDelTv,newPwdDelTv,secNewPwdDelTv;
	
    /**
     * Created in a field initializer, so it is bound to the activity's thread; it receives the
     * network and check results that CheckOldResolver posts.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what=msg.what;
            Object obj=msg.obj;
            if(what==HttpJsonResolver.NET_TIME_OUT){
                tip(getResources().getString(R.string.http_toast_busy));
            }else if(what==HttpJsonResolver.NET_ERR){
                tip(getResources().getString(R.string.http_toast_error));
            }else if(what == CheckOldResolver.CHECK_OLD_CODE_SUCCESS){
            	// Without both stored values there is nothing to forward, so the success message
            	// is ignored.
            	if (TextUtils.isEmpty(oldPwdEtStr) || TextUtils.isEmpty(newPwdEtStr)) {
					return;
				}
            	try {
					byte encodeBytes[] = null;

					// Each password goes to UTF-8 bytes, through EncryptGZipUtils.desEncode with
					// the same key argument as sendCheckOldPwdReq, then Base64, so the second
					// screen gets the old password in the same form the server just checked.
					encodeBytes = EncryptGZipUtils.desEncode("0201",oldPwdEtStr.getBytes("UTF-8"));
					String oldPwdEncoded = Base64.encode(encodeBytes);
					encodeBytes = EncryptGZipUtils.desEncode("0201",newPwdEtStr.getBytes("UTF-8"));
					String newPwdEncoded = Base64.encode(encodeBytes);
					jumpSecPwdModi(oldPwdEncoded, newPwdEncoded);
				} catch (UnsupportedEncodingException e) {
					MyLog.e(tag, e.getLocalizedMessage());
				}
			}else if(what == CheckOldResolver.CHECK_OLD_CODE_FAIL){
				// A failure may carry the server's message in obj; without one a fixed
				// wrong-old-password hint is shown.
				if (null != obj && obj instanceof String) {
					String error = (String) obj;
					tip(error);
				} else {
					tip("旧密码错误,请重新输入.");
				}
			}
        };
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate so the flag is already in place when BaseActivity's onCreate
		// runs.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_modify);

		// May be null here; dealLoginResult replaces it after a login, and sendCheckOldPwdReq does
		// nothing while it is null.
		loginUserBean=MainApplication.getIns().getMainAppUserBean();
		oldPwdDelTv=(ImageView) findViewById(R.id.old_pwd_del);
		newPwdDelTv=(ImageView)findViewById(R.id.new_pwd);
		secNewPwdDelTv=(ImageView)findViewById(R.id.sec_new_del);
		
		oldPwdEt=(EditText) findViewById(R.id.old_pwd_et);
		newPwdEt=(EditText)findViewById(R.id.new_pwd_et);
		secNewPwdEt=(EditText)findViewById(R.id.sec_new_pwd_et);
		titleWidget = (TitleWidget) findViewById(R.id.pwd_modi_title);
		nextBtn=(Button) findViewById(R.id.next_btn);
		
		oldPwdDelTv.setOnClickListener(this);
		newPwdDelTv.setOnClickListener(this);
		secNewPwdDelTv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
        titleWidget.setTitleButtonEvents(this);
        
        oldPwdEt.setOnFocusChangeListener(this);
        newPwdEt.setOnFocusChangeListener(this);
        secNewPwdEt.setOnFocusChangeListener(this);
        
        // After every edit the new text length is passed to isShowClearView for this field's clear
        // icon; the other two watchers do the same for their fields.
        oldPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				isShowClearView(s.length(),oldPwdDelTv,null);
				
			}
		});
        
        newPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				isShowClearView(s.length(),newPwdDelTv,null);
			}
		});

        secNewPwdEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				isShowClearView(s.length(),secNewPwdDelTv,null);
			}
		});
        
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the second screen's success result ends this flow; any other result, such as
		// backing out, leaves the user here to try again. After a successful change the user is
		// sent to LoginActivity to sign in with the new password.
		if (resultCode == PwdModiSecActivity.PWD_SEC_RESULT_CODE) {
			finish();
			startWithActivity(PwdModiAcitvity.this, LoginActivity.class);
			overridePendingTransition(R.anim.pull_slide_in_from_top,R.anim.pull_slide_out_to_bottom);
		}
	}
	
	@Override
    protected void dealLoginResult(UserBean bean){
        super.dealLoginResult(bean);
        if(null!=bean){
            loginUserBean=bean;
        }
    }
	
	@Override
	public void onClick(View v) {
		// Filled only for the next button, so taps on the clear icons report an empty event map to
		// Util.wTEvent.
		Map<String, String> commonMap = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.old_pwd_del:
			clearEditText(oldPwdEt);
			break;
		case R.id.new_pwd:
			clearEditText(newPwdEt);
			break;
		case R.id.sec_new_del:
			clearEditText(secNewPwdEt);
			break;
		case R.id.next_btn:
            dealNext();
            commonMap.put("WT.event", "下一步");
			break;
		default:
			break;
		}
		Util.wTEvent(commonMap, "密码修改", "mimaxiugai");

	}
	
	/**
	 * Checks run in order: double-click guard, then the old, new and repeated passwords, each
	 * non-empty and at least 6 characters after trimming, then the two new ones must match.
	 * Example: new "abc123" and repeat "abc124" pass every length check but stop at the equality
	 * test.
	 */
	private void dealNext(){
		if(Util.isFastDoubleClick()){
			return;
		}
		
		oldPwdEtStr=oldPwdEt.getText().toString().trim();
		if(TextUtils.isEmpty(oldPwdEtStr)){
			tip("原服务密码为空，请重新输入！");
			return;
		}
		if(oldPwdEtStr.length()<6){
			tip("原服务密码不足6位，请重新输入！");
			return;
		}
		
		newPwdEtStr=newPwdEt.getText().toString().trim();
		if(TextUtils.isEmpty(newPwdEtStr)){
			tip("新服务密码为空，请重新输入！");
			return;
		}
		if(newPwdEtStr.length()<6){
			tip("新服务密码不足6位，请重新输入！");
			return;
		}
		
		String secNewPwd=secNewPwdEt.getText().toString().trim();
		if(TextUtils.isEmpty(secNewPwd)){
			tip("再次输入的新服务密码为空，请重新输入！");
			return;
		}
		if(secNewPwd.length()<6){
			tip("再次输入的新服务密码不足6位，请重新输入！");
			return;
		}
		
		if(!newPwdEtStr.equals(secNewPwd)){
			tip("两次输入的新密码不一致，请重新输入！");
			return;
		}
		
		// Only the old password is sent now; the new one waits in newPwdEtStr until mHandler gets
		// the success code.
		sendCheckOldPwdReq(oldPwdEtStr);
		
	}
	
	/**
	 * Returns without a request or any message when no user or mobile number is known.
	 */
	private void sendCheckOldPwdReq(String oldPwdStr) {
		if (null == loginUserBean) {
			return;
		}
		String mobileStr = loginUserBean.getMobile();
		if (TextUtils.isEmpty(mobileStr)) {
			return;
		}
		try {
			byte encodeBytes[] = EncryptGZipUtils.desEncode("0201",oldPwdStr.getBytes("UTF-8"));
			String encodedOldPwd = Base64.encode(encodeBytes);
			
			// @1 and @2 are placeholders that HttpUtils.replace fills from the following arguments
			// in order: the mobile number, then the encoded old password.
			String reqUrl = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"checkOldPwd\",\"mobile\":\"@1\",\"oldPwd\":\"@2\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
			HttpRequestClient.postMyServer(this,
					HttpUtils.replace(reqUrl, mobileStr, encodedOldPwd),
					new CheckOldResolver(mHandler));
		} catch (UnsupportedEncodingException e) {
			MyLog.e(tag, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Passes both encoded passwords under the keys oldPwd and newPwd, which PwdModiSecActivity
	 * reads back; started for a result so onActivityResult can close this screen after success.
	 */
	private void jumpSecPwdModi(String encodedOldPwd, String encodedNewPwd) {
		Intent intent = new Intent();
		intent.setClass(this, PwdModiSecActivity.class);
		intent.putExtra("oldPwd", encodedOldPwd);
		intent.putExtra("newPwd", encodedNewPwd);
		startActivityForResult(intent, PWD_MODI_REQUEST_CODE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private void clearEditText(EditText et){
		if (null != et) {
			et.setText("");
		}
	}
	
	@Override
	public void doTitleBtnEvent(View type) {
		// Only the back button is handled; other title buttons do nothing.
		if (type.getId() == R.id.title_btn_back) {
			finish();
		}

	}

	/**
	 * On a focus change the matching clear icon is toggled; unlike the text watchers, the focus
	 * flag and the field itself are passed.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int vId = v.getId();
		switch (vId) {
		case R.id.old_pwd_et:
			isShowClearView(hasFocus, oldPwdDelTv, oldPwdEt);
			break;
		case R.id.new_pwd_et:
			isShowClearView(hasFocus, newPwdDelTv, newPwdEt);
			break;
		case R.id.sec_new_pwd_et:
			isShowClearView(hasFocus, secNewPwdDelTv, secNewPwdEt);
			break;
		}
		
	}
	
}

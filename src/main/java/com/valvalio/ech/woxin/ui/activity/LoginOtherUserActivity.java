/*
 * Collects a phone number for 异网 login and hands it to VerifyCodeActivity. initView wires the
 * title, hides the customer-service row, and subscribes to the input's text changes. The
 * subscriber selects the button and makes it clickable only while the trimmed input is longer than
 * 10 characters. Tapping the button starts VerifyCodeActivity with the trimmed number under PHONE,
 * closes this screen and records a tracking event through Util.wTEvent.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.utils.Util;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：异网登录系统主界面
 */
public class LoginOtherUserActivity extends BaseActivity implements View.OnClickListener {
	 //intent键值
	  public static final String PHONE = "phone";
	 //控件集合
	  private ImageView iv_title_btn_back;
	  /**
	   * Hidden in initView, and its click case does nothing.
	   */
	  private RelativeLayout rl_online_kefu_layout;
	  private TextView tv_bt;
	  private TextView tv_title;
	  private EditText et_input_phone;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.login_other_user);
	//初始化控件
	  initView();
	 }

	 /**
	  * The Disposable returned by subscribe is not kept, which the CheckResult suppression covers.
	  */
	 @SuppressLint("CheckResult")
	 private void initView() {
	  //标题
	  iv_title_btn_back=(ImageView) findViewById(R.id.iv_title_btn_back);
	  rl_online_kefu_layout=(RelativeLayout) findViewById(R.id.rl_online_kefu_layout);
	  tv_title=(TextView) findViewById(R.id.tv_title);
	  et_input_phone=(EditText) findViewById(R.id.et_input_phone);
	  tv_bt=(TextView) findViewById(R.id.tv_bt);
	  //控件状态初始化
	  tv_title.setText("登录");
	  iv_title_btn_back.setOnClickListener(this);
	  rl_online_kefu_layout.setVisibility(View.GONE);
	  rl_online_kefu_layout.setOnClickListener(this);
	  tv_bt.setOnClickListener(this);
	  tv_bt.setSelected(false);
	  //输入框监听
	  RxTextView.textChanges(et_input_phone).observeOn(AndroidSchedulers.mainThread())
	    .subscribe(new Consumer<CharSequence>() {
	     @Override
	     public void accept(CharSequence charSequence) throws Exception {
	      //判断是否合法
	      if(isLegal(charSequence)){
	       tv_bt.setSelected(true);
	       tv_bt.setClickable(true); 
	      }else{
	       tv_bt.setSelected(false);
	       tv_bt.setClickable(false);
	      }
	     }
	    });
	 }
	 
	/**
	 * 功能：判断输入的号码长度是否大于10位
	 */
	private boolean isLegal(CharSequence charSequence) {
		// Counts characters after trimming, so an 11-character input passes and a 10-character
		// one, or one padded with spaces to 11, does not.
		if(charSequence.toString().trim().length()>10){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		//点击返回按钮
			case R.id.iv_title_btn_back:
				this.finish();
				break;
			//点击客服按钮
			case R.id.rl_online_kefu_layout:
				
				break;
			//获取验证码
			case R.id.tv_bt:
				// This screen is finished after starting the next one, so going back from the
				// verification screen skips it.
				Intent intent =new Intent(LoginOtherUserActivity.this,VerifyCodeActivity.class);
				intent.putExtra(PHONE, et_input_phone.getText().toString().trim());
				this.startActivity(intent);
				this.finish();
				// The tracking event is recorded after navigation with a fixed event name and
				// labels.
				Map<String, String> map = new HashMap<>();
				map.put("WT.event", "获取验证码");
				Util.wTEvent(map, "异网验证码", "yiwangyanzheng");
				break;
		}
		
	}
}

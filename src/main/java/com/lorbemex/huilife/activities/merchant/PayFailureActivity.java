/*
 * Payment-failure screen that shows a fixed small title and offers two controls, both of which
 * simply close it.
 */
package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_pay_failure)
public class PayFailureActivity extends BaseActivity{
	/**
	 * This private field hides the inherited tv_smalltitle, and the injection fills this one, so
	 * the code here talks to its own copy.
	 */
	@ViewInject(R.id.tv_smalltitle)private TextView tv_smalltitle;
	@ViewInject(R.id.iv_back)private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		tv_smalltitle.setVisibility(View.VISIBLE);
		tv_smalltitle.setText("支付失败");
	}
	/**
	 * The back icon and the pay-back button both only finish, returning to whatever screen started
	 * this one.
	 */
	@OnClick({R.id.iv_back,R.id.tv_pay_back})
	public void click(View v){
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_pay_back:
			finish();
			break;
		default 
				:break;
		}
	}
}

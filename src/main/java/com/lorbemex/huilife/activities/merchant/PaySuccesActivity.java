/*
 * Payment-success screen: after the views are injected it shows a fixed small title, and the back
 * icon closes it. The amount and detail TextViews are injected but never filled in onCreate.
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

@ContentView(R.layout.activity_pay_succes)
public class PaySuccesActivity extends BaseActivity{
	/**
	 * Like the field declared in the failure screen, this hides the inherited tv_smalltitle, so
	 * the injected view is the one shown and titled.
	 */
	@ViewInject(R.id.tv_smalltitle)private TextView tv_smalltitle;
	@ViewInject(R.id.tv_alipay)private TextView tv_alipay;
	@ViewInject(R.id.tv_total)private TextView tv_total;
	@ViewInject(R.id.tv_Coupon)private TextView tv_Coupon;
	@ViewInject(R.id.tv_pay_detail)private TextView tv_pay_detail;
	@ViewInject(R.id.iv_back)private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		tv_smalltitle.setVisibility(View.VISIBLE);
		tv_smalltitle.setText("支付成功");
	}
	/**
	 * Only the back icon is bound here, so the default branch never runs.
	 */
	@OnClick(R.id.iv_back)
	public void click(View v){
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Bill details and payment screen: onCreate fills the labels from the PowerBean passed under the
 * pb extra and creates an order number, and the pay button calls commonPay. commonPay sends the
 * bill amount through lifeService. The outcome returns through commonPaySuccess or
 * commonPayFailed, and each posts a toast and dismisses the progress dialog on the UI thread.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.PowerBean;
import com.lorbemex.huilife.util.StringUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_power2_layout)
public class PowerCheckNextActivity extends BaseActivity {

	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvUnit)
	private TextView tvUnit;
	@ViewInject(R.id.tvNum)
	private TextView tvNum;
	@ViewInject(R.id.tvDate)
	private TextView tvDate;
	@ViewInject(R.id.tvMoney)
	private TextView tvMoney;
	@ViewInject(R.id.btn_pay)
	private Button btn_pay;
	@ViewInject(R.id.radio_btn_add)
	private CheckBox radio_btn_add;
	private String orderId;
	private String transid;
	private PowerBean power;
	private String cop;

	static {
		fixHelper.fixfunc(new int[]{2582, 2583, 2584, 2585, 2586, 2587, 2588, 2589});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // orderId is created once per screen, so repeated pay taps reuse the same number, while
		 // transid is created again on each payment of type 4.
		 orderId=StringUtil.getOrderNum();
		 cop=getIntent().getStringExtra("cop");
		power=(PowerBean) getIntent().getSerializableExtra("pb");
		// Without a bean, the labels stay empty and no checkbox listener is attached.
		if(power==null)
		{
			return;
		}
		tvName.setText(power.getConNo());
		tvUnit.setText(power.getOrgNo());
		tvNum.setText(power.getLastYM());
		tvDate.setText(power.getRepDate());
		tvMoney.setText(power.getAmt());
		radio_btn_add.setChecked(false);
		radio_btn_add.setOnCheckedChangeListener(new PowerCheckNextActivity$1(this));
	}
	
	@OnClick(R.id.btn_pay)
	public void onClick(View v)
	{
		// Cost type 4 makes commonPay create a power transaction id before paying.
		commonPay(4);
	}
	
	private void commonPay(int costType)
	{
		if(costType==4)
		{
			transid=StringUtil.getPowerTranId();
		}
		showProgressDialog("请等待...");
		// The amount text shown in tvMoney is parsed here; text that is not a number makes
		// Double.valueOf throw NumberFormatException.
		double money=Double.valueOf(power.getAmt());
		 lifeService.commonPay(orderId,money, currentCity, ttLifeCirleSharedPreferences.getNickName(), userManager.getToken(), PowerCheckNextActivity.this, billInfo,costType,transid);
	}

	@Override
	public void commonPaySuccess(String returnInfo) {
		
		// The toast and dialog changes are posted with runOnUiThread, so they run on the UI thread
		// whatever thread delivers the callback.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showToast("支付成功");
				hideProgressDialog();
			}
		});
		
	}
	@Override
	public void commonPayFailed(String returnInfo) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showToast("支付失败");
				hideProgressDialog();
			}
		});
		
		
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
}

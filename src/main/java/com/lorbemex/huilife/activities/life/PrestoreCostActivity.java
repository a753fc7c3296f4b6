/*
 * Prepayment screen: the amount typed into edi_prestore_count is parsed and sent through
 * lifeService.commonPay with cost type 0 and an empty transaction id. The order number and bill
 * info come from paymentService. The success callback shows a toast, hides the progress dialog and
 * clears the field.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_prestore_cost)
public class PrestoreCostActivity extends BaseActivity {
	@ViewInject(R.id.edi_prestore_count)
	private EditText edi_prestore_count;
	private String payCostType="";
	private String boundId="";

	static {
		fixHelper.fixfunc(new int[]{14767, 14768, 14769, 14770, 14771, 14772, 14773, 14774, 14775});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@OnClick(2131165749)
	public void onBtnClick(View v)
	{
		payCost();
	}
	public void payCost()
	{
		double totalMoney=0;
		try
		{
			// Any parse failure, including an empty field, shows a toast and returns before any
			// payment call; for example, "12.5" becomes 12.5.
			totalMoney=Double.valueOf(edi_prestore_count.getEditableText().toString());
		}catch(Exception e)
		{
			showToast("付款金额不正确！");
			return;
		}
		
		lifeService.commonPay(paymentService.getOrderNum(), totalMoney, learnAboutService.getCurrentCity(), userManager.getNickName(), userManager.getToken(),PrestoreCostActivity.this, paymentService.getBillInfo(), 0,"");
	}

	@Override
	public void payCostSuccess(String returnInfo) {
		showToast("缴费成功！缴费信息稍后同步！");
		hideProgressDialog();
		// Clearing the amount makes the next payment start from an empty field.
		setDefault();
	}

	@Override
	public void payCostFailed(String returnInfo) {

	}
	
	public void setDefault()
	{
		edi_prestore_count.setText("");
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

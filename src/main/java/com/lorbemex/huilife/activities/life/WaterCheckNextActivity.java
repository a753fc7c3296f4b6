/*
 * Activity whose creation, click and payment handling are native methods. The Java code names the
 * xUtils layout and injected views, holds order state in cop, transid, orderId and info, and gives
 * nested listeners static access to the pay button and the FreeInfo. It also overrides
 * BaseActivity's payment result callbacks and both LayoutInflater factory hooks.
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
import com.lorbemex.huilife.bean.FreeInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_water2_layout)
public class WaterCheckNextActivity extends BaseActivity {
	/**
	 * xUtils fills these fields from the given view ids when injection runs; until then each is
	 * null.
	 */
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvDate)
	private TextView tvDate;
	@ViewInject(R.id.tvNum)
	private TextView tvNum;
	@ViewInject(R.id.tvMoney)
	private TextView tvMoney;
	@ViewInject(R.id.tv_agree)
	private TextView tv_agree;
	@ViewInject(R.id.tvUnit)
	private TextView tvUnit;
	@ViewInject(R.id.btn_pay)
	private Button btn_pay;
	@ViewInject(R.id.radio_btn_add)
	private CheckBox radio_btn_add;
	private String cop;
	private String transid;
	private String orderId;
	private FreeInfo info;

	// the native method bodies are registered at class load
	static {
		fixHelper.fixfunc(new int[]{6782, 6783, 6784, 6785, 6786, 6787, 6788, 6789});
	}

	// accessors used by the native bodies of the nested classes
	static Button access$3(WaterCheckNextActivity activity) {
		return activity.btn_pay;
	}

	static FreeInfo access$2(WaterCheckNextActivity activity) {
		return activity.info;
	}

	public WaterCheckNextActivity() {
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	/**
	 * One handler receives clicks from both listed ids, so it gets the clicked View to tell them
	 * apart.
	 */
	@OnClick({2131165420, 2131165418})
	public native void onClick(View v);

	private native void commonPay(int orderType);

	/**
	 * Payment result callbacks from BaseActivity: success receives an order id, failure an error
	 * message.
	 */
	@Override
	public native void commonPaySuccess(String orderId);

	@Override
	public native void commonPayFailed(String errorMsg);

	@Override
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);
}

/*
 * Lottery result screen whose layout, finish and share buttons, back image and date text come from
 * xUtils injection. It keeps a LotteryconfigBean field, and onCreate, onViewClick and both view
 * factories are native, registered by the static block.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.LotteryconfigBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_lottery_success)
public class LotterySuccessActivity extends BaseActivity {

	@ViewInject(R.id.btn_finish)
	private Button btn_finish;
	@ViewInject(R.id.img_lottery_back)
	private ImageView img_lottery_back;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	private LotteryconfigBean loConfig;
	@ViewInject(R.id.btn_share)
	private Button btn_share;

	// Registers the natively implemented methods of this class
	static {
		fixHelper.fixfunc(new int[]{8053, 8054, 8055, 8056, 8057});
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	/**
	 * One handler serves the finish, share and back views, so it must branch on the clicked view's
	 * id to tell the three apart.
	 */
	@OnClick({ R.id.btn_finish, R.id.btn_share, R.id.img_lottery_back })
	public native void onViewClick(View v);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);
}

/*
 * Activity with text views for a title, ticket and points values and a time, an EditText for an
 * exchange amount, and a back ImageView, and it handles its own clicks. Apart from launchActivity,
 * every member is native. These include three private action methods and six success and failure
 * callbacks that it overrides from BaseActivity's hierarchy.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.JifenTicket;
import com.lorbemex.huilife.bean.JifenTicket1;

public class ExchangeForActivity extends BaseActivity implements
		View.OnClickListener {

	static {
		fixHelper.fixfunc(new int[]{14986, 14987, 14988, 14989, 14990, 14991, 14992, 14993, 14994, 14995, 14996, 14997,
				14998, 14999});
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native void onClick(View v);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_ticketpoints;
	private TextView tv_exchange;
	private TextView tv_jifenpoints;
	private EditText exchangeMoneyET;
	private TextView tv_time;

	/**
	 * Starts this screen with a bare explicit Intent and no extras, so the caller passes no data.
	 * Android normally refuses startActivity from a non-Activity context unless
	 * FLAG_ACTIVITY_NEW_TASK is set, so cxt should be an Activity.
	 */
	public static void launchActivity(Context cxt) {
		Intent in = new Intent(cxt, ExchangeForActivity.class);
		cxt.startActivity(in);
	}

	private native void getUserJifenAction();

	@Override
	public native void getUserJifenSuccess(String sysTime, JifenTicket jifen);

	@Override
	public native void getUserJifenFailed(String msg);

	private native void exchangeTicketAction();

	@Override
	public native void exchangeTicketSuccess(String timeNow, JifenTicket1 result);

	@Override
	public native void exchangeTicketFailed(String msg);

	private native void createRecordAction();

	@Override
	public native void createRecordSuccess(String msg);

	@Override
	public native void createRecordFailed(String msg);

}

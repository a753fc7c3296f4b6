/*
 * Screen that shows Record entries in a ListView through a RecordAdapter, with a title text, a
 * back image and two RelativeLayout sections. The record list and a message arrive through the
 * overridden getRecordSuccess callback, and errors arrive through getRecordFailed. Score and
 * ticket records each have their own private native action. Every instance method is native and
 * bound by the static block, so launchActivity is the only Java body here.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.RecordAdapter;
import com.lorbemex.huilife.bean.Record;

import java.util.List;

public class JifenTicketRecordActivity1 extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_back;
	private ListView mRecordList;
	private RecordAdapter mAdapter;
	private RelativeLayout lay_jifen;
	private RelativeLayout lay_ticket;

	// Registers the natively implemented methods of this class
	static {
		fixHelper.fixfunc(new int[]{16925, 16926, 16927, 16928, 16929, 16930, 16931, 16932, 16933});
	}
	
	/**
	 * Starts the screen with an explicit Intent that carries no extras. The given Context must be
	 * able to start an activity, and no task flags are added here.
	 */
	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, JifenTicketRecordActivity1.class);
		cxt.startActivity(intent);
	}
	

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	/**
	 * Overridden success callback that receives an info string together with the Record list, so
	 * both values can be shown.
	 */
	@Override
	public native void getRecordSuccess(String info, List<Record> record);

	@Override
	public native void getRecordFailed(String errorMsg);

	private native void getScoreRecordAction();

	private native void getTicketRecordAction();

	@Override
	public native void onClick(View v);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);
}

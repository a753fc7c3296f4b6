/*
 * Dialog for entering an SMS verification code. initDialog inflates the layout, wires the confirm
 * and cancel texts and starts a 60-second countdown. The countdown ticks every second and is
 * handled by MessageDialogCountDownTimer. Confirm dismisses, cancel cancels, and onCreate installs
 * a key listener.
 */
package com.lorbemex.huilife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;

/**
 * 输入短信验证码dialog
 * 
 */
public class MessageDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView tv_message_sure, tv_message_cancel, tv_message_times;
	private EditText et_message_number;
	private String transactionCode;
	private Context context;

	/**
	 * Builds no content and leaves context null.
	 */
	public MessageDialog(Context context) {
		super(context);
	}

	/**
	 * seconds is not stored; the countdown length is fixed in startTimer.
	 */
	public MessageDialog(Context context, String transactionCode, int seconds) {
		super(context);
		this.context = context;
		this.transactionCode = transactionCode;
		initDialog(context);
	}

	private void initDialog(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.view_message_dialog, null);
		tv_message_times=(TextView)view.findViewById(R.id.tv_message_times);
		et_message_number=(EditText)view.findViewById(R.id.et_message_number);
		tv_message_sure=(TextView)view.findViewById(R.id.tv_message_sure);
		tv_message_cancel=(TextView)view.findViewById(R.id.tv_message_cancel);
		tv_message_sure.setOnClickListener(this);
		tv_message_cancel.setOnClickListener(this);
		setContentView(view);
		startTimer();
	}
	
	private void startTimer(){
		// 1000*60 ms gives 60 s in total, ticking every 1000 ms. The timer is not kept in a field,
		// so this class cannot stop it.
		MessageDialogCountDownTimer timer=new MessageDialogCountDownTimer(this, 1000*60, 1000);
		timer.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_message_sure:
			dismiss();
			break;
		case R.id.tv_message_cancel:
			// cancel() also fires any cancel listener before dismissing, unlike dismiss().
			cancel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key listener is installed in onCreate, which runs when the dialog is first shown
		// rather than in the constructor.
		setOnKeyListener(new MessageDialogKeyListener(this));
	}
	
	static {
		fixHelper.fixfunc(new int[] { 9465, 9466, 9467, 9468, 9469, 9470 });
	}
}

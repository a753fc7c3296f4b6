/*
 * Single-message alert dialog. The themed constructor stores the tip text and builds the view with
 * a key listener attached, and clicking the confirm text dismisses the dialog. The one-argument
 * constructor builds no content.
 */
package com.lorbemex.huilife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;

public class CustomAttention extends Dialog implements View.OnClickListener {
	Context context;
	private TextView tv_tipsContent, tv_confirm;
	private String tipsContent;

	public CustomAttention(Context context, int theme, String tipsContent) {
		super(context, theme);
		this.context = context;
		this.tipsContent = tipsContent;
		initDialog(context);
	}

	public CustomAttention(Context context) {
		super(context);
		this.context = context;
	}

	private void initDialog(Context context) {
		// Key events go to CustomAttentionKeyListener, which keeps a reference back to this
		// dialog.
		setOnKeyListener(new CustomAttentionKeyListener(this));
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(
				R.layout.app_view_custom_dialog_alert_tips, null);
		setContentView(view);
		tv_tipsContent = (TextView) this.findViewById(R.id.tv_tipsContent);
		tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
		// tipsContent is assigned in the constructor before initDialog runs; otherwise it would
		// still be null here.
		tv_tipsContent.setText(tipsContent);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			dismiss();
			break;
		}
	}

	static {
		fixHelper.fixfunc(new int[] { 15191, 15192, 15193, 15194, 15195 });
	}
}

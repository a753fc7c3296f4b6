/*
 * Confirmation dialog that shows a business item's name, payment and state, with cancel and
 * confirm buttons. Each content constructor copies its arguments into fields and then calls
 * initDialog. initDialog inflates the layout and fills each text view only for non-empty values.
 * It also picks the confirm label from flowType and the tip text from updateType. Clicks report to
 * a DialogClickListener or a ConfirmClickListener, depending on the constructor used, and then
 * dismiss the dialog.
 */
package com.lorbemex.huilife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;

public class CustomBusInfoConfirm extends Dialog implements View.OnClickListener {
	Context context;
	private ConfirmClickListener confirmClickListener;
	private DialogClickListener dialogClickListener;
	private TextView tv_tipsContent, tv_confirm, tv_cancel, tv_busName,
			tv_busPay, tv_busState, tv_tips;
	private int busType;
	private String busName, busPay, busState, tipsContent, flowType, cfgCode,
			updateType;

	/**
	 * Full form. flag is not stored. A non-empty updateTypeStr replaces the tip, and a non-empty
	 * FlowTypeStr gives the confirm button the do_confirm label.
	 */
	public CustomBusInfoConfirm(Context context, int busType,
			String busNameText, String busPayText, String busStateText,
			int flag, DialogClickListener dialogClickListener,
			String cfgCodeStr, String FlowTypeStr, String tipsContentStr,
			String updateTypeStr) {
		super(context);
		this.context = context;
		this.busName = busNameText;
		this.busPay = busPayText;
		this.busState = busStateText;
		this.busType = busType;
		this.dialogClickListener = dialogClickListener;
		this.cfgCode = cfgCodeStr;
		this.flowType = FlowTypeStr;
		this.tipsContent = tipsContentStr;
		this.updateType = updateTypeStr;
		initDialog(context);
	}

	/**
	 * noUse is not stored. flowType stays null here, so the confirm button reads 确认退粮.
	 */
	public CustomBusInfoConfirm(Context context, int busType,
			String busNameText, String busPayText, String busStateText,
			String cfgCodeStr, int noUse,
			DialogClickListener dialogClickListener) {
		super(context);
		this.context = context;
		this.busName = busNameText;
		this.busPay = busPayText;
		this.busState = busStateText;
		this.busType = busType;
		this.dialogClickListener = dialogClickListener;
		this.cfgCode = cfgCodeStr;
		initDialog(context);
	}

	/**
	 * Themed form with a ConfirmClickListener. No name, pay or state is passed, so those views
	 * keep their layout text. flowType is null, so the confirm label is 确认退粮.
	 */
	public CustomBusInfoConfirm(Context context, int theme, int busType,
			String tipsContent, ConfirmClickListener confirmClickListener) {
		super(context, theme);
		this.context = context;
		this.busType = busType;
		this.tipsContent = tipsContent;
		this.confirmClickListener = confirmClickListener;
		initDialog(context);
		// This runs after initDialog because tv_tips is only looked up there. A non-empty tip
		// overrides the layout text.
		if (!TextUtils.isEmpty(this.tipsContent))
			tv_tips.setText(this.tipsContent);
	}

	/**
	 * Builds no content: initDialog is not called, so every view field stays null.
	 */
	public CustomBusInfoConfirm(Context context) {
		super(context);
		this.context = context;
	}

	private void initDialog(Context context) {
		this.setOnKeyListener(new CustomBusInfoConfirmKeyListener(this));
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(
				R.layout.app_view_custom_dialog_business_info, null);
		setContentView(view);
		tv_busName = (TextView) this.findViewById(R.id.tv_busName);
		tv_busPay = (TextView) this.findViewById(R.id.tv_busPay);
		tv_busState = (TextView) this.findViewById(R.id.tv_busState);
		tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) this.findViewById(R.id.tv_confirm);
		tv_tips = (TextView) this.findViewById(R.id.tv_tips);

		if (!TextUtils.isEmpty(busName))
			tv_busName.setText(this.busName);
		if (!TextUtils.isEmpty(busPay))
			tv_busPay.setText(this.busPay);
		if (!TextUtils.isEmpty(busState))
			tv_busState.setText(this.busState);

		// Only whether updateType is present matters; its value is not read, and the fixed warning
		// text replaces any tip.
		if (!TextUtils.isEmpty(this.updateType)) {
			tv_tips.setText("订阅信息牵扯多个工单，重新订阅后所有工单状态都将改变");
		}

		// An empty or null flowType gives the fixed 确认退粮 label; any other value uses the
		// do_confirm string resource.
		if (TextUtils.isEmpty(flowType)) {
			tv_confirm.setText("确认退粮");
		} else {
			tv_confirm.setText(context.getResources().getString(
					R.string.do_confirm));
		}

		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_cancel:
			// The left-button callback is optional; with no DialogClickListener, cancel only
			// dismisses.
			if (this.dialogClickListener != null)
				this.dialogClickListener.onLeftBtnClick();
			dismiss();
			break;
		// The first two constructors need a non-null DialogClickListener, because confirm calls it
		// whenever no ConfirmClickListener was set.
		case R.id.tv_confirm:
			// built with a ConfirmClickListener only, no DialogClickListener
			if (this.confirmClickListener != null)
				this.confirmClickListener.onConfirm();
			else
				this.dialogClickListener.onRightBtnClick(busName, busPay, busState);
			// dismiss runs after the callback, so the listener still sees the dialog showing.
			dismiss();
			break;
		}
	}

	public interface ConfirmClickListener {
		void onConfirm();
	}

	public interface DialogClickListener {
		void onLeftBtnClick();

		void onRightBtnClick(String busName, String busPay, String busState);
	}

	static {
		fixHelper.fixfunc(new int[] { 5286, 5287, 5288, 5289, 5290, 5291, 5292 });
	}
}

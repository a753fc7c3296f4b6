/*
 * Dialog shown for a car-wash banner action. It displays a remark and a message containing the
 * contact phone number. Both buttons call OnStartHandleBus with that number and then dismiss. The
 * shop constructor uses the default theme, no remark and the shop's phone number.
 */
package com.lorbemex.huilife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.WashCarShop;

/**
 * 洗车banner点击现场办理弹出框
 * 
 * 
 */
public class WashCarBannerBusDialog extends Dialog implements View.OnClickListener {
	private String phoneNum;
	/**
	 * Stored but not used when building the view.
	 */
	private String diaglogUrl;
	private String diaglogRemark;
	private OnStartHandleBus onStartHandleBus;
	private Context context;

	public WashCarBannerBusDialog(Context context, int themeResId,
			String diaglogUrl, String diaglogRemark, String phoneNum) {
		super(context, themeResId);
		this.context = context;
		this.diaglogUrl = diaglogUrl;
		this.diaglogRemark = diaglogRemark;
		this.phoneNum = phoneNum;
		initDialog(context);
	}

	/** 店铺的优惠提醒: 图片地址, 联系电话取店铺的 */
	public WashCarBannerBusDialog(Context context, String diaglogUrl, WashCarShop washCarShop) {
		// Theme 0 selects the default dialog theme, and the null remark leaves the remark view
		// empty.
		this(context, 0, diaglogUrl, null, washCarShop.getLinkPhone());
	}

	private void initDialog(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.view_custom_dialog_start_handle,
				null);

		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		TextView tv_remarks = (TextView) view.findViewById(R.id.tv_tvremarks);
		tv_remarks.setText(diaglogRemark);
		// The phone number is concatenated into the fixed message; a null phoneNum would print as
		// the text null.
		tv_phone.setText("您的洗车工单已提交，我们的客服人员会在5分钟之内回复您，"
				+ "手机：" + phoneNum);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		Button btn_change = (Button) view.findViewById(R.id.btn_change);
		btn_confirm.setOnClickListener(this);
		btn_change.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must be set before either button is clicked, since onClick calls it without a null check.
	 */
	public void setOnStartHandleBusListener(OnStartHandleBus onStartHandleBus) {
		this.onStartHandleBus = onStartHandleBus;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Both buttons send the same callback with the same number, and dismiss follows any
			// click.
			onStartHandleBus.onstartHandle(this.phoneNum);
			break;
		case R.id.btn_change:
			onStartHandleBus.onstartHandle(this.phoneNum);
			break;
		default:
			break;
		}
		dismiss();
	}

	/**
	 * 监听接口
	 * 
	 * 
	 */
	public interface OnStartHandleBus {
		void onstartHandle(String phoneNum);
	}

	static {
		fixHelper.fixfunc(new int[] { 5612, 5613, 5614, 5615, 5616 });
	}

}

/*
 * Bottom popup that shows ticket, service and insurance prices and a total, with a pay button
 * whose click handler the caller supplies. The constructor stores the price strings. init then
 * inflates and injects the views, configures the window and fills the text views. ticketsNo is
 * stored but not displayed.
 */
package com.lorbemex.huilife.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 详细价格弹出框
 * 
 * 
 */
public class PriceDetailsPop extends PopupWindow {
	private Context context;

	private String ticketsNo;
	private String ticketPrice;
	private String servicePrice;
	private String insurancePrice;
	private String total;

	@ViewInject(R.id.tv_ticketPrice)
	private TextView tv_ticketPrice;
	@ViewInject(R.id.tv_servicePrice)
	private TextView tv_servicePrice;
	@ViewInject(R.id.rel_insurance)
	private RelativeLayout rel_insurance;
	@ViewInject(R.id.line_insurance)
	private View line_insurance;
	@ViewInject(R.id.tv_insurancePrice)
	private TextView tv_insurancePrice;
	@ViewInject(R.id.tv_detail)
	private TextView tv_detail;
	@ViewInject(R.id.btn_pay)
	private Button btn_pay;

	public PriceDetailsPop(Context context, String ticketsNo,
			String ticketPrice, String servicePrice, String insurancePrice,
			String total) {
		super(context);
		this.context = context;
		this.ticketsNo = ticketsNo;
		this.ticketPrice = ticketPrice;
		this.servicePrice = servicePrice;
		this.insurancePrice = insurancePrice;
		this.total = total;
		init();
	}

	@SuppressLint("InflateParams")
	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog_price_details, null);
		ViewUtils.inject(this, view);
		setContentView(view);

		BitmapDrawable dw = new BitmapDrawable();
		setBackgroundDrawable(dw);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.bottom_pop_anim);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		// Empty ticket and service prices display as "0", and the sum below counts them as
		// zero.
		if (StringUtil.isNullOrEmpty(ticketPrice)) {
			tv_ticketPrice.setText("0");
		} else {
			tv_ticketPrice.setText(ticketPrice + "");
		}

		if (StringUtil.isNullOrEmpty(servicePrice)) {
			tv_servicePrice.setText("0");
		} else {
			tv_servicePrice.setText(servicePrice + "");
		}

		// A non-zero insurance price is shown, and one that parses to zero, e.g. "0.00", hides the
		// row and its divider. A null or empty price leaves the layout text in place. A
		// non-numeric string throws NumberFormatException.
		if (!StringUtil.isNullOrEmpty(insurancePrice)) {
			if (Double.parseDouble(insurancePrice) != 0) {
				tv_insurancePrice.setText(insurancePrice + "");
			} else {
				line_insurance.setVisibility(View.GONE);
				rel_insurance.setVisibility(View.GONE);
			}
		}

		// Without a total, the three prices are summed as doubles, e.g. "50", "5", "3" show
		// "￥58.0". A null or empty price counts as zero; non-numeric throws.
		if (StringUtil.isNullOrEmpty(total)) {
			double a = (StringUtil.isNullOrEmpty(ticketPrice) ? 0 : Double.parseDouble(ticketPrice))
					+ (StringUtil.isNullOrEmpty(servicePrice) ? 0 : Double.parseDouble(servicePrice))
					+ (StringUtil.isNullOrEmpty(insurancePrice) ? 0 : Double.parseDouble(insurancePrice));
			tv_detail.setText("￥" + a);
		} else {
			tv_detail.setText("￥" + total);
		}

	}

	/**
	 * Works any time after construction, since init has already injected btn_pay.
	 */
	public void setClickListener(View.OnClickListener onClickListener) {
		btn_pay.setOnClickListener(onClickListener);
	}

	static {
		fixHelper.fixfunc(new int[] { 4533, 4534, 4535 });
	}

}

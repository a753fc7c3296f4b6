/*
 * Lets the user ask for an invoice and give a personal or company title before the screen closes.
 * The check box writes its state into isNeed and swaps a static notice for the title input. The
 * submit button reads isNeed back. When an invoice is wanted, it checks the title before calling
 * finish(). Both listeners are static nested classes that hold the activity and read or write its
 * private fields directly.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.util.EditTextUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Description：申请发票
 */
@ContentView(R.layout.activity_invoice)
public class InvoiceActivity extends BaseActivity {

	@ViewInject(R.id.cb_invoice_switch)
	private CheckBox cb_invoice_switch;

	@ViewInject(R.id.tv_invoice_submit)
	private TextView tv_invoice_submit;

	@ViewInject(R.id.tv_invoice_show)
	private TextView tv_invoice_show;

	@ViewInject(R.id.et_invoice_company)
	private EditTextUtils et_invoice_company;

	/**
	 * Written only by InvoiceSwitchListener. A null or false value means no invoice, so submit
	 * closes without looking at the title.
	 */
	private Boolean isNeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tv_mian_title = (TextView) findViewById(R.id.tv_activity_name);
		tv_mian_title.setText("申请发票");
		initListener();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Returning null leaves each view to the LayoutInflater's default creation path.
		return null;
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return null;
	}

	/**
	 * Description: 初始化监听者
	 */
	private void initListener() {
		cb_invoice_switch.setOnCheckedChangeListener(new InvoiceSwitchListener(this));
		tv_invoice_submit.setOnClickListener(new InvoiceClickListener(this));
	}

	/**
	 * Description：发票开关监听者
	 */
	static class InvoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
		private InvoiceActivity invoiceActivity;

		InvoiceSwitchListener(InvoiceActivity invoiceActivity) {
			this.invoiceActivity = invoiceActivity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows the title input and hides the notice, and unchecked does the reverse,
			// so after any toggle exactly one of the two is visible.
			invoiceActivity.isNeed = isChecked;
			if (isChecked) {
				invoiceActivity.tv_invoice_show.setVisibility(View.GONE);
				invoiceActivity.et_invoice_company.setVisibility(View.VISIBLE);
			} else {
				invoiceActivity.tv_invoice_show.setVisibility(View.VISIBLE);
				invoiceActivity.et_invoice_company.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Description：发票提交点击监听者
	 */
	static class InvoiceClickListener implements View.OnClickListener {
		private InvoiceActivity invoiceActivity;

		InvoiceClickListener(InvoiceActivity invoiceActivity) {
			this.invoiceActivity = invoiceActivity;
		}

		@Override
		public void onClick(View v) {
			// isNeed stays null until the switch is touched for the first time
			if (Boolean.TRUE.equals(invoiceActivity.isNeed)) {
				String company = invoiceActivity.et_invoice_company.getText().toString();
				// An empty title only shows a toast and keeps the screen open. A title longer than
				// 15 characters is also refused: 15 passes, 16 does not. So 1 to 15 characters get
				// through.
				if (TextUtils.isEmpty(company)) {
					invoiceActivity.showToast("请输入个人或者单位抬头");
					return;
				}
				if (company.length()>15) {
					invoiceActivity.showToast("请精简下！");
					return;
				}
			}
			// Reached when no invoice is wanted or the title passed both checks. No result is set
			// before closing.
			invoiceActivity.finish();
		}

	}
}

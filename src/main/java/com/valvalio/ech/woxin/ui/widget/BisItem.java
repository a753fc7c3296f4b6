/*
 * Row for an opened business, showing its name, its cost and a button. Each text setter changes
 * its view only for non-empty input, so null or empty strings leave the earlier text in place.
 * Setters return this for chaining.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class BisItem extends LinearLayout {
	private TextView openBusNameTv;
	private TextView openBusCostTv;
	private Button openBusExitBtn;

	public BisItem(Context context) {
		super(context);
		initItem();
	}

	public BisItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(R.layout.bus_item, this,
				true);
		openBusNameTv = (TextView) findViewById(R.id.tv_list_business_opened_name);
		openBusCostTv = (TextView) findViewById(R.id.tv_list_business_opened_cost);
		openBusExitBtn = (Button) findViewById(R.id.btn_list_business_opened);
	}

	public BisItem setBisNameItem(String bisName) {
		if (!TextUtils.isEmpty(bisName)) {
			openBusNameTv.setText(bisName);
		}
		return this;
	}

	public BisItem setBisCostItem(String bisCost) {
		if (!TextUtils.isEmpty(bisCost)) {
			openBusCostTv.setText(bisCost);
		}
		return this;
	}
	public BisItem hideBisCostItem(){
		// GONE removes the cost view from layout, and nothing in this class shows it again.
		openBusCostTv.setVisibility(GONE);
		return this;
	}

	/**
	 * The listener goes to the inner button only. The row itself receives no listener from this
	 * call, so taps elsewhere on the row do not reach it.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		openBusExitBtn.setOnClickListener(listener);
	}
}

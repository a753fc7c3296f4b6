/*
 * Displays the fee_bill_formula_by_zc layout and nothing else; no views are wired and no data is
 * loaded.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;

public class TestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fee_bill_formula_by_zc);
	}
}

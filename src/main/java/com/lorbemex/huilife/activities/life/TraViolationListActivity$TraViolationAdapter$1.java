/*
 * Click listener built by TraViolationAdapter for one list row. It fixes that row's albums string
 * and position when it is created, so each row's handler keeps its own values after views are
 * reused. The static access$0 returns the adapter, which lets the nested dialog listener, holding
 * only this listener, still reach the adapter.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class TraViolationListActivity$TraViolationAdapter$1 implements View.OnClickListener {
	TraViolationListActivity.TraViolationAdapter this$1;
	private String val$albums;
	private int val$position;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{7029, 7030});
	}

	/**
	 * Static accessor used by the nested dialog listener to get the adapter from this listener's
	 * this$1 field.
	 */
	static TraViolationListActivity.TraViolationAdapter access$0(TraViolationListActivity$TraViolationAdapter$1 listener) {
		return listener.this$1;
	}

	TraViolationListActivity$TraViolationAdapter$1(TraViolationListActivity.TraViolationAdapter adapter, String albums,
			int position) {
		this$1 = adapter;
		val$albums = albums;
		val$position = position;
	}

	@Override
	public native void onClick(View view);
}

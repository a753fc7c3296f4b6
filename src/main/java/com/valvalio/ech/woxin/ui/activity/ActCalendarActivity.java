/*
 * Does nothing beyond the base class's onCreate; it sets no layout and adds no behavior.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;

import com.valvalio.ech.woxin.ui.BaseActivity;

public class ActCalendarActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

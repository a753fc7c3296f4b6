/*
 * Shows the user agreement screen: after inflating its layout, it sets the shared title bar
 * through BaseActivity.initTitle and makes the small title view visible.
 */
package com.lorbemex.huilife.activities;

import android.os.Bundle;
import android.view.View;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;

/**
 * 用户协议Activity
 * 
 */

public class UserProtocolActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprotocol);
		initView();
	}

	private void initView() {
		super.initTitle("用户协议", "");
		findViewById(R.id.tv_smalltitle).setVisibility(View.VISIBLE);
	}
}

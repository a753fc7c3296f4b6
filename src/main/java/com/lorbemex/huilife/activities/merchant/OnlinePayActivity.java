/*
 * Runs only the base-class creation; it sets no layout, views or handlers of its own.
 */
package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;

import com.lorbemex.huilife.activities.base.BaseActivity;

public class OnlinePayActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}

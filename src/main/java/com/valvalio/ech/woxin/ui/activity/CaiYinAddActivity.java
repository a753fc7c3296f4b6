/*
 * Empty subclass of BaseActivity that adds no behaviour of its own.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.BaseActivity;

public class CaiYinAddActivity extends BaseActivity {
	
}

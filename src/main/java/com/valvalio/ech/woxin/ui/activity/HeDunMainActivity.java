/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.BaseActivity;

public class HeDunMainActivity extends BaseActivity{
}

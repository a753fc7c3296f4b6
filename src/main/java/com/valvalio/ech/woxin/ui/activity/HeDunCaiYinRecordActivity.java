/*
 * Declares an activity with no members, inheriting everything from BaseActivity.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.BaseActivity;

public class HeDunCaiYinRecordActivity extends BaseActivity {

}

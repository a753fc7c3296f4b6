/*
 * Form screen holding name, card and health text inputs, a health label and a next button. It has
 * no @ContentView or @ViewInject, so none of these views are set by xUtils injection; they stay
 * null until assigned in code.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;

// 医疗健康
public class MedicalActivity extends BaseActivity {

	private Button btn_next;
	private TextView tv_health;
	private EditText edit_name, edit_card,edit_health;

	/**
	 * Package-private and defaulting to false, so MedicalActivity$1 can read it directly without
	 * an accessor.
	 */
	boolean isHealth = false;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{1901, 1902, 1903, 1904, 1905});
	}

	private native void initView();
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    public native View onCreateView(String name, Context context, AttributeSet attrs);
	protected native void onCreate(Bundle savedInstanceState);

}

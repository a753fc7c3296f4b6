/*
 * Activity holding a Button, an ImageView and an EditText as fields; onCreate, initView and both
 * inflater-factory overloads are native.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;

public class ExchangeActivity extends BaseActivity {
	static {
		fixHelper.fixfunc(new int[]{17379, 17380, 17381, 17382, 17383});
	}

	/**
	 * Both onCreateView overloads are LayoutInflater factory hooks: the inflater calls them for
	 * each inflated tag, and a null return falls back to default view creation.
	 */
	@Override
	protected native void onCreate(Bundle savedInstanceState);@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);
	private native void initView();
	
	private Button next;
	private ImageView imgview;
	private EditText content;

}

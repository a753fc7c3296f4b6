/*
 * Activity with a single package-private ImageView field, img_code, that classes in the same
 * package can reach directly; onCreate, initView and both LayoutInflater factory overloads are
 * native.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;

public class FundActivity extends BaseActivity {

	static {
		fixHelper.fixfunc(new int[]{14358, 14359, 14360, 14361, 14362});
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);
	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);

	private native void initView();

	ImageView img_code;

}

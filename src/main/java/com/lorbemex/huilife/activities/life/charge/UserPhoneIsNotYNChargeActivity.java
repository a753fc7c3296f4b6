/*
 * Activity whose content view comes from the activity_user_phone_is_not_yn_charge layout through
 * xUtils' @ContentView, with no injected fields. onCreate, both onCreateView overloads, key
 * handling, and the SwichLayoutInterFace enter and exit transitions are native.
 */
package com.lorbemex.huilife.activities.life.charge;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.tandong.swichlayout.SwichLayoutInterFace;

@ContentView(R.layout.activity_user_phone_is_not_yn_charge)
public class UserPhoneIsNotYNChargeActivity extends BaseActivity implements
		SwichLayoutInterFace {

	static {
		// Runs once when the class is initialised, ahead of the constructor and every native call.
		fixHelper.fixfunc(new int[]{4593, 4594, 4595, 4596, 4597, 4598, 4599});
	}

	public UserPhoneIsNotYNChargeActivity() {
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);

	/**
	 * Returning true consumes the key event; false passes it on.
	 */
	@Override
	public native boolean onKeyDown(int keyCode, KeyEvent event);

	@Override
	public native void setEnterSwichLayout();

	@Override
	public native void setExitSwichLayout();

}

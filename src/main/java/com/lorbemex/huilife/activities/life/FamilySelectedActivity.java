/*
 * Offers a list of family choices, backed by a String array and FamilySelectAdapter. The class has
 * no @ContentView and no @ViewInject, so listview is not injected and must be assigned in its own
 * code before use. onCreate is public here, and initView is private, so only this class can call
 * it.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.FamilySelectAdapter;

public class FamilySelectedActivity extends BaseActivity {
	private ListView listview;
	FamilySelectAdapter familySelectAdapter ;
	String []family;

	// Registers the native method bodies
	static {
		fixHelper.fixfunc(new int[]{2034, 2035, 2036, 2037, 2038});
	}
	
	@Override
	public native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);

	private native void initView();
}

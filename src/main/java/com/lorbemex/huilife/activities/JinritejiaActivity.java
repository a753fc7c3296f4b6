/*
 * Screen that lists HomePageInfo goods in a ListView through a TejiagoodsAdapter, with a title
 * text and a back image. Its data comes in through the overridden requestHomeListSuccess and
 * requestHomeListFailed callbacks. Those callbacks, onCreate, onClick and both view factories are
 * native and bound by the static block, so launchActivity is the only Java body.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.TejiagoodsAdapter;
import com.lorbemex.huilife.bean.HomePageInfo;

import java.util.List;

public class JinritejiaActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_back;
	private ListView mGoodsList;
	/**
	 * Log tag; its text matches the class name.
	 */
	private static final String TAG = "JinritejiaActivity";

	private TejiagoodsAdapter mAdapter;

	// Registers the natively implemented methods of this class
	static {
		fixHelper.fixfunc(new int[]{2841, 2842, 2843, 2844, 2845, 2846, 2847});
	}

	/**
	 * Opens the screen with a plain explicit Intent that has no extras, so the screen gets no
	 * input from its caller.
	 */
	public static void launchActivity(Context cxt) {
		Intent intent = new Intent(cxt, JinritejiaActivity.class);
		cxt.startActivity(intent);
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native void onClick(View v);

	@Override
	public native void requestHomeListSuccess(String info,
			List<HomePageInfo> homePageInfos);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);

	@Override
	public native void requestHomeListFailed(String error);
}

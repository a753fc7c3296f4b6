/*
 * Collects input for a free safety check: an address field, a number field edNum, a company text
 * tv_co and a city view. getFreeInfo pairs with getFreeSuccess, which receives a FreeInfo, and
 * getFreeFailed, which receives a message. The static access methods let package classes read
 * edNum and tv_co, set cop and num, read num back and call getFreeInfo. The lifecycle methods and
 * result handling are native.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.FreeInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 免费安检
 */
@ContentView(R.layout.activity_gas1_layout)
public class GasCheckActivity
extends BaseActivity
{
	@ViewInject(R.id.ed_address)
	private EditText ed_address;
	@ViewInject(R.id.tv_co)
	private TextView tv_co;
	@ViewInject(R.id.edNum)
	private EditText edNum;
	private String gpsCity;
	@ViewInject(R.id.btnNext)
	private Button btnNext;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	List<String> yList;
	private String cop;
	private String num;

	// Registers the native method bodies
	static
	{
		// Runs once at class initialisation, before any instance method below can be invoked.
		fixHelper.fixfunc(new int[]{7390, 7391, 7392, 7393, 7394, 7395, 7396, 7397, 7398});
	}

	static EditText access$4(GasCheckActivity activity)
	{
		return activity.edNum;
	}

	static TextView access$2(GasCheckActivity activity)
	{
		return activity.tv_co;
	}

	/**
	 * Writes the private cop field for package classes; a null activity throws
	 * NullPointerException, as with every accessor here.
	 */
	static void access$3(GasCheckActivity activity, String cop)
	{
		activity.cop = cop;
	}

	static void access$5(GasCheckActivity activity, String num)
	{
		activity.num = num;
	}

	static String access$6(GasCheckActivity activity)
	{
		return activity.num;
	}

	/**
	 * Gives package classes a way to call the private getFreeInfo.
	 */
	static void access$7(GasCheckActivity activity)
	{
		activity.getFreeInfo();
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);

	@Override
	public native void onResume();

	private native void getFreeInfo();

	@Override
	public native void getFreeSuccess(FreeInfo info);

	@Override
	public native void getFreeFailed(String msg);

	@Override
	public native void onActivityResult(int requestCode, int resultCode, Intent data);

}

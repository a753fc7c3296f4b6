/*
 * Activity built around a ListView that a CityAdapter fills from a list of AreaInfo. It also has a
 * header layout with two GPS text views and a flag for whether to update the city. Every method is
 * declared native, so it is implemented through JNI rather than in Java.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.CityAdapter;
import com.lorbemex.huilife.bean.AreaInfo;

import java.util.List;

public class CitySelectedActivity extends BaseActivity {
	static {
		fixHelper.fixfunc(new int[]{10593, 10594, 10595, 10596, 10597, 10598, 10599});
	}

	/**
	 * The LayoutInflater calls these overloads for each tag it inflates with this Activity as its
	 * factory, and a null return lets it build the view the default way.
	 */
	@Override
	public native void onCreate(Bundle savedInstanceState);@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);
	private native void initView();
	private native void getCityListAction();
	private ListView listview;
	private CityAdapter cAdapter;
	private TextView tv_gps,tv_gps_name;
	private View hearderViewLayout;
	
	private boolean isUpdateCity;//是否更新城市
	private List<AreaInfo> areaList;
	
	@Override
	public native void onResume();
}

/*
 * Alternate main screen that pages a list of fragments in a ViewPager through
 * MainFragmentPagerAdapter and has four bottom TextView tabs wired by xUtils. It implements the
 * pager's page listener itself, so swipes arrive in onPageSelected while tab taps go through
 * bottomClick and the change methods. Both paths, like every method here, are native.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.MainFragmentPagerAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.activity_main1)
public class MainAcitivity1 extends BaseActivity implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.tv_guangguang)
	private TextView tv_guangguang;// 逛逛

	@ViewInject(R.id.tv_mine)
	private TextView tv_mine;
	@ViewInject(R.id.tv_home)
	private TextView tv_home;

	@ViewInject(R.id.tv_life)
	private TextView tv_life;

	@ViewInject(R.id.vp_main)
	private ViewPager vp_main;

	private MainFragmentPagerAdapter pagerAdapter;

	private List<Fragment> fragments;

	private long exitTime;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{2204, 2205, 2206, 2207, 2208, 2209, 2210, 2211, 2212, 2213, 2214, 2215, 2216});
	}

	private native void changeMine();

	private native void changeHome();

	private native void changeGuangguang();

	private native void changeLife();

	/**
	 * xUtils wires all four tab ids to this single handler, so it has to tell the tabs apart by
	 * the id of the view passed in.
	 */
	@OnClick({ R.id.tv_guangguang, R.id.tv_home, R.id.tv_mine, R.id.tv_life })
	public native void bottomClick(View view);

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    
	/**
	 * Called repeatedly during a drag or settle with the left page's index and a 0 to 1 offset
	 * toward the next one; halfway between pages 1 and 2 gives position 1 and offset 0.5.
	 */
	@Override
	public native void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	/**
	 * Called once the pager has chosen a new page; position is that page's index in the adapter.
	 */
	@Override
	public native void onPageSelected(int position);

	/**
	 * state is one of ViewPager.SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING.
	 */
	@Override
	public native void onPageScrollStateChanged(int state);

	@Override
	public native boolean dispatchKeyEvent(KeyEvent event);

}

/*
 * Activity that holds a list of views, a ViewPager with a PagerAdapter subclass, and acts as that
 * pager's page-change listener itself. The views, the pager, two image views, the adapter and a
 * version string are fields shared by the native lifecycle, inflation, focus and page callbacks.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;

import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{  

/**
 * Equals the class's simple name, but renaming the class leaves this string unchanged.
 */
public static final String TAG = "GuideActivity";  
  
private List<View> views;
private ViewPager viewPager;
private ImageView start,po;
private VPagerAdapter adapter;
private String startVersion;

// Method bodies are bound at runtime by fixHelper.
static {
	fixHelper.fixfunc(new int[]{12034, 12035, 12036, 12037, 12038, 12039, 12040, 12041, 12042, 12043});
}

@Override  
protected native void onCreate(Bundle savedInstanceState);

private native View addView();


private native View addHelpImage(int resId);

@Override
public native void onWindowFocusChanged(boolean hasFocus);

@Override  
public native void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

@Override  
public native void onPageSelected(int position);
/**
 * state is one of ViewPager's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING
 * values.
 */
@Override  
public native void onPageScrollStateChanged(int state);

/**
 * Static, so it keeps no hidden reference to GuideActivity and page data must be handed to it. It
 * overrides PagerAdapter's View-parameter overloads, which the ViewGroup overloads call by
 * default.
 */
private static class VPagerAdapter extends PagerAdapter {
	
	static {
		fixHelper.fixfunc(new int[]{968, 969, 970, 971, 972, 973, 974, 975, 976, 977});
	}
	
	@Override  
	public native int getCount();
	@Override
	public native Object instantiateItem(View container, int position);
	

	@Override  
	public native void destroyItem(View container, int position, Object object);
	
	@Override  
	public native boolean isViewFromObject(View view, Object object);
	
    @Override  
    public native void restoreState(Parcelable state, ClassLoader loader);

	@Override
	public native Parcelable saveState();

	@Override
	public native void startUpdate(View container);
	@Override
	public native void finishUpdate(View container);
}


/**
 * An Activity is a LayoutInflater factory, so these are consulted for each inflated tag. A null
 * result lets the inflater build the view itself.
 */
@Override
public native View onCreateView(String name, Context context, AttributeSet attrs);

@Override
public native View onCreateView(View parent, String name, Context context,
		AttributeSet attrs);
}

/*
 * Shows a horizontally paged banner of caller-supplied views, with a row of indicator dots and a
 * timed auto-advance. The view list carries one extra page at each end. The first is a copy of the
 * last real page and the last is a copy of the first, so updateData adds one dot per real page and
 * getRealPsition maps pager positions to dot indexes. onPageSelected jumps silently from either
 * copy to the matching real page, which makes swiping endless. play posts the first delayed
 * message, and each time scrolling settles, onPageScrollStateChanged posts the next one.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFlowFeeScorePager extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private static final int CAROUSEL_STATE = 1;
	private static final long DELAYTIME = 5000;
	private static final long HEADDELAYTIME = 15000;
	private boolean isLogin;
	private boolean autoPlay = false;
	/**
	 * Does not reschedule itself; the next message comes from onPageScrollStateChanged once this
	 * move settles. A message that arrives mid-drag finds autoPlay false and is dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == CAROUSEL_STATE && autoPlay) {
				mViewPager.setCurrentItem(getNextIndex());
				Log.d("viewpagertime", "viewpagertime");
			}
		}
	};
	private LinearLayout pointGrouply;
	/**
	 * Pages in pager order, including the two wrap-around copies at the ends; updateData replaces
	 * them all at once.
	 */
	private List<View> views;
	private Context mContext;
	private ViewPager mViewPager;
	private LinearLayout.LayoutParams pointparams;
	private int actualWidth;
	private int actualHeight;
	private static final int BANNER_HEIGHT = 197;
	private PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			//相差外面增加的两张视图
			return views.isEmpty() || (views.size() == 1) ? 1 : views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			View view = (View) object;
			// POSITION_NONE makes each notifyDataSetChanged rebuild every page, which is needed
			// because updateData swaps in new View objects.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			if (views.isEmpty()) {
				return null;
			}

			final View view = views.get(position);
			// destroyItem never removes pages, so a view may still have a parent; it must be
			// detached first because a view can have only one parent.
			if (view != null && view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			if (view != null) {
				view.setTag(position);
				container.addView(view);
			}
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	};

	/**
	 * Opens PkgRemainActivity with isNeedLogin set, then records a tracking event through
	 * Util.wTEvent.
	 */
	private View.OnClickListener jump = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, PkgRemainActivity.class);
			intent.putExtra("isNeedLogin", true);
			mContext.startActivity(intent);
			Map<String, String> map = new HashMap<>();
			map.put("WT.event", "\u697c\u5c42-banner-\u4eea\u8868\u76d8");
			Util.wTEvent(map, "\u9996\u9875", "shouye");
		}
	};

	private JudgeUrlLogic mLogic;
	/**
	 * Dot index shown as selected, kept so the next page change can clear it.
	 */
	private int preIndex;

	public HomeFlowFeeScorePager(Context context) {
		super(context);
	}

	public HomeFlowFeeScorePager(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_banner_no_bg_layout, this, true);
		mViewPager = (ViewPager) findViewById(R.id.banner_pager);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
		actualWidth = getResources().getDisplayMetrics().widthPixels;
		views = new ArrayList<View>();
		// Banner height of 197 dp in pixels, e.g. density 3 gives 591 px.
		actualHeight = Math.round(ResourceUtil.getDensity() * BANNER_HEIGHT);

		pointparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		pointparams.gravity = Gravity.CENTER;

		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);

		mViewPager.setCurrentItem(CAROUSEL_STATE);
		this.mLogic = new JudgeUrlLogic(mContext);
		// views is still empty here, so no dots are added yet; updateData builds them.
		initPoints();
	}

	public HomeFlowFeeScorePager(Context context, AttributeSet attrs,
	                             int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * From the last page (the copy of the first real page) it goes to index 1, the first real
	 * page, not back to 0.
	 */
	private int getNextIndex() {
		int current = mViewPager.getCurrentItem();
		if (current == adapter.getCount() - 1) {
			return CAROUSEL_STATE;
		} else {
			return (current + 1);
		}
	}

	/**
	 * With 5 views: position 0 (copy of the last real page) gives dot 2, position 4 (copy of the
	 * first) gives 0, and position 2 gives 1.
	 */
	public int getRealPsition(int position) {
		return (position == 0) ? views.size() - 3 : (position == views.size() - 1) ? 0 : position - 1;
	}

	public void updateData(List<View> lists) {
		// Cancels any pending advance first, even when the new list is then ignored for being null
		// or empty.
		handler.removeMessages(CAROUSEL_STATE);
		if (lists == null || lists.isEmpty()) {
			return;
		}
		views.clear();
		pointGrouply.removeAllViews();
		views.addAll(lists);
		final int size = views.size();

		// One dot per real page; the two end copies get none.
		for (int i = 0; i < size - 2; i++) {
			pointGrouply.addView(getPointView(), pointparams);
		}
		//设置默认选中第一张图
		if ((views.size() > 0)) {
			setCurrentItem(CAROUSEL_STATE);
		}
		// Auto-advance is armed but not started; play posts the first message.
		autoPlay = true;

	}

	private View getPointView() {
		return LayoutInflater.from(mContext).inflate(R.layout.point, pointGrouply, false);
	}

	private void setCurrentItem(final int index) {
		//更新数据
		adapter.notifyDataSetChanged();
		View point = pointGrouply.getChildAt(getRealPsition(index));
		if (point != null) {
			point.setSelected(true);
		}
		//更新ViewPager显示
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});
	}

	private void initPoints() {
		for (int i = 0; i < views.size(); i++) {
			pointGrouply.addView(getPointView(), pointparams);
		}
	}

	/**
	 * This method will be invoked when a new page becomes selected. 选择了当前页的显示的点
	 *
	 * @param position Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// Fewer than 3 pages means there are no wrap-around copies to redirect from.
		if (adapter.getCount() < 3) {
			return;
		}
		// Landing on a copy jumps without animation to the real page it mirrors: with 5 pages, 0
		// goes to 3 and 4 goes to 1.
		if (position == 0) {
			mViewPager.setCurrentItem(adapter.getCount() - 2, false);
		} else if (position == adapter.getCount() - 1) {
			mViewPager.setCurrentItem(1, false);
		}
		// A copy and its real page map to the same dot, so preIndex stays consistent through the
		// jump.
		pointGrouply.getChildAt(getRealPsition(position)).setSelected(true);
		if (preIndex != getRealPsition(position)) {
			if (pointGrouply != null && pointGrouply.getChildAt(preIndex) != null) {
				pointGrouply.getChildAt(preIndex).setSelected(false);
			}
			preIndex = getRealPsition(position);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Removing before posting restarts the 5 s wait from zero and keeps at most one
			// advance queued.
			this.handler.removeMessages(CAROUSEL_STATE);
			autoPlay = true;
			this.handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		} else {
			autoPlay = false;
		}
	}

	public void play() {
		if (!views.isEmpty()) {
			this.handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		}
	}

	/**
	 * Returns to the first real page and resets preIndex to dot 0 without cancelling the timer.
	 */
	public void clear() {
		if (views.size() > 0) {
			//更新位置
			setCurrentItem(CAROUSEL_STATE);
			preIndex = 0;
		}
	}

	public void stopPlay() {
		handler.removeMessages(CAROUSEL_STATE);
	}
}

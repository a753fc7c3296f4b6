/*
 * Shows a list of floor entries as swipeable pages of four, with one dot per page and a timed
 * auto-advance. The list constructor slices the entries into page widgets, builds the dots, and
 * hands the pages to a ViewPager through an adapter that reads mIConGvs directly. Auto-advance
 * runs through the handler: a tick is queued for five seconds after the pager's scroll goes idle
 * or after play() is called. Each tick moves one page only if autoPlay is still set.
 * onPageSelected keeps the dots in step through preIndex, while updateData, clear and stopPlay
 * cancel or reset the cycle.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.FourGenerationWidgetNew;

import java.util.ArrayList;
import java.util.List;

public class FourGenerationPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private static final int CAROUSEL_STATE = 1;
	private ViewPager mViewPager;
	private List<View> mDots;
	private LinearLayout pointGrouply;
	/**
	 * The gate each tick checks when it fires: the idle scroll state and play() set it, while
	 * dragging or settling and updateData clear it.
	 */
	private boolean autoPlay = false;
	private static final long DELAYTIME = 5000;
	private JudgeUrlLogic mLogic;
	private boolean isLogin;
	/**
	 * Index of the dot last selected; onPageSelected deselects it when a different page becomes
	 * current.
	 */
	private int preIndex;
	/**
	 * One widget per page, in page order; the adapter takes its count and its items straight from
	 * this list.
	 */
	public List<FourGenerationWidgetNew> mIConGvs;
	private Context mContext;
	private LinearLayout.LayoutParams pointparams;
	private int actualWidth;
	private int actualHeight;
	private static final int BANNER_HEIGHT = 197;
	
	/**
	 * This constructor and the next inflate nothing, so mViewPager, pointGrouply and mIConGvs stay
	 * null.
	 */
	public FourGenerationPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FourGenerationPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FourGenerationPager(Context context, List<FloorEntity> floor) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.four_generation_pager_layout, this, true);

		mViewPager = (ViewPager) findViewById(R.id.fragment_main_biz_vp);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);

		actualWidth = getResources().getDisplayMetrics().widthPixels;
		
		mIConGvs = new ArrayList<FourGenerationWidgetNew>();
		// Ceiling of size / 4: for 10 entries, 10 % 4 is 2, so pageSize becomes 10 / 4 + 1 = 3. An
		// empty list gives 0 pages.
		int pageSize = 0;
		if (floor != null) {

			// four entries per page, the last page takes the remainder
			if(floor.size() % 4 == 0){
				pageSize = floor.size() / 4;
			}else {
				pageSize = floor.size() / 4 + 1;
			}

			// Pages count from 1; for 10 entries the slices are [0,4), [4,8), and the last page
			// takes [8,10).
			for (int i = 1; i <= pageSize; i++) {
				if(i < pageSize){
					FourGenerationWidgetNew myGridView = new FourGenerationWidgetNew(
							context, floor.subList((i - 1) * 4, i * 4));
					mIConGvs.add(myGridView);
				} else {
					FourGenerationWidgetNew myGridView = new FourGenerationWidgetNew(
							context, floor.subList((i - 1) * 4, floor.size()));
					mIConGvs.add(myGridView);
				}
			}
		}
		// The dots are built from the finished page list before the adapter is attached, so there
		// is one dot per page.
		initPoints();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		mLogic = new JudgeUrlLogic(mContext);
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// A tick moves at most one page and queues nothing itself; the next tick comes from
			// onPageScrollStateChanged once the scroll it starts settles to idle.
			switch (msg.what) {
			case CAROUSEL_STATE:
				if (autoPlay) {
					mViewPager.setCurrentItem(getNextIndex());
					Log.d("viewpagertime", "viewpagertime");
				}
				break;
			}
		}
	};

	private int getNextIndex() {
		int nextIndex = 1;
		int currentIndex = mViewPager.getCurrentItem();
		// From the last page the next index is 1; with 3 pages, a run starting on page 0 goes 1,
		// 2, 1, 2.
		if (currentIndex == (adapter.getCount() - 1)) {
			nextIndex = 1;
		} else {
			nextIndex = currentIndex + 1;
		}
		return nextIndex;
	}

	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return mIConGvs.isEmpty() ? 0 : mIConGvs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem never removes a page, so a widget may still sit in a container; it is
			// detached first because addView throws for a view that already has a parent.
			if (mIConGvs.get(position).getParent() != null) {
				((ViewGroup) mIConGvs.get(position).getParent())
						.removeView(mIConGvs.get(position));
			}
			// The page widget refreshes its content every time it is instantiated.
			mIConGvs.get(position).notifyData();
			container.addView(mIConGvs.get(position));
			return mIConGvs.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
			// current ones.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
		}
	};

	public void updateData(List<HomeIcon> defaultlist, List<HomeIcon> mylist) {
		// The pending tick is cancelled on every call; the jump to page 1 and the autoPlay reset
		// happen only when both lists are non-empty.
		handler.removeMessages(CAROUSEL_STATE);
		if (defaultlist != null && !defaultlist.isEmpty() && mylist != null
				&& !mylist.isEmpty()) {
			if (mIConGvs.size() > 0) {
				setCurrentItem(1);
			}
			autoPlay = false;
		}
	}

	private View getPointView() {
		View iv = LayoutInflater.from(mContext).inflate(
				R.layout.point_blue, pointGrouply, false);
		return iv;
	}

	/**
	 * The dot is selected only when index is below the dot count.
	 */
	private void setCurrentItem(final int index) {
		adapter.notifyDataSetChanged();
		if (pointGrouply.getChildAt(index) != null) {
			pointGrouply.getChildAt(index).setSelected(true);
		}
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});

	}

	private void initPoints() {
		// With two or more pages there is one dot per page, and the first is selected to match
		// page 0; with one page or none the group is hidden.
		if (mIConGvs != null && mIConGvs.size() > 1) {
			for (int i = 0; i < mIConGvs.size(); i++) {
				pointGrouply.addView(getPointView());
			}
			pointGrouply.setVisibility(View.VISIBLE);
			pointGrouply.getChildAt(0).setSelected(true);
		}
		if (mIConGvs == null || mIConGvs.size() <= 1) {
			pointGrouply.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		// The pending tick is dropped before a new one is queued, so at most
		// one is pending from here.
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			handler.removeMessages(CAROUSEL_STATE);
			autoPlay = true;
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
			break;

		default:
			// Dragging or settling clears autoPlay, so a tick that is already queued does nothing.
			autoPlay = false;
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The new dot is selected before the previous one at preIndex is cleared; reselecting the
		// same page clears nothing.
		pointGrouply.getChildAt(position).setSelected(true);
		if (preIndex != position) {
			if (pointGrouply != null
					&& pointGrouply.getChildAt(preIndex) != null) {
				pointGrouply.getChildAt(preIndex).setSelected(false);
			}
			preIndex = position;
		}

	}

	public void play() {
		if (!mIConGvs.isEmpty()) {
			autoPlay = true;
			// Only queues a tick; autoPlay is checked again when it fires five seconds later.
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		}
	}

	public void clear() {
		if (mIConGvs.size() > 0) {
			setCurrentItem(1);
			// Resetting to 0 means the posted move to page 1 deselects dot 0 when onPageSelected
			// runs.
			preIndex = 0;

		}
	}
	
	public void stopPlay(){
		// Cancels only the pending tick; autoPlay is left unchanged, so the next idle scroll state
		// queues a new tick.
		handler.removeMessages(CAROUSEL_STATE);
	}

}

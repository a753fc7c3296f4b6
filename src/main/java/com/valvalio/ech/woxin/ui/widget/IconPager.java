/*
 * Pages between two grids of home icons, with dot indicators, built by updateData from icon lists
 * through adapters given earlier to setBizAdapter. With both lists it lays out four pages: a copy
 * of the second grid, the first grid, the second grid and a copy of the first. This lets
 * onPageSelected jump from either copy to the matching real grid. With only the first list it
 * shows one grid and hides the dots. The dots come from the inflated layout, and selection is
 * toggled on its first two children.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconBis;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class IconPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private static final int CAROUSEL_STATE = 1;
	private static final long DELAYTIME = 5000;
	private boolean isLogin;
	private boolean autoPlay = false;
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Moves the pager only while autoPlay is true.
			if (msg.what == CAROUSEL_STATE && autoPlay) {
				mViewPager.setCurrentItem(getNextIndex());
				Log.d("viewpagertime", "viewpagertime");
			}
		}
	};
	private LinearLayout pointGrouply;


	private Context mContext;
	private ViewPager mViewPager;
	private LinearLayout.LayoutParams pointparams;
	private int actualWidth;
	private int actualHeight;
	private List<View> mDots;
	private View mDot1;
	private View mDot2;
	private AdapterHomeIconBis mBizAdapter;

	private GridView mBizGridView;
	private AdapterHomeIconBis mBizAdapter2;
	private GridView mBizGridView2;
	/**
	 * Pages in display order: 4 grids after a two-list update, 1 after a one-list update.
	 */
	List<GridView> mIConGvs;
	private static final int BANNER_HEIGHT = 197;
	private PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			//相差外面增加的两张视图
			return mIConGvs.isEmpty() || (mIConGvs.size() == 1) ? 1 : mIConGvs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			GridView view = mIConGvs.get(position);
			// destroyItem leaves pages attached, so a grid is detached from any earlier parent
			// before it is added.
			final ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			container.addView(view);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces every page to be rebuilt on notifyDataSetChanged, because updateData replaces
			// the list contents.
			return POSITION_NONE;
		}
	};

	private JudgeUrlLogic mLogic;
	private int preIndex;


	public IconPager(Context context) {
		super(context);
	}

	public IconPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.icon_lun_bo, this, true);
		mViewPager = (ViewPager) findViewById(R.id.fragment_main_biz_vp);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
		actualWidth = getResources().getDisplayMetrics().widthPixels;
		mDots = new ArrayList<>();
		mIConGvs = new ArrayList<>();
		actualHeight = Math.round(ResourceUtil.getDensity() * BANNER_HEIGHT);
		pointparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		pointparams.gravity = Gravity.CENTER;
		this.mLogic = new JudgeUrlLogic(mContext);
	}

	public IconPager(Context context, AttributeSet attrs,
	                 int defStyle) {
		super(context, attrs, defStyle);
	}

	private int getNextIndex() {
		int current = mViewPager.getCurrentItem();
		if (current == adapter.getCount() - 1) {
			return CAROUSEL_STATE;
		} else {
			return (current + 1);
		}
	}




	/**
	 * Must run before updateData, since grids are created only when their adapter is set; a null
	 * argument keeps the adapter already stored.
	 */
	public void setBizAdapter(AdapterHomeIconBis bizAdapter, AdapterHomeIconBis bizAdapter2) {
		if (bizAdapter != null) {
			this.mBizAdapter = bizAdapter;
		}
		if (bizAdapter2 != null) {
			this.mBizAdapter2 = bizAdapter2;
		}
	}



	public int getRealPsition(int position) {
		// Two dots only: odd positions map to dot 0 and even to dot 1. With 4 pages, the first
		// grid (1) and its copy (3) share dot 0, and the second grid (2) and its copy (0) share
		// dot 1.
		return !(position % 2 == 0) ? 0 : 1;
	}

	public void updateData(List<HomeIcon> lastHomeIcon, List<HomeIcon> bottomHomeIcon, int homeRows) {
		// Cancels any queued timer message; if the first list is null or empty, nothing else is
		// rebuilt.
		handler.removeMessages(CAROUSEL_STATE);

		if (lastHomeIcon != null && !lastHomeIcon.isEmpty() && bottomHomeIcon != null && !bottomHomeIcon.isEmpty()) {

			mIConGvs.clear();
			// Real grids are created once, then refreshed by pushing new icons into their
			// adapters.
			if (mBizGridView == null) {
				if (mBizAdapter != null) {
					mBizGridView = createGridView(mBizAdapter, lastHomeIcon, homeRows);
				}
			} else {
				if (mBizAdapter != null) {
					mBizAdapter.setListIcons(lastHomeIcon);
					mBizAdapter.notifyDataSetChanged();
				}
			}
			if (mBizGridView2 == null) {
				if (mBizAdapter2 != null) {
					mBizGridView2 = createGridView(mBizAdapter2, bottomHomeIcon, homeRows);
				}
			} else {
				if (mBizAdapter2 != null) {
					mBizAdapter2.setListIcons(bottomHomeIcon);
					mBizAdapter2.notifyDataSetChanged();
				}
			}
			mIConGvs.add(mBizGridView);
			mIConGvs.add(mBizGridView2);
			// Adds a fresh copy of the first grid at the end and one of the second at the front,
			// giving [copy2, grid1, grid2, copy1]. The copies share the real grids' adapters.
			mIConGvs = formatList(mIConGvs, createGridView(mBizAdapter, lastHomeIcon, homeRows), createGridView(mBizAdapter2, bottomHomeIcon, homeRows));
			pointGrouply.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			// Re-setting the adapter resets the pager; setCurrentItem(1) then shows the first real
			// grid.
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
			if ((mIConGvs.size() > 0)) {
				setCurrentItem(CAROUSEL_STATE);
			}
		} else if (lastHomeIcon != null && !lastHomeIcon.isEmpty() && (bottomHomeIcon == null || bottomHomeIcon.isEmpty())) {
			mIConGvs.clear();
			if (mBizGridView == null) {
				if (mBizAdapter != null) {
					mBizGridView = createGridView(mBizAdapter, lastHomeIcon, homeRows);
				}
			} else {
				if (mBizAdapter != null) {
					mBizAdapter.setListIcons(lastHomeIcon);
					mBizAdapter.notifyDataSetChanged();
				}
			}

			mIConGvs.add(mBizGridView);
			// A single grid has no neighbour to swipe to, so the dots are hidden and page 0 is
			// shown.
			pointGrouply.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
			if ((mIConGvs.size() > 0)) {
				setCurrentItem(0);
			}
		}
		autoPlay = false;

	}

	/**
	 * Returns null for an empty list and leaves it unchanged when either new grid is null;
	 * otherwise it changes the given list in place and returns it.
	 */
	private List<GridView> formatList(List<GridView> mIConGvs, GridView createGridView, GridView createGridView2) {
		if (mIConGvs != null && mIConGvs.size() > 0) {
			if (createGridView != null && createGridView2 != null) {
				mIConGvs.add(createGridView);
				mIConGvs.add(0, createGridView2);
			}
		} else {
			return null;
		}
		return mIConGvs;
	}




	private GridView createGridView(AdapterHomeIconBis bizAdapter, List<HomeIcon> lastHomeIcon, int homeRows) {
		GridView gridView = new GridView(mContext);
		// Each grid is 140 dp tall with 4 dp top padding and homeRows columns. Binding the icons
		// here also refreshes any grid that shares the adapter.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtil.dip2px(140));
		gridView.setLayoutParams(params);
		gridView.setNumColumns(homeRows);
		gridView.setPadding(0, ResourceUtil.dip2px(4), 0, 0);
		gridView.setAdapter(bizAdapter);
		bizAdapter.setListIcons(lastHomeIcon);
		bizAdapter.notifyDataSetChanged();
		return gridView;

	}

	/**
	 * Affects only grids already built by updateData; the wrap-around copies get no listener and
	 * are shown only until onPageSelected jumps away.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener lastlyItemClickListener, AdapterView.OnItemClickListener bottomItemClickListener) {
		if (lastlyItemClickListener != null && mBizGridView != null) {
			mBizGridView.setOnItemClickListener(lastlyItemClickListener);
		}
		if (bottomItemClickListener != null && mBizGridView2 != null) {
			mBizGridView2.setOnItemClickListener(bottomItemClickListener);
		}
	}
	private View getPointView() {
		return LayoutInflater.from(mContext).inflate(R.layout.point, pointGrouply, false);
	}

	private void setCurrentItem(final int index) {
		//更新数据
		adapter.notifyDataSetChanged();
		// Needs the point group to already have a child at the mapped dot index (0 or 1).
		pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);
		//更新ViewPager显示
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});
	}

	private void initPoints() {
	}

	/**
	 * This method will be invoked when a new page becomes selected. 选择了当前页的显示的点
	 *
	 * @param position Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// Only the four-page layout has copies to redirect from; a single grid returns here.
		if (adapter.getCount() <= 3) {
			return;
		}
		// With 4 pages, landing on 0 jumps without animation to 2, and landing on 3 jumps to 1.
		if (position == 0) {
			mViewPager.setCurrentItem(adapter.getCount() - 2, false);
		} else if (position == adapter.getCount() - 1) {
			mViewPager.setCurrentItem(1, false);
		}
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
			this.handler.removeMessages(CAROUSEL_STATE);
			autoPlay = false;
			this.handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		} else {
			autoPlay = false;
		}
	}

	public void play() {
		if (!mIConGvs.isEmpty()) {
			this.handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		}
	}

	public void clear() {
		if (mIConGvs.size() > 0) {
			//更新位置
			setCurrentItem(CAROUSEL_STATE);
			// Returns to the first real grid, with preIndex reset to dot 0.
			preIndex = 0;
		}
	}

	public void stopPlay() {
		handler.removeMessages(CAROUSEL_STATE);
	}
}

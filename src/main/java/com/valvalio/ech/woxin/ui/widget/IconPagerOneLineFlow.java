/*
 * Shows icon grids in a ViewPager under a row of indicator dots and moves through them on a timer.
 * updateData builds either a single grid page with the dots hidden, or, when both lists have
 * icons, four pages ordered [copy of page 2, page 1, page 2, copy of page 1]. onPageSelected jumps
 * from a copy to its real page without animation, so swiping wraps around. The handler and
 * onPageScrollStateChanged form the timer loop: each idle state queues a message five seconds
 * ahead, and that message advances to getNextIndex only while autoPlay is still true. play starts
 * the loop; stopPlay and updateData cancel queued messages.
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
import com.valvalio.ech.woxin.model.flowandbill.GprsGasStationBean;
import com.valvalio.ech.woxin.ui.adapter.menu.FlowMeunNewAdapter;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class IconPagerOneLineFlow extends RelativeLayout implements
		ViewPager.OnPageChangeListener {
	private JudgeUrlLogic mLogic;
	/**
	 * Message code for the timed page advance; removeMessages with this code cancels any queued
	 * advance.
	 */
	private final static int CAROUSEL_STATE = 1;
	/**
	 * Delay in milliseconds between the pager going idle and the next automatic advance.
	 */
	private final static long DELAYTIME = 5000;
	/**
	 * Checked when a queued advance fires. It is set by play and by an idle scroll state, and
	 * cleared while dragging or settling and by updateData, so a stale message does nothing.
	 */
	private boolean autoPlay = false;
	private boolean isLogin;
	private Context mContext;
	private final static int BANNER_HEIGHT = 197;
	private int actualHeight; // banner图的实际高度
	private int actualWidth;
	private LinearLayout pointGrouply;
	private ViewPager mViewPager;
	private LinearLayout.LayoutParams pointparams;
	private View mDot1;
	private View mDot2;
	private GridView mBizGridView, mBizGridView2;
	private FlowMeunNewAdapter mBizAdapter, mBizAdapter2;
	/**
	 * Pages in adapter order; getCount and instantiateItem read this list directly, and updateData
	 * rebuilds it.
	 */
	List<GridView> mIConGvs;
	/**
	 * Dot index last marked selected, so onPageSelected can clear it when the dot changes.
	 */
	private int preIndex;
	private List<View> mDots;

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this view. Each
	 * advance causes a scroll that ends idle, and the idle state queues the next advance.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case CAROUSEL_STATE:
				if (!autoPlay) {
					break;
				}
				mViewPager.setCurrentItem(getNextIndex());
				Log.d("viewpagertime", "viewpagertime");
				break;

			default:
				break;
			}
		}
	};
	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// An empty or one-page list still reports one page; the wrap-around layout reports 4.
			if (mIConGvs.isEmpty() || mIConGvs.size() == 1) {
				return 1;
			}
			return mIConGvs.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
			// so a rebuilt mIConGvs is shown.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView iconGv = mIConGvs.get(position);
			// destroyItem never removes pages, so a grid can still be attached; a view can have
			// only one parent and must be detached before it is added again.
			ViewGroup mViewParent = (ViewGroup) iconGv.getParent();
			if (null != mViewParent)
				mViewParent.removeView(iconGv);
			container.addView(iconGv);
			return iconGv;
		}
	};

	/**
	 * Only the (Context, AttributeSet) constructor, the one XML inflation calls, inflates the
	 * layout and creates the lists; this one and the three-argument one leave them null.
	 */
	public IconPagerOneLineFlow(Context context) {
		super(context);
	}

	public IconPagerOneLineFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.icon_lun_bo_one_line_flow, this, true);
		mViewPager = (ViewPager) findViewById(R.id.fragment_main_biz_vp);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
		actualWidth = getResources().getDisplayMetrics().widthPixels;
		mDots = new ArrayList<View>();
		mIConGvs = new ArrayList<GridView>();
		// Height scaled by screen density; for example, density 2.0 gives round(197 × 2.0) = 394
		// px.
		actualHeight = Math.round(BANNER_HEIGHT
				* ResourceUtil.getDensity());
		pointparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		pointparams.gravity = Gravity.CENTER;
		mLogic = new JudgeUrlLogic(mContext);
	}

	public IconPagerOneLineFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化指示器小点
	 */
	private void initPoints() {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 获取轮播的下一张图标的索引
	 * 
	 * @return
	 */
	private int getNextIndex() {
		int nextIndex;
		int currIndex = mViewPager.getCurrentItem();
		// From the last page this returns 1, the first real page, rather than the leading copy at
		// 0; with four pages, 3 gives 1 and 1 gives 2.
		if (currIndex == (adapter.getCount() - 1)) {
			nextIndex = 1;
		} else {
			nextIndex = currIndex + 1;
		}
		return nextIndex;
	}

	/**
	 * 设置数据adapter
	 * 
	 * @param mBizAdapter
	 */
	public void setBizAdapter(FlowMeunNewAdapter mBizAdapter, FlowMeunNewAdapter mBizAdapter2) {
		if (mBizAdapter != null) {
			this.mBizAdapter = mBizAdapter;
		}
		if (mBizAdapter2 != null) {
			this.mBizAdapter2 = mBizAdapter2;
		}
	}

	/**
	 * Maps a pager position to its dot. Odd positions (1, the real first page, and 3, its copy)
	 * give dot 0; even ones (0 and 2, the second page and its copy) give dot 1.
	 */
	public int getRealPsition(int position) {
		return position % 2 == 0 ? 1 : 0;
	}

	/**
	 * 更新Adapter中的ListIcons的数据并刷新数据集
	 * 
	 * @param mList
	 *            第一页icon列表
	 * @param mList2
	 *            第二页icon列表
	 * @param column
	 *            列数
	 */
	public void updateData(List<GprsGasStationBean> mList, List<GprsGasStationBean> mList2, int column) {
		// Both exits also clear autoPlay, so the pages stay still until play is called or the next
		// idle scroll state.
		handler.removeMessages(CAROUSEL_STATE);
		if (mList == null || mList.isEmpty() || mList2 == null
				|| mList2.isEmpty()) {
			// Only the first list has icons: one page and no dots. If both lists are empty, or
			// only the second has icons, nothing is rebuilt.
			if ((mList != null && !mList.isEmpty()) && (mList2 == null || mList2.isEmpty())) {
				mIConGvs.clear();
				// Each real grid is built once per widget; later calls only hand the new list to
				// its adapter.
				if (null == mBizGridView) {
					if (null != mBizAdapter) {
						mBizGridView = createGridView(mBizAdapter, mList, column);
					}
				} else {
					if (null != mBizAdapter) {
						mBizAdapter.setListIcons(mList);
						mBizAdapter.notifyDataSetChanged();
					}
				}
				mIConGvs.add(mBizGridView);
				pointGrouply.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				mViewPager.setAdapter(adapter);
				mViewPager.setOnPageChangeListener(this);
				if (mIConGvs.size() > 0) {
					setCurrentItem(0);
				}
			}
			autoPlay = false;
			return;
		}
		mIConGvs.clear();
		if (null == mBizGridView) {
			if (null != mBizAdapter) {
				mBizGridView = createGridView(mBizAdapter, mList, column);
			}
		} else {
			if (null != mBizAdapter) {
				mBizAdapter.setListIcons(mList);
				mBizAdapter.notifyDataSetChanged();
			}
		}
		if (null == mBizGridView2) {
			if (null != mBizAdapter2) {
				mBizGridView2 = createGridView(mBizAdapter2, mList2, column);
			}
		} else {
			if (null != mBizAdapter2) {
				mBizAdapter2.setListIcons(mList2);
				mBizAdapter2.notifyDataSetChanged();
			}
		}
		mIConGvs.add(mBizGridView);
		mIConGvs.add(mBizGridView2);
		// Appends a new grid for the first list and inserts one for the second at the front,
		// giving [page 2 copy, page 1, page 2, page 1 copy]; each copy shares the adapter of the
		// page it mirrors.
		mIConGvs = formatList(mIConGvs, createGridView(mBizAdapter, mList, column), createGridView(mBizAdapter2, mList2, column));
		pointGrouply.setVisibility(View.VISIBLE);

		adapter.notifyDataSetChanged();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		if (mIConGvs.size() > 0) {
			// Starts on position 1, the real first page, so a swipe in either direction lands on a
			// page.
			setCurrentItem(1);
		}
		autoPlay = false;
	}

	private List<GridView> formatList(List<GridView> mList, GridView mGridView, GridView mGridView2) {
		// Returns null for an empty list and returns the list unchanged when a copy is missing;
		// otherwise it adds both copies in place.
		if (mList == null || mList.size() <= 0) {
			return null;
		}
		if (mGridView == null || mGridView2 == null) {
			return mList;
		}
		mList.add(mGridView);
		mList.add(0, mGridView2);
		return mList;
	}

	/**
	 * 生成gv控件
	 * 
	 * @param adapter
	 * @param mList
	 * @return
	 */
	private GridView createGridView(FlowMeunNewAdapter adapter,
			List<GprsGasStationBean> mList, int column) {
		// Each call makes a new grid 85 dp high and resets the passed adapter's icon list, so two
		// grids on one adapter show the same icons.
		GridView mGv = new GridView(mContext);
		mGv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtil.dip2px(85)));
		mGv.setNumColumns(column);
		mGv.setPadding(0, ResourceUtil.dip2px(4), 0, 0);
		mGv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGv.setAdapter(adapter);
		adapter.setListIcons(mList);
		adapter.notifyDataSetChanged();
		return mGv;
	}

	/**
	 * 设置icon的点击事件监听器
	 * 
	 * @param mListener
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener mListener, AdapterView.OnItemClickListener mListener2) {
		// Listeners reach only the two real grids, not the wrap-around copies made in updateData.
		if (mListener != null && mBizGridView != null) {
			mBizGridView.setOnItemClickListener(mListener);
		}
		if (mListener2 != null && mBizGridView2 != null) {
			mBizGridView2.setOnItemClickListener(mListener2);
		}
	}

	/**
	 * 获取指示器小点
	 * 
	 * @return
	 */
	private View getPointView() {
		return LayoutInflater.from(mContext).inflate(R.layout.point,
				pointGrouply, false);
	}

	/**
	 * 选择指定索引的图标
	 * 
	 * @param index
	 *            图标索引
	 */
	private void setCurrentItem(final int index) {
		adapter.notifyDataSetChanged();
		// 设置轮播的初始索引
		pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});
	}

	@Override
	public void onPageSelected(int payerId) {
		// With three pages or fewer there are no copies to jump from, and the dots are not updated
		// here.
		if (adapter.getCount() <= 3){
			return;
		}
		// Position 0, the copy of page 2, jumps to count - 2 = 2, and the last position jumps to
		// 1. Both jumps are without animation, so moving back from page 1 shows the copy and then
		// settles on the real page 2.
		if (payerId == 0) {
			mViewPager.setCurrentItem((adapter.getCount() - 2), false);
		} else if (payerId == adapter.getCount() - 1) {
			mViewPager.setCurrentItem(1, false);
		}
		// A copy and its real page map to the same dot, so the dot is right before and after the
		// jump.
		pointGrouply.getChildAt(getRealPsition(payerId)).setSelected(true);
		if (preIndex != getRealPsition(payerId)) {
			if (pointGrouply != null && pointGrouply.getChildAt(preIndex) != null) {
				pointGrouply.getChildAt(preIndex).setSelected(false);
			}
			preIndex = getRealPsition(payerId);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			// The queued advance is removed before the new one is queued, so at most one is
			// pending once the pager settles.
			handler.removeMessages(CAROUSEL_STATE);
			autoPlay = true;
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		} else {
			autoPlay = false;
		}
	}

	public void play() {
		// Does not remove an advance that is already queued.
		if (!mIConGvs.isEmpty()) {
			autoPlay = true;
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		}
	}

	public void clear() {
		if (mIConGvs.size() > 0) {
			// Returns to the first real page; setCurrentItem marks dot getRealPsition(1) = 0, and
			// preIndex is reset to match.
			setCurrentItem(1);
			preIndex = 0;
		}
	}

	public void stopPlay() {
		// Leaves autoPlay unchanged, so the next idle scroll state restarts the timer.
		handler.removeMessages(CAROUSEL_STATE);
	}
}

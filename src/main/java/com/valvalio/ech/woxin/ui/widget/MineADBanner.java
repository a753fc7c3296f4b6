/*
 * Shows banner entries as an auto-rotating, wrap-around ViewPager carousel with one indicator dot
 * per entry. Callers push data through updateData, updateAccurateData or the addDiffAreaData
 * methods, which fill bannerEntitys and the dot group, refresh the adapter and jump to page 1. The
 * adapter adds a fake page at each end, and onPageSelected silently swaps these for their real
 * counterparts so swiping loops. Rotation runs on the handler: play schedules a message, each
 * message advances a page, and each return to idle schedules the next.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.MyMobileMore;
import com.valvalio.ech.woxin.model.MyMobileRecommend;
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MineADBanner extends RelativeLayout implements ViewPager.OnPageChangeListener{
	/**
	 * Normal auto-advance delay in milliseconds; HEADDELAYTIME (15 s) is used instead while
	 * isHeadView holds.
	 */
	private static final long DELAYTIME = 5000;
	private boolean autoPlay = false;
	private static final long HEADDELAYTIME = 15000;
	private static final int CAROUSEL_STATE = 1;
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			// autoPlay is cleared whenever the pager leaves the idle state, so a message arriving
			// during a drag is ignored rather than fighting the user's swipe.
			if (msg.what == CAROUSEL_STATE && autoPlay) {
				mViewPager.setCurrentItem(getNextIndex());
			}
		};
	};
	private static final int BANNER_WIDTH		= 338;									// 广告栏图片宽度
	private static final int BANNER_HEIGHT		= 87;
	private JudgeUrlLogic mLogic;
	private Context mContext;
	private ViewPager mViewPager;

	// 广告位实体列表

	private List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> accurateList = new LinkedList<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean>();
	private List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> bannerList = new LinkedList<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean>();
	private PagerAdapter mVadapter = new PagerAdapter() {
		private int mChildCount = 0;
		@Override
		public int getCount() {
			// Two extra pages wrap the real ones. For 3 entries the count is 5: page 0 mirrors
			// entry 2, pages 1 to 3 are entries 0 to 2, and page 4 mirrors entry 0. With no
			// entries there is a single page with no view.
			return bannerEntitys.isEmpty() ? 1 : bannerEntitys.size() + 2;
		}

		@Override
		public int getItemPosition(Object object) {
			View v = (View) object;
			// Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all
			// pages, so changed entity lists always show.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (bannerEntitys.isEmpty()) {
				return null;
			}
			
			View v = null;
			if(bannerEntitys != null && !bannerEntitys.isEmpty()) {
				// The pager position is mapped back to a list index, so both fake end pages render
				// copies of real entries.
				final MyMobileMore.MyHomeFloorsBean.HomeFloorsBean item = bannerEntitys.get(getRealPsition(position));
				if (item != null && !TextUtils.isEmpty(item.getImage())) {
					v = LayoutInflater.from(mContext).inflate(R.layout.banner_img, null);
					ImageLoader.getInstance().displayImage(item.getImage(), (ImageView) v);
					v.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String urlRedirectTo = item.getUrl();
							String tips = item.getSharingLink();
							// Only a login value of exactly "1" marks the target as requiring
							// login; null or any other value counts as false.
							boolean isLogin = "1".equals(item.getLogin());
							mLogic.jumpUrl(urlRedirectTo, item.getName(), tips, isLogin);
						}
					});
				}

				if(v != null && v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				if (v != null) {
					v.setTag(Integer.valueOf(position));
					container.addView(v);
				}
			}

			return v;
		}
	
	};
	private LinearLayout pointGrouply;
	private LinearLayout.LayoutParams pointparams;
	private List<View> views;
	private int actualWidth;
	private int actualHeight;
	private int preIndex;
	private View headView;
	private OnClickListener jump = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, PkgRemainActivity.class);
			intent.putExtra("isNeedLogin", true);
			mContext.startActivity(intent);
		}
	};
	private List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> bannerEntitys;
	private boolean isLogin;

	public MineADBanner(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout, looks up the pager and dot group, and attaches
	 * the adapter and page listener.
	 */
	public MineADBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_banner_layout, this, true);
		mViewPager = (ViewPager) findViewById(R.id.banner_pager);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
		// Banner size is given in density-independent units and scaled to pixels, e.g. density 2.0
		// gives 676 by 174.
		actualWidth = Math.round(ResourceUtil.getDensity() * BANNER_WIDTH);
		bannerEntitys = new ArrayList<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean>();
		views = new ArrayList<View>();
		actualHeight = Math.round(ResourceUtil.getDensity() * BANNER_HEIGHT);
		pointparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		pointparams.gravity = Gravity.CENTER;
		mViewPager.setAdapter(mVadapter);
		mViewPager.setOnPageChangeListener(this);
		// Page 1 is the first real entry, because page 0 is the wrap-around copy of the last one.
		mViewPager.setCurrentItem(1);
		mLogic = new JudgeUrlLogic(mContext);
		initPoints();
	}

	public MineADBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取下一个轮播位置
	 * @return
	 */
	private int getNextIndex() {
		int currentPosition = mViewPager.getCurrentItem();
		// From the last page, which mirrors entry 0, the next real page is 1. Otherwise it steps
		// forward, e.g. 3 to 4 with 3 entries, and onPageSelected then jumps from 4 back to 1.
		if (currentPosition == mVadapter.getCount() - 1) {
			return 1;
		} else {
			return currentPosition + 1;
		}
	}
	
	public void removHeadView() {
		if(headView == null) {
			return;
		}
		clear();
	}

	/**
	 * Maps pager position to list index: 0 gives size-1, size+1 gives 0, and any other p gives
	 * p-1. With 3 entries: 0→2, 1→0, 3→2, 4→0.
	 */
	public int getRealPsition(int position) {
		if (position == 0) {
			return bannerEntitys.size() - 1;
		} else if (position == bannerEntitys.size() + 1) {
			return 0;
		}
		return position - 1;
	}

	public void updateData(List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> list) {
		// Pending rotation is cancelled before the empty-list check, so an empty or null list
		// keeps the old entries but stops the scheduled advance.
		handler.removeMessages(CAROUSEL_STATE);
		if (list == null || list.isEmpty()) {
			return;
		}
		bannerList.clear();
		bannerList.addAll(list);
		refreshDataList();
	}
	
	public void updateAccurateData(List<MyMobileRecommend> list) {
		handler.removeMessages(CAROUSEL_STATE);
		if (list == null || list.isEmpty()) {
			return;
		}
		accurateList.clear();
		for (MyMobileRecommend myMobileRecommend : list) {
			MyMobileMore.MyHomeFloorsBean.HomeFloorsBean bean = new MyMobileMore.MyHomeFloorsBean.HomeFloorsBean();
			bean.setImage(myMobileRecommend.getImage());
			bean.setUrl(myMobileRecommend.getUrl());
			accurateList.add(bean);
		}
		
		refreshDataList();
	}
	
	/**
	 * Rebuilds the shown list from scratch: recommended entries first, then floor entries, with
	 * dots recreated to match. It does not schedule a message itself; play or the next idle scroll
	 * state does.
	 */
	private void refreshDataList() {
		bannerEntitys.clear();
		pointGrouply.removeAllViews();
		if (accurateList.size() > 0) {
			bannerEntitys.addAll(accurateList);
		}
		
		if (bannerList.size() > 0) {
			bannerEntitys.addAll(bannerList);
		}
		for (int i = 0; i < bannerEntitys.size(); i++) {
			pointGrouply.addView(getPointView(), pointparams);
		}
		// The dot row is hidden when there is one entry or none, since a single dot tells nothing.
		if(pointGrouply.getChildCount() > 1) {
			pointGrouply.setVisibility(View.VISIBLE);
		} else {
			pointGrouply.setVisibility(View.GONE);
		}
		if (bannerEntitys.size() > 0) {
			setCurrentItem(1);
		}
		autoPlay = true;
	}
	
	public void addDiffAreaData(List<? extends MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> list) {
	    if (list == null || list.isEmpty()) {
	        return;
	    }
	    
	    handler.removeMessages(CAROUSEL_STATE);
	    // Appends to the current list and dots without clearing, so calling it twice with the same
	    // list shows the entries twice.
	    bannerEntitys.addAll(list);
	    for (int i = 0; i < list.size(); i++) {
            pointGrouply.addView(getPointView(), pointparams);
        }
        if (bannerEntitys.size() > 0) {
            setCurrentItem(1);
        }
        autoPlay = true;
	}
	
	public void addDiffAreaData2(List<? extends MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        
        handler.removeMessages(CAROUSEL_STATE);
        // New entries go before the last two existing ones: [A,B,C,D] plus [X] becomes
        // [A,B,X,C,D]. Dots are simply appended because only their count matters.
        if (bannerEntitys.size() >= 2) {
        	bannerEntitys.addAll(bannerEntitys.size() - 2, list);
        } else {
        	bannerEntitys.addAll(list);
        }
        
        for (int i = 0; i < list.size(); i++) {
            pointGrouply.addView(getPointView(), pointparams);
        }
        if (bannerEntitys.size() > 0) {
            setCurrentItem(1);
        }
        autoPlay = true;
    }

	/**
	 * 获取轮播指示点
	 * 
	 * @return
	 */
	private View getPointView() {
		return LayoutInflater.from(mContext).inflate(R.layout.point, pointGrouply, false);
	}

	/**
	 * Dot selection uses the real index, so index 1 selects dot 0. The pager move is posted so it
	 * runs after the adapter change has been handled.
	 */
	private void setCurrentItem(final int index) {
		mVadapter.notifyDataSetChanged();
		pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});
	}

	private void initPoints() {
		for (int i = 0; i < bannerEntitys.size(); i++) {
			pointGrouply.addView(getPointView(), pointparams);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Each return to idle restarts the countdown from zero, so a manual swipe delays the next
		// automatic advance by the full interval.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			handler.removeMessages(CAROUSEL_STATE);
			autoPlay = true;
			if(isHeadView()) {
				handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
			} else {
				handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
			}
		} else {
			autoPlay = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A count below 3 means there are no real entries, and therefore no fake end pages to
		// swap.
		if(mVadapter.getCount() < 3) {
			return;
		}
		if (position == 0) {
			// Landing on a fake end page jumps without animation to the real page showing the same
			// entry, e.g. with 3 entries page 0 becomes page 3 and page 4 becomes page 1.
			mViewPager.setCurrentItem(mVadapter.getCount() - 2, false);
		} else if (position == mVadapter.getCount() - 1) {
			mViewPager.setCurrentItem(1, false);
		}
		pointGrouply.getChildAt(getRealPsition(position)).setSelected(true);
		// preIndex holds the last selected real index, so only the old dot is deselected. Mirrored
		// pages map to the same index and leave it selected.
		if (preIndex != getRealPsition(position)) {
			if (pointGrouply != null && pointGrouply.getChildAt(preIndex) != null) {
				pointGrouply.getChildAt(preIndex).setSelected(false);
			}
			preIndex = getRealPsition(position);
		}
	}

	/**
	 * 开始轮播
	 */
	public void play() {
		// Does nothing with no entries. Calling it again before the message fires adds a second
		// pending message.
		if(!bannerEntitys.isEmpty()) {
			if(isHeadView()) {
				handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
			} else {
				handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);				
			}
		}
	}
	
	/**
	 * 清理已加载数数据
	 */
	public void clear() {
		// When a head entry is present it is assumed to sit at index 0, so the first entity and
		// first dot are dropped together to keep their counts equal.
		if(headView != null) {
			bannerEntitys.remove(0);
			pointGrouply.removeViewAt(0);
			headView = null;
		}
		if (bannerEntitys.size() > 0) {
			setCurrentItem(1);
			// After moving back to page 1, the selected real index is reset to 0 to match.
			preIndex = 0;
		}
	}
	
	/**
	 * 停止轮播
	 */
	public void stopPlay() {
		handler.removeMessages(CAROUSEL_STATE);
	}

	private boolean isHeadView() {
		// True only while the current page shows entry 0 and a head view is set, which switches
		// rotation to the longer delay.
		return headView != null && getRealPsition(mViewPager.getCurrentItem()) == 0;
	}
}

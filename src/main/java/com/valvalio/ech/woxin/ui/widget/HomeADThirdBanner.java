/*
 * Shows banner entities as a looping ViewPager with one indicator dot per entry and an optional
 * caller-supplied head view placed first. A placeholder entity marked as head sits at list index
 * 0, and the adapter returns the shared head view for it instead of an inflated image. The pager
 * is padded with a wrap copy at each end, and getRealPsition maps positions to both list and dot
 * indices. A Handler tick advances one page and each idle scroll state re-arms it, waiting 15 s on
 * the head page and 5 s elsewhere. The list and dots always change together.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeADThirdBanner extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	private Context mContext;

	private ViewPager mViewPager;
	private LinearLayout pointGrouply;
	private List<BannerEntity> bannerEntitys;
	private List<View> views;
	private int actualWidth;
	private int actualHeight;
	private static final int BANNER_HEIGHT = 197;
	private JudgeUrlLogic mLogic;
	private static final long HEADDELAYTIME = 15 * 1000;

	private static final long DELAYTIME = 5 * 1000;
	private static final int CAROUSEL_STATE = 1;

	private boolean autoPlay = false;
	private int preIndex;
	private LinearLayout.LayoutParams pointparams;
	private View headView;
	private boolean isLogin;

	public HomeADThirdBanner(Context context) {
		super(context);
	}

	/**
	 * The layout inflater uses this constructor for XML. At this point the list is empty, so the
	 * pager has a single page and initPoints adds no dots.
	 */
	public HomeADThirdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_banner_layout, this, true);
		mViewPager = (ViewPager) findViewById(R.id.banner_pager);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
		actualWidth = getResources().getDisplayMetrics().widthPixels;
		bannerEntitys = new ArrayList<BannerEntity>();
		views = new ArrayList<View>();

		actualHeight = Math.round(BANNER_HEIGHT * ResourceUtil.getDensity());
		// Each dot gets weight 1 and centred gravity, so the dots split the group's spare width
		// evenly and sit centred in their shares.
		pointparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		pointparams.gravity=Gravity.CENTER;

		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(1);
		mLogic = new JudgeUrlLogic(mContext);
		initPoints();
	}

	public HomeADThirdBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeadView(View view) {
		setHeadView(view);
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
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

	/**
	 * Only the first call takes effect. It cancels the pending tick and inserts a head placeholder
	 * at index 0 with its own dot. Taps on the head are routed to the jump listener. The pager
	 * then moves to position 1, which maps to the head, and the next tick is armed with the 15 s
	 * head delay.
	 */
	public void setHeadView(View view) {
		if (headView != null) {
			return;
		}
		handler.removeMessages(CAROUSEL_STATE);
		headView = view;
		bannerEntitys.add(0, new BannerEntity(true));
		headView.setOnClickListener(jump);
		pointGrouply.addView(getPointView(), pointparams);

		setCurrentItem(1);
		autoPlay = true;
		handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
	}

	private int getNextIndex() {
		int position = mViewPager.getCurrentItem();
		if (position == adapter.getCount() - 1)
			return 1;
		else
			return position + 1;
	}

	/**
	 * Does nothing without a head; otherwise clear removes the head entry and its dot and returns
	 * to the first page.
	 */
	public void removHeadView() {
		if (headView == null) {
			return;
		}

		clear();
	}

	public int getRealPsition(int postion) {
		if (postion == 0) {
			return bannerEntitys.size() - 1;
		} else if (postion == bannerEntitys.size() + 1) {
			return 0;
		} else {
			return postion - 1;
		}
	}

	/**
	 * Replaces the list, putting a fresh head placeholder first when a head view is set, and
	 * rebuilds one dot per entry. For example, a head plus 3 banners gives 4 dots and 6 pages. The
	 * pending tick is cancelled and no new one is scheduled here.
	 */
	public void updateData(List<BannerEntity> entitys) {
		handler.removeMessages(CAROUSEL_STATE);
		if (entitys != null && !entitys.isEmpty()) {
			bannerEntitys.clear();
			pointGrouply.removeAllViews();
			if (headView != null) {
				bannerEntitys.add(new BannerEntity(true));
			}
			bannerEntitys.addAll(entitys);
			for (int i = 0; i < bannerEntitys.size(); i++) {
				pointGrouply.addView(getPointView(), pointparams);
			}

			if (bannerEntitys.size() > 0) {
				setCurrentItem(1);
			}
			autoPlay = true;
		}

	}

	/**
	 * 增加不同地区的数据
	 * 
	 * @param entitys
	 */
	public void addDiffAreaData(List<BannerEntity> entitys) {
		if (entitys == null || entitys.isEmpty()) {
			return;
		}
		// Every entry whose image URL is already in the list is removed from the caller's own list
		// through its iterator.
		Iterator<BannerEntity> iterator = entitys.iterator();
		while (iterator.hasNext()) {
			BannerEntity bean1 = iterator.next();
			for (BannerEntity bean2 : bannerEntitys) {
				if (bean2 != null && !TextUtils.isEmpty(bean2.getImg())) {
					if (bean2.getImg().equals(bean1.getImg())) {
						iterator.remove();
						break;
					}
				}
			}
		}

		if (entitys.size() == 0) {
			return;
		}
		// New entries go right after the head placeholder, or at the front when there is none.
		// Their dots are appended at the end of the group, and the pager is not moved.
		bannerEntitys.addAll(headView != null ? 1 : 0, entitys);
		for (int i = 0; i < entitys.size(); i++) {
			pointGrouply.addView(getPointView(), pointparams);
		}
		adapter.notifyDataSetChanged();
		autoPlay = true;
	}

	/**
	 * 增加不同地区的数据2
	 * 
	 * @param entitys
	 */
	public void addDiffAreaData2(List<BannerEntity> entitys) {
		if (entitys == null || entitys.isEmpty()) {
			return;
		}

		// There is no duplicate check here. With at least two entries the new ones go before the
		// last two, so [H, A, B, C] plus [X] becomes [H, A, X, B, C]; with fewer they are
		// appended. Dots are added and the pager returns to position 1.
		handler.removeMessages(CAROUSEL_STATE);
		if (bannerEntitys.size() >= 2) {
			bannerEntitys.addAll(bannerEntitys.size() - 2, entitys);
		} else {
			bannerEntitys.addAll(entitys);
		}
		for (int i = 0; i < entitys.size(); i++) {
			pointGrouply.addView(getPointView(), pointparams);
		}

		if (bannerEntitys.size() > 0) {
			setCurrentItem(1);
		}
		autoPlay = true;
	}

	private View getPointView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		return inflater.inflate(R.layout.point, pointGrouply, false);
	}

	/**
	 * Selects the dot for the target's real index at once, before the posted move; index 1 selects
	 * dot 0. Other dots are deselected only in onPageSelected.
	 */
	private void setCurrentItem(final int index) {
		adapter.notifyDataSetChanged();
		pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);

		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});

	}

	/**
	 * 初始化Point点
	 */
	private void initPoints() {
		for (int i = 0; i < bannerEntitys.size(); i++) {
			pointGrouply.addView(getPointView(), pointparams);
		}
	}

	private PagerAdapter adapter = new PagerAdapter() {
		private int mChildCount = 0;

		@Override
		public int getCount() {
			return bannerEntitys.isEmpty() ? 1 : bannerEntitys.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			// The shared headView may already sit in another slot; only remove it from its own.
			if (view != null && Integer.valueOf(position).equals(view.getTag())) {
				container.removeView(view);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			View view = (View) object;
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (bannerEntitys.isEmpty()) {
				return view;
			}
			if (bannerEntitys == null || bannerEntitys.isEmpty()) {
				return view;
			}
			final BannerEntity entity = bannerEntitys
					.get(getRealPsition(position));
			// The head placeholder maps to the single shared headView. With the head first,
			// positions 1 and size + 1 both map to it, so the same view can be requested for two
			// slots.
			if (entity.isHeadView()) {
				Log.d("homead", "headview:" + position);
				view = headView;
			} else {
				if (entity != null && !TextUtils.isEmpty(entity.getImg())) {
					LayoutInflater inflater = LayoutInflater.from(mContext);
					view = inflater.inflate(R.layout.banner_img, null);
					ImageLoader.getInstance().displayImage(entity.getImg(),
							(ImageView) view);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MyLog.i("baidu", "eventId : M3A    lable : 首页头部广告-" + entity.getUrl());
							Map<String, String> map = new HashMap<String, String>();
							if (TextUtils.isEmpty(entity.getDesc())) {
								map.put("WT.event", "异网首页-楼层-banner");
							} else {
								map.put("WT.event", "异网首页-楼层-banner-"
										+ entity.getDesc());
							}
							map.put("WT.bh","xuanchuan");
							map.put("WT.click",entity.getWsClick());
							Util.wTEvent(map, "异网首页",  "yiwangshouye");
							if (Util.isFastDoubleClick()) {
								return;
							}
							String url = entity.getUrl();
							String desc = entity.getSharingLink();
							boolean isLogin = "1".equals(entity.getLogin());
							mLogic.jumpUrl(url, "优惠活动", desc, isLogin);
						}
					});
				}
			}

			// Detaching the view from its current parent lets the shared head view be added to a
			// new slot. The tag records the position it now occupies, which destroyItem compares
			// before removing it.
			if (view != null && view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			if (view != null) {
				view.setTag(position);
				container.addView(view);
			}
			return view;
		}
	};
	/**
	 * Tap handler for the head view: it opens PkgRemainActivity with isNeedLogin set and sends a
	 * tracking event.
	 */
	private View.OnClickListener jump = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 首页头部位置
			Intent intent = new Intent();
			intent.setClass(mContext, PkgRemainActivity.class);
			intent.putExtra("isNeedLogin", true);
			mContext.startActivity(intent);
			Map<String, String> map = new HashMap<String, String>();
			map.put("WT.event", "异网首页-楼层-banner-仪表盘");
			Util.wTEvent(map, "异网首页",  "yiwangshouye");
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
		// On idle the tick is re-armed, 15 s ahead when the head page is showing and 5 s
		// otherwise. Any other state clears autoPlay, so a tick that fires during a scroll is
		// ignored.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			handler.removeMessages(CAROUSEL_STATE);
			autoPlay = true;
			if (isHeadView()) {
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
		// Only an empty list gives fewer than 3 pages. Copies jump without animation to their real
		// page. Then the dot for the real index is selected and the dot at preIndex is cleared:
		// with 3 entries, moving from position 1 to 2 selects dot 1 and clears dot 0.
		if (adapter.getCount() < 3)
			return;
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

	/**
	 * Arms one tick, with the 15 s head delay when the head page is showing; repeated calls queue
	 * extra ticks.
	 */
	public void play() {
		if (!bannerEntitys.isEmpty()) {
			if (isHeadView()) {
				handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
			} else {
				handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
			}
		}
	}

	/**
	 * When a head is present, this removes the head placeholder, its dot at index 0 and the head
	 * view, then refreshes the pages. It then returns to position 1 and resets preIndex if any
	 * entries remain.
	 */
	public void clear() {
		if (headView != null) {
			bannerEntitys.remove(0);
			pointGrouply.removeViewAt(0);
			headView = null;
			adapter.notifyDataSetChanged();
		}
		if (bannerEntitys.size() > 0) {
			setCurrentItem(1);
			preIndex = 0;
		}
	}

	public void stopPlay() {
		handler.removeMessages(CAROUSEL_STATE);
	}

	// The head view, when present, is always the first entry
	private boolean isHeadView() {
		return headView != null
				&& getRealPsition(mViewPager.getCurrentItem()) == 0;
	}
}

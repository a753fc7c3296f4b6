/*
 * Shows a list of banner entities as a looping ViewPager gallery that advances on its own. The
 * adapter pads the list with a copy of the last entry in front and a copy of the first at the end.
 * getRealPsition maps pager positions back to list indices, and onPageSelected jumps without
 * animation from a copy to its real page. A Handler tick moves one page, and each return to the
 * idle scroll state re-arms the tick, so play, updateData and settled scrolls keep the timer going
 * while stopPlay cancels it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeADGallaryBanner extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	private Context mContext;

	private View mRootView;

	private ViewPager mViewPager;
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
	private boolean isLogin;

	private boolean isFirstLoad = true;// 判断是否首次加载

	public HomeADGallaryBanner(Context context) {
		super(context);
	}

	public HomeADGallaryBanner(Context context, AttributeSet attrs) {
		// The layout inflater uses this constructor for XML. It is the only constructor here that
		// inflates the layout, creates the lists and connects the pager to the adapter and the
		// page listener.
		super(context, attrs);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.home_banner_gallary_layout,
				this, true);
		mViewPager = (ViewPager) findViewById(R.id.banner_pager);
		actualWidth = getResources().getDisplayMetrics().widthPixels;
		bannerEntitys = new ArrayList<BannerEntity>();
		views = new ArrayList<View>();
		actualHeight = Math.round(BANNER_HEIGHT * ResourceUtil.getDensity());
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setPageMargin(30);
		// Children are not clipped and pages sit 30 px apart, so neighbouring pages can show
		// beside the current one; the transformer runs with reversed drawing order.
		mViewPager.setClipChildren(false);
		mViewPager.setPageTransformer(true,new AlphaAndScalePageTransformer());
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		mLogic = new JudgeUrlLogic(mContext);
	}

	public HomeADGallaryBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A tick moves the pager only while autoPlay is set, and it never schedules the next tick
	 * itself; that happens once the scroll settles in onPageScrollStateChanged.
	 */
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
	 * Wraps from the trailing copy back to position 1. With 3 banners the count is 5, so position
	 * 4 gives 1 and position 2 gives 3.
	 */
	private int getNextIndex() {
		int position = mViewPager.getCurrentItem();
		if (position == adapter.getCount() - 1)
			return 1;
		else
			return position + 1;
	}

	/**
	 * Position 0 is the copy of the last entry and position size + 1 is the copy of the first;
	 * every other position shifts down by one. With 3 entries: 0 → 2, 1 → 0, 3 → 2, 4 → 0. An
	 * empty list gives -1 for position 0.
	 */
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
	 * Null or empty input only cancels the pending tick. Otherwise the list is replaced and an
	 * offscreen limit of size + 2 keeps every page alive. 100 ms later the pager goes to position
	 * 1 on the first call, or one page forward on later calls, and play arms a new tick.
	 */
	public void updateData(List<BannerEntity> entitys) {
		handler.removeMessages(CAROUSEL_STATE);
		if (entitys != null && !entitys.isEmpty()) {
			bannerEntitys.clear();
			bannerEntitys.addAll(entitys);
			if (bannerEntitys.size() > 0) {
				adapter.notifyDataSetChanged();
				mViewPager.setOffscreenPageLimit(bannerEntitys.size() + 2);
				mViewPager.postDelayed(new Runnable() {
					public void run() {
						if (isFirstLoad)
							mViewPager.setCurrentItem(1);
						else
							mViewPager.setCurrentItem(getNextIndex());
						isFirstLoad = false;
					}
				}, 100);
			}
			autoPlay = true;

			play();
		}

	}

	/**
	 * 增加不同地区的数据
	 * 
	 * @param entitys
	 */
	public void addDiffAreaData(List<BannerEntity> entitys) {
		// Entries whose image URL is already shown are removed from the caller's own list through
		// its iterator. The rest go in front of the current entries, and the pager returns to
		// position 1, the first of them. No tick is armed here.
		if (entitys == null || entitys.isEmpty()) {
			return;
		}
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
		bannerEntitys.addAll(0, entitys);
		adapter.notifyDataSetChanged();
		if (bannerEntitys.size() > 0) {
			mViewPager.setCurrentItem(1);
		}
		autoPlay = true;
	}

	private void setCurrentItem(final int index) {
		adapter.notifyDataSetChanged();

		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});
	}

	private PagerAdapter adapter = new PagerAdapter() {
		private int mChildCount = 0;

		@Override
		public int getCount() {
			// An empty list reports one page, for which instantiateItem returns null; 3 banners
			// give 5 pages.
			return bannerEntitys.isEmpty() ? 1 : bannerEntitys.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// POSITION_NONE makes each notifyDataSetChanged destroy and rebuild every page, so views
		// and the positions their click handlers captured follow the current list.
		@Override
		public int getItemPosition(Object object) {
			View view = (View) object;
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = null;
			if (bannerEntitys.isEmpty()) {
				return view;
			}
			if (bannerEntitys == null || bannerEntitys.isEmpty()) {
				return view;
			}
			final BannerEntity entity = bannerEntitys
					.get(getRealPsition(position));
			if (entity != null && !TextUtils.isEmpty(entity.getImg())) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.banner_img_new, null);
				ImageLoader.getInstance().displayImage(entity.getImg(),
						(ImageView) view);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyLog.i("baidu",
								"eventId : M3A    lable : 首页头部广告-"
										+ entity.getUrl());
						Map<String, String> map = new HashMap<String, String>();
						if (TextUtils.isEmpty(entity.getDesc())) {
							map.put("WT.event", "楼层-banner");
						} else {
							map.put("WT.event", "楼层-banner-"
									+ entity.getDesc());
						}
						// position is the padded pager position. With 3 banners the first one
						// reports banner-2 from position 1 and banner-5 from its copy at position
						// 4.
						map.put("WT.js", "banner-" + (position + 1));
						map.put("WT.bh", "xuanchuan");
						map.put("WT.click", entity.getWsClick());
						Util.wTEvent(map, "首页", "shouye");

						// The tracking event is sent before the double-click guard, so a fast
						// second tap is still tracked but does not open the link.
						if (Util.isFastDoubleClick()) {
							return;
						}
						String url = entity.getUrl();
						String desc = entity.getSharingLink();
						boolean isLogin = "1".equals(entity.getLogin());

						String params;
						String cityCode = "871";
						if (MainApplication.getIns().isLogin()) {
							String cbn = MainApplication.userBean.getCbn();
							cityCode = Constant.AREA_NUM_MAP.get(cbn);
						}
						String appAPIVersion = MainApplication.getIns()
								.getVersionName();
						params = "appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871&apiVersion="
								+ appAPIVersion
								+ "&deviceNo="
								+ NetWorkUtil.getImei()
								+ "&ent="
								+ Constant.BANNER_ENT
								+ "&cityCode=" + cityCode;

						mLogic.jumpUrl(url, "优惠活动",
								desc, isLogin, params);
					}
				});
			}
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
	private View.OnClickListener jump = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 首页头部位置
			Intent intent = new Intent();
			intent.setClass(mContext, PkgRemainActivity.class);
			intent.putExtra("isNeedLogin", true);
			mContext.startActivity(intent);
			Map<String, String> map = new HashMap<String, String>();
			map.put("WT.event", "楼层-banner-仪表盘");
			Util.wTEvent(map, "首页", "shouye");
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling to idle, after a swipe or a tick's move, replaces any pending tick with one 5 s
		// later. Dragging or settling clears autoPlay, so a tick that arrives mid-scroll does
		// nothing.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			handler.removeMessages(CAROUSEL_STATE);
			autoPlay = true;
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		} else {
			autoPlay = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only an empty list gives fewer than 3 pages. Landing on a copy jumps without animation
		// to its real page: with 3 banners, 0 → 3 and 4 → 1.
		if (adapter.getCount() < 3)
			return;
		if (position == 0) {
			mViewPager.setCurrentItem(adapter.getCount() - 2, false);
		} else if (position == adapter.getCount() - 1) {
			mViewPager.setCurrentItem(1, false);
		}
		if (preIndex != getRealPsition(position)) {
			preIndex = getRealPsition(position);
		}
	}

	/**
	 * Arms one tick 5 s ahead when there are banners; calling it while a tick is pending queues a
	 * second one.
	 */
	public void play() {
		if (!bannerEntitys.isEmpty()) {
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		}
	}

	public void clear() {
		if (bannerEntitys.size() > 0) {
			setCurrentItem(1);
			preIndex = 0;
		}
	}

	public void stopPlay() {
		handler.removeMessages(CAROUSEL_STATE);
	}
}

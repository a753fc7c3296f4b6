/*
 * Loops a ViewPager over banner images by padding the data with two extra pages. Page 0 repeats
 * the last banner and the final page repeats the first, and onPageSelected jumps from either edge
 * to its real counterpart without animation. After startDelayPlay, a Handler moves one page
 * forward every five seconds and reposts itself; cancelDelayPlay clears every pending tick. Each
 * page loads its image with ImageLoader. A click on a page sends an analytics event, then opens
 * the banner's URL through JudgeUrlLogic. An empty banner list is replaced by one blank default
 * banner.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdatperBanner extends PagerAdapter implements
		ImageLoadingListener, ViewPager.OnPageChangeListener {

	/**
	 * Page count used when data is empty, before the two padding pages are added.
	 */
	private static final int DEFAULT_COUNT = 1;
	private List<BannerEntity> data = new ArrayList<BannerEntity>();
	/**
	 * Placeholder put in the list by checkData when no banners are given; instantiateItem skips
	 * loading and click handling when its image is empty.
	 */
	private BannerEntity defaultBanner;

	private ViewPager pager;
	private Context mContext;

	private static final int MSG_NEXT = 1;
	private static final long DELAYTIME = 5000;
	private JudgeUrlLogic mLogic;
	private OnPageListener pageListener;

	@SuppressLint("HandlerLeak")
	private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pager != null) {
				int currentPosition = pager.getCurrentItem();
				if (currentPosition == getCount() - 1) {
					pager.setCurrentItem(0);
				} else {
					pager.setCurrentItem(currentPosition + 1);
				}
			}
			cancelDelayPlay();
			postHandler.sendEmptyMessageDelayed(MSG_NEXT, DELAYTIME);
		}
	};

	public AdatperBanner(ViewPager pager, Context context) {
		this.pager = pager;
		mContext = context;
		mLogic = new JudgeUrlLogic(mContext);
		// The adapter registers itself as the pager's page listener, replacing any listener set
		// earlier through this setter.
		pager.setOnPageChangeListener(this);
		defaultBanner = new BannerEntity();
	}

	public AdatperBanner(ViewPager pager, Context context, OnPageListener listener) {
		this(pager, context);
		this.pageListener = listener;
	}

	public void setDataSource(List<BannerEntity> list) {
		data.clear();
		if (list != null && !list.isEmpty()) {
			data.addAll(list);
		}
		checkData();
		notifyDataSetChanged();
		// Starts on page 1, the first real banner, because page 0 is the padding copy of the last
		// one.
		pager.setCurrentItem(1);
		startDelayPlay();
	}

	/**
	 * Unlike the list variant, this keeps the current page and does not start autoplay.
	 */
	public void setDataSource(BannerEntity banner) {
		if(banner == null){
			return ;
		}
		data.clear();
		data.add(banner);
		checkData();
		notifyDataSetChanged();
	}

	private void checkData() {
		if (data.isEmpty()) {
			data.add(defaultBanner);
		}
	}

	public void startDelayPlay() {
		// With fewer than two banners there is nothing to rotate; an empty list becomes the single
		// default banner, so autoplay does not start.
		if (data == null || data.size() < 2) {
			return;
		}
		cancelDelayPlay();
		postHandler.sendEmptyMessageDelayed(MSG_NEXT, DELAYTIME);
	}

	public void cancelDelayPlay() {
		if (postHandler != null) {
			// The null token removes every pending message and callback on this handler, not just
			// MSG_NEXT.
			postHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public int getCount() {
		int count = DEFAULT_COUNT;
		if (data != null && !data.isEmpty()) {
			count = data.size();
		}
		// Adds the two padding pages; for example three banners a, b, c give five pages showing c,
		// a, b, c, a.
		return count + 2;
	}

	public int getActualCount() {
		return getCount() - 2;
	}

	/**
	 * 根据position获取到当前显示数据的index
	 */
	public int getActualDataIndex(int position) {
		// Maps a pager position to a data index; with three banners, positions 0 to 4 map to 2, 0,
		// 1, 2, 0.
		int index = position - 1;
		if (position == 0) {
			index = data.size() - 1;
		} else if (position == getCount() - 1) {
			index = 0;
		}

		return index;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup vg, int position) {
		ImageView view = (ImageView) LayoutInflater.from(vg.getContext()).inflate(
				R.layout.banner_img, null);
		vg.addView(view);
		if (data == null || data.isEmpty()) {
			return view;
		}
		final BannerEntity item = data.get(getActualDataIndex(position));

		if (item == null
				|| TextUtils.isEmpty(item.getImg())) {
			return view;
		}

		ImageLoader.getInstance().displayImage(item.getImg(), view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.i("baidu", "eventId : M3A" + "    lable : "
						+ "首页头部广告" + "-" + item.getUrl());
				Map<String, String> map = new HashMap<String, String>();
				if (TextUtils.isEmpty(item.getDesc())) {
					map.put("WT.event", "banner");
				} else {
					map.put("WT.event", "banner-" + item.getDesc());
				}
				WTEvent(map);
				// The analytics event above is sent even when this check then drops the click as a
				// fast double click.
				if (Util.isFastDoubleClick()) {
					return;
				}
				String url = item.getUrl();
				String shareUrl = item.getSharingLink();
				// A login value of "1" marks the target as needing login before the jump.
				boolean isNeedLogin = "1".equals(item.getLogin()) ? true
						: false;
				mLogic.jumpUrl(url, "优惠活动", shareUrl, isNeedLogin);
			}
		});

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof ImageView) {
			container.removeView((ImageView) object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
		// keeping old ones.
		return POSITION_NONE;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		if (getCount() < 3) {
			return;
		}
		// With five pages, landing on 0 jumps to 3 and landing on 4 jumps to 1. The listener still
		// gets getActualDataIndex of the original index, which names the same banner.
		if (index == 0) {
			pager.setCurrentItem(getCount() - 2, false);
		} else if (index == getCount() - 1) {
			pager.setCurrentItem(1, false);
		}

		if (pageListener != null) {
			pageListener.onPageChanged(getActualDataIndex(index));
		}
	}

	public void setPageListener(OnPageListener pageListener) {
		this.pageListener = pageListener;
	}

	public interface OnPageListener {
		void onPageChanged(int index);

		void onLoginChanged(BannerEntity banner);
	}

	/**
	 * Adds event fields: the logged-in user's number, or else the last cached number if there is
	 * one, plus the device id, the channel from app metadata, and fixed page and platform tags.
	 * Any exception is caught and ignored, so the click still goes on to navigation.
	 */
	private void WTEvent(Map<String, String> map) {
		try {
			if (MainApplication.getIns().isLogin()) {
				String phoneNum = MainApplication.getIns().getMainAppMobile();
				map.put("WT.mobile", phoneNum);
			} else {
				// 用户未登录时，若有记录上次登录的手机号则返回，若没有则不上传手机号
				if (!TextUtils
						.isEmpty(ACache
								.get(MainApplication
										.getIns())
								.getAsString(
										"myCellPhone"))) { // 上一次登陆的手机号
					String lastPhoneNum = ACache
							.get(MainApplication.getIns())
							.getAsString(
									"myCellPhone");
					map.put("WT.mobile", lastPhoneNum);
				}
			}
			map.put("WT.cid", NetWorkUtil.getImei());
			map.put("WT.channel", MainApplication.getAppMetaData(
					MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
			map.put("WT.es", "首页");
			map.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", map);
		} catch (Exception e) {
		}
	}
}

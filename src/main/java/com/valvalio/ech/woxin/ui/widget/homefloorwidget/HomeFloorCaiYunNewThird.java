/*
 * Builds the same floor layout as the home-page variant, with its tracking events labelled 异网首页: a
 * title bar with an optional more link, a banner image, and one sideways-scrolling row of goods
 * driven by AdapterHomeCaiYunRecyclerThird. A mobile number given to the constructor goes to that
 * adapter and is sent with each tracking event. Clicks open the floor or banner URL and report a
 * yiwangshouye click through WTEvent only.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.CyypBean;
import com.valvalio.ech.woxin.model.MobileProductBean;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeCaiYunRecyclerThird;
import com.valvalio.ech.woxin.ui.widget.DividerItemDecoration;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFloorCaiYunNewThird extends RelativeLayout implements
		View.OnClickListener {
	protected Context mContext;
	protected View mRootView;
	protected RelativeLayout mTitleLayout;
	protected TextView mTitleTxtView;
	protected TextView mMoreTxtView;

	protected CyypBean mFloor;
	protected List<String> mNameList;
	protected List<String> mUrlList;
	protected List<RelativeLayout> mLayoutList;
	protected List<Boolean> mIsNeedLoginList;

	private ImageView mLayout01;// 广告
	private RecyclerView mLayout02;
	private GridLayoutManager mLayoutManager;
	private AdapterHomeCaiYunRecyclerThird mCaiYunRecycler;

	private JudgeUrlLogic mLogic;
	/**
	 * Fixed for the widget's life. It is sent as WT.mobile and handed to the adapter.
	 */
	private String mobile;

	public HomeFloorCaiYunNewThird(Context context, String mobile) {
		super(context);
		mContext = context;
		mLogic = new JudgeUrlLogic(mContext);
		// Must be assigned before init, because initData passes mobile to the adapter's
		// constructor.
		this.mobile = mobile;
		init();
	}

	private void addChildView() {
		// Removing children first leaves the inflated layout as the single child.
		removeAllViews();
		addView(mRootView);
	}

	private void buildSelf() {
		buildHeadAndTail();
	}

	private void buildHeadAndTail() {
		if (mFloor != null) {
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitleTxtView.setText(mFloor.getName());
			// Attached only once mFloor is non-null, so the more branch of onClick can read
			// mFloor.
			mMoreTxtView.setOnClickListener(this);
			if (!TextUtils.isEmpty(mFloor.getUrl())) {
				mMoreTxtView.setVisibility(View.VISIBLE);
			} else {
				mMoreTxtView.setVisibility(View.GONE);
			}
		}
	}

	protected void init() {
		// findRootView must run first because the next steps use mRootView, and initViews must run
		// before initData and setListener, which use the views it finds.
		findRootView();
		addChildView();
		initViews();
		initData();
		setListener();
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the root's layout_ attributes are dropped, and addChildView attaches
		// it with default parameters.
		mRootView = inflater.inflate(R.layout.home_cai_yun_layout, null);
	}

	protected void initViews() {
		mTitleLayout = (RelativeLayout) mRootView
				.findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView) mRootView
				.findViewById(R.id.home_floor_title_text);
		mMoreTxtView = (TextView) mRootView.findViewById(R.id.click_more_txt);

		mLayout01 = (ImageView) mRootView
				.findViewById(R.id.home_floor_item_layout_01);
		mLayout02 = (RecyclerView) mRootView
				.findViewById(R.id.home_floor_item_layout_02);
	}

	protected void initData() {
		mLayoutList = new ArrayList<RelativeLayout>();
		mNameList = new ArrayList<String>();
		mUrlList = new ArrayList<String>();
		mIsNeedLoginList = new ArrayList<Boolean>();

		// One span in horizontal orientation gives a single row that scrolls sideways.
		mLayoutManager = new GridLayoutManager(mContext, 1,
				GridLayoutManager.HORIZONTAL, false);
		mCaiYunRecycler = new AdapterHomeCaiYunRecyclerThird(mContext, mobile);
		// On API levels below 9 the goods list is left without a manager, adapter or divider.
		if (Build.VERSION.SDK_INT >= 9) {
			mLayout02.setLayoutManager(mLayoutManager);
			mLayout02.setAdapter(mCaiYunRecycler);
			mLayout02
					.addItemDecoration(new DividerItemDecoration(mContext,
							0));
		}

	}

	// 设置数据
	public void setRecyclerData(CyypBean floor) {
		// A null floor changes nothing. Each call empties the three lists, and a banner then adds
		// the single entry that clicks read.
		if (floor != null) {
			this.mFloor = floor;
			mNameList.clear();
			mUrlList.clear();
			mIsNeedLoginList.clear();
			if (mFloor.getBanner() != null) {
				if (!TextUtils.isEmpty(mFloor.getBanner().getImage())) {
					Glide.with(MainApplication.getIns())
							.load(mFloor.getBanner().getImage())
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(mLayout01);
					mLayout01.setVisibility(View.VISIBLE);
				} else {
					mLayout01.setVisibility(View.GONE);
				}
				mNameList.add(mFloor.getBanner().getName());
				mUrlList.add(mFloor.getBanner().getUrl());
				mIsNeedLoginList.add(false);
			} else {
				mLayout01.setVisibility(View.GONE);
			}
			if (mFloor.getGoods() != null && mFloor.getGoods().size() > 0) {
				// Copies the goods into a fresh list for the adapter. Null or empty goods skip
				// setData, so the previous items stay.
				List<MobileProductBean> floorContents = new ArrayList<MobileProductBean>();
				for (int i = 0; i < mFloor.getGoods().size(); i++) {
					MobileProductBean content = mFloor.getGoods().get(i);
					floorContents.add(content);
				}
				mCaiYunRecycler.setData(floorContents);
			}
			buildSelf();

		}
	}

	protected void setListener() {
		// Set before any data arrives. The banner branch of onClick does nothing until
		// setRecyclerData has stored a banner entry.
		mLayout01.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> buildClick = new HashMap<String, String>();

		switch (v.getId()) {
		case R.id.click_more_txt:
			mLogic.jumpUrl(mFloor.getUrl(), mFloor.getName(), " ", false);
			// For a floor named X this gives 异网首页-楼层-X-更多.
			buildClick.put("WT.event", "异网首页-楼层-" + mFloor.getName() + "-"
					+ "更多");
			buildClick.put("WT.bh", "xuanchuan");
			WTEvent(buildClick);
			break;
		case R.id.home_floor_item_layout_01:
			if (mNameList.size() > 0) {

				// The floor named 手机商城 opens its banner with WebViewUtil.jumpWap and the
				// isMarketUrl extra. Other floors go through JudgeUrlLogic with the stored flag,
				// which is always false.
				if ("手机商城".equals(mFloor.getName())) {
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(0),
							mUrlList.get(0), false,
							"12");
				} else {
					mLogic.jumpUrl(mUrlList.get(0), mNameList.get(0), " ",
							mIsNeedLoginList.get(0));
				}
				// A floor X with a banner named Y gives 异网首页-楼层-X-Y.
				buildClick.put("WT.event", "异网首页-楼层-" + mFloor.getName() + "-"
						+ mNameList.get(0));
				buildClick.put("WT.bh", "xuanchuan");
				WTEvent(buildClick);

			}
		// No second tracking call follows the switch here, so ids other than the two cases report
		// nothing.
		default:
			break;
		}

	}

	/**
	 * webtrends统计
	 */
	private void WTEvent(Map<String, String> buildClick) {
		try {
			// Uses the constructor's mobile directly, with no login or cache lookup. It adds the
			// device id, channel, page and platform fields to the caller's map and sends a
			// yiwangshouye click, and any exception is caught and dropped.
			buildClick.put("WT.mobile", mobile);
			buildClick.put("WT.cid", NetWorkUtil.getImei());
			buildClick.put("WT.channel", MainApplication.getAppMetaData(
					MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
			buildClick.put("WT.es", "异网首页");
			buildClick.put("WT.ti", "异网首页");
			buildClick.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent(
					"yiwangshouye", "click", buildClick);
		} catch (Exception e) {

		}

	}

}

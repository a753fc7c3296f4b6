/*
 * Builds a home-page floor for a phone number supplied by the caller: a header image taken from
 * the style-"17" entity and a single-row horizontal list of the remaining entities. init inflates
 * the layout, finds views, extracts the header entity, feeds the rest to an adapter that also
 * receives the number, and shows the title bar when configured. Clicks on the header image or the
 * "more" link open a URL and report an analytics event under "yiwangshouye", with the supplied
 * number as WT.mobile.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.ui.adapter.AdapterChooseNumberRecyclerThird;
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

public class ChooseNumberWidgetThird extends RelativeLayout implements
		View.OnClickListener {
	protected View mRootView;
	private final HomeFloor mFloor;
	private AdapterChooseNumberRecyclerThird mChooseNumberAdapter;
	protected RelativeLayout mTitleLayout;
	protected TextView mTitleTxtView;
	protected TextView mMoreTxtView;
	protected Context mContext;
	protected List<RelativeLayout> mLayoutList;
	protected List<String> mNameList;
	protected List<String> mUrlList;
	protected List<Boolean> mIsNeedLoginList;
	private JudgeUrlLogic mLogic;
	private GridLayoutManager mLayoutManager;
	private ImageView mLayout01;
	private RecyclerView mLayout02;
	private FloorEntity tmpHomeFloor;

	/**
	 * The caller's phone number, passed to the adapter and sent as WT.mobile; it is not looked up
	 * from login state.
	 */
	private String mobile;

	public ChooseNumberWidgetThird(Context context, HomeFloor floor, String mobile) {
		super(context);
		this.mContext = context;
		this.mLogic = new JudgeUrlLogic(mContext);
		this.mFloor = floor;
		this.mobile = mobile;
		init();
	}

	private void addChildView() {
		removeAllViews();
		this.addView(mRootView);
	}

	private void buildSelf() {
		buildHeadAndTail();
	}

	private void buildBody() {
		mChooseNumberAdapter.setData(mFloor.getHomeFloors());
	}

	private void buildHeadAndTail() {
		// The title bar and the "more" listener are set only when show is "0"; otherwise they are
		// left untouched.
		if ("0".equals(mFloor.getShow())) {
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitleTxtView.setText(mFloor.getName());
			mMoreTxtView.setOnClickListener(this);
			if (!TextUtils.isEmpty(mFloor.getMoreUrl())) {
				mMoreTxtView.setVisibility(View.VISIBLE);
			} else {
				mMoreTxtView.setVisibility(View.GONE);
			}
		}
		buildBody();
	}

	/**
	 * Order matters: views are looked up only after the root is inflated, initData needs mLayout01
	 * and mLayout02, and buildSelf needs the adapter from initData and the list with the header
	 * entity removed.
	 */
	protected void init() {
		findRootView();
		addChildView();
		initViews();
		initData();
		setListener();
		buildSelf();
	}

	protected void findRootView() {
		mRootView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.home_choose_numbler_layout, null);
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
		mLayoutList = new ArrayList<>();
		mNameList = new ArrayList<>();
		mUrlList = new ArrayList<>();
		mIsNeedLoginList = new ArrayList<>();
		List<FloorEntity> mList = mFloor.getHomeFloors();
		if (null!=mList&&mList.size() >= 0) {
			// style为17的条目作为顶部图片单独展示，并从列表数据中移除
			for (FloorEntity entity : mList) {
				// With several style-17 entities, each loads into the same ImageView and adds a
				// name, URL and flag, but onClick uses only the first.
				if (entity.getStyle().equals("17")) {
					if (!TextUtils.isEmpty(entity.getImage())) {
						// Glide is bound to the application object, not the widget's context, and
						// caches both source and transformed images on disk.
						Glide.with(MainApplication.getIns())
								.load(entity.getImage())
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(mLayout01);
						mLayout01.setVisibility(VISIBLE);
					} else {
						mLayout01.setVisibility(GONE);
					}
					tmpHomeFloor = entity;
					mNameList.add(entity.getName());
					mUrlList.add(entity.getUrl());
					mIsNeedLoginList.add("1".equals(entity.getLogin()));
				}
			}
			// Removal waits until after the loop, since removing inside a for-each over the same
			// list would throw ConcurrentModificationException.
			if (tmpHomeFloor != null) {
				mFloor.getHomeFloors().remove(tmpHomeFloor);
			}
		}
		// A span count of 1 with horizontal orientation gives one row that scrolls sideways.
		mLayoutManager = new GridLayoutManager(mContext, 1,
				GridLayoutManager.HORIZONTAL, false);
		// The adapter receives the phone number here; it must exist before buildBody passes it the
		// remaining entities.
		mChooseNumberAdapter = new AdapterChooseNumberRecyclerThird(mContext, mobile);
		if (Build.VERSION.SDK_INT >= 9) {
			mLayout02.setLayoutManager(mLayoutManager);
			mLayout02.setAdapter(mChooseNumberAdapter);
			mLayout02.addItemDecoration(new DividerItemDecoration(mContext,
					LinearLayoutManager.HORIZONTAL));
		}
	}

	protected void setListener() {
		mLayout01.setOnClickListener(this);
	}

	/**
	 * Only these two view ids navigate and report; any other id leaves the map unused, and nothing
	 * is reported after the switch.
	 */
	@Override
	public void onClick(View v) {
		Map<String,String> map=new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.click_more_txt:
			mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), " ",
					mFloor.getIsParentGOAL());
			map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-更多");
			map.put("WT.bh", "xuanchuan");
			WTEvent(map);
			break;
		case R.id.home_floor_item_layout_01:
			// Without a style-17 entity the name list is empty and the header click does nothing.
			if (mNameList.size() > 0) {
				// A floor with this exact name opens the header URL through WebViewUtil with
				// isMarketUrl set instead of going through JudgeUrlLogic.
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(0), mUrlList.get(0),false, "12");
				}
				else{
					mLogic.jumpUrl(mUrlList.get(0), mNameList.get(0), " ", mIsNeedLoginList.get(0));
				}
				map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(0));
				map.put("WT.bh", "xuanchuan");
				WTEvent(map);
			}
			break;
		}
	}

	/**
	 * Adds the stored number, device id, channel meta-data and fixed page, title and platform
	 * tags, then reports the click. Any exception is swallowed, so a failed report does not stop
	 * navigation.
	 */
	private void WTEvent(Map<String,String> map){
		try {
			map.put("WT.mobile",mobile);
			map.put("WT.cid",NetWorkUtil.getImei());
			map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
			map.put("WT.es", "异网首页");
			map.put("WT.ti","异网首页");
			map.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouye", "click",
					map);
		}catch (Exception e){

		}
	}
}

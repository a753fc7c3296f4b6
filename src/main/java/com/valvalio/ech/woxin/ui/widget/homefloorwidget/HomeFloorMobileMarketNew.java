/*
 * Builds one home-page floor as a view: a title bar, four fixed item slots and a horizontal icon
 * list, all filled from a HomeFloor when the view is constructed. For each of the first four
 * entities, the numeric style picks an item view, and buildViscus binds its image and text. Each
 * entity, bound or not, appends one entry to three parallel lists of name, URL and login flag, so
 * index i in every list matches entity i and slot i. onClick reads those lists by slot index,
 * opens the target and reports a click event. Setup runs once in init, whose fixed order supplies
 * each step with the views and lists the one before it created.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.MobileProductBean;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeRecyclerIcon;
import com.valvalio.ech.woxin.ui.widget.DividerItemDecoration;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFloorMobileMarketNew extends RelativeLayout implements
		View.OnClickListener {

	protected Context mContext;
	protected View mRootView;
	protected HomeFloor mFloor;

	protected RelativeLayout mTitleLayout;
	protected TextView mTitleTxtView;
	protected TextView mMoreTxtView;

	private RelativeLayout mLayout01;
	private RelativeLayout mLayout02;
	private RelativeLayout mLayout03;
	private RelativeLayout mLayout04;
	private RecyclerView mLayout05;
	private LinearLayout mContaner2Ll;

	protected List<RelativeLayout> mLayoutList;
	protected List<String> mNameList;
	protected List<String> mUrlList;
	protected List<Boolean> mIsNeedLoginList;
	protected int mMaxSize;
	
	private JudgeUrlLogic mLogic;
	private GridLayoutManager mLayoutManager;
	private AdapterHomeRecyclerIcon mRecyclerIcon;
	
	/**
	 * The whole view is built inside the constructor, so the floor passed here is final for this
	 * instance; only the icon list can be refilled later, through setRecyclerData.
	 */
	public HomeFloorMobileMarketNew(Context context, HomeFloor floor) {
		super(context);
		this.mContext = context;
		this.mFloor = floor;
		mLogic = new JudgeUrlLogic(mContext);
		init();
	}
	
	private void addChildView() {
		// Clearing first guarantees the inflated root is the only child of this layout.
		removeAllViews();
		addView(mRootView);
	}
	
	private void buildSelf() {
		if (mFloor == null) {
			return;
		}
		buildHeadAndTail();
		buildBody();
	}

	private void buildHeadAndTail() {
		// The title bar is shown only when show equals "0"; for any other value it keeps its
		// visibility from the layout XML. The "more" listener is attached here rather than in
		// setListener, and only in this case.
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
	}
 
	protected void buildBody() {
		List<FloorEntity> list = mFloor.getHomeFloors();
		// Caps the entity count at mMaxSize; for example, 6 entities fill 4 slots and 3 entities
		// fill 3, leaving slot 4 as inflated.
		int size = list.size() < mMaxSize ? list.size() : mMaxSize;
		int i = 0;
		for (i = 0 ; i < size ; i ++) {
			FloorEntity e = list.get(i);
			RelativeLayout layout = mLayoutList.get(i);
			String style = e.getStyle();
			// A null style still adds list entries so that list index i stays aligned with entity
			// i.
			if (style == null) {
				addEntryData(e);
				continue;
			}
			HomeFloorItem floorItem = null;
			// A style that is not a decimal integer makes parseInt throw NumberFormatException,
			// which escapes the constructor.
			switch (Integer.parseInt(style)) {
			case 0:
				floorItem = new HomeFloorItemRightLeft(mContext);
				break;
			case 1:
				floorItem = new HomeFloorItemLeftRight(mContext);
				break;
			case 2:
				floorItem = new HomeFloorItemDownUp(mContext);
				break;
			case 3:
				floorItem = new HomeFloorItemUpDownNew(mContext);
				break;
			case 4:
				floorItem = new HomeFloorItemLeft3Right(mContext);
				break;
			case 5:
				floorItem = new HomeFloorItemUpDownPrice(mContext);
				break;
			case 9:
				floorItem = new HomeFloorItemMarketImg(mContext);
				break;
			case 10:
				floorItem = new HomeFloorItemDownUpNoSub(mContext);
				break;
			case 11:
				floorItem = new HomeFloorItemCenterImg(mContext);
				break;
			// Styles with no case here leave the slot as inflated and add the entry's raw name, URL
			// and login flag to the lists.
			default:
				break;
			}
			
			if (floorItem != null) {
				layout.removeAllViews();
				layout.addView(floorItem);
				buildViscus(floorItem, e, i);
			} else {
				addEntryData(e);
			}
		}
		
		// only two items: the second row container stays empty
		if (i == 2) {
			// After the loop i equals size, so exactly two entities give i == 2 and hide the row;
			// 3 or 4 entities keep it.
			mContaner2Ll.setVisibility(View.GONE);
		}
		
	} 

	/**
	 * Stores the raw name with no HTML stripping; the login flag is true only for the exact string
	 * "1".
	 */
	private void addEntryData(FloorEntity e) {
		mNameList.add(e.getName());
		mUrlList.add(e.getUrl());
		mIsNeedLoginList.add("1".equals(e.getLogin()));
	}
	
	/**
	 * Binds one item view and appends exactly one name, URL and login flag, keeping the lists
	 * aligned with the slot index i. The index itself is not used in this body.
	 */
	protected void buildViscus(HomeFloorItem view, FloorEntity e, int i) {
		if (view instanceof HomeFloorItemImg2
				|| view instanceof HomeFloorItemMarketImg) {
			ImageView imageView = (ImageView) view
					.findViewById(R.id.home_floor_item_img);
			if (imageView != null && !TextUtils.isEmpty(e.getImage())) {
				Glide.with(MainApplication.getIns()).load(e.getImage())
						.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
			}
			// A throwaway TextView turns the HTML name into plain text, so the stored name holds
			// no markup when used as a page title or analytics label.
			TextView txt = new TextView(mContext);
			txt.setText(Html.fromHtml(e.getName()));
			mNameList.add(txt.getText().toString());
			mUrlList.add(e.getUrl());
			mIsNeedLoginList.add("1".equals(e.getLogin()));
		}else {
			ImageView imageView = (ImageView) view
					.findViewById(R.id.home_floor_item_img);
			TextView titleTxt = (TextView) view
					.findViewById(R.id.home_floor_item_txt);
			TextView downTxt = (TextView) view
					.findViewById(R.id.home_floor_item_desc_txt);
			if (imageView != null && !TextUtils.isEmpty(e.getImage())) {
				Glide.with(MainApplication.getIns()).load(e.getImage())
						.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
			}
			// Only the price and left-three-right item types have a subtitle field; an empty
			// subtitle hides it instead of leaving an empty line.
			if (view instanceof HomeFloorItemUpDownPrice) {
				TextView mPriceTxt = (TextView) view
						.findViewById(R.id.home_floor_item_subtitle_txt);
				if (!TextUtils.isEmpty(e.getSubtitle())) {
					mPriceTxt.setText(Html.fromHtml(e.getSubtitle()));
				} else {
					mPriceTxt.setVisibility(View.GONE);
				}
			}
			if (view instanceof HomeFloorItemLeft3Right) {
				TextView mPriceTxt = (TextView) view
						.findViewById(R.id.home_floor_item_subtitle_txt);
				if (!TextUtils.isEmpty(e.getSubtitle())) {
					mPriceTxt.setText(Html.fromHtml(e.getSubtitle()));
				} else {
					mPriceTxt.setVisibility(View.GONE);
				}
			}
			titleTxt.setText(Html.fromHtml(e.getName()));
			mNameList.add(titleTxt.getText().toString());
			// The description starts hidden and becomes visible only when contents are non-empty.
			downTxt.setVisibility(View.GONE);
			if (e.getContents() != null && !"".equals(e.getContents())) {
				if (e.getContents() != null && !"".equals(e.getContents())) {
					downTxt.setText(Html.fromHtml(e.getContents()));
					downTxt.setVisibility(View.VISIBLE);
				}else {
					downTxt.setVisibility(View.GONE);
				}	
						
			}
			// Runs after the contents check, so the no-subtitle type always hides the description,
			// even when contents exist.
			if (view instanceof HomeFloorItemDownUpNoSub) {
				downTxt.setVisibility(View.GONE);
			}
			mUrlList.add(e.getUrl());
			mIsNeedLoginList.add("1".equals(e.getLogin()));
		}
	}

	/**
	 * Order matters: initData puts the slot views found by initViews into mLayoutList, and
	 * buildSelf needs those lists and mMaxSize before setListener wires clicks.
	 */
	protected void init() {
		findRootView();
		addChildView();
		initViews();
		initData();
		buildSelf();
		setListener();
	}

	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the root element's layout_ attributes are not applied
		// to it.
		mRootView = inflater.inflate(R.layout.home_mobile_market_layout, null);
	}

	protected void initViews() {
		mTitleLayout = (RelativeLayout) mRootView
				.findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView) mRootView
				.findViewById(R.id.home_floor_title_text);
		mMoreTxtView = (TextView) mRootView.findViewById(R.id.click_more_txt);
		
		mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_01);
		mLayout02 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_02);
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
		mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);
		mLayout05 = (RecyclerView) mRootView.findViewById(R.id.home_floor_item_layout_05);
		mContaner2Ll = (LinearLayout) mRootView.findViewById(R.id.container_ll2);
	} 

	protected void initData() {
		mLayoutList = new ArrayList<RelativeLayout>();
		mNameList = new ArrayList<String>();
		mUrlList = new ArrayList<String>();
		mIsNeedLoginList = new ArrayList<Boolean>();
		mLayoutList.add(mLayout01);
		mLayoutList.add(mLayout02);
		mLayoutList.add(mLayout03);
		mLayoutList.add(mLayout04);
		
		// A span count of 1 with horizontal orientation lays the icons out as a single scrolling
		// row.
		mLayoutManager = new GridLayoutManager(mContext, 1, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerIcon = new AdapterHomeRecyclerIcon(mContext);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mLayout05.setLayoutManager(mLayoutManager);
			mLayout05.setAdapter(mRecyclerIcon);
			mLayout05.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL));
		}
		
		// Must not exceed the four slots in mLayoutList; a larger value lets mLayoutList.get(i)
		// throw once a floor has more than four entities.
		mMaxSize = 4;
	}
	
	public void setRecyclerData(List<MobileProductBean> list) {
		// A null list is ignored and the adapter keeps whatever data it held before.
		if(list != null) {
			mRecyclerIcon.setData(list);
		}
	}
	 
	protected void setListener() {
		mLayout01.setOnClickListener(this);
		mLayout02.setOnClickListener(this);
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
		mLayout05.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One map per click; slot cases fill it and pass it to WTEvent, which adds more keys to
		// the same object before the final Util.wTEvent call.
		Map<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.click_more_txt:
			mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), " ", mFloor.getIsParentGOAL());
			MyLog.i("baidu", "eventId : M3F"+ mFloor.getHomeTypeId() + "    lable : 首页楼层-更多");
			map.put("WT.event", mFloor.getName() + "-更多");
			map.put("WT.bh", "xuanchuan");
			WTEvent( map);
			break;
		case R.id.home_floor_item_layout_01:
			// Because the lists grow together, a size above 0 also guarantees index 0 in the URL
			// and login lists and in getHomeFloors(), since every entry came from an entity.
			if (mNameList.size() > 0) {
				// A floor whose name matches this literal opens the URL through WebViewUtil with
				// the isMarketUrl extra, skipping JudgeUrlLogic and its login flag.
				if("手机商城".equals(mFloor.getName())){//专门为手机商城写的跳转方法
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent,
							mNameList.get(0), mUrlList.get(0),
							false, "12");
				}else {
					mLogic.jumpUrl(mUrlList.get(0),mNameList.get(0), mFloor.getHomeFloors()
							.get(0).getSharingLink(),mIsNeedLoginList.get(0));
				}
				MyLog.i("baidu", "eventId : M3F"+ mFloor.getHomeTypeId() + "    lable : 首页楼层-");
				map.put("WT.event", "楼层-" + mFloor.getName() + "-"+mNameList.get(0));
				map.put("WT.click", mFloor.getHomeFloors().get(0).getWsClick());
				map.put("WT.bh", "xuanchuan");
				WTEvent( map);
			}
			break;
		case R.id.home_floor_item_layout_02:
			// Same flow as slot one, with index 1 and guard size > 1.
			if (mNameList.size() > 1) {
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent,
							mNameList.get(1), mUrlList.get(1),
							false, "12");
				}else {
					mLogic.jumpUrl(mUrlList.get(1),mNameList.get(1), mFloor.getHomeFloors()
							.get(1).getSharingLink(),mIsNeedLoginList.get(1));
				}
				MyLog.i("baidu", "eventId : M3F"+ mFloor.getHomeTypeId() + "    lable : 首页楼层-");
				map.put("WT.event", "楼层-" + mFloor.getName() + "-"+mNameList.get(1));
				map.put("WT.click", mFloor.getHomeFloors().get(1).getWsClick());
				map.put("WT.bh", "xuanchuan");
				WTEvent( map);
			}
			break;
		case R.id.home_floor_item_layout_03:
			// Same flow with index 2; a floor with only two entities makes this click do nothing
			// but the final report.
			if (mNameList.size() > 2) {
				if("手机商城".equals(mFloor.getName())){//专门为手机商城写的跳转方法
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent,
							mNameList.get(2), mUrlList.get(2),
							false, "12");
				}else {
					mLogic.jumpUrl(mUrlList.get(2),mNameList.get(2), mFloor.getHomeFloors()
							.get(2).getSharingLink(),mIsNeedLoginList.get(2));
				}
				MyLog.i("baidu", "eventId : M3F"+ mFloor.getHomeTypeId() + "    lable : 首页楼层-");
				map.put("WT.event", "楼层-" + mFloor.getName() + "-"+mNameList.get(2));
				map.put("WT.click", mFloor.getHomeFloors().get(2).getWsClick());
				map.put("WT.bh", "xuanchuan");
				WTEvent( map);
			}
			break;
		case R.id.home_floor_item_layout_04:
			// Same flow with index 3, reached only when all four slots were filled.
			if (mNameList.size() > 3) {
				if("手机商城".equals(mFloor.getName())){//专门为手机商城写的跳转方法
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent,
							mNameList.get(3), mUrlList.get(3),
							false, "12");
				}else {
					mLogic.jumpUrl(mUrlList.get(3),mNameList.get(3), mFloor.getHomeFloors()
							.get(3).getSharingLink(),mIsNeedLoginList.get(3));
				}
				MyLog.i("baidu", "eventId : M3F"+ mFloor.getHomeTypeId() + "    lable : 首页楼层-");
				map.put("WT.event", "楼层-" + mFloor.getName() + "-"+mNameList.get(3));
				map.put("WT.click", mFloor.getHomeFloors().get(3).getWsClick());
				map.put("WT.bh", "xuanchuan");
				WTEvent( map);
			}
			break;
		}
		
		// Runs for every click id, including ids with no case above, in which case the map is
		// empty.
		Util.wTEvent(map, "首页", "shouye");
	}
	
		/**
		 * webtrends统计
		 * @param map
		 */
		private void WTEvent(Map<String,String> map) {
			// Any exception is swallowed, so an analytics failure never interrupts the navigation
			// already started in onClick.
			try {
				// The mobile number comes from the logged-in session, else from the cached
				// myCellPhone value; when both are absent, no WT.mobile key is added.
				if (MainApplication.getIns().isLogin()) {
					map.put("WT.mobile",MainApplication.getIns().getMainAppMobile());
				} else {
					if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
						map.put("WT.mobile",ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
					}
				}
				map.put("WT.cid", NetWorkUtil.getImei());
				map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
				map.put("WT.es", "首页");
				map.put("WT.plat", "ynapp_hsh");
				CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click",map);
				} catch (Exception e) {
				}
		}
	
	
}

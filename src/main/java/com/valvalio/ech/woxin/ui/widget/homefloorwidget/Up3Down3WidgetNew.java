/*
 * Builds one home-page floor as a view with up to three clickable entry slots, each filled from a
 * FloorEntity of the given HomeFloor, plus an optional title. Construction runs a fixed sequence:
 * inflate the layout, attach it, look up the child views, create the bookkeeping lists, fill the
 * title and slots, then register click listeners. Each step relies on fields set by the steps
 * before it. While building, every entity handled gets a name, URL and login flag appended to
 * three parallel lists. onClick maps each of six view ids to a slot index, reads those lists and
 * that entity, opens the target page and sends an analytics event.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for all six slot views, and keeps the view references and
 * parallel lists that the build methods and onClick share.
 */
public class Up3Down3WidgetNew extends RelativeLayout implements View.OnClickListener{
   
	/** 上下文对象 */
	protected Context mContext;
	/** 布局根视图 */
	protected View mRootView;
	/** 需要赋值的，标题所属布局 */
	protected RelativeLayout mTitleLayout;
	/**需要赋值的，标题控件  */
	protected TextView mTitleTxtView;
	/**需要加载的，尾部根视图  */
	protected RelativeLayout mTailContainer;
	/**需要赋值的，内容布局对象列表  */
	protected List<RelativeLayout> mLayoutList;
	/** 解析类对象 */
	protected HomeFloor mFloor;
	/** 记录url */
	protected List<String> mUrlList;
	/** 记录名字 */
	protected List<String> mNameList;
	/** 记录url对应是否需要登录 */
	protected List<Boolean> mIsNeedLoginList;
	/** 最大可容纳个数 */
	protected int mMaxSize;
	/**
	 * Set to "3" only when the floor's home type id is 5; otherwise it stays null.
	 */
	private String mShareType;
	/**
	 * Opens slot and "more" URLs for every floor except the one whose name onClick tests
	 * specially, which goes through WebViewUtil.jumpWap instead.
	 */
	private JudgeUrlLogic mLogic;

	/**
	 * 01, 03 and 05 are the containers for slots 0, 1 and 2, in that order in mLayoutList. 02, 06
	 * and 04 are the label text views for the same slots, and onClick sends each label to its own
	 * slot's entity.
	 */
	protected RelativeLayout mLayout01;
	protected TextView mLayout02;
	private RelativeLayout mLayout03;
	private TextView mLayout04;
	private RelativeLayout mLayout05;
	private TextView mLayout06;
	
	/**
	 * floor may be null; then only the layout is built and listeners set, no title or slots are
	 * filled, and slot clicks do nothing because the lists stay empty.
	 */
	public Up3Down3WidgetNew(Context context, HomeFloor floor) {
		super(context);
		this.mContext = context;
		this.mFloor = floor;
		this.mLogic = new JudgeUrlLogic(mContext);
		init();
	}

	/**
	 * The order is required: initViews needs mRootView from findRootView, initData stores the
	 * views found by initViews in mLayoutList, and buildSelf writes to those lists and views.
	 * Reordering would leave nulls in mLayoutList or hit null lists.
	 */
	private void init() {
		findRootView();
		addChildView();
		initViews();
		initData();
		buildSelf();		
		setListener();
	}

	/**
	 * 添加根视图
	 */
	private void addChildView() {
		// Clears any existing children first, so the inflated root is this view's only child
		// afterward.
		removeAllViews();
		addView(mRootView);
	}
	
	private void buildSelf() {
		if (mFloor == null) {
			return;
		}
		if (5 == mFloor.getHomeTypeId()) {
			mShareType = "3";
		}
		buildHeadAndTail();
		buildBody();
    }
	
	private void buildHeadAndTail(){
		// The title is shown only when show is exactly the string "0"; any other value, including
		// null, leaves the title layout as the XML defines it.
		if("0".equals(mFloor.getShow())){
			mTitleLayout.setVisibility(View.VISIBLE);
			//标题名字
			mTitleTxtView.setText(mFloor.getName());
		}
	}
	
	protected void buildBody() {
		int childSize;
		List<FloorEntity> homeFloors = mFloor.getHomeFloors();
		// Caps the slot count at mMaxSize (3). For example, five entities fill slots 0 to 2 and
		// the rest are ignored. An empty list builds nothing and leaves the lists empty, which the
		// size checks in onClick handle.
		childSize = (homeFloors.size() < mMaxSize) ? homeFloors.size() : mMaxSize;

		for (int i = 0; i < childSize; i++) {
			FloorEntity entity = homeFloors.get(i);
			RelativeLayout container = mLayoutList.get(i);
			HomeFloorItem childItem = null;
			// Style is a numeric string. Values 6 to 8, values outside 0 to 11, and a null style
			// create no item. A non-numeric style makes Integer.parseInt throw
			// NumberFormatException, which is not caught here.
			String childStyle = entity.getStyle();
			if (childStyle != null) {
				switch (Integer.parseInt(childStyle)) {
				case 0:// 文字，图片
					childItem = new HomeFloorItemRightLeft(mContext);
					break;
				case 1:// 图片、文字
					childItem = new HomeFloorItemLeftRight(mContext);
					break;
				case 2:// 文字、图片
					childItem = new HomeFloorItemDownUp(mContext);
					break;
				case 3:// 图片、图片
					childItem = new HomeFloorItemUpDownNew(mContext);
					break;
				case 4:
					childItem = new HomeFloorItemLeft3Right(mContext);
					break;
				case 5:
					childItem = new HomeFloorItemUpDownPrice(mContext);
					break;
				case 9:// 图片
					childItem = new HomeFloorItemMarketImg(mContext);
					break;
				case 10:
					childItem = new HomeFloorItemDownUpNoSub(mContext);
					break;
				case 11:
					childItem = new HomeFloorItemCenterImg(mContext);
					break;
				default:
					break;	
				}
			}
			if (childItem != null) {
				// Replaces whatever the slot container held, so only the new item shows in it.
				container.removeAllViews();
				container.addView(childItem);
				buildViscus(childItem, entity, i);
			} else {
				// Without an item the container keeps its layout content. The name is stored as
				// given, without the HTML-to-text conversion that buildViscus applies.
				mNameList.add(entity.getName());
				mUrlList.add(entity.getUrl());
				mIsNeedLoginList.add("1".equals(entity.getLogin()));
			}
		}
	}
	
	/**
	 * Appends one entry each to mNameList, mUrlList and mIsNeedLoginList per built item, keeping
	 * the three lists parallel. onClick reads them by slot index; buildBody adds the entity's own
	 * entry for a slot without an item, so a list index matches an entity index.
	 */
	protected void buildViscus(HomeFloorItem floorItem, FloorEntity entity, int i) {
		// Image-only items get just the image and the three list entries; no text, subtitle or
		// slot-label handling runs for them.
		if(floorItem instanceof HomeFloorItemImg2 
				|| floorItem instanceof HomeFloorItemMarketImg){
			ImageView img = (ImageView) floorItem.findViewById(R.id.home_floor_item_img);
			if(img != null){
				if(!TextUtils.isEmpty(entity.getImage())){
					ImageLoader.getInstance().displayImage(entity.getImage(), img);
				}
			}
			// A throwaway TextView turns the HTML name into plain text; for example, a name
			// "<b>A</b>" is stored as "A".
			TextView txt = new TextView(mContext);
			txt.setText(Html.fromHtml(entity.getName()));
			mUrlList.add(entity.getUrl());
			mNameList.add(txt.getText().toString());
			mIsNeedLoginList.add("1".equals(entity.getLogin()));
			return;
		}
		// The code below needs the item layout to contain the txt and desc views. Both are used
		// without null checks, so an item type lacking either fails with NullPointerException.
		ImageView img = (ImageView) floorItem.findViewById(R.id.home_floor_item_img);
		TextView txt = (TextView) floorItem.findViewById(R.id.home_floor_item_txt);
		TextView desTxt = (TextView) floorItem.findViewById(R.id.home_floor_item_desc_txt);
		//加载图片
		if(img != null){
			if(!TextUtils.isEmpty(entity.getImage())){
				ImageLoader.getInstance().displayImage(entity.getImage(), img);
			}
		}
		// Price and Left3Right items show the subtitle as HTML, or hide the subtitle view when the
		// subtitle is empty or null.
		if(floorItem instanceof HomeFloorItemUpDownPrice){
			TextView priceTxt = (TextView) floorItem.findViewById(R.id.home_floor_item_subtitle_txt);
			if(!TextUtils.isEmpty(entity.getSubtitle())){
				priceTxt.setText(Html.fromHtml(entity.getSubtitle()));
			}else{
				priceTxt.setVisibility(View.GONE);
			}
		}
		if(floorItem instanceof HomeFloorItemLeft3Right){
			TextView priceTxt = (TextView) floorItem.findViewById(R.id.home_floor_item_subtitle_txt);
			if(!TextUtils.isEmpty(entity.getSubtitle())){
				priceTxt.setText(Html.fromHtml(entity.getSubtitle()));
			}else{
				priceTxt.setVisibility(View.GONE);
			}
		}
		//加载文字
		
		txt.setText(Html.fromHtml(entity.getName()));
		mNameList.add(txt.getText().toString());
		desTxt.setVisibility(View.GONE);
		//加载子标题 
		if(entity.getContents() != null && !"".equals(entity.getContents())){
			if(i == 0){
				mLayout02.setText(Html.fromHtml(entity.getContents()));
				//子标题末尾添加三角形
				ImageView iv = new ImageView(mContext);
				LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
				ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				iv.setLayoutParams(ivParams);
				iv.setImageResource(R.drawable.index_img_a_sharp);
				mLayout01.addView(iv);
			}else if(i == 1){
				mLayout06.setText(Html.fromHtml(entity.getContents()));
				//子标题末尾添加三角形
				ImageView iv = new ImageView(mContext);
				LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				ivParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				iv.setLayoutParams(ivParams);
				iv.setImageResource(R.drawable.index_img_c_sharp);
				mLayout03.addView(iv);
			}else if(i == 2){
				mLayout04.setText(Html.fromHtml(entity.getContents()));
				//子标题末尾添加三角形
				ImageView iv = new ImageView(mContext);
				LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iv.setLayoutParams(ivParams);
				iv.setImageResource(R.drawable.index_img_b_sharp);
				mLayout05.addView(iv);
			}	
		}
		if(floorItem instanceof HomeFloorItemDownUpNoSub){
			desTxt.setVisibility(View.GONE);
		}
		mUrlList.add(entity.getUrl());
		//记录url对应是否需要登录
		mIsNeedLoginList.add("1".equals(entity.getLogin()));
	}
	
	@Override
	public void onClick(View v) {
		Map<String, String> wtMap = new HashMap<String, String>();
		switch (v.getId()) {
		// The more link uses the floor's own more URL and parent flag. It has no size guard and
		// relies on mFloor being non-null.
		case R.id.home_title_more:
			// For the specially named floor, the page opens through WebViewUtil.jumpWap with an
			// isMarketUrl extra; slot clicks on that floor pass false for login. Other floors use
			// mLogic.jumpUrl with the stored login flag and, for slots, the entity's sharing link.
			if("手机商城".equals(mFloor.getName())){
				Intent intent = new Intent();
				intent.putExtra("isMarketUrl", true);
				WebViewUtil.jumpWap(mContext, intent, mFloor.getName(), mFloor.getMoreUrl(), mFloor.getIsParentGOAL(),"12");
			}else{
				mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), null, mFloor.getIsParentGOAL());
			}
			MyLog.i("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-更多");
			wtMap.put("WT.event", mFloor.getName()+"-更多");
			// The analytics event is sent only after the navigation call, so a failure inside
			// WTEvent cannot prevent the jump.
			WTEvent(wtMap);
			break;
		case R.id.home_floor_item_layout_01:
			if(mNameList.size() > 0){
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(0), mUrlList.get(0), false,"12");
				}else{
					mLogic.jumpUrl(mUrlList.get(0), mNameList.get(0), mFloor.getHomeFloors().get(0).getSharingLink(), mIsNeedLoginList.get(0));
				}
				MyLog.i("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-");
				wtMap.put("WT.event", "楼层-"+mFloor.getName()+"-"+mNameList.get(0));
				wtMap.put("WT.click", mFloor.getHomeFloors().get(0).getWsClick());
				WTEvent(wtMap);
			}
			break;
		case R.id.home_floor_item_layout_02:
			if(mNameList.size() > 0){
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(0), mUrlList.get(0), false,"12");
				}else{
					mLogic.jumpUrl(mUrlList.get(0), mNameList.get(0), mFloor.getHomeFloors().get(0).getSharingLink(), mIsNeedLoginList.get(0));
				}
				MyLog.i("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-");
				wtMap.put("WT.event", "楼层-"+mFloor.getName()+"-"+mNameList.get(0));
				wtMap.put("WT.click", mFloor.getHomeFloors().get(0).getWsClick());
				WTEvent(wtMap);
			}
			break;
		case R.id.home_floor_item_layout_03:
			if(mNameList.size() > 1){
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);					
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(1), mUrlList.get(1), false,"12");
				}else{
					mLogic.jumpUrl(mUrlList.get(1), mNameList.get(1), mFloor.getHomeFloors().get(1).getSharingLink(), mIsNeedLoginList.get(1));
				}
				MyLog.i("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-");
				wtMap.put("WT.event", "楼层-"+mFloor.getName()+"-"+mNameList.get(1));
				wtMap.put("WT.click", mFloor.getHomeFloors().get(1).getWsClick());
				WTEvent(wtMap);
			}
			break;
		case R.id.home_floor_item_layout_04:
			if(mNameList.size() > 2){
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(2), mUrlList.get(2), false,"12");
				}else{
					mLogic.jumpUrl(mUrlList.get(2), mNameList.get(2), mFloor.getHomeFloors().get(2).getSharingLink(), mIsNeedLoginList.get(2));
				}
				MyLog.i("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-");
				wtMap.put("WT.event", "楼层-"+mFloor.getName()+"-"+mNameList.get(2));
				wtMap.put("WT.click", mFloor.getHomeFloors().get(2).getWsClick());
				WTEvent(wtMap);
			}
			break;
		case R.id.home_floor_item_layout_05:
			if(mNameList.size() > 2){
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(2), mUrlList.get(2), false,"12");
				}else{
					mLogic.jumpUrl(mUrlList.get(2), mNameList.get(2), mFloor.getHomeFloors().get(2).getSharingLink(), mIsNeedLoginList.get(2));
				}
				MyLog.i("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-");
				wtMap.put("WT.event", "楼层-"+mFloor.getName()+"-"+mNameList.get(2));
				wtMap.put("WT.click", mFloor.getHomeFloors().get(2).getWsClick());
				WTEvent(wtMap);
			}
			break;
		case R.id.home_floor_item_layout_06:
			if(mNameList.size() > 1){
				if("手机商城".equals(mFloor.getName())){
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(mContext, intent, mNameList.get(1), mUrlList.get(1), false,"12");
				}else{
					mLogic.jumpUrl(mUrlList.get(1), mNameList.get(1), mFloor.getHomeFloors().get(1).getSharingLink(), mIsNeedLoginList.get(1));
				}
				MyLog.i("baidu", "eventId : M3F"+mFloor.getHomeTypeId()+"    lable : 首页楼层-");
				wtMap.put("WT.event", "楼层-"+mFloor.getName()+"-"+mNameList.get(1));
				wtMap.put("WT.click", mFloor.getHomeFloors().get(1).getWsClick());
				WTEvent(wtMap);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Adds a phone number to the caller's map, taken from the logged-in app state or else from the
	 * cached myCellPhone value. It also adds the NetWorkUtil.getImei value, the BaiduMobAd_CHANNEL
	 * meta-data value and fixed page labels, then submits the map as a shouye/click custom event.
	 * Any exception is caught and dropped, so analytics errors never leave onClick.
	 */
	private void WTEvent(Map<String, String> wtMap){
		try {
			if(MainApplication.getIns().isLogin()){
				wtMap.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
		    }else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
		    	wtMap.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
		    }
			wtMap.put("WT.cid", NetWorkUtil.getImei());
			wtMap.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
			wtMap.put("WT.es", "首页");
			wtMap.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", wtMap);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 赋值给 {@link #mRootView}
	 */
	protected void findRootView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the root's own layout_ attributes produce no LayoutParams;
		// addChildView's addView then gives it RelativeLayout's default wrap-content params.
		mRootView = inflater.inflate(R.layout.home_up3_down3_item_layout_new, null);
	}

	/**
	 * <p>{@link #mRootView}的包含实例化
	 */
	protected void initViews() {
		mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView) mRootView.findViewById(R.id.home_floor_title_text);
		mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_01);
		mLayout02 = (TextView) mRootView.findViewById(R.id.home_floor_item_layout_02);
		mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
		mLayout04 = (TextView) mRootView.findViewById(R.id.home_floor_item_layout_04);
		mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_05);
		mLayout06 = (TextView) mRootView.findViewById(R.id.home_floor_item_layout_06);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		// Creates fresh, empty lists. The order 01, 03, 05 in mLayoutList decides which container
		// serves as slot 0, 1 and 2, and mMaxSize must not exceed that list's size.
		mLayoutList = new ArrayList<RelativeLayout>();
		mNameList = new ArrayList<String>();
		mUrlList = new ArrayList<String>();
		mIsNeedLoginList = new ArrayList<Boolean>();
		
		mLayoutList.add(mLayout01);
		mLayoutList.add(mLayout03);
		mLayoutList.add(mLayout05);
		mMaxSize = 3;
	}
	
	/**
	 * 设置控件的监听器
	 */
	protected void setListener() {
		// Listeners go on both each slot container and its label view, and are set even when the
		// floor is null or has fewer than three entities.
		mLayout01.setOnClickListener(this);
		mLayout02.setOnClickListener(this);
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
		mLayout05.setOnClickListener(this);
		mLayout06.setOnClickListener(this);
	}

}

/*
 * Builds one home-page floor view from a HomeFloor, putting one item view in each of up to
 * mMaxSize slots. The constructor runs init, which needs a subclass to supply mRootView in
 * findRootView before any child views are looked up. buildBody picks an item view for each entity
 * by its style code. buildViscus fills that view and appends the entity's name, URL and login flag
 * to three parallel lists, so index i refers to slot i and entity i. On a click, onClick maps the
 * slot id back to that index and opens the link through the AR app, a web view or JudgeUrlLogic,
 * then reports a tracking event through WTEvent.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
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

public abstract class HomeFloorWidgetThirdUserNew extends RelativeLayout implements View.OnClickListener {
	
	protected Context mContext;
	protected HomeFloor mFloor;

	protected RelativeLayout mTitleLayout;// 标题父容器布局
	protected RelativeLayout mLayout01;
	protected RelativeLayout mLayout02;
	/**
	 * Slot i shows entity i of the floor; the list is filled in initData in slot order.
	 */
	protected List<RelativeLayout> mLayoutList;
	protected RelativeLayout mTailContainer;// 尾部容器
	protected TextView mTitleTxtView;
	protected TextView mMoreTxtView;
	
	/**
	 * Each entity that buildBody handles adds exactly one entry to each of these three lists, so
	 * their sizes always match. A null name marks a slot with nothing to open.
	 */
	protected List<String> mNameList;
	protected List<String> mUrlList;
	protected List<Boolean> mIsNeedLoginList;
	/**
	 * Caps how many entities are used; entities beyond this count are ignored.
	 */
	protected int mMaxSize;// 最多容纳item数量
	
	protected View mRootView;
	private JudgeUrlLogic mLogic;
	
	private String mShareType;
	private String mobile;
	
	/**
	 * init runs inside this constructor, so subclass overrides run before the subclass constructor
	 * body and field initializers. They must rely only on state set here.
	 */
	public HomeFloorWidgetThirdUserNew(Context context, HomeFloor floor, String mobile) {
		super(context);
		this.mContext = context;
		this.mFloor = floor;
		mLogic = new JudgeUrlLogic(mContext);
		this.mobile= mobile;
		init();
	}

	/**
	 * The order matters: mRootView must exist before it is added and searched. The views must be
	 * found before initData puts them into mLayoutList, and the lists must exist before buildSelf
	 * fills them.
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
	 * 找到需要的View对象
	 */
	protected abstract void findRootView();
	
	private void addChildView() {
		// Clearing first leaves the inflated root as this widget's only child.
		removeAllViews();
		addView(mRootView);
	}
	
	protected void initViews() {
		mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView) mRootView.findViewById(R.id.home_floor_title_text);
		mMoreTxtView = (TextView) mRootView.findViewById(R.id.click_more_txt);
		mLayout01 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_01);
		mLayout02 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_02);
	}
	
	protected void initData() {
		mLayoutList = new ArrayList<RelativeLayout>();
		mNameList = new ArrayList<String>();
		mUrlList = new ArrayList<String>();
		mIsNeedLoginList = new ArrayList<Boolean>();
		mLayoutList.add(mLayout01);
		mLayoutList.add(mLayout02);
		mMaxSize = 2;
	}
	
	private void buildSelf() {
		// With no floor, nothing is built, the lists stay empty and slot clicks do nothing.
		if (null == mFloor) {
			return;
		}
		
		// Only home type id 5 sets mShareType; for every other type it stays null.
		if (5 == mFloor.getHomeTypeId()) {
			mShareType = "3";
		}
		
		buildHeadAndTail();
		
		buildBody();
	}
	
	/**
	 * 构建楼层标题,"手机商城"楼层额外显示尾部
	 */
	private void buildHeadAndTail() {
		// The title is built only when show is "0". Otherwise the "more" text gets no listener, so
		// the click_more_txt case cannot fire.
		if ("0".equals(mFloor.getShow())) {
			mTitleLayout.setVisibility(View.VISIBLE);
			// Only this floor name reveals the tail; for other floors mTailContainer stays null.
			if("手机商城".equals(mFloor.getName().trim())){
				mTailContainer = (RelativeLayout) mRootView.findViewById(R.id.home_floor_tail);
				mTailContainer.setVisibility(View.VISIBLE);
			}
			mTitleTxtView.setText(mFloor.getName());
			mMoreTxtView.setOnClickListener(this);
			// The listener is attached either way, but a null or empty more-URL hides the text, so
			// it cannot be tapped.
			if(!TextUtils.isEmpty(mFloor.getMoreUrl())){
				mMoreTxtView.setVisibility(View.VISIBLE);
			}else {
				mMoreTxtView.setVisibility(View.GONE);
			}
		}
	}
	
	
	private void buildHead(){
		if ("0".equals(mFloor.getShow())) {
			mTitleLayout.setVisibility(View.VISIBLE);
			// Picks background2[1] when index is odd and background2[0] when it is even. For
			// example, index 3 gives 3 % 2 = 1, so element 1.
			mTitleLayout.setBackgroundDrawable(mContext.getResources().getDrawable(Constant.HomeFloorTitleDecorateColor.background2[Constant.HomeFloorTitleDecorateColor.index % 2 != 0  ?  1 : 0]));
			mTitleTxtView.setText(mFloor.getName());
		}
	}
	
	protected void buildBody() {
		List<FloorEntity> mFloorEntityList = mFloor.getHomeFloors();
		int floorEntityCount = mFloorEntityList.size();
		// Example: 5 entities with mMaxSize 2 gives 2 slots. With 1 entity, min is 1, slot 2 keeps
		// its layout content and adds no list entries.
		int min = floorEntityCount < mMaxSize ? floorEntityCount : mMaxSize;
		for (int i = 0; i < min; i++) {
			FloorEntity entity = mFloorEntityList.get(i);
			RelativeLayout layout = mLayoutList.get(i);
			String style = entity.getStyle();
			HomeFloorItem item = null;
			// A null or unknown style leaves the slot as it is and adds an empty entry to the
			// lists, so list indexes still match slot and entity indexes.
			if (style != null) {
				
				// A style that is not numeric makes parseInt throw NumberFormatException, which
				// stops construction. Codes not listed here, such as 6 to 8 or 12 to 14, reach
				// default and leave item null.
				switch (Integer.parseInt(style)) {
				case 0:
					item = new HomeFloorItemRightLeft(mContext);
					break;
				case 1:
					item = new HomeFloorItemLeftRight(mContext);
					break;
				case 2:
					item = new HomeFloorItemDownUp(mContext);
					break;
				case 3:
					item = new HomeFloorItemUpDown(mContext);
					break;
				case 4:
					item = new HomeFloorItemLeft3Right(mContext);
					break;
				case 5:
					item = new HomeFloorItemUpDownPrice(mContext);
					break;
				case 9:
					item = new HomeFloorItemMarketImg(mContext);//背景+图标
					break;
				case 17:
					item = new HomeFloorItemImg2(mContext);
					break;
				case 10:
					item = new HomeFloorItemDownUpNoSub(mContext);
					break;
				case 11:
					item = new HomeFloorItemCenterImg(mContext);
					break;
				case 18:
					item = new HomeFloorItemNumber(mContext);
					break;
				case 15:
					item = new HomeFloorItemDownRightUp(mContext);
					break;
				case 16:
					item = new HomeFloorItemDownRightUp2(mContext);
					break;
				default: break;
				}
				
				if (item != null) {
					// Clears whatever the slot layout already held, so only the item view remains.
					layout.removeAllViews();
					layout.addView(item);
					buildViscus(item, entity);
				}
			}
			if (item == null) {
				mNameList.add(null);
				mUrlList.add(null);
				mIsNeedLoginList.add(false);
			}
		}
	}
	
	/**
	 * 组装图标/文字/图片
	 * @param item
	 * @param entity
	 */
	protected void buildViscus(HomeFloorItem item, FloorEntity entity) {
		// These image-only styles store the name text without showing it. A throwaway TextView
		// turns the HTML name into plain text.
		if (item instanceof HomeFloorItemImg2 || item instanceof HomeFloorItemMarketImg) {
			ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);
			if (img != null && !TextUtils.isEmpty(entity.getImage())) {
				// Glide is bound to the application context here, and DiskCacheStrategy.ALL caches
				// the image on disk.
				Glide.with(MainApplication.getIns()).load(entity.getImage()).diskCacheStrategy( DiskCacheStrategy.ALL ).into(img);
			}
			TextView txt = new TextView(mContext);
			txt.setText(Html.fromHtml(entity.getName()));
				mNameList.add(txt.getText().toString());
				mUrlList.add(entity.getUrl());
				// Only a login value of exactly "1" requires login; any other value, including
				// null, gives false.
				mIsNeedLoginList.add("1".equals(entity.getLogin()));
		} else {
			// The item layouts for these styles must hold the text and description ids, because
			// txt and desTxt are used without a null check.
			ImageView img = (ImageView) item.findViewById(R.id.home_floor_item_img);
			TextView txt = (TextView) item.findViewById(R.id.home_floor_item_txt);
			TextView desTxt = (TextView) item.findViewById(R.id.home_floor_item_desc_txt);
			if (img != null && !TextUtils.isEmpty(entity.getImage())) {
				Glide.with(MainApplication.getIns()).load(entity.getImage()).diskCacheStrategy( DiskCacheStrategy.ALL ).into(img);
			}
			if (item instanceof HomeFloorItemUpDownPrice) {
				TextView priceTxt = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
			
				// The subtitle, shown as a price, is rendered as HTML, or its view is hidden when
				// the subtitle is null or empty.
				if (!TextUtils.isEmpty(entity.getSubtitle())) {
					priceTxt.setText(Html.fromHtml(entity.getSubtitle()));
				}else {
					priceTxt.setVisibility(View.GONE);
				}
			}
			
			//LEFT_3_RIGHT_LAYOUT
			if (item instanceof HomeFloorItemLeft3Right) {
				TextView priceTxt = (TextView) item.findViewById(R.id.home_floor_item_subtitle_txt);
			
				if (!TextUtils.isEmpty(entity.getSubtitle())) {
					priceTxt.setText(Html.fromHtml(entity.getSubtitle()));
				}else {
					priceTxt.setVisibility(View.GONE);
				}
			}
			
			txt.setText(Html.fromHtml(entity.getName()));
			// The stored name is the rendered text with the tags removed. For example,
			// "<b>Sale</b>" is stored as "Sale".
			mNameList.add(txt.getText().toString());
			
			if (entity.getContents() != null && !"".equals(entity.getContents())) {
				desTxt.setText(Html.fromHtml(entity.getContents()));
				desTxt.setVisibility(View.VISIBLE);
			}else {
				desTxt.setVisibility(View.GONE);
			}
			
			// This runs after the contents check, so this style always hides the description, even
			// when contents exist.
			if (item instanceof HomeFloorItemDownUpNoSub) {
				desTxt.setVisibility(View.GONE);
			}
			mUrlList.add(entity.getUrl());
			mIsNeedLoginList.add("1".equals(entity.getLogin()));
		}
	}

	/**
	 * Only the first two slots are clickable here; subclasses with more slots register the others.
	 */
	protected void setListener() {
		mLayout01.setOnClickListener(this);
		mLayout02.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new map is made for each click, so no tracking fields carry over between events.
		Map<String, String> map=new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.home_floor_item_layout_01:
			// The size and null checks skip slots with no entity or an unknown style. Example: a
			// floor with one entity gives size 1, so a click on slot 2 fails size > 1 and does
			// nothing.
			if (mNameList.size() > 0 && mNameList.get(0) != null) {
				// URLs starting with "hqar" go to openAr, and no tracking event is sent for them.
				if (mUrlList.get(0).startsWith("hqar")) {
					openAr(mContext, mUrlList.get(0));
				} else {
					// The floor named "手机商城" opens its links through WebViewUtil.jumpWap with the
					// isMarketUrl extra. Every other floor goes through JudgeUrlLogic with the
					// entity's sharing link and login flag.
					if("手机商城".equals(mFloor.getName())){
						Intent intent = new Intent();
						intent.putExtra("isMarketUrl", true);
						WebViewUtil.jumpWap(mContext, intent, mNameList.get(0), mUrlList.get(0), false,"12");
					}else{
						// Entity index 0 matches this slot because buildBody put entity i into
						// slot i.
						mLogic.jumpUrl(mUrlList.get(0), mNameList.get(0), mFloor.getHomeFloors()
								.get(0).getSharingLink(),
								mIsNeedLoginList.get(0));
					}
					// 统计
					MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId()
							+ "    lable : 首页楼层-");
					// The event label joins the floor name and the plain-text item name; WT.click
					// comes from the same entity.
					map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(0));
					map.put("WT.click", mFloor.getHomeFloors().get(0).getWsClick());
					map.put("WT.bh", "xuanchuan");
					WTEvent(map);
				}
			}
			break;
		case R.id.home_floor_item_layout_02:
			// Same flow as slot 1, using index 1.
			if (mNameList.size() > 1 && mNameList.get(1) != null) {
				if (mUrlList.get(1).startsWith("hqar")) {
					openAr(mContext, mUrlList.get(1));
				} else {
					if("手机商城".equals(mFloor.getName())){
						Intent intent = new Intent();
						intent.putExtra("isMarketUrl", true);
						WebViewUtil.jumpWap(mContext, intent, mNameList.get(1), mUrlList.get(1), false,"12");
					}else{
						mLogic.jumpUrl(mUrlList.get(1), mNameList.get(1), mFloor.getHomeFloors()
								.get(1).getSharingLink(),
								mIsNeedLoginList.get(1));
					}
					// 统计
					MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId()
							+ "    lable : 首页楼层-");
					map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(1));
					map.put("WT.click", mFloor.getHomeFloors().get(1).getWsClick());
					map.put("WT.bh", "xuanchuan");
					WTEvent(map);
				}
			}
			break;
		// The cases for slots 3 to 7 repeat the same flow with indexes 2 to 6. Each one runs only
		// when its layout has this listener attached.
		case R.id.home_floor_item_layout_03:
			if (mNameList.size() > 2 && mNameList.get(2) != null) {
				if (mUrlList.get(2).startsWith("hqar")) {
					openAr(mContext, mUrlList.get(2));
				} else {
					if("手机商城".equals(mFloor.getName())){
						Intent intent = new Intent();
						intent.putExtra("isMarketUrl", true);
						WebViewUtil.jumpWap(mContext, intent, mNameList.get(2), mUrlList.get(2), false,"12");
					}else{
						mLogic.jumpUrl(mUrlList.get(2), mNameList.get(2), mFloor.getHomeFloors()
								.get(2).getSharingLink(),
								mIsNeedLoginList.get(2));
					}
					// 统计
					MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId()
							+ "    lable : 首页楼层-");
					map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(2));
					map.put("WT.click", mFloor.getHomeFloors().get(2).getWsClick());
					map.put("WT.bh", "xuanchuan");
					WTEvent(map);
				}
			}
			break;
		case R.id.home_floor_item_layout_04:
			if (mNameList.size() > 3 && mNameList.get(3) != null) {
				if (mUrlList.get(3).startsWith("hqar")) {
					openAr(mContext, mUrlList.get(3));
				} else {
					if("手机商城".equals(mFloor.getName())){
						Intent intent = new Intent();
						intent.putExtra("isMarketUrl", true);
						WebViewUtil.jumpWap(mContext, intent, mNameList.get(3), mUrlList.get(3), false,"12");
					}else{
						mLogic.jumpUrl(mUrlList.get(3), mNameList.get(3), mFloor.getHomeFloors()
								.get(3).getSharingLink(),
								mIsNeedLoginList.get(3));
					}
					// 统计
					MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId()
							+ "    lable : 首页楼层-");
					map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(3));
					map.put("WT.click", mFloor.getHomeFloors().get(3).getWsClick());
					map.put("WT.bh", "xuanchuan");
					WTEvent(map);
				}
			}
			break;
		case R.id.home_floor_item_layout_05:
			if (mNameList.size() > 4 && mNameList.get(4) != null) {
				if (mUrlList.get(4).startsWith("hqar")) {
					openAr(mContext, mUrlList.get(4));
				} else {
					if("手机商城".equals(mFloor.getName())){
						Intent intent = new Intent();
						intent.putExtra("isMarketUrl", true);
						WebViewUtil.jumpWap(mContext, intent, mNameList.get(4), mUrlList.get(4), false,"12");
					}else{
						mLogic.jumpUrl(mUrlList.get(4), mNameList.get(4), mFloor.getHomeFloors()
								.get(4).getSharingLink(),
								mIsNeedLoginList.get(4));
					}
					// 统计
					MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId()
							+ "    lable : 首页楼层-");
					map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(4));
					map.put("WT.click", mFloor.getHomeFloors().get(4).getWsClick());
					map.put("WT.bh", "xuanchuan");
					WTEvent(map);
				}
			}
			break;
		case R.id.home_floor_item_layout_06:
			if (mNameList.size() > 5 && mNameList.get(5) != null) {
				if (mUrlList.get(5).startsWith("hqar")) {
					openAr(mContext, mUrlList.get(5));
				} else {
					if("手机商城".equals(mFloor.getName())){
						Intent intent = new Intent();
						intent.putExtra("isMarketUrl", true);
						WebViewUtil.jumpWap(mContext, intent, mNameList.get(5), mUrlList.get(5), false,"12");
					}else{
						mLogic.jumpUrl(mUrlList.get(5), mNameList.get(5), mFloor.getHomeFloors()
								.get(5).getSharingLink(),
							mIsNeedLoginList.get(5));
					}
					// 统计
					MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId()
							+ "    lable : 首页楼层-");
					map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(5));
					map.put("WT.click", mFloor.getHomeFloors().get(5).getWsClick());
					map.put("WT.bh", "xuanchuan");
					WTEvent(map);
				}
			}
			break;
		 case R.id.home_floor_item_layout_07: 
			 if (mNameList.size() > 6 && mNameList.get(6) != null) { 
				 if (mUrlList.get(6).startsWith("hqar")) { 
					 openAr(mContext, mUrlList.get(6)); 
					 } else { 
						 if("手机商城".equals(mFloor.getName())){
							 Intent intent = new Intent();
							 intent.putExtra("isMarketUrl", true);
							 WebViewUtil.jumpWap(mContext, intent, mNameList.get(6), mUrlList.get(6),false,"12");
						 }else{
							 mLogic.jumpUrl(mUrlList.get(6), mNameList.get(6), mFloor.getHomeFloors()
								 .get(6).getSharingLink(),
								mIsNeedLoginList.get(6)); 
						 }
						 // 统计
						 MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId() + "    lable : 首页楼层-");
						 map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-"+mNameList.get(6));
						 map.put("WT.click", mFloor.getHomeFloors().get(6).getWsClick());
						 map.put("WT.bh", "xuanchuan");
						 WTEvent(map);
					 } 
				 }
			 break; 
		case R.id.click_more_txt:
			// "More" uses the floor's more-URL and passes getIsParentGOAL as the login flag.
			// JudgeUrlLogic gets a single space as the sharing link.
			if("手机商城".equals(mFloor.getName())){
				Intent intent = new Intent();
				intent.putExtra("isMarketUrl", true);
				WebViewUtil.jumpWap(mContext, intent, mFloor.getName(), mFloor.getMoreUrl(), mFloor.getIsParentGOAL(),"12");
			}else{
				mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), " ", mFloor.getIsParentGOAL());
			}
			//统计
			MyLog.i("baidu", "eventId : M3F" + mFloor.getHomeTypeId()
					+ "    lable : 首页楼层-更多");
			// "More" clicks send no WT.click field.
			map.put("WT.event", "异网首页-楼层-"+mFloor.getName()+"-更多");
			map.put("WT.bh", "xuanchuan");
			WTEvent(map);
			break;
		default:
			break;
		}
	}
	/**
	 * Adds the shared fields to the caller's map, then sends it as a custom "click" event. Any
	 * exception is swallowed, so the navigation that has already run is unaffected.
	 */
	protected void WTEvent(Map<String, String> map){
		try {
	        map.put("WT.mobile", mobile);
	        map.put("WT.cid", NetWorkUtil.getImei());
	        // The channel value is read from the app's manifest meta-data under this key.
	        map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
	        map.put("WT.es", "异网首页");
	        map.put("WT.ti", "异网首页");
	        map.put("WT.plat", "ynapp_hsh");
	        CalnenixDataCollector.getInstance().onCustomEvent("yiwangshouye", "click", map);
	    } catch (Exception e) {
	    }
	}
	
	/**
	 * 点击打开AR
	 */
	public void openAr(Context ctx, String url) {
		// The serial number is appended to the URL as a query parameter once login is confirmed.
		String serialnumber = MainApplication.getIns().getMainAppMobile();
		// 判断用户是否登录
		if (!MainApplication.getIns().isLogin()) {
			// Without a login, this shows a toast and returns; nothing is launched.
			Toast.makeText(ctx, "请先登录~~！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			String pkgName = "com.cmcc.hqar";
			// The AR URL is opened only if this package is installed; otherwise a toast asks the
			// user to install it.
			if (Util.isPkgInstalled(ctx, pkgName)) {
				if (url.contains("?")) {
					url += "&serialnumber=" + serialnumber;
				} else {
					url += "?serialnumber=" + serialnumber;
				}
				// If the scheme check fails, nothing opens and no message is shown.
				if (Util.isSchemaValid(ctx, url)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					ctx.startActivity(intent);
				}
			} else {
				Toast.makeText(ctx, "请安装AR~~！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure, such as no activity able to handle the intent, shows this toast and
			// prints the stack trace.
			Toast.makeText(ctx, "调用AR 异常 ! 请与  示例客服 55501 联系 , 谢谢 !", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}

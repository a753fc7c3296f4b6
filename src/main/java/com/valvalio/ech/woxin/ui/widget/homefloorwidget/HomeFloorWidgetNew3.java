/*
 * A two-slot floor widget for a home page, built from a list of FloorEntity items. The constructor
 * stores the context and list, then runs a fixed setup: the subclass supplies mRootView, which is
 * attached; the two item layouts are looked up and collected into mLayoutList with a cap of two;
 * and both layouts get this widget as their click listener. buildBody puts one image item into
 * each slot, using Glide for plain images and a downloaded file decoded into a GifDrawable for
 * GIFs. A click maps a layout id to an entity index, hands that entity's URL to JudgeUrlLogic and
 * sends an analytics event that WTEvent enriches with user and device fields.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public abstract class HomeFloorWidgetNew3 extends RelativeLayout implements
		View.OnClickListener {

	protected Context mContext;
	protected List<FloorEntity> mFloorEntities;// 解析出来的实体类集合
	protected View mRootView;
	protected List<RelativeLayout> mLayoutList;// 封装的布局
	/**
	 * Caps how many entities buildBody renders, and must not exceed mLayoutList.size(), since each
	 * rendered index i is also read with mLayoutList.get(i).
	 */
	protected int mMaxSize;
	protected RelativeLayout mLayout01;
	protected RelativeLayout mLayout02;
	private JudgeUrlLogic mLogic;
	private String mShareType;

	/**
	 * 初始化根布局 mRootView，在 init 中调用.
	 */
	protected abstract void findRootView();

	/**
	 * init runs inside this constructor, before a subclass's field initialisers, so overrides of
	 * findRootView, initViews or initData must not depend on subclass instance fields.
	 */
	public HomeFloorWidgetNew3(Context context, List<FloorEntity> list) {
		super(context);
		this.mContext = context;
		this.mFloorEntities = list;
		mLogic = new JudgeUrlLogic(mContext);
		init();
	}

	/**
	 * The order matters: findRootView must set mRootView before addChildView adds it, initViews
	 * must find the layouts before initData stores them in the list, and setListener dereferences
	 * mLayout01 and mLayout02.
	 */
	private void init() {
		findRootView();
		addChildView();// 添加到自定义的view中
		initViews();
		initData();
		setListener();
	}

	/** 添加到父布局中 **/
	private void addChildView() {
		// Clears any previous children so mRootView is the only child of this layout.
		removeAllViews();
		addView(mRootView);
	}

	protected void initViews() {
		this.mLayout01 = (RelativeLayout) mRootView
				.findViewById(R.id.home_floor_item_layout_01);
		this.mLayout02 = (RelativeLayout) mRootView
				.findViewById(R.id.home_floor_item_layout_02);
	}

	/**
	 * Subclasses can override this to register more slots, and they must raise mMaxSize to match.
	 */
	protected void initData() {
		mLayoutList = new ArrayList<RelativeLayout>();
		mLayoutList.add(mLayout01);
		mLayoutList.add(mLayout02);
		mMaxSize = 2;
	}

	/** 填充自身内容,刷新 **/
	private void buildSelf() {
		if (this.mFloorEntities == null)
			return;
		buildBody();
	}

	/** 填充Body **/
	protected void buildBody() {
		List<FloorEntity> list = this.mFloorEntities;
		// With 5 entities and mMaxSize 2, size is 2 and only the first two are shown. With 1
		// entity, size is 1 and the second slot is left as it was.
		int size = list.size() < mMaxSize ? list.size() : mMaxSize;
		for (int i = 0; i < size; i++) {
			FloorEntity floorEntity = list.get(i);
			RelativeLayout relativeLayout = mLayoutList.get(i);
			// An entity with a null style is skipped, so its slot keeps whatever views it already
			// had.
			if (floorEntity.getStyle() != null) {
				HomeFloorItemDownUpImg homeFloorItemDownUpImg = new HomeFloorItemDownUpImg(
						mContext);
				if (homeFloorItemDownUpImg != null) {
					// The slot is cleared first, so rebuilding replaces the old item instead of
					// stacking a second one on top.
					relativeLayout.removeAllViews();
					relativeLayout.addView(homeFloorItemDownUpImg);
					buildViscus(homeFloorItemDownUpImg, floorEntity);
				}
			}
		}
	}

	/** 填充单个楼层项的图片 **/
	protected void buildViscus(HomeFloorItemDownUpImg homeFloorItemDownUpImg,
			FloorEntity floorEntity) {
		final ImageView imgView = (ImageView) homeFloorItemDownUpImg
				.findViewById(R.id.home_floor_item_img);
		if (imgView != null && !TextUtils.isEmpty(floorEntity.getImage())) {
			// The check matches ".gif" anywhere in the URL, including a query string. GIFs are
			// downloaded to a file and decoded with GifDrawable so they animate. If decoding
			// throws an IOException, it is printed and the ImageView is left unchanged.
			if (floorEntity.getImage().contains(".gif")) {
				Glide.with(MainApplication.getIns())
						.load(floorEntity.getImage()).downloadOnly(new SimpleTarget<File>() {
							@Override
							public void onResourceReady(File resource,
                                                        GlideAnimation<? super File> glideAnimation) {
								GifDrawable gifFromFile;
								try {
									// If the downloaded file is missing, nothing is shown.
									if (!resource.exists()) {
										return;
									}
									gifFromFile = new GifDrawable(
											resource);
									imgView.setImageDrawable(gifFromFile);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				// Plain images are loaded straight into the view. RESULT caches the transformed
				// bitmap on disk, and dontAnimate turns off Glide's fade-in.
				Glide.with(MainApplication.getIns())
						.load(floorEntity.getImage())
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.dontAnimate().into(imgView);
			}
		}
	}

	/**
	 * 页面填充
	 * 
	 * @param homeFloorItemDownUpImg
	 * @param floorEntity
	 * @param size
	 */
	protected void resetViscus(HomeFloorItemDownUpImg homeFloorItemDownUpImg,
			FloorEntity floorEntity, int size) {
		// Loads the entity image with the same GIF and non-GIF branches as buildViscus.
		final ImageView imgView = (ImageView) homeFloorItemDownUpImg
				.findViewById(R.id.home_floor_item_img);
		if (imgView != null && !TextUtils.isEmpty(floorEntity.getImage())) {
			if (floorEntity.getImage().contains(".gif")) {
				Glide.with(MainApplication.getIns())
						.load(floorEntity.getImage()).downloadOnly(new SimpleTarget<File>() {
							@Override
							public void onResourceReady(File resource,
                                                        GlideAnimation<? super File> glideAnimation) {
								GifDrawable gifFromFile;
								try {
									if (!resource.exists()) {
										return;
									}
									gifFromFile = new GifDrawable(
											resource);
									imgView.setImageDrawable(gifFromFile);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				Glide.with(MainApplication.getIns())
						.load(floorEntity.getImage())
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.dontAnimate().into(imgView);
			}
		}
	}

	/** 设置监听点击事件 **/
	protected void setListener() {
		mLayout01.setOnClickListener(this);
		mLayout02.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new map is built for each click and then filled further by WTEvent.
		Map<String, String> paramters = new HashMap<String, String>();
		switch (v.getId()) {
		// Layout 01 maps to entity 0, and the size guard stops an IndexOutOfBoundsException when
		// the list is shorter than the slot count.
		case R.id.home_floor_item_layout_01:

			if (mFloorEntities.size() > 0) {

				// The login flag is true only when getLogin() equals "1". A null value gives false
				// because the literal is the receiver of equals.
				mLogic.jumpUrl(
						mFloorEntities.get(0).getUrl(),
						mFloorEntities.get(0).getName(),
						mFloorEntities.get(0).getSharingLink(),
						"1".equals(mFloorEntities.get(0).getLogin()));
				paramters.put("WT.event", "楼层-推荐橱窗-"
						+ mFloorEntities.get(0).getName());
				paramters.put("WT.js", "楼层-推荐橱窗-1");
				paramters.put("WT.click", mFloorEntities.get(0).getWsClick());
				paramters.put("WT.bh", "xuanchuan");
				WTEvent(paramters);
			}
			break;

		case R.id.home_floor_item_layout_02:

			if (mFloorEntities.size() > 1) {
				mLogic.jumpUrl(
						mFloorEntities.get(1).getUrl(),
						mFloorEntities.get(1).getName(),
						mFloorEntities.get(1).getSharingLink(),
						"1".equals(mFloorEntities.get(1).getLogin()));
				paramters.put("WT.event", "楼层-推荐橱窗-"
						+ mFloorEntities.get(1).getName());
				paramters.put("WT.js", "楼层-推荐橱窗-2");
				paramters.put("WT.click", mFloorEntities.get(1).getWsClick());
				paramters.put("WT.bh", "xuanchuan");
				WTEvent(paramters);
			}
			break;
		// These branches run only for views whose click listener is this widget, for example ones
		// set by a subclass that overrides setListener. They follow the same pattern for indexes 2
		// and 3.
		case R.id.home_floor_item_layout_03:

			if (mFloorEntities.size() > 2) {
				mLogic.jumpUrl(
						mFloorEntities.get(2).getUrl(),
						mFloorEntities.get(2).getName(),
						mFloorEntities.get(2).getSharingLink(),
						"1".equals(mFloorEntities.get(2).getLogin()));
				paramters.put("WT.event", "楼层-推荐橱窗-"
						+ mFloorEntities.get(2).getName());
				paramters.put("WT.js", "楼层-推荐橱窗-3");
				paramters.put("WT.click", mFloorEntities.get(2).getWsClick());
				paramters.put("WT.bh", "xuanchuan");
				WTEvent(paramters);
			}
			break;
		case R.id.home_floor_item_layout_04:

			if (mFloorEntities.size() > 3) {
				mLogic.jumpUrl(
						mFloorEntities.get(3).getUrl(),
						mFloorEntities.get(3).getName(),
						mFloorEntities.get(3).getSharingLink(),
						"1".equals(mFloorEntities.get(3).getLogin()));
				paramters.put("WT.event", "楼层-推荐橱窗-"
						+ mFloorEntities.get(3).getName());
				paramters.put("WT.js", "楼层-推荐橱窗-4");
				paramters.put("WT.click", mFloorEntities.get(3).getWsClick());
				paramters.put("WT.bh", "xuanchuan");
				WTEvent(paramters);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the mobile number: the logged-in number if there is a session, otherwise the cached
	 * "myCellPhone" value if it is not empty. It also adds the device id, the channel from
	 * manifest metadata and fixed page fields, then sends the event. The caller's map is changed
	 * in place, and any exception is swallowed so analytics can't break the click.
	 */
	protected void WTEvent(Map<String, String> paramters) {
		try {
			if (MainApplication.getIns().isLogin()) {
				paramters.put("WT.mobile", MainApplication.getIns()
						.getMainAppMobile());
			} else {
				if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns())
						.getAsString("myCellPhone"))) {
					paramters.put("WT.mobile", ACache
							.get(MainApplication.getIns()).getAsString(
									"myCellPhone"));
				}
			}
			paramters.put("WT.cid", NetWorkUtil.getImei());
			paramters.put(
					"WT.channel",
					MainApplication.getAppMetaData(MainApplication.getIns(),
							"BaiduMobAd_CHANNEL"));
			paramters.put("WT.es", "首页");
			paramters.put("WT.ti", "首页");
			paramters.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("shouye",
					"click", paramters);
		} catch (Exception e) {
		}
	}

	/**
	 * AR 应用跳转.
	 * 
	 * @param context
	 * @param url
	 */
	public void openAr(Context context, String url) {
		// The serial number is read before the login check, but it is used only after that check
		// passes.
		String serialNumber = MainApplication.getIns().getMainAppMobile();
		if (!MainApplication.getIns().isLogin()) {
			Toast.makeText(context, "请先登录~~！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The AR link is opened only when that package is installed; otherwise a toast asks
			// the user to install it.
			if (Util.isPkgInstalled(context, "com.cmcc.hqar")) {
				String urlString;
				if (url.contains("?")) {
					urlString = url + "&serialnumber=" + serialNumber;
				} else {
					urlString = url + "?serialnumber=" + serialNumber;
				}

				// If Util rejects the scheme, no activity is started and no message is shown.
				if (Util.isSchemaValid(context, urlString)) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(urlString));
					context.startActivity(intent);
				}
			} else {
				Toast.makeText(context, "请安装AR~~！", Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			// Any exception from the steps above ends here, for example a null url failing at
			// contains or startActivity throwing. The user gets an error toast and the stack trace
			// is printed.
			Toast.makeText(context,
					"调用AR 异常 ! 请与  示例客服 00000 联系 , 谢谢 !", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}
}

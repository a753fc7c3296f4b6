package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.DownWelPicLogin;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.model.HomeBean2;
import com.valvalio.ech.woxin.model.HomeDashBoardBean;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.IOPBean;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.model.PopInfoListBean;
import com.valvalio.ech.woxin.model.WelcomeBean;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.model.CallInfo;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconRecycler;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeBGViewPagerAdapter;
import com.valvalio.ech.woxin.ui.message.MsgCenterActivityNew;
import com.valvalio.ech.woxin.ui.parse.SystemErrorPopResolver;
import com.valvalio.ech.woxin.ui.parse.TokenJTResolver;
import com.valvalio.ech.woxin.ui.parse.WhiteDomainResolver;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.DashBoardWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFourLineGenerationWidget;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.PopUtils;
import com.valvalio.ech.woxin.utils.PreferenceUtil;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen fragment. It loads the home page, dashboard, banners, floors, pop-ups and welcome
 * data through Handler-backed resolvers, and toggles between the main view and a pull-down pager.
 */
public class FragmentMainNew extends BaseFragment implements
		View.OnClickListener, AdatperBanner.OnPageListener, ILoginRefreshFragment,
		ScrollViewTouchListener {

	private DownWelPicLogin downWelPicLogin;
	private DashBoardWidget dashBoardWidget;
	private HomeViewPager mViewPager;
	private HomeADBanner2 banner;

	private DropDownBean mDropDownBean;
	private WelcomeBean mWelcomeBean;

	private String mShowBannerMeter;
	private String mDashBoardPosition;

	private LinearLayout mFloorLayout;

	private OneImgFourLineGenerationWidget mCyypFloor;
	private OneImgFourLineGenerationWidget mCardFloor;
	private OneImgFourLineGenerationWidget mHotActivityFloor;
	private OneImgFourLineGenerationWidget mFlowFloor;
	private OneImgFourLineGenerationWidget mVideoFloor;
	private OneImgFourLineGenerationWidget mFamiLyFloor;
	private OneImgFourLineGenerationWidget mTaoCanYuYinFloor;

	private AdapterHomeIconRecycler mBizAdapter;

	private HomeActivity mContext;
	private View mRootView;

	/**
	 * Cleared to 0 whenever the pull-down view is hidden.
	 */
	private int mSendReqCount = 0;

	/**
	 * Null until the pull-down view has been shown or hidden once; after that it records which of
	 * the two is on screen.
	 */
	private Boolean mIsShowTopView = null;

	HomeBGViewPagerAdapter mHomeBGViewPageradapter;

	private List<DropDownBean> mDropDownList = new ArrayList<DropDownBean>();
	/**
	 * -1 means the rotation index has not yet been read from preferences. A stored value of -2
	 * resets the rotation to the first item.
	 */
	private int mDropDownIndex = -1;
	private int mWelcomeIndex = -1;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * resolver results are delivered on that thread.
	 */
	private Handler mHomeHandler = new Handler() {

		public void handleMessage(Message msg) {
			handleHome(msg);
		}
	};

	private Handler mIOPHandler = new Handler() {

		public void handleMessage(Message msg) {
			handleIOP(msg);
		}
	};

	private Handler mPopInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			handlePopInfo(msg);
		}
	};

	private Handler mWaveHandler = new Handler() {

		public void handleMessage(Message msg) {
			handleWave(msg);
		}
	};

	private void showFlowView() {
		Map<String, String> map = new HashMap<String, String>();
		new HashMap<String, String>();
		// Read the persisted rotation position only once per fragment instance; later calls keep
		// the in-memory value.
		if (mDropDownIndex == -1) {
			mDropDownIndex = (Integer) SPUtils
					.get(mContext,
						"dropdown_index", 0);
		}

		// A stored -2 restarts the rotation and drops the ad currently shown, so a new one is
		// picked below.
		if ((((Integer) SPUtils.get(mContext,
				"dropdown_index", 0) == -2))) {
			mDropDownIndex = 0;
			mDropDownBean = null;
		}

		// Wrap around when the list has shrunk or the last ad has been shown. For example, with 3
		// ads and index 3 the next ad shown is index 0.
		if (!mDropDownList.isEmpty()
				&& mDropDownIndex >= mDropDownList.size()) {
			mDropDownIndex = 0;
		}

		if (mDropDownList.size() > mDropDownIndex) {

			// An ad is picked only when none is held. The index is advanced and persisted so that
			// the next time the view is shown the following ad appears. For example, showing index
			// 2 stores 3.
			if (mDropDownBean == null && mDropDownIndex != -1) {
				mDropDownBean = mDropDownList.get(mDropDownIndex);
				setDropDownGuangGImg(mDropDownBean);
				++mDropDownIndex;
				SPUtils.put(mContext,
					"dropdown_index",
								mDropDownIndex);
			}
		}

		if (mDropDownBean != null) {
			map.put("WT.event", "下拉广告-" + mDropDownBean.getDesc() + "-显示");
			map.put("WT.click", mDropDownBean.getWsClick() + "2");
			map.put("WT.bh", "xuanchuan");
			wTEvent(map);
		}

		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_out_to_bottom);
		animation.setDuration(500);
		mRootView.startAnimation(animation);

		Animation animation0 = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_in_from_top);
		animation0.setDuration(500);
		mViewPager.startAnimation(animation0);
		// The pager becomes visible as its slide-in starts, and the root view is hidden only after
		// both 500 ms animations end. This keeps one of the two views visible throughout.
		animation0.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				mViewPager.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				mRootView.setVisibility(View.GONE);
			}
		});
		mIsShowTopView = true;
		readShowTop(mIsShowTopView);
		MyLog.i("baidu", "eventId : M3T1    lable : 首页下拉-流量");
	}

	private void hideFlowView() {
		// Nothing to animate unless the pull-down view is currently shown.
		if (!isShowTop()) {
			return;
		}
		mSendReqCount = 0;
		Animation animation0 = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_out_to_top);
		animation0.setDuration(500);
		mViewPager.startAnimation(animation0);

		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_in_from_bottom);
		animation.setDuration(500);
		mRootView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				mRootView.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mViewPager.setVisibility(View.GONE);
			}
		});

		mIsShowTopView = false;

		readShowTop(mIsShowTopView);
	}

	private void toShare() {
		Intent intent = new Intent(mContext, ShareActivity.class);
		intent.putExtra("shareType", "1");
		mContext.startActivity(intent);
	}

	private void toMsgCenter() {
		startWithActivityNeedLogin(mContext,
				MsgCenterActivityNew.class);
	}

	private void loadBisData() {

		if (mBizAdapter == null) {
			return;
		}

	}

	// 加载homes界面请求
	private void syncHomeRequest(boolean isRefresh) {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeE\"},\"dynamicDataNodeName\":\"home_node\"}]";
		// The response is read from "response_node". The result may be served from a cache for up
		// to 15 min (15 * 60 * 1000 = 900000 ms) unless isRefresh is set.
		jsonParam = jsonParam.replace("home_node", "response_node");
		HttpRequestClient.postMyServer(mContext, jsonParam,
			15 * 60 * 1000L,
				isRefresh, new Resolver(mHomeHandler,
						new TypeToken<ResolveSignEntity<HomeBean2>>() {
						}, true));
	}

	/**
	 * 拨打电话弹层获取免密信息
	 * 
	 * @param token
	 */
	private void syncGetPhoneNumByToken(String token) {
		// The token is supplied for the @1 slot in the request template.
		String jsonParam = HttpUtils.replace(
				"jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"getMtoken\",\"token\":\"@1\"},\"dynamicDataNodeName\":\"response_node\"}]",
				token);
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				tokenHandler, new TypeToken<ResolveSignEntity<CallInfo>>() {
		}, true));
	}

	// 首页弹层广告信息
	private void syncIOPRequest() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeMarketInfoE\"},\"dynamicDataNodeName\":\"home_node\"}]";
		jsonParam = jsonParam.replace("home_node", "response_node");
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				mIOPHandler, new TypeToken<ResolveSignEntity<IOPBean>>() {
				}, true));
	}

	// 获取弹层
	private void syncPopRequest() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"getPopInfoMessage\"},\"dynamicDataNodeName\":\"home_node\"}]";
		jsonParam = jsonParam.replace("home_node", "response_node");
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				mPopInfoHandler,
						new TypeToken<ResolveSignEntity<PopInfoListBean>>() {
				}, true));
	}

	/**
	 * 请求白域名配置
	 */
	private void syncWhiteDomain() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"whiteDomain\"},\"dynamicDataNodeName\":\"home_node\"}]";
		HttpRequestClient.postMyServer(mContext, jsonParam,
				new WhiteDomainResolver(respHandler));
	}

	/**
	 * 请求登录token
	 */
	private void getLoginToken() {
		if (MainApplication.getIns().isLogin()) {
			// In client login states 0 and 2 the token is fetched from the server. In any other
			// logged-in state it is built locally from the cmtokenid cookie.
			if (MainApplication.getIns().getMainAppUserBean()
					.getClientLoginState() == 0
					|| MainApplication.getIns().getMainAppUserBean()
							.getClientLoginState() == 2) {
				String jsonParam = "jsonParam=[{\"dynamicURI\":\"/session\",\"dynamicParameter\":{\"method\":\"getToken\"},\"dynamicDataNodeName\":\"getCpTokenLogin_node\"}]";
				HttpRequestClient.postMyServer(mContext, jsonParam,
						new TokenJTResolver(respHandler));
			} else if (MainApplication.getIns().isLogin()) {
				String cookie = HttpRequestClient
						.getMyCookie("https://app.example/appsrv/actionDispatcher.do");
				if (cookie != null) {
					HashMap<String, String> cookiesMap = CookieUtils
							.parseCookiesToMap(cookie);
					if (cookiesMap.containsKey("cmtokenid")) {
						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// The plain text is the cookie value, then "@_@", then the current
						// 14-digit local time in yyyyMMddHHmmss format. It is encrypted with
						// "0105" as the second argument. If the cookie or the key is absent,
						// mJtToken is left unchanged.
						MainApplication.getIns().mJtToken = ThirdDESToolsUtil
								.getInstace()
								.getEncString(
										cookiesMap.get("cmtokenid")
												+ "@_@"
												+ formatter.format(date),
										"0105");
					}
				}
			}
		}
	}

	/**
	 * 获取系统错误弹层
	 */
	private void sendSystemErrorPop() {
		String url = "https://app.example/appsrv/notice.do";
		HttpRequestClient.post(mContext, url, null, -1, false,
				new SystemErrorPopResolver(respHandler));
	}

	// 首页仪表盘数据
	private void syncDashData() {
		// The dashboard shows its loading state until mWaveHandler receives the response.
		dashBoardWidget.setLoading();
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeDashboard\"},\"dynamicDataNodeName\":\"home_node\"}]";
		jsonParam = jsonParam.replace("home_node", "response_node");
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				mWaveHandler,
						new TypeToken<ResolveSignEntity<HomeDashBoardBean>>() {
				}, true));
	}

	private void onPopInfoResp(Object object) {
		if (object == null) {
			return;
		}
		if (object instanceof PopInfoListBean) {
			PopInfoListBean popListBean = (PopInfoListBean) object;
			List<PopInfo> popInfoList = popListBean.getPopInfoList();
			if (popInfoList == null) {
				return;
			}
			// 5分钟内最多弹一个
			long curTime = System.currentTimeMillis();
			// The 5-minute window (300000 ms) is measured against an app-wide timestamp, so a
			// pop-up shown from anywhere in the app within it suppresses this one.
			if (curTime
					- MainApplication.getIns().lastHomePopTime < 5 * 60 * 1000) {
				return;
			}
			// Only the first entry that has not popped before and is still within its deadline is
			// shown. An image pop-up is used when the entry has an image, otherwise a text pop-up,
			// and the break stops after one.
			for (PopInfo info : popInfoList) {
				if (!PopUtils.IsPopOutBefore(mContext, info.getId())) {
					if (!PopUtils.IsMissDeadline(info)) {

						// 选择弹层呈现方式
						if (!TextUtils.isEmpty(info.getImage())) {
							PopUtils.showPopImg(mContext, info);
							MainApplication.getIns().lastHomePopTime = System
									.currentTimeMillis();
						} else {
							PopUtils.showPopInfo(mContext, info);
							MainApplication.getIns().lastHomePopTime = System
									.currentTimeMillis();
						}
						break;
					}
				}
			}
		}
	}

	private void onWelcomeResp(List<WelcomeBean> welcomeBean) {

		// A welcome item is chosen at most once per fragment instance. The rotation follows the
		// same rules as the pull-down ads, stored under "welcome_show_index". For example, with 2
		// items and a stored index of 5, index 0 is shown and 1 is stored.
		if (mWelcomeBean == null && Util.checkAssertNotNull(welcomeBean)) {

			if (mWelcomeIndex == -1) {
				mWelcomeIndex = (Integer) SPUtils.get(mContext,
					"welcome_show_index",
						0);
			}

			if (((Integer) SPUtils.get(mContext,
					"welcome_show_index",
					0) == -2)) {
				mWelcomeIndex = 0;
			}

			if (mWelcomeIndex >= welcomeBean.size()) {
				mWelcomeIndex = 0;
			}
			if (welcomeBean.size() > mWelcomeIndex) {

				if (mWelcomeIndex != -1) {
					WelcomeBean welcomeBeantw = welcomeBean.get(mWelcomeIndex);

					mWelcomeBean = welcomeBeantw;
					handleWelcome(mWelcomeBean);
					++mWelcomeIndex;
					SPUtils.put(mContext,
						"welcome_show_index",
								mWelcomeIndex);
				}
			}
		}
		// An empty or null list clears the stored welcome picture code.
		if (!Util.checkAssertNotNull(welcomeBean)) {
			PreferenceUtil.getIns().delWelPicHasCode();
		}
	}

	private void handleWelcome(Object object) {
		if (object == null) {
			PreferenceUtil.getIns().delWelPicHasCode();
			return;
		}
		// Each text field is saved only when it is non-empty, so earlier saved values survive
		// blank fields.
		if (object instanceof WelcomeBean) {
			WelcomeBean welcomeBean = (WelcomeBean) object;
			String url = welcomeBean.getUrl();
			if (!TextUtils.isEmpty(url)) {
				PreferenceUtil.getIns().saveWelLinkURL(url);
			}
			String title = welcomeBean.getTitle();
			if (!TextUtils.isEmpty(title)) {
				PreferenceUtil.getIns().saveWelTitle(title);
			}
			String time = welcomeBean.getEndTime();
			if (!TextUtils.isEmpty(time)) {
				PreferenceUtil.getIns().saveWelEndtime(time);
			}
			String wsClick = welcomeBean.getWsClick();
			if (!TextUtils.isEmpty(wsClick)) {
				PreferenceUtil.getIns().saveWelClick(wsClick);
			}
			String urlPath = welcomeBean.getImage();
			if (!TextUtils.isEmpty(urlPath)) {
				// The "http" prefix test also matches "https". Any other non-empty path, or an
				// empty one, clears the stored picture code instead of downloading.
				if (urlPath.startsWith("http")
						|| urlPath.startsWith("https")) {
					downWelPicLogin.downWelSkin(urlPath);
				} else {
					PreferenceUtil.getIns().delWelPicHasCode();
				}
			} else {
				PreferenceUtil.getIns().delWelPicHasCode();
			}
		}
	}

	/**
	 * Same handling as handleWelcome, except that a null argument returns without clearing the
	 * stored picture code.
	 */
	private void onWelcomeAccResp(Object object) {

		if (object == null) {
			return;
		}
		if (object instanceof WelcomeBean) {
			WelcomeBean welcomeBean = (WelcomeBean) object;
			String url = welcomeBean.getUrl();
			if (!TextUtils.isEmpty(url)) {
				PreferenceUtil.getIns().saveWelLinkURL(url);
			}
			String title = welcomeBean.getTitle();
			if (!TextUtils.isEmpty(title)) {
				PreferenceUtil.getIns().saveWelTitle(title);
			}
			String time = welcomeBean.getEndTime();
			if (!TextUtils.isEmpty(time)) {
				PreferenceUtil.getIns().saveWelEndtime(time);
			}
			String wsClick = welcomeBean.getWsClick();
			if (!TextUtils.isEmpty(wsClick)) {
				PreferenceUtil.getIns().saveWelClick(wsClick);
			}
			String urlPath = welcomeBean.getImage();
			if (!TextUtils.isEmpty(urlPath)) {

				if (urlPath.startsWith("http")
						|| urlPath.startsWith("https")) {
					downWelPicLogin.downWelSkin(urlPath);
				} else {
					PreferenceUtil.getIns().delWelPicHasCode();
				}
			} else {
				PreferenceUtil.getIns().delWelPicHasCode();
			}
		}
	}

	private HomeADBanner2.OnBannerSwitchListener onBannerSwitchListener;

	private void onBannerResp(List<BannerEntity> bannerEntityList,
			BannerEntity topBannerEntity) {
		if (!Util.checkAssertNotNull(bannerEntityList)) {
			return;
		}
		if (topBannerEntity != null) {
			// This inserts into the caller's list, so the background adapter below receives the
			// top banner too.
			bannerEntityList.add(0, topBannerEntity);// 0代表默认放入第一位
			banner.updateData(bannerEntityList);
			banner.setTopBanner(topBannerEntity);
		} else {
			banner.updateData(bannerEntityList);
		}
		// When logged out, the dashboard is attached as the first head view and shows its default
		// content. A state of 100 is left untouched.
		if (!MainApplication.getIns().isLogin()) {
			if (banner.headViewIsNull() && dashBoardWidget != null) {
				banner.setHeadView(dashBoardWidget, 0);
				dashBoardWidget.setDefault();

			}

				if (!banner.headViewIsNull()) {
					if (dashBoardWidget.getmCurrentState() != 100) {
						dashBoardWidget.setDefault();
					}
				}

		} else {
				// 登录前是默认显示未登录的仪表盘，登录成功后显示登录状态的仪表盘
				if (banner.headViewIsNull() && dashBoardWidget != null
						&& "ON".equalsIgnoreCase(mShowBannerMeter)) {
					if (!TextUtils.isEmpty(mDashBoardPosition)) {
						int position = 0;
						try {
							position = Integer.parseInt(mDashBoardPosition);
						} catch (Exception e) {
							position = 0;
						}
						banner.setHeadView(dashBoardWidget, position);
					} else {
						banner.setHeadView(dashBoardWidget, 0);
					}
				} else {
					// When the head view is already attached and the dashboard is in state 100, it
					// switches to loading.
					if (dashBoardWidget.getmCurrentState() == 100
							&& "ON".equalsIgnoreCase(mShowBannerMeter)) {
						if (!banner.headViewIsNull()) {
							dashBoardWidget.setLoading();
						}
					}
				}

		}

		mHomeBGViewPageradapter
				.setBannerEntitys(bannerEntityList);

		// The switch listener is set only once, so repeated responses do not replace it.
		if (banner.getOnBannerSwitchListener() == null) {
			banner.setOnBannerSwitchListener(onBannerSwitchListener);
		}
	}

	/**
	 * 添加楼层数据
	 * 
	 * @param homeFloorList
	 */
	private void onFloorResp(List<HomeFloor> homeFloorList, boolean isRefresh) {
		if (!Util.checkAssertNotNull(homeFloorList)) {
			return;
		}

		// Children 0 to 6 are the fixed floors and are kept. Only floors added dynamically are
		// removed, from the end so the remaining indices stay valid. For example, 10 children
		// means indices 9, 8 and 7 are removed.
		if (mFloorLayout.getChildCount() > 7) {

			// 从后往前删除，保留前7个固定楼层
			for (int i = mFloorLayout.getChildCount() - 1; i >= 7; i--) {
				mFloorLayout.removeViewAt(i);
			}

		}
		for (int i = 0; i < homeFloorList.size(); i++) {
			final HomeFloor homeFloor = homeFloorList.get(i);

			if (homeFloor == null) {
				continue;
			}

			// Only "1" and "0" change the flag; any other value leaves it as parsed.
			if ("1".equals(homeFloor.getLogin())) {
				homeFloor.setIsParentGOAL(true);
			} else if ("0".equals(homeFloor.getLogin())) {
				homeFloor.setIsParentGOAL(false);
			}

			// 手动重组楼层
			String idenType = homeFloor.getIdenType();
			createFloorByStyleId(idenType, homeFloor);
		}
		// A fixed floor that received no data in this pass is hidden.
		if (mCyypFloor.getData() == null) {
			mCyypFloor.setVisibility(View.GONE);
		}
		if (mCardFloor.getData() == null) {
			mCardFloor.setVisibility(View.GONE);
		}
		if (mHotActivityFloor.getData() == null) {
			mHotActivityFloor.setVisibility(View.GONE);
		}
		if (mFlowFloor.getData() == null) {
			mFlowFloor.setVisibility(View.GONE);
		}
		if (mVideoFloor.getData() == null) {
			mVideoFloor.setVisibility(View.GONE);
		}
		if (mFamiLyFloor.getData() == null) {
			mFamiLyFloor.setVisibility(View.GONE);
		}
		if (mTaoCanYuYinFloor.getData() == null) {
			mTaoCanYuYinFloor.setVisibility(View.GONE);
		}
		// The marketing pop-up request and SSO login run only for a logged-in user on a refresh.
		if (MainApplication.getIns().isLogin()) {
			if (isRefresh) {
				syncIOPRequest();
				hySSOLogin();
			}
		}
	}

	private void createFloorByStyleId(String idenType, HomeFloor homeFloor) {

		// Floors with no child items are skipped entirely.
		if (null == homeFloor || null == homeFloor.getHomeFloors()
				|| homeFloor.getHomeFloors().isEmpty()) {
			return;
		}
		// Known identifiers fill the seven fixed floor widgets. Any other identifier gets a new
		// widget appended after them.
		if ("cyyp".equals(homeFloor.getIdenType())) {
			mCyypFloor.setDate(homeFloor);
		} else if ("card".equals(homeFloor.getIdenType())) {
			mCardFloor.setDate(homeFloor);
		} else if ("rmhd".equals(homeFloor.getIdenType())) {
			mHotActivityFloor.setDate(homeFloor);
		} else if ("flow".equals(homeFloor.getIdenType())) {
			mFlowFloor.setDate(homeFloor);
		} else if ("video".equals(homeFloor.getIdenType())) {
			mVideoFloor.setDate(homeFloor);
		} else if ("bd".equals(homeFloor.getIdenType())) {
			mFamiLyFloor.setDate(homeFloor);
		} else if ("tcyy".equals(homeFloor.getIdenType())) {
			mTaoCanYuYinFloor.setDate(homeFloor);

		} else {
			addFloor(homeFloor, new OneImgFourLineGenerationWidget(mContext,
					homeFloor));
		}

	}

}

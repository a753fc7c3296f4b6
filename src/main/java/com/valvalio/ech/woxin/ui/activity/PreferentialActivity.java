/*
 * Shows a promotions screen built from one server response split into five lists, or floors, and
 * lets the user open each entry. onCreate binds the views, wires the listeners and calls
 * getQuePreAct; the reply arrives on queActHandler, and onResponseAct fills the four floor
 * buttons, the banner, the recommend rows, two ad images and the list adapter. Pull-down resends
 * the first request and resets mPageNum to 1. Pull-up asks for the next page through
 * queActMoreHandler, appends the items and advances mPageNum. The beans kept from the last reply
 * (mBannerBean, mPreBean1, mPreBean2 and the adapter items) decide where onClick and onItemClick
 * jump.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.PreferActLogic;
import com.valvalio.ech.woxin.model.PactiveBean;
import com.valvalio.ech.woxin.model.PactiveBeans;
import com.valvalio.ech.woxin.model.PactiveMoreBeans;
import com.valvalio.ech.woxin.model.PrefActiContent;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;
import com.valvalio.ech.woxin.ui.adapter.ActiInfoAdapter;
import com.valvalio.ech.woxin.ui.adapter.ActiTypeAdapter;
import com.valvalio.ech.woxin.ui.adapter.YhhdAcAdapter;
import com.valvalio.ech.woxin.ui.parse.QueryActTypeResolver;
import com.valvalio.ech.woxin.ui.parse.QueryPreActInfosResolver;
import com.valvalio.ech.woxin.ui.widget.MaxListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.YhhdRecommend;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullInit;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers below are anonymous inner classes built during field setup on the main thread, so
 * the no-argument Handler constructor ties them to the main looper and they may touch views
 * directly.
 */
@SuppressLint("HandlerLeak")
public class PreferentialActivity extends BaseActivity implements
		TitleWidget.TitleButtonEvents, View.OnClickListener,
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	public static final String TAG = "PreferentialActivity";

	private TitleWidget titleWidget;

	private JudgeUrlLogic judgeUrlLogic;

	private RelativeLayout mainActiLayout;
	private LinearLayout actiTypeLayout;
	private LinearLayout actiFailLayout;
	private ListView actListView;
	private VoucherGridView actGridView;
	private PreferActLogic preferActLogic;

	private ActiInfoAdapter actiInfoAdapter;
	private ActiTypeAdapter atiTypeAdapter;

	/**
	 * Set to true once showActTypeView has drawn a type list, and never reset to false in this
	 * class; while true, getActData skips the type query, and the value is also passed to
	 * judgeUrlLogic.jumpUrl by the two jump methods.
	 */
	private boolean isShowTypeView;// 是否展开-活动分类view

	private ImageView mainActImgView;
	private ImageView actCalImgView;

	private ImageView mBannerimg;
	private LinearLayout recommedContainer;
	private LinearLayout mPreAdContainer;

	private ImageView mPreImg1;
	private ImageView mPreImg2;
	private ImageView mPreTitleImg;

	// 本期活動
	private PrefActiContent curSemPreActi;
	// 要操作的活动
	private PrefActiContent clickPrefActi;

	private MaxListView mAcList;

	private YhhdAcAdapter mAcAdapter;

	private ImageView mFlowImg;
	private LinearLayout mFlowLl;
	private TextView mFlowTxt;
	private LinearLayout mFeeLl;
	private ImageView mFeeImg;
	private TextView mFeeTxt;
	private LinearLayout mAdslLl;
	private ImageView mAdslImg;
	private TextView mAdslTxt;
	private LinearLayout mMoreLl;
	private ImageView mMoreImg;
	private TextView mMorext;

	private String typeId;

	private PullToRefreshScrollView mpullScrollView;
	private PullInit mPullInit;
	private int mPageNum = 1;
	private String mFlowUrl;
	private String mFeeUrl;
	private String mAdslUrl;
	private String mMoreUrl;
	/**
	 * Index 0 to 3 holds flow, fee, adsl and more, in that order; onResponseAct writes entry i of
	 * the first floor list into slot i, and onClick reads the labels by the same index.
	 */
	private ImageView[] mButtonFloorImg;
	private TextView[] mButtonFloorTxt;
	private List<PactiveBean> mYhhdList;
	/**
	 * Beans behind the banner and the two ad images, kept from the last first-page reply so that
	 * onClick knows which URL and name to use.
	 */
	private PactiveBean mBannerBean;
	private PactiveBean mPreBean1;
	private PactiveBean mPreBean2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		judgeUrlLogic = new JudgeUrlLogic(this);
		preferActLogic = new PreferActLogic(this);
		this.setContentView(R.layout.activity_preferential_by_zc);

		// initView must run first, because initData reads the bound views and starts the first
		// request.
		initView();
		initData();

		// The map is empty here, so only the page labels are passed to Util.wTEvent for the screen
		// opening.
		Map<String, String> wtMap = new HashMap<String, String>();
		Util.wTEvent(wtMap, "优惠活动", "youhuihuodong");
	}

	// 访问活动数据，typeId:活动类型id
	private void getActData(String typeId) {
		// A null argument keeps the stored typeId, but the query below still sends the argument
		// itself, not the field.
		if (typeId != null) {
			this.typeId = typeId;
		}

		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);

		// 判断网络状态
		if (HttpUtils.isNetOK()) {
			// The type list is requested only for an empty typeId and only while no type list has
			// been shown, so it is fetched at most once after a successful reply.
			if (TextUtils.isEmpty(typeId)) {
				if (!isShowTypeView) {
					preferActLogic.sendQueryActType(queActTyeHandler);
				}
			}

			preferActLogic.sendQueryPreActInfos(quePreInfoHandler, typeId);

		} else {
			// Without a network connection, no request is sent and a state update is posted on
			// queActTyeHandler after 1000 ms.
			queActTyeHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
				}
			}, 1000);
		}
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.preferential_title);
		titleWidget
				.setRefreshBtnDrawable(R.drawable.ic_title_share_selector);
		titleWidget.setTitleButtonEvents(this);

		mpullScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshsv);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.preferential_loading);

		recommedContainer = (LinearLayout) findViewById(R.id.yhhd_recommed_container);

		mAcList = (MaxListView) findViewById(R.id.yhhd_ac_list);
		// Keeping the inner list from taking focus stops it from pulling focus away from the
		// surrounding pull-to-refresh scroll view.
		mAcList.setFocusable(false);

		mFlowLl = (LinearLayout) findViewById(R.id.flow_ll);
		mFlowImg = (ImageView) findViewById(R.id.flow_img);
		mFlowTxt = (TextView) findViewById(R.id.flow_txt);

		mFeeLl = (LinearLayout) findViewById(R.id.fee_ll);
		mFeeImg = (ImageView) findViewById(R.id.fee_img);
		mFeeTxt = (TextView) findViewById(R.id.fee_txt);

		mAdslLl = (LinearLayout) findViewById(R.id.adsl_ll);
		mAdslImg = (ImageView) findViewById(R.id.adsl_img);
		mAdslTxt = (TextView) findViewById(R.id.adsl_txt);

		mMoreLl = (LinearLayout) findViewById(R.id.more_ll);
		mMoreImg = (ImageView) findViewById(R.id.more_img);
		mMorext = (TextView) findViewById(R.id.more_txt);

		mBannerimg = (ImageView) findViewById(R.id.yhhd_join_ad_img);

		mPreImg1 = (ImageView) findViewById(R.id.yhhd_pre_ad_img1);

		mPreImg2 = (ImageView) findViewById(R.id.yhhd_pre_ad_img2);

		mPreTitleImg = (ImageView) findViewById(R.id.yhhd_pre_ad_title_img);

		mPreAdContainer = (LinearLayout) findViewById(R.id.yhhd_pre_ad_container);
	}

	private void initData() {
		mButtonFloorImg = new ImageView[] { mFlowImg, mFeeImg, mAdslImg,
				mMoreImg };
		mButtonFloorTxt = new TextView[] { mFlowTxt, mFeeTxt, mAdslTxt,
				mMorext };

		mAcAdapter = new YhhdAcAdapter();
		mAcList.setAdapter(mAcAdapter);

		mPullInit = new PullInit(mpullScrollView);
		mpullScrollView.setOnRefreshListener(this);
		// Only the middle slot gets a listener: tapping the loading layout in its error state
		// reruns getQuePreAct.
		mLoadingLayout.setOnClickListener(null, errClickListener, null);

		mFlowLl.setOnClickListener(this);
		mFeeLl.setOnClickListener(this);
		mAdslLl.setOnClickListener(this);
		mMoreLl.setOnClickListener(this);

		mBannerimg.setOnClickListener(this);

		mPreImg1.setOnClickListener(this);
		mPreImg2.setOnClickListener(this);

		mAcList.setOnItemClickListener(this);

		// 请求优惠活动信息
		getQuePreAct();
	}

	private View.OnClickListener errClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getQuePreAct();
		}

	};

	/**
	 * Keeps the current-period activity for jumpMainActWapView and loads its image only when
	 * WebViewUtil accepts the URL as an http address; non-PrefActiContent objects are ignored.
	 */
	private void showBenQiActiView(Object obj) {
		if (obj != null) {
			if (obj instanceof PrefActiContent) {
				curSemPreActi = (PrefActiContent) obj;
				String imgUrl = curSemPreActi.getActivityImageUrl();
				if (WebViewUtil.isHttpUrl(imgUrl)) {
					ImageLoader.getInstance().displayImage(imgUrl,
							mainActImgView);
				}
			}
		}
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			PreferentialActivity.this.finish();
			break;

		// The right-hand title button was given the share drawable in initView, so its click opens
		// ShareActivity.
		case R.id.title_btn_refresh:
			toShare();
			break;
		}
	}

	private void toShare() {
		Intent toShare = new Intent(this, ShareActivity.class);
		// The extra shareType with the value "2" is read by ShareActivity.
		toShare.putExtra("shareType", "2");
		startActivity(toShare);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Receives the first-page reply for both getQuePreAct and sendQuePreAct. Success and failure
	 * both set mPageNum back to 1, so the next load-more asks for page 1 again.
	 */
	Handler queActHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				mPullInit.completeTimes(1, true);
				mPageNum = 1;

				onResponseAct(msg.obj);

				break;

			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:

				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				mPullInit.completeTimes(2, true);
				mPageNum = 1;
				String tip = "调用接口失败";
				// A String payload replaces the default failure text shown by tip.
				if (msg.obj != null && msg.obj instanceof String) {
					tip = (String) msg.obj;
				}
				tip(tip);

				break;
			}
		}
	};

	/**
	 * Receives load-more replies. mPageNum is raised only on success, so a failed page is asked
	 * for again on the next pull-up.
	 */
	Handler queActMoreHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				mPullInit.completeTimes(1, false);
				mPageNum++;
				onResponseMoreList(msg.obj);

				break;

			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:

				mPullInit.completeTimes(2, false);
				String tip = "调用接口失败";
				if (msg.obj != null && msg.obj instanceof String) {
					tip = (String) msg.obj;
				}
				tip(tip);

				break;
			}
		}
	};

	// 查活动類型
	Handler queActTyeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The type-query reply either shows the returned list or hides the type views; other
			// message codes are ignored.
			case QueryActTypeResolver.QUERY_ACT_SUC_CODE:

				// 显示查询到的活动类型列表
				showActTypeView(msg.obj);

				break;

			case QueryActTypeResolver.QUERY_ACT_FAIL_CODE:
			case QueryActTypeResolver.QUERY_ACT_NO_RESULT_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				hideActTypeView();
				break;

			default:
				break;
			}
		}

	};

	// 查活动列表
	Handler quePreInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// QUERY_ACT_INFOS_SUC and QUERY_ACT_NO_RESULT both end the loading state;
			// QUERY_BENQI_ACTI_SUC leaves it unchanged and only draws the current-period activity.
			case QueryPreActInfosResolver.QUERY_ACT_INFOS_SUC:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				showActInfosView(msg.obj);
				break;

			case QueryPreActInfosResolver.QUERY_ACT_INFOS_FAIL:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;

			case QueryPreActInfosResolver.QUERY_BENQI_ACTI_SUC:
				// 显示本期活动

				showBenQiActiView(msg.obj);

				break;

			case QueryPreActInfosResolver.QUERY_ACT_NO_RESULT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				hideActInfosView();
				break;
			default:
				break;
			}
		}
	};

	// 展示活动数据列表
	private void showActInfosView(Object obj) {
		// Non-list payloads are ignored. setSelection(0) scrolls the list back to its first row
		// after each new data set.
		if (obj != null && obj instanceof List<?>) {

			actiFailLayout.setVisibility(View.GONE);
			actListView.setVisibility(View.VISIBLE);

			@SuppressWarnings("unchecked")
			List<PrefActiContent> data = (List<PrefActiContent>) obj;
			actiInfoAdapter.setDataSoure(data);
			actListView.setSelection(0);
		}
	}

	private void hideActInfosView() {
		actiFailLayout.setVisibility(View.VISIBLE);
		actListView.setVisibility(View.GONE);
	}

	private void hideActTypeView() {
		mainActiLayout.setVisibility(View.VISIBLE);

		actiTypeLayout.setVisibility(View.GONE);
		actGridView.setVisibility(View.GONE);
	}

	private void showActTypeView(Object obj) {
		if (obj != null && obj instanceof List<?>) {
			// Setting the flag here stops getActData from asking for types again.
			isShowTypeView = true;

			mainActiLayout.setVisibility(View.VISIBLE);

			actiTypeLayout.setVisibility(View.VISIBLE);
			actGridView.setVisibility(View.VISIBLE);

			List data = (List) obj;

			atiTypeAdapter.setDataSource(data);
			// The last type starts selected: three types give index 2, and an empty list passes
			// -1.
			atiTypeAdapter.setSelIndex(data.size() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		// The intent is built for every click, but only the four floor buttons start it.
		Intent intent = new Intent(this, PreferentialDetailActivity.class);
		Map<String, String> wtMap = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.banner_right_iv:
			jumpAtiCalView();
			break;

		case R.id.banner_mid_iv:

			jumpMainActWapView();

			break;

		// The four floor buttons open the same detail page and differ only in pre_type "1" to "4";
		// each records the button's current label, which onResponseAct set from the server name.
		case R.id.flow_ll:
			intent.putExtra("pre_type", "1");
			startActivity(intent);
			wtMap.put("WT.event", mButtonFloorTxt[0].getText().toString());

			break;

		case R.id.fee_ll:
			intent.putExtra("pre_type", "2");
			startActivity(intent);
			wtMap.put("WT.event", mButtonFloorTxt[1].getText().toString());

			break;

		case R.id.adsl_ll:
			intent.putExtra("pre_type", "3");
			startActivity(intent);
			wtMap.put("WT.event", mButtonFloorTxt[2].getText().toString());

			break;

		case R.id.more_ll:
			intent.putExtra("pre_type", "4");
			startActivity(intent);
			wtMap.put("WT.event", mButtonFloorTxt[3].getText().toString());

			break;
		case R.id.yhhd_join_ad_img:
			// A jump needs a non-empty URL. Login is demanded only when getLogin() equals "1". The
			// name is recorded even when the URL is empty.
			if (mBannerBean != null && !TextUtils.isEmpty(mBannerBean.getUrl())) {
				boolean needLogin = "1".equals(mBannerBean.getLogin());
				judgeUrlLogic.jumpUrl(mBannerBean.getUrl(),
						mBannerBean.getTitle(), " ", needLogin);
			}
			if (mBannerBean != null) {
				wtMap.put("WT.event", mBannerBean.getName());
			}
			break;

		case R.id.yhhd_pre_ad_img1:
			if (mPreBean1 != null && !TextUtils.isEmpty(mPreBean1.getUrl())) {
				boolean needLogin = "1".equals(mPreBean1.getLogin());
				judgeUrlLogic.jumpUrl(mPreBean1.getUrl(), mPreBean1.getTitle(),
						" ", needLogin);
			}
			if (mPreBean1 != null) {
				wtMap.put("WT.event", mPreBean1.getName());
			}
			break;

		case R.id.yhhd_pre_ad_img2:
			if (mPreBean2 != null && !TextUtils.isEmpty(mPreBean2.getUrl())) {
				boolean needLogin = "1".equals(mPreBean2.getLogin());
				judgeUrlLogic.jumpUrl(mPreBean2.getUrl(), mPreBean2.getTitle(),
						" ", needLogin);
			}
			if (mPreBean2 != null) {
				wtMap.put("WT.event", mPreBean2.getName());
			}
			break;
		}
		// Runs for every click, including the cases that leave the map empty.
		Util.wTEvent(wtMap, "优惠活动", "youhuihuodong");
	}

	private void jumpAtiCalView() {
		startWithActivity(this, ActivitysMonthActivity.class);
	}

	private void jumpMainActWapView() {
		// Nothing happens until a current-period activity has arrived or when its link is empty;
		// an empty title falls back to the fixed page title.
		if (curSemPreActi != null) {
			String title = curSemPreActi.getfTitle();
			String link = curSemPreActi.getfLink();
			if (TextUtils.isEmpty(link)) {
				return;
			}
			if (TextUtils.isEmpty(title)) {
				judgeUrlLogic.jumpUrl(link, "优惠活动", "3", isShowTypeView);
			} else {
				judgeUrlLogic.jumpUrl(link, title, "3", isShowTypeView);
			}
		}
	}

	/** 跳转到优惠活动详情页面 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows with an empty URL do nothing, and no event is recorded for them.
		PactiveBean bean = mAcAdapter.getItem(position);
		if (!TextUtils.isEmpty(bean.getUrl())) {
			boolean needLogin = "1".equals(bean.getLogin());
			judgeUrlLogic.jumpUrl(bean.getUrl(), bean.getTitle(), " ",
					needLogin);
			Map<String, String> wtMap = new HashMap<String, String>();
			wtMap.put("WT.event", bean.getName());
			Util.wTEvent(wtMap, "优惠活动", "youhuihuodong");
		}
	}

	/**
	 * A logged-out user is sent to login with requestCode, and dealLoginResult later uses that
	 * code to finish the action on clickPrefActi.
	 */
	private void actiJoinEvent(PrefActiContent item, int requestCode) {
		if (MainApplication.getIns().isLogin()) {
			// 跳转到活动详情页面
			jumpActiWapView(item);
		} else {
			// 跳转到登陆界面
			jumpLoginActivty(requestCode);
		}
	}

	private void jumpActiWapView(PrefActiContent item) {
		String title = item.getfTitle();
		String link = item.getfLink();
		// Returns early only on an empty link; the fallback title is used when the title is empty.
		if (TextUtils.isEmpty(link) && !WebViewUtil.isHttpUrl(link)) {
			return;
		}

		if (TextUtils.isEmpty(title)) {
			judgeUrlLogic.jumpUrl(link, "优惠活动", "3", isShowTypeView);
		} else {
			judgeUrlLogic.jumpUrl(link, title, "3", isShowTypeView);
		}
	}

	private void actiNotityEvent(PrefActiContent item, int requestCode) {
		if (MainApplication.getIns().isLogin()) {
			sendNotityReq(item);
		} else {
			// 跳转到登陆界面
			jumpLoginActivty(requestCode);
		}
	}

	private void sendNotityReq(PrefActiContent item) {
		String actiId = item.getfPkid();
		// The follow request needs the activity's pkid and is skipped when that is empty.
		if (TextUtils.isEmpty(actiId)) {
			return;
		}
		preferActLogic.sendAttentAct(actiId);
	}

	@Override
	protected void dealLoginResult(UserBean user, int requestCode, int resultCode) {
		super.dealLoginResult(user, requestCode, resultCode);
		// Nothing runs when login produced no user. Code 408 sends the follow request and 816
		// opens the detail page, both on clickPrefActi and only if it is set.
		if (user != null) {
			// 先登陆后处理相应的申请事件
			switch (requestCode) {
			case 408:
				// 活动关注处理
				if (clickPrefActi != null) {
					sendNotityReq(clickPrefActi);
				}
				break;

			case 816:
				// 活动详情处理
				if (clickPrefActi != null) {
					jumpActiWapView(clickPrefActi);
				}
				break;
			}
		}
	}

	/**
	 * Entry point for the first page, also used for the error-view retry: it shows the loading
	 * state and, when there is no network, switches to the error state after 1000 ms, so the retry
	 * tap becomes available.
	 */
	private void getQuePreAct() {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		// 判断网络状态
		if (HttpUtils.isNetOK()) {
			String data = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"active\",\"mobile\":\"@1\", \"pageSize\":\"5\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
			// The node name in the template is swapped for response_node before sending.
			data = data.replace("pactive_node", "response_node");
			// The template has a @1 slot; HttpUtils.replace receives the logged-in mobile number,
			// or an empty string for a logged-out user.
			if (MainApplication.getIns().isLogin()) {
				data = HttpUtils.replace(data, MainApplication.getIns()
						.getMainAppMobile());
			} else {
				data = HttpUtils.replace(data, "");
			}

			// The Resolver parses the reply as ResolveSignEntity<PactiveBeans> and reports to
			// queActHandler.
			HttpRequestClient.postMyServer(this, data, new Resolver(
					queActHandler, new TypeToken<ResolveSignEntity<PactiveBeans>>() {
					}, true));
		} else {
			queActHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}

	/**
	 * Same request as getQuePreAct, without the loading state or the network check, because the
	 * pull-down header already shows progress.
	 */
	private void sendQuePreAct() {
		String data = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"active\",\"mobile\":\"@1\", \"pageSize\":\"5\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
		data = data.replace("pactive_node", "response_node");
		if (MainApplication.getIns().isLogin()) {
			data = HttpUtils.replace(data, MainApplication.getIns()
					.getMainAppMobile());
		} else {
			data = HttpUtils.replace(data, "");
		}

		HttpRequestClient.postMyServer(this, data, new Resolver(queActHandler,
				new TypeToken<ResolveSignEntity<PactiveBeans>>() {
				}, true));

	}

	private void sendQueMorePreAct() {
		// The sixFloor method with page @2 and pageSize 5 returns only a fifth-floor list, parsed
		// as PactiveMoreBeans. mPageNum is sent before it is raised, so after a refresh the first
		// pull-up asks for page 1.
		String data = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"sixFloor\",\"mobile\":\"@1\", \"page\":\"@2\",\"pageSize\":\"5\"},\"dynamicDataNodeName\":\"pactive_node\"}]";
		data = data.replace("pactive_node", "response_node");
		if (MainApplication.getIns().isLogin()) {
			data = HttpUtils.replace(data, MainApplication.getIns()
					.getMainAppMobile(), mPageNum + "");
		} else {
			data = HttpUtils.replace(data, "", mPageNum + "");
		}

		HttpRequestClient.postMyServer(this, data, new Resolver(
				queActMoreHandler, new TypeToken<ResolveSignEntity<PactiveMoreBeans>>() {
				}, true));

	}

	// 处理接口返回结果
	private void onResponseAct(final Object object) {
		// A null payload shows the error state. A payload of another type ends loading without
		// drawing anything.
		if (object != null) {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);

			if (object instanceof PactiveBeans) {
				PactiveBeans preferentialBean = (PactiveBeans) object;
				if (preferentialBean.getOneFloorList() != null
						&& preferentialBean.getOneFloorList().size() > 0) {
					List<PactiveBean> oneFloorList = preferentialBean
							.getOneFloorList();
					// At most four buttons exist: six items fill all four, while two items update
					// only buttons 0 and 1, and the others keep what they showed before.
					for (int i = 0; i < (oneFloorList.size() > 4 ? 4
							: oneFloorList.size()); i++) {
						ImageLoader.getInstance().displayImage(
								oneFloorList.get(i).getImage(),
								mButtonFloorImg[i]);
						mButtonFloorTxt[i].setText(oneFloorList.get(i)
								.getName());

					}
				}

				if (preferentialBean.getTwoFloorList() != null
						&& preferentialBean.getTwoFloorList().size() > 0) {
					// Only the first entry of the second floor is used; it supplies the banner
					// image and the bean its click opens.
					if (preferentialBean.getTwoFloorList().size() > 0) {
						ImageLoader.getInstance().displayImage(
								preferentialBean.getTwoFloorList().get(0)
										.getImage(), mBannerimg);
						mBannerBean = preferentialBean.getTwoFloorList()
								.get(0);
					}
				}

				// The banner image's visibility follows the third floor, not the second. A
				// non-empty third floor rebuilds the recommend rows from scratch, so a refresh
				// does not add duplicate rows.
				if (preferentialBean.getThreeFloorList() != null
						&& preferentialBean.getThreeFloorList().size() > 0) {
					mBannerimg.setVisibility(View.VISIBLE);
					recommedContainer.removeAllViews();
					for (PactiveBean bean : preferentialBean
							.getThreeFloorList()) {
						YhhdRecommend recommend = new YhhdRecommend(this, bean);
						recommedContainer.addView(recommend);
					}
				} else {
					mBannerimg.setVisibility(View.GONE);
				}

				if (preferentialBean.getFourFloorList() != null
						&& preferentialBean.getFourFloorList().size() > 0) {
					// One ad shows only the first image. Two or more show the first two, and any
					// further entries are not drawn.
					if (preferentialBean.getFourFloorList().size() == 1) {
						mPreTitleImg.setVisibility(View.VISIBLE);
						mPreAdContainer.setVisibility(View.VISIBLE);
						mPreImg1.setVisibility(View.VISIBLE);
						mPreImg2.setVisibility(View.GONE);

						ImageLoader.getInstance().displayImage(
								preferentialBean.getFourFloorList().get(0)
										.getImage(), mPreImg1);

						mPreBean1 = preferentialBean.getFourFloorList().get(0);
					} else if (preferentialBean.getFourFloorList().size() > 1) {
						mPreTitleImg.setVisibility(View.VISIBLE);
						mPreAdContainer.setVisibility(View.VISIBLE);
						mPreImg1.setVisibility(View.VISIBLE);
						mPreImg2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								preferentialBean.getFourFloorList().get(0)
										.getImage(), mPreImg1);
						ImageLoader.getInstance().displayImage(
								preferentialBean.getFourFloorList().get(1)
										.getImage(), mPreImg2);

						mPreBean1 = preferentialBean.getFourFloorList().get(0);
						mPreBean2 = preferentialBean.getFourFloorList().get(1);
					}
				} else {
					mPreTitleImg.setVisibility(View.GONE);
					mPreAdContainer.setVisibility(View.GONE);
				}

				// The fifth floor replaces the adapter's data, while load-more replies add to it;
				// an empty or missing fifth floor leaves the current rows in place.
				if (preferentialBean.getFiveFloorList() != null
						&& preferentialBean.getFiveFloorList().size() > 0) {

					mYhhdList = preferentialBean.getFiveFloorList();
					mAcAdapter.setDataSource(mYhhdList);
				}

			}

		} else {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
		}
	}

	private void onResponseMoreList(Object object) {
		if (object == null) {
			return;
		}

		if (object instanceof PactiveMoreBeans) {
			PactiveMoreBeans preferentialBean = (PactiveMoreBeans) object;
			// A reply with a null list is ignored without a message; an empty list shows a tip
			// that there is no more data.
			if (preferentialBean.getFiveFloorList() != null) {
				List<PactiveBean> moreList = preferentialBean
						.getFiveFloorList();
				if (moreList.size() > 0) {
					mAcAdapter.addData(moreList);
				} else {
					tip("没有更多数据啦");
				}

			}

		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The header and footer labels are set each time the refresh is triggered, so the
		// pull-down and pull-up texts stay apart on the shared proxy.
		if (refreshView.isShownHeader()) {// 刷新
			refreshView.getLoadingLayoutProxy().setPullLabel(
					getResources().getString(R.string.pull_down_refresh));
			refreshView.getLoadingLayoutProxy().setRefreshingLabel(
					getResources().getString(R.string.pull_refreshing));
			refreshView.getLoadingLayoutProxy().setReleaseLabel(
					getResources().getString(R.string.pull_release_refresh));
			sendQuePreAct();
		} else {// 加载更多
			// Load-more runs only when the footer is showing.
			if (refreshView.isShownFooter()) {
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(R.string.pull_up_load));
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(
						getResources().getString(R.string.pull_loading));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						getResources().getString(R.string.pull_release_load));
				sendQueMorePreAct();
			}
		}
	}

}

/*
 * Builds the discovery tab: it inflates a fixed layout of floors, asks the server for floor data
 * and fills each floor from the reply. onCreateView binds views and listeners, then starts a
 * request whose result reaches findHandler through ReqestFindResolverNew. The handler hides the
 * loading view and hands the FindResponseBean to goData, which fills floors by list position. Each
 * floor method records in eventMap what its tappable views should open, and the click listeners
 * read those entries and route through JudgeUrlLogic. Pull-to-refresh and the loading view's retry
 * buttons repeat the request, and most taps send a tracking event via Util.wTEvent.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.model.find.FindFloorBean;
import com.valvalio.ech.woxin.model.find.FindResponseBean;
import com.valvalio.ech.woxin.model.find.HomeFloorsBean;
import com.valvalio.ech.woxin.qrcode.ui.CaptureActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.ActShakeActivity;
import com.valvalio.ech.woxin.ui.parse.ReqestFindResolverNew;
import com.valvalio.ech.woxin.ui.widget.DiscoverMenuLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullInit;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 发现
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak", "ClickableViewAccessibility" })
public class FindFragment extends BaseFragment implements ILoginRefreshFragment, PullToRefreshBase.OnRefreshListener<ScrollView> {

	// Shows the score string from the response in the top gold floor; mGoldBgImg below holds that
	// floor's image, loaded by showTopGold.
	private TextView mGoldCountTx;
	private ImageView mGoldBgImg;
	private LinearLayout mGoldly;
	
	// Per-floor "more" links. Each floor method hides a link and its icon when the floor's more
	// URL is blank, and stores {url, floor name} under the link's view id in eventMap for
	// doMoreClick to read.
	private TextView find_bianmin_more;
	private TextView find_youxi_more;
	private TextView find_jinbi_more;
	private TextView find_dianying_more;
	private TextView find_app_more;
	private TextView find_animal_more;
	private TextView migu_more;
	private ImageView find_bianmin_more_icon;
	private ImageView find_youxi_more_icon;
	private ImageView find_jinbi_more_icon;
	private ImageView find_dianying_more_icon;
	// A TextView rather than an ImageView, matching the cast in initView; migu_more_icon below is
	// the same kind of view.
	private TextView find_app_more_icon;;
	private ImageView find_animal_more_icon;
	private TextView migu_more_icon;
	// Entries of the fixed menu row. mainClick handles them by view id with hard-wired targets
	// rather than server data.
	private LinearLayout nearly;
	private LinearLayout yaoyiyao;
	private LinearLayout saoyiyao;
	private LinearLayout souyisou;
	
	// Tiles of the living-payments floor. showBianmin binds each one by matching an item's exact
	// name, not its position in the array.
	private ImageView dianfei;
	private ImageView shuifei;
	private ImageView meiqi;
	private ImageView weizhang;
	// Game floor banner. showYouxi loads it from the item named "banner" and stores that item
	// under this view's id, so youxiClick opens it like any other game tile.
	private ImageView banner_image;
	private RelativeLayout banner_line;
	private TextView jifen;
	
	// Four game slots filled in order from the floor's items once the banner item has been taken
	// out.
	private LinearLayout youxi_line1;
	private LinearLayout youxi_line2;
	private LinearLayout youxi_line3;
	private LinearLayout youxi_line4;
	
	private ImageView youxi1;
	private ImageView youxi2;
	private ImageView youxi3;
	private ImageView youxi4;
	private TextView youxi_text1;
	private TextView youxi_text2;
	private TextView youxi_text3;
	private TextView youxi_text4;
	// Four slots wired to dianyingClick, which passes no floor code and so sends no tracking
	// event; their images and names go to the shuji views below.
	private LinearLayout dianyi_lay_1;
	private LinearLayout dianyi_lay_2;
	private LinearLayout dianyi_lay_3;
	private LinearLayout dianyi_lay_4;
	private ImageView shuji1;
	private ImageView shuji2;
	private ImageView shuji3;
	private ImageView shuji4;
	private TextView shuji_text1;
	private TextView shuji_text2;
	private TextView shuji_text3;
	private TextView shuji_text4;
	private ImageView jinbi_img;
	// App floor slots filled by showApp from at most the first four items of the floor.
	private LinearLayout app_lay1;
	private LinearLayout app_lay2;
	private LinearLayout app_lay3;
	private LinearLayout app_lay4;
	private ImageView app_icon1;
	private ImageView app_icon2;
	private ImageView app_icon3;
	private ImageView app_icon4;
	private TextView app_des1;
	private TextView app_des2;
	private TextView app_des3;
	private TextView app_des4;
	private ImageView animal_img;
	private TextView animal_text;
	// Slots of the floor showMiGu fills; migu_ly is the whole floor container that it hides or
	// shows.
	private LinearLayout migu_lay1;
	private LinearLayout migu_lay2;
	private LinearLayout migu_lay3;
	private LinearLayout migu_lay4;
	private ImageView migu_icon1;
	private ImageView migu_icon2;
	private ImageView migu_icon3;
	private ImageView migu_icon4;
	private TextView migu_des1;
	private TextView migu_des2;
	private TextView migu_des3;
	private TextView migu_des4;
	private TextView migu_text;
	private LinearLayout migu_ly;
	
	// Floor titles, overwritten from each floor's name on every reply that reaches that floor.
	private TextView bianmin_text;
	private TextView youxi_text;
	private TextView jinbi_text;
	private TextView app_text;
	
	
	// Created in initView with findHandler, so every reply to syncFindRequest is delivered as a
	// Message to that handler.
	ReqestFindResolverNew findRequestResolver;
	// Scroll container holding all floors; every reply path and the offline-refresh path set it
	// visible after hiding the loading view.
	private PullToRefreshScrollView mRefreshableView;
	//标题
	private RelativeLayout mTitleContainer;
	//返回按钮
	private ImageButton mTitleBackImb;
	//标题
	private TextView mTitleTxt;
	// Online service button in the title bar; initView gives it an icon and a click that opens a
	// page through WebViewUtil and sends a tracking event.
	private ImageButton mTitleOnlineImb;
	
	/** 各楼层父控件 **/
	private LinearLayout tab1, tab2, tab3, tab4, tab5, tab6, tab7;
	
	//签到、领币、兑换好礼
	private TextView mGoldSignTx, mGoldgetCoinTx, mExchangeTx;
	
	//加载控件
	UiLoadingLayout mLoadingLayout;
	
	// Builds the view first, then binds the menu widget and creates judgeUrlLogic before any
	// listener or floor method can use them, and only then starts the first load.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run first: it assigns every view field that initEvent and initData dereference, and
		// creates findRequestResolver and pullInit.
		View view = initView(inflater, container);
		// Menu floor widget. goData hands it the second floor together with judgeUrlLogic, so it
		// handles its own taps.
		mDiscoverMenuLayout = (DiscoverMenuLayout) view.findViewById(R.id.find_menu_layout);
		judgeUrlLogic = new JudgeUrlLogic(getActivity());
		initEvent();
		// Shows the loading state and sends the first request; the result arrives later on
		// findHandler.
		initData();
		//加载页埋点
		Map<String, String> map = new HashMap<String, String>();
		// The map is empty here, unlike click events, which put a "WT.event" entry before calling
		// Util.wTEvent.
		Util.wTEvent(map, "发现", "faxian");
		return view;
	}
	
	// The initial load passes false to syncFindRequest, so with no network it still posts instead
	// of taking the offline shortcut that refreshes take.
	private void initData() {
		//加载loading
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		//发现请求
		syncFindRequest(false);
	}

	// Wires the static click targets. Each listener resolves what to open from eventMap by view
	// id, so these views do nothing until a reply has filled their entries.
	private void initEvent() {
		find_bianmin_more.setOnClickListener(moreClick);
		find_youxi_more.setOnClickListener(moreClick);
		find_dianying_more.setOnClickListener(moreClick);
		find_jinbi_more.setOnClickListener(moreClick);
		find_app_more.setOnClickListener(moreClick);
		find_animal_more.setOnClickListener(moreClick);

		migu_more.setOnClickListener(moreClick);
		
		nearly.setOnClickListener(mainClick);
		yaoyiyao.setOnClickListener(mainClick);
		
		saoyiyao.setOnClickListener(mainClick);
		souyisou.setOnClickListener(mainClick);
		
		dianfei.setOnClickListener(bianjieClick);
		shuifei.setOnClickListener(bianjieClick);
		meiqi.setOnClickListener(bianjieClick);
		weizhang.setOnClickListener(bianjieClick);
		
		youxi_line1.setOnClickListener(youxiClick);
		youxi_line2.setOnClickListener(youxiClick);
		youxi_line3.setOnClickListener(youxiClick);
		youxi_line4.setOnClickListener(youxiClick);
		
		// The banner shares youxiClick, so its eventMap entry, stored by showYouxi, is looked up
		// and tracked exactly like a game tile.
		banner_image.setOnClickListener(youxiClick);
		
		dianyi_lay_1.setOnClickListener(dianyingClick);
		dianyi_lay_2.setOnClickListener(dianyingClick);
		dianyi_lay_3.setOnClickListener(dianyingClick);
		dianyi_lay_4.setOnClickListener(dianyingClick);
		
		// The gold and animal floors are single images with their own listeners so that each can
		// pass its own floor code.
		jinbi_img.setOnClickListener(jinbiClick);
		animal_img.setOnClickListener(animalClick);
		
		app_lay1.setOnClickListener(appClick);
		app_lay2.setOnClickListener(appClick);
		app_lay3.setOnClickListener(appClick);
		app_lay4.setOnClickListener(appClick);
		
		migu_lay1.setOnClickListener(miguClick);
		migu_lay2.setOnClickListener(miguClick);
		migu_lay3.setOnClickListener(miguClick);
		migu_lay4.setOnClickListener(miguClick);
	}
	
	// Gold entries record only a tracking event named after the tapped entry; an id outside the
	// three cases sends an empty map.
	private OnClickListener goldClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			switch (v.getId()) {
			case R.id.find_gold_sign_tx://签到
				map.put("WT.event", "发现-金币-签到");
				break;
			case R.id.find_gold_get_coin_tx://领币
				map.put("WT.event", "发现-金币-领币");
				break;
			case R.id.find_gold_exchange_tx://兑换好礼
				map.put("WT.event", "发现-金币-兑换好礼");
				break;
			}
			Util.wTEvent(map, "发现", "faxian");
		}
	};
	
	// miguClick and appClick pass the same floor code. doItemClick uses the code only to decide
	// whether a tracking event is sent, while the event text comes from the item itself.
	private OnClickListener miguClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doItemClick(v.getId(), "M1F5");
		}
	};
	
	private OnClickListener appClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doItemClick(v.getId(), "M1F5");
		}
	};
	
	private OnClickListener animalClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doItemClick(v.getId(), "M1F4");
		}
	};
	
	private OnClickListener jinbiClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doItemClick(v.getId(), "M1F3");
		}
	};
	
	// Routes each "more" link to doMoreClick. The dianying and bianmin links pass null, so tapping
	// them opens the link without a tracking event.
	private OnClickListener moreClick =  new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_migu_more:
				doMoreClick(v.getId(), "M1F5");
				break;
			case R.id.find_app_more://App
				doMoreClick(v.getId(), "M1F5");
				break;
			case R.id.find_youxi_more://游戏
				doMoreClick(v.getId(), "M1F2");
				break;
			case R.id.find_animal_more:
				doMoreClick(v.getId(), "M1F4");
				break;
			case R.id.find_dianying_more://电影
				doMoreClick(v.getId(), null);
				break;
			case R.id.find_jinbi_more://金币
				doMoreClick(v.getId(), "M1F3");
				break;
			case R.id.find_bianmin_more://便民
				doMoreClick(v.getId(), null);
				break;
			}
		}
	};
	
	// Fixed entries with hard-coded targets. Every tap ends with a tracking event, which carries
	// an empty map if the id matches no case.
	private OnClickListener mainClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			switch (v.getId()) {
			case R.id.yaoyiyao:
				// Delegates to the base fragment helper, unlike the scan entry below, which starts
				// CaptureActivity directly.
				startWithActivityNeedLogin(getActivity(), ActShakeActivity.class);
				map.put("WT.event", "发现-摇一摇");
				break;
			case R.id.nearly:
				WebViewUtil.jumpShowBottomWap(getActivity(), "附近营业厅", "http://wap.carrier.example/near.thtml");
				map.put("WT.event", "发现-附近营业厅");
				break;
			case R.id.saoyiyao:
				Intent intent = new Intent(getActivity(),
						CaptureActivity.class);
				getActivity().startActivity(intent);
				map.put("WT.event", "发现-扫一扫");
				break;
			case R.id.souyisou_ly:
				WebViewUtil.jumpShowBottomWap(getActivity(), "\u54bb\u4e00\u54bb",
						"http://wap.carrier.example/SYS.thtml");
				map.put("WT.event", "发现-\u54bb\u4e00\u54bb");
				break;
			}
			Util.wTEvent(map, "发现", "faxian");
		}
	};

	// Utility tiles pass no floor code, so doItemClick opens the item but sends no tracking event.
	private OnClickListener bianjieClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doItemClick(v.getId(), null);
		}
	};

	private OnClickListener youxiClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			doItemClick(v.getId(), "M1F2");
		}
		
	};
	
	private OnClickListener dianyingClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doItemClick(v.getId(), null);
		}
	};

	// Opens the HomeFloorsBean stored for viewId. Nothing happens if no floor method has stored
	// one yet or its URL is null or empty. When getLogin() is "1" and nobody is signed in,
	// LoginActivity opens instead of the URL; otherwise judgeUrlLogic jumps with the item's name
	// and sharing link. A non-empty floorCode then sends an event such as "发现-<floor name>-<item
	// name>", also when the login screen was shown instead.
	private void doItemClick(int viewId, String floorCode) {
		// The cast relies on item slots holding HomeFloorsBean values; the more links share this
		// map but are read only by doMoreClick.
		HomeFloorsBean item = (HomeFloorsBean) eventMap.get(viewId);
		if (item != null && item.getUrl() != null && !"".equals(item.getUrl())) {
			//判断是否是"1" 1代表需要登录  否则不需要
			boolean responseNeedLogin = "1".equals(item.getLogin()) ? true
					: false;
			if (responseNeedLogin) {
				if (MainApplication.getIns().isLogin()) {
					judgeUrlLogic.jumpUrl(item.getUrl(), item.getName(), item.getSharingLink(), responseNeedLogin);
				} else{
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			} else {
				judgeUrlLogic.jumpUrl(item.getUrl(), item.getName(), item.getSharingLink(), responseNeedLogin);
			}
			
			//埋点
			if (floorCode != null && !"".equals(floorCode)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("WT.event", "发现-" + item.getFloorName() + "-" + item.getName());
				Util.wTEvent(map, "发现", "faxian");
			}
		}
	}
	
	// Opens a floor's "more" link from the {url, floor name} pair a floor method stored; a missing
	// entry or an array of any other length is ignored. No login check is made, and a non-empty
	// floorCode sends "发现-<floor name>-查看更多".
	private void doMoreClick(int viewId, String floorCode) {
		String[] item = (String[]) eventMap.get(viewId);
		if (item != null && item.length == 2) {
			//更多不需要登录
			judgeUrlLogic.jumpUrl(item[0], item[1], "16", false);
			//埋点
			if (floorCode != null && !"".equals(floorCode)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("WT.event", "发现-" + item[1] + "-查看更多");
				Util.wTEvent(map, "发现", "faxian");
			}
		}
	}
	
	// Retry action for both buttons of the loading view. It tracks a refresh event and repeats the
	// request with useCache true, the same path as pull-to-refresh.
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			//埋点
			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put("WT.event", "刷新");
			Util.wTEvent(mapData, "发现", "faxian");
			//发现请求
			syncFindRequest(true);
			
		}
	};
	
	// Maps a view id to what a tap on it opens: a HomeFloorsBean for item tiles and a
	// String[]{url, floor name} for more links. Entries are only overwritten, never removed, so a
	// slot keeps its previous item when a later reply has fewer items.
	Map<Integer, Object> eventMap = new HashMap<Integer, Object>();
	// Created in onCreateView and shared by the click paths and by the menu widget, which receives
	// it in goData.
	private JudgeUrlLogic judgeUrlLogic;

	private TextView yule_text;

	private DiscoverMenuLayout mDiscoverMenuLayout;

	// Wraps the refresh view. completeTimes is called once per reply or offline refresh, with 1
	// after a rendered success and 2 otherwise, plus the time from obtainTimes.
	private PullInit pullInit;
	// Bound to the looper of the thread that constructs the fragment, which lets handleMessage and
	// the floor methods touch views directly; all reply handling and floor rendering live in this
	// handler.
	@SuppressWarnings("unchecked")
	private Handler findHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For a signed-in user every reply, success or failure, stores the current time under
			// the key mobile + "find". obtainTimes reads that key right after, so the refresh time
			// shown is the moment of this reply.
			if (MainApplication.getIns().isLogin()) {
				String mobile = MainApplication.getIns().getMainAppMobile();
				SPUtils.put(getActivity(), mobile + "find", String.valueOf(System.currentTimeMillis()));
			}
			// The success message carries a FindResponseBean. Any other what is a
			// failure, and its obj is shown as the tip only when it is a non-empty string.
			if (msg.what == ReqestFindResolverNew.RESP_BANNER_SUCCESS) {
				// Both outcomes hide the loading view and show the scroll view. A rendered reply
				// passes 1 to completeTimes; a rejected one sets the FINISH state, passes 2 and
				// shows an error tip.
				if (goData(msg.obj)) {
					pullInit.completeTimes(1, obtainTimes());
					//隐藏loading
					mLoadingLayout.setVisibility(View.GONE);
					mRefreshableView.setVisibility(View.VISIBLE);
				} else {
					//隐藏loading
					mLoadingLayout.setVisibility(View.GONE);
					mRefreshableView.setVisibility(View.VISIBLE);
					// 数据加载完成  状态设置为完成
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
					pullInit.completeTimes(2, obtainTimes());
					tip("返回数据有误！");
				}
			} else {
				//隐藏loading
				mLoadingLayout.setVisibility(View.GONE);
				mRefreshableView.setVisibility(View.VISIBLE);
				// 数据加载完成  状态设置为完成
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				pullInit.completeTimes(2, obtainTimes());
				if (msg.obj != null && !"".equals(msg.obj)) {
					tip((String) msg.obj);
				}
			}

		}

		// Renders a FindResponseBean by list position: index 0 is the gold banner with the
		// response score, 1 the menu, 2 utilities, 3 games, 4 gold, 5 apps, 6 the migu floor.
		// Extra entries are ignored, and a shorter list leaves later floors as the last reply left
		// them. For example, a list of three fills only the banner, menu and utilities.
		@SuppressWarnings("deprecation")
		private boolean goData(Object obj) {
			FindResponseBean modal = (FindResponseBean) obj;
			String score = modal.getScore();
			if(modal != null){
				List<FindFloorBean> list = modal.getFindList();
				// A null floor list renders nothing, yet the reply still goes down the success
				// path.
				if(list != null){
					for (int i = 0; i < list.size(); i++) {
						switch (i) {
						case 0:
							//发现金币banner
							showTopGold(list.get(i), score);
							break;
						case 1:
							//发现  菜单
							mDiscoverMenuLayout.loadMenuView(list.get(i), judgeUrlLogic);
							break;
						case 2:
							//发现  便捷生活缴费
							showBianmin(list.get(i));
							break;
						case 3:
							//发现  游戏专区
							showYouxi(list.get(i));
							break;
						case 4:
							//发现 金币
							showJinBi(list.get(i));
							break;
						case 5:
							//App 精选
							showApp(list.get(i));
							break;
						case 6:
							showMiGu(list.get(i));
							break;

						default:
							break;
						}
					}
				}
			}
			return true;
		}
		// Fills the top floor. An empty image URL keeps the old image through loadUrl, while the
		// score text is replaced on every reply.
		protected void showTopGold(FindFloorBean findFloorBean, String score) {
			loadUrl(findFloorBean.getImage(), mGoldBgImg);
			mGoldCountTx.setText(score);
		}
		// Hides the whole floor when the bean is null or getShow() is "1". Otherwise it sets the
		// title and more link and fills up to four slots from the first four values of the
		// SparseArray in ascending key order, then shows the floor. Each used item is tagged with
		// the floor name so doItemClick can build its tracking text.
		protected void showMiGu(FindFloorBean findFloorBean) {
			if(findFloorBean != null){
				if(TextUtils.equals(findFloorBean.getShow(), "1")){
					migu_ly.setVisibility(View.GONE);
					return;
				}
				SparseArray<HomeFloorsBean> homeFloors = findFloorBean.getHomeFloors();
				// An absent item array is treated as empty, so the floor still shows with its
				// title and more link.
				if(homeFloors == null) homeFloors = new SparseArray<HomeFloorsBean>();
				migu_text.setText(findFloorBean.getName());
				String findMoreUrl = findFloorBean.getMoreUrl();
				// The literal text "null" counts as missing alongside null and blank and hides the
				// link; the pair is stored anyway, but the hidden view cannot be tapped.
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					migu_more.setVisibility(View.GONE);
					migu_more_icon.setVisibility(View.GONE);
				} else {
					migu_more.setVisibility(View.VISIBLE);
					migu_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(migu_more.getId(), new String[] {findMoreUrl, findFloorBean.getName()});
				// Slots beyond the item count keep whatever a previous reply put there, and items
				// past the fourth are not shown.
				if(homeFloors.size() > 0){
					homeFloors.valueAt(0).setFloorName(findFloorBean.getName());
					eventMap.put(migu_lay1.getId(), homeFloors.valueAt(0));
					loadUrl(homeFloors.valueAt(0).getImage(), migu_icon1);
					migu_des1.setText("" + homeFloors.valueAt(0).getName());
				}
				if(homeFloors.size() > 1){
					homeFloors.valueAt(1).setFloorName(findFloorBean.getName());
					eventMap.put(migu_lay2.getId(), homeFloors.valueAt(1));
					loadUrl(homeFloors.valueAt(1).getImage(), migu_icon2);
					migu_des2.setText("" + homeFloors.valueAt(1).getName());
				}
				if(homeFloors.size() > 2){
					homeFloors.valueAt(2).setFloorName(findFloorBean.getName());
					eventMap.put(migu_lay3.getId(), homeFloors.valueAt(2));
					loadUrl(homeFloors.valueAt(2).getImage(), migu_icon3);
					migu_des3.setText("" + homeFloors.valueAt(2).getName());
				}
				if(homeFloors.size() > 3){
					homeFloors.valueAt(3).setFloorName(findFloorBean.getName());
					eventMap.put(migu_lay4.getId(), homeFloors.valueAt(3));
					loadUrl(homeFloors.valueAt(3).getImage(), migu_icon4);
					migu_des4.setText("" + homeFloors.valueAt(3).getName());
				}
				migu_ly.setVisibility(View.VISIBLE);
			}else{
				migu_ly.setVisibility(View.GONE);
			}
				
		}

		// Same scheme as showMiGu for the app floor held in tab6, including tagging each used item
		// with the floor name.
		protected void showApp(FindFloorBean findFloorBean) {
			if(findFloorBean != null){
				if(TextUtils.equals(findFloorBean.getShow(), "1")){
					tab6.setVisibility(View.GONE);
					return;
				}
				SparseArray<HomeFloorsBean> homeFloors = findFloorBean.getHomeFloors();
				if(homeFloors == null) homeFloors = new SparseArray<HomeFloorsBean>();
				app_text.setText(findFloorBean.getName());
				String findMoreUrl = findFloorBean.getMoreUrl();
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_app_more.setVisibility(View.GONE);
					find_app_more_icon.setVisibility(View.GONE);
				} else {
					find_app_more.setVisibility(View.VISIBLE);
					find_app_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_app_more.getId(), new String[] {findMoreUrl, findFloorBean.getName()});
				if(homeFloors.size() > 0){
					homeFloors.valueAt(0).setFloorName(findFloorBean.getName());
					eventMap.put(app_lay1.getId(), homeFloors.valueAt(0));
					loadUrl(homeFloors.valueAt(0).getImage(), app_icon1);
					app_des1.setText("" + homeFloors.valueAt(0).getName());
				}
				if(homeFloors.size() > 1){
					homeFloors.valueAt(1).setFloorName(findFloorBean.getName());
					eventMap.put(app_lay2.getId(), homeFloors.valueAt(1));
					loadUrl(homeFloors.valueAt(1).getImage(), app_icon2);
					app_des2.setText("" + homeFloors.valueAt(1).getName());
				}
				if(homeFloors.size() > 2){
					homeFloors.valueAt(2).setFloorName(findFloorBean.getName());
					eventMap.put(app_lay3.getId(), homeFloors.valueAt(2));
					loadUrl(homeFloors.valueAt(2).getImage(), app_icon3);
					app_des3.setText("" + homeFloors.valueAt(2).getName());
				}
				if(homeFloors.size() > 3){
					homeFloors.valueAt(3).setFloorName(findFloorBean.getName());
					eventMap.put(app_lay4.getId(), homeFloors.valueAt(3));
					loadUrl(homeFloors.valueAt(3).getImage(), app_icon4);
					app_des4.setText("" + homeFloors.valueAt(3).getName());
				}
				tab6.setVisibility(View.VISIBLE);
			}else{
				tab6.setVisibility(View.GONE);
			}
		}

		// Single-image floor in tab3. Only the first item is bound, to jinbi_img, and unlike the
		// migu and app floors it does not call setFloorName on that item.
		protected void showJinBi(FindFloorBean findFloorBean) {
			if(findFloorBean != null){
				if(TextUtils.equals(findFloorBean.getShow(), "1")){
					tab3.setVisibility(View.GONE);
					return;
				}
				SparseArray<HomeFloorsBean> homeFloors = findFloorBean.getHomeFloors();
				if(homeFloors == null) homeFloors = new SparseArray<HomeFloorsBean>();
				jinbi_text.setText(findFloorBean.getName());
				String findMoreUrl = findFloorBean.getMoreUrl();
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_jinbi_more.setVisibility(View.GONE);
					find_jinbi_more_icon.setVisibility(View.GONE);
				} else {
					find_jinbi_more.setVisibility(View.VISIBLE);
					find_jinbi_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_jinbi_more.getId(), new String[] {findMoreUrl, findFloorBean.getName()});
				if(homeFloors.size() > 0){
					eventMap.put(jinbi_img.getId(), homeFloors.valueAt(0));
					loadUrl(homeFloors.valueAt(0).getImage(), jinbi_img);
				}
				tab3.setVisibility(View.VISIBLE);
			}else{
				tab3.setVisibility(View.GONE);
			}
		}

		// Game floor in tab4. After the show flag and more link, it takes the first item named
		// "banner" out of the array into banner_image, then fills game slots from the rest by
		// count. Example: items {banner, A, B} leave two, so case 2 fills slots 1 and 2. A null or
		// empty array hides the floor.
		protected boolean showYouxi(FindFloorBean findFloorBean) {
			if(findFloorBean != null){
				if(TextUtils.equals(findFloorBean.getShow(), "1")){
					tab4.setVisibility(View.GONE);
					return false;
				}
				SparseArray<HomeFloorsBean> homeFloors = findFloorBean.getHomeFloors();
				youxi_text.setText(findFloorBean.getName());
				String findMoreUrl = findFloorBean.getMoreUrl();
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_youxi_more.setVisibility(View.GONE);
					find_youxi_more_icon.setVisibility(View.GONE);
				} else {
					find_youxi_more.setVisibility(View.VISIBLE);
					find_youxi_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_youxi_more.getId(), new String[] {findMoreUrl, findFloorBean.getName()});
				if(null != homeFloors && homeFloors.size() > 0){
					for(int i = 0; i < homeFloors.size(); i++){
						// Names are compared directly, so every item in this array is expected to
						// carry a non-null name.
						if(homeFloors.valueAt(i).getName().equals("banner")){
							loadUrl(homeFloors.valueAt(i).getImage(), banner_image);	
							banner_line.setVisibility(View.VISIBLE);
							eventMap.put(banner_image.getId(), homeFloors.valueAt(i));
							// The removal happens only together with break, so the loop index
							// never runs past the shrunken array. It also changes the array held
							// by the response bean.
							homeFloors.removeAt(i);
							break;
						}
					}
					// A count above four matches no case and fills no slot at all, not even the
					// first four; counts 1 to 4 fill that many slots from the front.
					switch (homeFloors.size()) {
					case 1:
						eventMap.put(youxi_line1.getId(), homeFloors.valueAt(0));
						loadUrl(homeFloors.valueAt(0).getImage(), youxi1);
						youxi_text1.setText(""+ homeFloors.valueAt(0).getName());
						break;
					case 2:
						eventMap.put(youxi_line1.getId(), homeFloors.valueAt(0));
						loadUrl(homeFloors.valueAt(0).getImage(), youxi1);
						youxi_text1.setText(""+ homeFloors.valueAt(0).getName());
						eventMap.put(youxi_line2.getId(), homeFloors.valueAt(1));
						loadUrl(homeFloors.valueAt(1).getImage(), youxi2);
						youxi_text2.setText(""+ homeFloors.valueAt(1).getName());
						break;
					case 3:
						eventMap.put(youxi_line1.getId(), homeFloors.valueAt(0));
						loadUrl(homeFloors.valueAt(0).getImage(), youxi1);
						youxi_text1.setText(""+ homeFloors.valueAt(0).getName());
						eventMap.put(youxi_line2.getId(), homeFloors.valueAt(1));
						loadUrl(homeFloors.valueAt(1).getImage(), youxi2);
						youxi_text2.setText(""+ homeFloors.valueAt(1).getName());
						eventMap.put(youxi_line3.getId(), homeFloors.valueAt(2));
						loadUrl(homeFloors.valueAt(2).getImage(), youxi3);
						youxi_text3.setText(""+ homeFloors.valueAt(2).getName());
						break;
					case 4:
						eventMap.put(youxi_line1.getId(), homeFloors.valueAt(0));
						loadUrl(homeFloors.valueAt(0).getImage(), youxi1);
						youxi_text1.setText(""+ homeFloors.valueAt(0).getName());
						eventMap.put(youxi_line2.getId(), homeFloors.valueAt(1));
						loadUrl(homeFloors.valueAt(1).getImage(), youxi2);
						youxi_text2.setText(""+ homeFloors.valueAt(1).getName());
						eventMap.put(youxi_line3.getId(), homeFloors.valueAt(2));
						loadUrl(homeFloors.valueAt(2).getImage(), youxi3);
						youxi_text3.setText(""+ homeFloors.valueAt(2).getName());
						eventMap.put(youxi_line4.getId(), homeFloors.valueAt(3));
						loadUrl(homeFloors.valueAt(3).getImage(), youxi4);
						youxi_text4.setText(""+ homeFloors.valueAt(3).getName());
						break;
					default:
						break;
					}
					tab4.setVisibility(View.VISIBLE);
					return true;
				}else{
					tab4.setVisibility(View.GONE);					
				}
			}else{
				tab4.setVisibility(View.GONE);
			}
			return true;
		}

		// Utility floor in tab2. Items are matched to the four fixed tiles by exact name, so their
		// order in the array does not matter and an unknown name binds nothing. Images go straight
		// to ImageLoader, without loadUrl's empty-URL check.
		private boolean showBianmin(FindFloorBean findFloorBean) {
			if(findFloorBean != null){
				if(TextUtils.equals(findFloorBean.getShow(), "1")){
					tab2.setVisibility(View.GONE);
					return false;
				}
				SparseArray<HomeFloorsBean> homeFloors = findFloorBean.getHomeFloors();
				bianmin_text.setText(findFloorBean.getName());
				// An array of any size other than four returns once the title is set, leaving tab2
				// and the tiles as they were; tab2 starts hidden in initView.
				if(null != homeFloors && homeFloors.size() != 4) return false;
				String findMoreUrl = findFloorBean.getMoreUrl();
				if(findMoreUrl == null || "".equals(findMoreUrl.trim())|| "null".equals(findMoreUrl)){
					find_bianmin_more.setVisibility(View.GONE);
					find_bianmin_more_icon.setVisibility(View.GONE);
				}else{
					find_bianmin_more.setVisibility(View.VISIBLE);
					find_bianmin_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_bianmin_more.getId(), new String[] {findMoreUrl, findFloorBean.getName()});
				// A null array reaches here with the more link already set up but returns before
				// tab2 is shown.
				if(homeFloors == null) return false;
				for (int i = 0; i < homeFloors.size(); i++) {
					if(homeFloors.valueAt(i).getName().equals("电费")){
						ImageLoader.getInstance().displayImage(homeFloors.valueAt(i).getImage(), dianfei);
						eventMap.put(dianfei.getId(), homeFloors.valueAt(i));
					}else if(homeFloors.valueAt(i).getName().equals("水费")){
						ImageLoader.getInstance().displayImage(homeFloors.valueAt(i).getImage(), shuifei);
						eventMap.put(shuifei.getId(), homeFloors.valueAt(i));
					}else if(homeFloors.valueAt(i).getName().equals("煤气")){
						ImageLoader.getInstance().displayImage(homeFloors.valueAt(i).getImage(), meiqi);
						eventMap.put(meiqi.getId(), homeFloors.valueAt(i));
					}else if(homeFloors.valueAt(i).getName().equals("违章查询")){
						ImageLoader.getInstance().displayImage(homeFloors.valueAt(i).getImage(), weizhang);
						eventMap.put(weizhang.getId(), homeFloors.valueAt(i));
					}
				}
				tab2.setVisibility(View.VISIBLE);
			}else{
				tab2.setVisibility(View.GONE);
			}
			return true;
		}
		// Fills tab7 from a map: the list under "findFlows", the title under "name" and the link
		// under "moreUrl". Only the first FloorEntity is bound, to animal_img, and a null map
		// hides the floor.
		private boolean isShowAnimal(Map<String, Object> animalMap) {
			if (animalMap != null) {
				@SuppressWarnings("unchecked")
				List<FloorEntity> flows = (List<FloorEntity>) animalMap.get(
						"findFlows");
				animal_text.setText((String) animalMap.get("name"));
				String findMoreUrl = (String) animalMap.get("moreUrl");
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_animal_more.setVisibility(View.GONE);
					find_animal_more_icon.setVisibility(View.GONE);
				} else {
					find_animal_more.setVisibility(View.VISIBLE);
					find_animal_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_animal_more.getId(), new String[] {findMoreUrl, (String) animalMap.get("name")});
				if (flows.size() > 0) {
					eventMap.put(animal_img.getId(), flows.get(0));
					loadUrl(flows.get(0).getImage(), animal_img);
				}
				tab7.setVisibility(View.VISIBLE);
			}else{
				tab7.setVisibility(View.GONE);
			}
			return true;
		}
		// Map-based counterpart of showApp: same keys as isShowAnimal, with up to four FloorEntity
		// items bound by position to the app slots in tab6.
		private boolean isShowApp(Map<String, Object> appMap) {
			if (appMap != null) {
				@SuppressWarnings("unchecked")
				List<FloorEntity> flows = (List<FloorEntity>) appMap.get(
						"findFlows");
				app_text.setText((String) appMap.get("name"));
				String findMoreUrl = (String) appMap.get("moreUrl");
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_app_more.setVisibility(View.GONE);
					find_app_more_icon.setVisibility(View.GONE);
				} else {
					find_app_more.setVisibility(View.VISIBLE);
					find_app_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_app_more.getId(), new String[] {findMoreUrl, (String) appMap.get("name")});
				if (flows.size() > 0) {
					eventMap.put(app_lay1.getId(), flows.get(0));
					loadUrl(flows.get(0).getImage(), app_icon1);
					app_des1.setText(""+flows.get(0).getName());
				}
				if (flows.size() > 1) {
					eventMap.put(app_lay2.getId(), flows.get(1));
					loadUrl(flows.get(1).getImage(), app_icon2);
					app_des2.setText(""+flows.get(1).getName());
				}
				if (flows.size() > 2) {
					eventMap.put(app_lay3.getId(), flows.get(2));
					loadUrl(flows.get(2).getImage(), app_icon3);
					app_des3.setText(""+flows.get(2).getName());
				}
				if (flows.size() > 3) {
					eventMap.put(app_lay4.getId(), flows.get(3));
					loadUrl(flows.get(3).getImage(), app_icon4);
					app_des4.setText(""+flows.get(3).getName());
				}
				tab6.setVisibility(View.VISIBLE);
			}else{
				tab6.setVisibility(View.GONE);
			}
			return true;
		}
		// Map-based counterpart of showJinBi: binds the first FloorEntity to jinbi_img and shows
		// tab3.
		private boolean isShowJinbi(Map<String, Object> jinbiMap) {
			if (jinbiMap != null) {
				@SuppressWarnings("unchecked")
				List<FloorEntity> flows = (List<FloorEntity>) jinbiMap.get(
						"findFlows");
				jinbi_text.setText((String) jinbiMap.get("name"));
				String findMoreUrl = (String) jinbiMap.get("moreUrl");
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_jinbi_more.setVisibility(View.GONE);
					find_jinbi_more_icon.setVisibility(View.GONE);
				} else {
					find_jinbi_more.setVisibility(View.VISIBLE);
					find_jinbi_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_jinbi_more.getId(), new String[] {findMoreUrl,(String) jinbiMap.get("name")});
				if (flows.size() > 0) {
					eventMap.put(jinbi_img.getId(), flows.get(0));
					loadUrl(flows.get(0).getImage(), jinbi_img);
				}
				tab3.setVisibility(View.VISIBLE);
			}else{
				tab3.setVisibility(View.GONE);
			}
			return true;
		}

		// Fills tab5 from a map with the same keys. Up to four items go to the dianyi slots, with
		// images in the shuji views and names in the shuji texts.
		@SuppressWarnings("deprecation")
		private boolean isShowYule(Map<String, Object> yuleMap) {
			if (yuleMap != null) {
				@SuppressWarnings("unchecked")
				List<FloorEntity> flows = (List<FloorEntity>) yuleMap.get(
						"findFlows");
				yule_text.setText((String) yuleMap.get("name"));
				String findMoreUrl = (String) yuleMap.get("moreUrl");
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_dianying_more.setVisibility(View.GONE);
					find_dianying_more_icon.setVisibility(View.GONE);
				} else {
					find_dianying_more.setVisibility(View.VISIBLE);
					find_dianying_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_dianying_more.getId(), 
						new String[] {findMoreUrl, (String) yuleMap.get("name")});
				if (flows.size() > 0) {
					eventMap.put(dianyi_lay_1.getId(), flows.get(0));
					loadUrl(flows.get(0).getImage(), shuji1);
					shuji_text1.setText(""+flows.get(0).getName());
				}
				if (flows.size() > 1) {
					eventMap.put(dianyi_lay_2.getId(), flows.get(1));
					loadUrl(flows.get(1).getImage(), shuji2);
					shuji_text2.setText(""+flows.get(1).getName());
				}
				if (flows.size() > 2) {
					eventMap.put(dianyi_lay_3.getId(), flows.get(2));
					loadUrl(flows.get(2).getImage(), shuji3);
					shuji_text3.setText(""+flows.get(2).getName());
				}
				if (flows.size() > 3) {
					eventMap.put(dianyi_lay_4.getId(), flows.get(3));
					loadUrl(flows.get(3).getImage(), shuji4);
					shuji_text4.setText(""+flows.get(3).getName());
				}
				tab5.setVisibility(View.VISIBLE);
			}else{
				tab5.setVisibility(View.GONE);
			}
			return true;
		}
		// Map-based counterpart of showYouxi. Here the banner is located with indexOf and removed
		// from the list after the loop, and a null or empty list hides tab4.
		@SuppressWarnings("deprecation")
		private boolean isShowYouxi(Map<String, Object> youxiMap) {
			if (youxiMap != null) {
				@SuppressWarnings("unchecked")
				List<FloorEntity> flows = (List<FloorEntity>) youxiMap.get(
						"findFlows");
				youxi_text.setText((String) youxiMap.get("name"));
				String findMoreUrl = (String) youxiMap.get("moreUrl");
				if (findMoreUrl == null 
						|| "".equals(findMoreUrl.trim())
						|| "null".equals(findMoreUrl)) {
					find_youxi_more.setVisibility(View.GONE);
					find_youxi_more_icon.setVisibility(View.GONE);
				} else {
					find_youxi_more.setVisibility(View.VISIBLE);
					find_youxi_more_icon.setVisibility(View.VISIBLE);
				}
				eventMap.put(find_youxi_more.getId(), 
						new String[] {findMoreUrl, (String) youxiMap.get("name")});
				if (flows == null || flows.isEmpty()) {
					tab4.setVisibility(View.GONE);
					return true;
				}else{
					int positon =-1;
					for (FloorEntity flow : flows) {
						if (!flow.getName().equals("banner"))
							continue;
						positon =flows.indexOf(flow);
						loadUrl(flow.getImage(), banner_image);	
						banner_line.setVisibility(View.VISIBLE);
						eventMap.put(banner_image.getId(), flow);
						break;
					}
					// Removing after the loop avoids changing the list while the for-each is still
					// iterating over it.
					if (positon>=0) {
						flows.remove(positon);
					}
					switch (flows.size()) {
					case 1:
						eventMap.put(youxi_line1.getId(), flows.get(0));
						loadUrl(flows.get(0).getImage(), youxi1);
						youxi_text1.setText(""+flows.get(0).getName());
						break;
					case 2:
						eventMap.put(youxi_line1.getId(), flows.get(0));
						loadUrl(flows.get(0).getImage(), youxi1);
						youxi_text1.setText(""+flows.get(0).getName());
						eventMap.put(youxi_line2.getId(), flows.get(1));
						loadUrl(flows.get(1).getImage(), youxi2);
						youxi_text2.setText(""+flows.get(1).getName());
						break;
					case 3:
						eventMap.put(youxi_line1.getId(), flows.get(0));
						loadUrl(flows.get(0).getImage(), youxi1);
						youxi_text1.setText(""+flows.get(0).getName());
						eventMap.put(youxi_line2.getId(), flows.get(1));
						loadUrl(flows.get(1).getImage(), youxi2);
						youxi_text2.setText(""+flows.get(1).getName());
						eventMap.put(youxi_line3.getId(), flows.get(2));
						loadUrl(flows.get(2).getImage(), youxi3);
						youxi_text3.setText(""+flows.get(2).getName());
						break;
					case 4:
						eventMap.put(youxi_line1.getId(), flows.get(0));
						loadUrl(flows.get(0).getImage(), youxi1);
						youxi_text1.setText(""+flows.get(0).getName());
						eventMap.put(youxi_line2.getId(), flows.get(1));
						loadUrl(flows.get(1).getImage(), youxi2);
						youxi_text2.setText(""+flows.get(1).getName());
						eventMap.put(youxi_line3.getId(), flows.get(2));
						loadUrl(flows.get(2).getImage(), youxi3);
						youxi_text3.setText(""+flows.get(2).getName());
						eventMap.put(youxi_line4.getId(), flows.get(3));
						loadUrl(flows.get(3).getImage(), youxi4);
						youxi_text4.setText(""+flows.get(3).getName());
						break;
					default:
						break;
					}
					tab4.setVisibility(View.VISIBLE);
					return true;
				}
			}else{
				tab4.setVisibility(View.GONE);
			}
			return true;
		}
		
		// Map-based counterpart of showBianmin. A list of any size but four returns false after
		// only the title is set; with four, tiles are matched by name in eventMap and no images
		// are loaded.
		private boolean isShowBianmin(Map<String, Object> bianminMap) {
			if (bianminMap != null) {
				@SuppressWarnings("unchecked")
				List<FloorEntity> flows = (List<FloorEntity>) bianminMap.get(
						"findFlows");
				bianmin_text.setText((String) bianminMap.get("name"));
				if(flows.size() != 4) return false;
				if (flows.size() == 4) {
					String findMoreUrl = (String) bianminMap.get("moreUrl");
					if (findMoreUrl == null 
							|| "".equals(findMoreUrl.trim())
							|| "null".equals(findMoreUrl)) {
						find_bianmin_more.setVisibility(View.GONE);
						find_bianmin_more_icon.setVisibility(View.GONE);
					} else {
						find_bianmin_more.setVisibility(View.VISIBLE);
						find_bianmin_more_icon.setVisibility(View.VISIBLE);
					}
					eventMap.put(find_bianmin_more.getId(), new String[] {findMoreUrl, (String) bianminMap.get("name")});
					for (FloorEntity flow : flows) {
						if (flow.getName().equals("电费")) {
							eventMap.put(dianfei.getId(), flow);
						} else if (flow.getName().equals("水费")) {
							eventMap.put(shuifei.getId(), flow);
						} else if (flow.getName().equals("煤气")) {
							eventMap.put(meiqi.getId(), flow);
						} else if (flow.getName().equals("违章查询")) {
							eventMap.put(weizhang.getId(), flow);
						}
					}
					tab2.setVisibility(View.VISIBLE);
				}
			}else{
				tab2.setVisibility(View.GONE);
			}
			return true;
		}
	};

	// Inflates the layout and binds every view field. Tabs 2, 3, 5 and 7 start hidden until a
	// floor method shows them, while 1, 4 and 6 keep the layout's visibility. It also builds
	// findRequestResolver around findHandler and pullInit around the refresh view, both of which
	// syncFindRequest needs.
	private View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.find_main_layout, container, false);
		//初始化
		tab1 = (LinearLayout) view.findViewById(R.id.tab1);
		tab2 = (LinearLayout) view.findViewById(R.id.tab2);
		tab2.setVisibility(View.GONE);
		tab3 = (LinearLayout) view.findViewById(R.id.tab3);
		tab3.setVisibility(View.GONE);
		tab4 = (LinearLayout) view.findViewById(R.id.tab4);
		tab5 = (LinearLayout) view.findViewById(R.id.tab5);
		tab5.setVisibility(View.GONE);
		tab6 = (LinearLayout) view.findViewById(R.id.tab6);
		tab7 = (LinearLayout) view.findViewById(R.id.tab7);
		tab7.setVisibility(View.GONE);
		//添加加载显示控件
		mLoadingLayout = (UiLoadingLayout) view.findViewById(R.id.user_info_charge_loading);
		// The first listener is null, and both others retry through onClickListener.
		mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
		//初始化控件
		mRefreshableView = (PullToRefreshScrollView) view.findViewById(R.id.my_mobile_prsv_find);

		mGoldCountTx = (TextView) view.findViewById(R.id.find_gold_count_tx);
		mGoldBgImg = (ImageView) view.findViewById(R.id.find_above_grid_bg_img);
		mGoldly = (LinearLayout) view.findViewById(R.id.gold_ly);

		find_bianmin_more = (TextView) view.findViewById(R.id.find_bianmin_more);
		find_jinbi_more = (TextView) view.findViewById(R.id.find_jinbi_more);
		find_youxi_more = (TextView) view.findViewById(R.id.find_youxi_more);
		find_dianying_more = (TextView) view.findViewById(R.id.find_dianying_more);
		find_app_more = (TextView) view.findViewById(R.id.find_app_more);

		find_bianmin_more_icon = (ImageView) view.findViewById(R.id.find_bianmin_more_icon);
		find_jinbi_more_icon = (ImageView) view.findViewById(R.id.find_jinbi_more_icon);
		find_youxi_more_icon = (ImageView) view.findViewById(R.id.find_youxi_more_icon);
		find_dianying_more_icon = (ImageView) view.findViewById(R.id.find_dianying_more_icon);
		find_app_more_icon = (TextView) view.findViewById(R.id.find_app_more_icon);


		nearly = (LinearLayout) view.findViewById(R.id.nearly);
		yaoyiyao = (LinearLayout) view.findViewById(R.id.yaoyiyao);
		saoyiyao = (LinearLayout) view.findViewById(R.id.saoyiyao);
		souyisou = (LinearLayout) view.findViewById(R.id.souyisou_ly);

		dianfei = (ImageView) view.findViewById(R.id.dianfei);
		shuifei = (ImageView) view.findViewById(R.id.shuifei);
		meiqi = (ImageView) view.findViewById(R.id.meiqi);
		weizhang = (ImageView) view.findViewById(R.id.weizhang);
		banner_image = (ImageView) view.findViewById(R.id.banner_image);
		banner_line = (RelativeLayout) view.findViewById(R.id.banner_line);
		jifen = (TextView) view.findViewById(R.id.jifen);
		youxi_line1 = (LinearLayout) view.findViewById(R.id.youxi_line1);
		youxi_line2 = (LinearLayout) view.findViewById(R.id.youxi_line2);
		youxi_line3 = (LinearLayout) view.findViewById(R.id.youxi_line3);
		youxi_line4 = (LinearLayout) view.findViewById(R.id.youxi_line4);

		youxi1 = (ImageView) view.findViewById(R.id.youxi1);
		youxi2 = (ImageView) view.findViewById(R.id.youxi2);
		youxi3 = (ImageView) view.findViewById(R.id.youxi3);
		youxi4 = (ImageView) view.findViewById(R.id.youxi4);

		youxi_text1 = (TextView) view.findViewById(R.id.youxi_text1);
		youxi_text2 = (TextView) view.findViewById(R.id.youxi_text2);
		youxi_text3 = (TextView) view.findViewById(R.id.youxi_text3);
		youxi_text4 = (TextView) view.findViewById(R.id.youxi_text4);

		dianyi_lay_1 = (LinearLayout) view.findViewById(R.id.dianyi_lay_1);
		dianyi_lay_2 = (LinearLayout) view.findViewById(R.id.dianyi_lay_2);
		dianyi_lay_3 = (LinearLayout) view.findViewById(R.id.dianyi_lay_3);
		dianyi_lay_4 = (LinearLayout) view.findViewById(R.id.dianyi_lay_4);

		shuji1 = (ImageView) view.findViewById(R.id.shuji1);
		shuji2 = (ImageView) view.findViewById(R.id.shuji2);
		shuji3 = (ImageView) view.findViewById(R.id.shuji3);
		shuji4 = (ImageView) view.findViewById(R.id.shuji4);

		shuji_text1 = (TextView) view.findViewById(R.id.shuji_text1);
		shuji_text2 = (TextView) view.findViewById(R.id.shuji_text2);
		shuji_text3 = (TextView) view.findViewById(R.id.shuji_text3);
		shuji_text4 = (TextView) view.findViewById(R.id.shuji_text4);

		jinbi_img = (ImageView) view.findViewById(R.id.jinbi_img);

		app_lay1 = (LinearLayout) view.findViewById(R.id.app_lay1);
		app_lay2 = (LinearLayout) view.findViewById(R.id.app_lay2);
		app_lay3 = (LinearLayout) view.findViewById(R.id.app_lay3);
		app_lay4 = (LinearLayout) view.findViewById(R.id.app_lay4);

		app_icon1 = (ImageView) view.findViewById(R.id.app_icon1);
		app_icon2 = (ImageView) view.findViewById(R.id.app_icon2);
		app_icon3 = (ImageView) view.findViewById(R.id.app_icon3);
		app_icon4 = (ImageView) view.findViewById(R.id.app_icon4);

		app_des1 = (TextView) view.findViewById(R.id.app_des1);
		app_des2 = (TextView) view.findViewById(R.id.app_des2);
		app_des3 = (TextView) view.findViewById(R.id.app_des3);
		app_des4 = (TextView) view.findViewById(R.id.app_des4);

		animal_img = (ImageView) view.findViewById(R.id.animal_img);
		animal_text = (TextView) view.findViewById(R.id.animal_text);
		find_animal_more = (TextView) view.findViewById(R.id.find_animal_more);
		find_animal_more_icon = (ImageView) view.findViewById(R.id.find_animal_more_icon);

		migu_lay1 = (LinearLayout) view.findViewById(R.id.migu_lay1);
		migu_lay2 = (LinearLayout) view.findViewById(R.id.migu_lay2);
		migu_lay3 = (LinearLayout) view.findViewById(R.id.migu_lay3);
		migu_lay4 = (LinearLayout) view.findViewById(R.id.migu_lay4);

		migu_icon1 = (ImageView) view.findViewById(R.id.migu_icon1);
		migu_icon2 = (ImageView) view.findViewById(R.id.migu_icon2);
		migu_icon3 = (ImageView) view.findViewById(R.id.migu_icon3);
		migu_icon4 = (ImageView) view.findViewById(R.id.migu_icon4);

		migu_des1 = (TextView) view.findViewById(R.id.migu_des1);
		migu_des2 = (TextView) view.findViewById(R.id.migu_des2);
		migu_des3 = (TextView) view.findViewById(R.id.migu_des3);
		migu_des4 = (TextView) view.findViewById(R.id.migu_des4);
		migu_text = (TextView) view.findViewById(R.id.migu_text);
		migu_more = (TextView) view.findViewById(R.id.find_migu_more);
		migu_more_icon = (TextView) view.findViewById(R.id.find_migu_more_icon);
		migu_ly = (LinearLayout) view.findViewById(R.id.find_migu_area_ly);
		
		bianmin_text = (TextView) view.findViewById(R.id.bianmin_text);
		youxi_text = (TextView) view.findViewById(R.id.youxi_text);
		yule_text = (TextView) view.findViewById(R.id.yule_text);
		jinbi_text = (TextView) view.findViewById(R.id.jinbi_text);
		app_text = (TextView) view.findViewById(R.id.app_text);
		mTitleContainer = (RelativeLayout) view.findViewById(R.id.find_title);
		mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
		// The shared title bar is adapted here: the back button is hidden and the online button is
		// shown with its own icon.
		mTitleOnlineImb.setImageResource(R.drawable.online_kefu_home);
		mTitleOnlineImb.setVisibility(View.VISIBLE);
		mTitleBackImb.setVisibility(View.GONE);
		mTitleTxt.setText("发现");
		mGoldSignTx = (TextView) view.findViewById(R.id.find_gold_sign_tx);
		mGoldgetCoinTx = (TextView) view.findViewById(R.id.find_gold_get_coin_tx);
		mExchangeTx = (TextView) view.findViewById(R.id.find_gold_exchange_tx);
		mGoldSignTx.setOnClickListener(goldClick);
		mGoldgetCoinTx.setOnClickListener(goldClick);
		mExchangeTx.setOnClickListener(goldClick);
		// Must exist before initData calls syncFindRequest, which passes it as the target for the
		// reply.
		findRequestResolver = new ReqestFindResolverNew(findHandler);
		
		mRefreshableView = (PullToRefreshScrollView) view.findViewById(R.id.my_mobile_prsv_find);
		// Built on the refresh view from this second lookup, the same instance the refresh
		// listener is attached to below.
		pullInit = new PullInit(mRefreshableView);
		//设置可以下拉刷新
		mRefreshableView.setOnRefreshListener(this);
		//点击在线客服
		mTitleOnlineImb.setOnClickListener(new OnClickListener() {
			
			// Opens the online service page through WebViewUtil, then tracks the tap under the
			// same page labels as the other events.
			@Override
			public void onClick(View arg0) {
				//在线客服
				WebViewUtil.jumpWap(getActivity(), "在线客服", "http://wap.carrier.example/chat.html", true, " ");
				//埋点
				Map<String, String> map = new HashMap<String, String>();
				map.put("WT.event", "发现-在线客服");
				Util.wTEvent(map, "发现", "faxian");
			}
		});
		
		return view;
	}
	
	// Pull-down entry point; passing true makes an offline refresh finish at once instead of
	// posting.
	public void downPullRefresh() {
		syncFindRequest(true);

	}

	@Override
	public void notifyFragmentRefresh(UserBean user, int type, int visiableType, Intent bundle) {

	}

	/** 加载图片到 imageView **/
	private void loadUrl(String url, ImageView imageView) {
		// A null view or empty URL leaves the current image in place, so a reply missing an image
		// does not blank an old one.
		if (imageView == null || TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, imageView);
	}
	
	/** 发现请求 */
	private void syncFindRequest( boolean useCache) {

		// Posts the same find query whether or not the network is reported up, with a 15 * 60 *
		// 1000 = 900000 ms value and the caller's useCache flag; the reply goes to
		// findRequestResolver and then findHandler. Only an offline refresh (useCache true) skips
		// the request: it ends the pull with 2 and reveals the content at once. An offline first
		// load (false) still posts.
		if (HttpUtils.isNetOK()) {
			HttpRequestClient.postMyServer(
					getActivity(),
					"jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"findU\"},\"dynamicDataNodeName\":\"xxx_node\"}]",
					15 * 60 * 1000L, useCache, findRequestResolver);
		
		} else if (useCache) {// 无网络，下拉刷新时
			pullInit.completeTimes(2, obtainTimes());
			//隐藏loading
			mLoadingLayout.setVisibility(View.GONE);
			mRefreshableView.setVisibility(View.VISIBLE);
			// 数据加载完成  状态设置为完成
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
		}else {
			HttpRequestClient.postMyServer(
					getActivity(),
					"jsonParam=[{\"dynamicURI\":\"/find\",\"dynamicParameter\":{\"method\":\"findU\"},\"dynamicDataNodeName\":\"xxx_node\"}]",
					15 * 60 * 1000L, useCache, findRequestResolver);
		}
	}

	/** 刷新时间 **/
	private long obtainTimes() {

		// 如果是游客，直接显示系统时间
		if (!MainApplication.getIns().isLogin()) {
			// Guests have no stored time, so the current time is returned.
			return System.currentTimeMillis();
		}

		String mobile = MainApplication.getIns().getMainAppMobile();

		// Reads the time handleMessage stored under mobile + "find"; a missing key falls back to
		// the current time written as a decimal string.
		String time = (String) SPUtils.get(getActivity(), mobile + "find", System.currentTimeMillis() + "");
		if (!TextUtils.isEmpty(time)) {

			try {
				// A stored value that is not a plain long, such as "abc", also falls back to the
				// current time.
				return Long.parseLong(time);
			} catch (NumberFormatException e) {
				return System.currentTimeMillis();
			}
		} else {
			return System.currentTimeMillis();
		}

	}

	// Pull-to-refresh callback; it goes through the public downPullRefresh so both entry points
	// share one request path.
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		downPullRefresh();
	}
	
}

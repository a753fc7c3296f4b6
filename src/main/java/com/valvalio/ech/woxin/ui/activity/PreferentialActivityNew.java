/*
 * Shows a screen of preferential activities, grouped into at most three category tabs and fetched
 * in one request whose parsed result arrives on respHandler. onCreate reads the isflow extra
 * before initView wires the listeners and calls queryAct, so loadView can later pick which tab to
 * open. On success, loadView builds one HDTabContentLayout page per category and loadFloatWindow
 * may show a floating image. Typing in the search box then filters every page in place through
 * actInfoList and views, which must stay index-aligned. Taps open fixed pages, online service, a
 * preview screen or the floating image's link, and each tap is reported through Util.wTEvent.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloatWindowBean;
import com.valvalio.ech.woxin.model.preferential.ActivityInfoListBean;
import com.valvalio.ech.woxin.model.preferential.PreferentialActivityInfoBeanBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.PreferActResolverNew;
import com.valvalio.ech.woxin.ui.widget.HDTabContentLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.flowandphonebill.AnimatorListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.ExpandAdapter;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.IconTabPageIndicator;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PreferentialActivityNew extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView>,
		TextWatcher {
	public static final String TAG = PreferentialActivityNew.class
			.getSimpleName();

	private TitleWidget titleWidget;

	private ViewPager mViewPager;
	private IconTabPageIndicator mTabPageIndicator;

	private List<ActivityInfoListBean> actInfoList;
	private List<View> views;

	private RelativeLayout mPrizeLy;
	private RelativeLayout mMyActLy;

	private JudgeUrlLogic judgeUrlLogic;

	private EditText mSearchEdit;
	private ImageView backImg;

	private ImageView mFloatImage;
	private ImageView mFloatClose;
	private ImageView kefuImg;
	private ImageView calendarImg;
	private View mBottomWhiteV;
	private FloatWindowBean mFloatWindowBean;
	private boolean isFlow;
	/**
	 * Index of the tab to open after loading; it stays -1 unless isflow was set and a category
	 * name matched, and it is not reset when the list is reloaded.
	 */
	private int selectIndex = -1;

	/**
	 * Tapping the loading layout in its error state closes the screen rather than retrying.
	 */
	private View.OnClickListener errClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferential_new_layout);
		Util.wTEvent(new HashMap<String, String>(), "办活动", "banhuodong");
		judgeUrlLogic = new JudgeUrlLogic(this);
		// Read before initView, because initView starts the request whose result loadView uses to
		// choose the starting tab.
		isFlow = getIntent().getBooleanExtra("isflow", false);
		initView();
	}

	/**
	 * Maps the activity type code to a tag drawable: "1", "2" and "3" give the hot, new and save
	 * tags, and any other value, including null, gives 0.
	 */
	private int getResImage(String activeTypeImage) {
		int result = 0;

		if (TextUtils.equals(activeTypeImage, "1")) {
			result = R.drawable.act_tag_hot;
		} else if (TextUtils.equals(activeTypeImage, "2")) {
			result = R.drawable.act_tag_new;
		} else if (TextUtils.equals(activeTypeImage, "3")) {
			result = R.drawable.act_tag_save;
		}

		return result;
	}

	private void initView() {
		backImg = (ImageView) findViewById(R.id.title_btn_back);
		kefuImg = (ImageView) findViewById(R.id.huodong_kefu_btn);
		calendarImg = (ImageView) findViewById(R.id.huodong_calendar_btn);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabPageIndicator = (IconTabPageIndicator) findViewById(R.id.indicator);

		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.preferential_loading);

		mPrizeLy = (RelativeLayout) findViewById(R.id.prize_area);
		mMyActLy = (RelativeLayout) findViewById(R.id.my_act);
		mSearchEdit = (EditText) findViewById(R.id.etName);

		mFloatImage = (ImageView) findViewById(R.id.img_float);
		mFloatClose = (ImageView) findViewById(R.id.img_float_close);

		mBottomWhiteV = findViewById(R.id.bottom_white_v);

		mPrizeLy.setOnClickListener(withAnimClick);
		mMyActLy.setOnClickListener(withAnimClick);

		backImg.setOnClickListener(this);
		kefuImg.setOnClickListener(this);
		calendarImg.setOnClickListener(this);

		mLoadingLayout.setOnClickListener(null, errClickListener, null);
		// This activity is its own TextWatcher, so every edit runs afterTextChanged.
		mSearchEdit.addTextChangedListener(this);
		mFloatImage.setOnClickListener(this);
		mFloatClose.setOnClickListener(this);

		queryAct();
	}

	/**
	 * Puts the loading layout into LOADING and then posts the fixed pactive query with a
	 * PreferActResolverNew that reports back through respHandler. With no network it instead
	 * switches to ERROR after one second, using the same handler.
	 */
	private void queryAct() {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			String sendMsg = "jsonParam=[{\"dynamicURI\":\"/pactive\",\"dynamicParameter\":{\"method\":\"activeU\"},\"dynamicDataNodeName\":\"pactive_node\"}]";

			HttpRequestClient.postMyServer(
					this,
					sendMsg,
					900000L,
					true,
					new PreferActResolverNew(respHandler));
		} else {
			respHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}

			}, 1000L);
		}
	}

	/**
	 * Handles the float_window entry of the result. Null hides the bottom spacer, and a bean
	 * missing its image or id returns early with nothing changed. Otherwise the spacer shows at
	 * once, but the image and close button appear only after the image finishes loading, so a
	 * failed load leaves them hidden.
	 */
	private void loadFloatWindow(Object obj) {
		if (obj == null) {
			mBottomWhiteV.setVisibility(View.GONE);
			return;
		}
		if (obj instanceof FloatWindowBean) {
			mFloatWindowBean = (FloatWindowBean) obj;
			if (TextUtils.isEmpty(mFloatWindowBean.getImage())
					|| TextUtils.isEmpty(mFloatWindowBean.getId())) {
				return;
			}
			mBottomWhiteV.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(mFloatWindowBean.getImage(),
					mFloatImage, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String url, View view) {

						}

						@Override
						public void onLoadingFailed(String url, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String url, View view,
								Bitmap bitmap) {
							mFloatImage.setVisibility(View.VISIBLE);
							mFloatClose.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String url, View view) {

						}
					});
		}
	}

	/**
	 * Receives resolver results on the main thread. PREFER_ACT_OK carries a map whose "act" entry
	 * feeds loadView and whose "float_window" entry then feeds loadFloatWindow. Errors switch the
	 * layout to ERROR, and PREFER_ACT_ERROR also toasts its message when that message is
	 * non-empty.
	 */
	private Handler respHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PreferActResolverNew.PREFER_ACT_OK: {
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				loadView(result.get("act"));
				loadFloatWindow(result.get("float_window"));
			}
				break;
			case PreferActResolverNew.PREFER_ACT_ERROR: {
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				if (!TextUtils.isEmpty((String) msg.obj)) {
					Toast.makeText(PreferentialActivityNew.this,
							(String) msg.obj, Toast.LENGTH_SHORT).show();
				}

			}
				break;
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles taps on the my-activities and prize areas by opening their fixed pages with login
	 * required, then logs the event; any other view logs an empty event map.
	 */
	AnimatorListener withAnimClick = new AnimatorListener() {
		@Override
		public void onAnimatorClick(View v) {
			Map<String, String> dataMap = new HashMap<String, String>();

			switch (v.getId()) {
			case R.id.my_act: // 我的活动
				dataMap.put("WT.event", "办活动-我的活动");
				judgeUrlLogic.jumpUrl("http://wap.portal.example/CDWDHD.html", "我的活动", "",
						true);
				break;
			case R.id.prize_area: { // 领奖专区
				dataMap.put("WT.event", "办活动-领奖专区");
				judgeUrlLogic.jumpUrl("http://wap.portal.example/PRIZE.html",
						"领奖专区", "", true);
			}
				break;
			default:
				break;
			}
			Util.wTEvent(dataMap, "办活动", "banhuodong");
		}
	};

	/**
	 * Keeps at most the first three categories. A list of 5 is copied into a new 3-item list, a
	 * list of 2 is used as is, and null or empty returns before any adapter is set, leaving the
	 * tabs hidden.
	 */
	private void loadView(Object obj) {
		List<ActivityInfoListBean> actInfo = (List<ActivityInfoListBean>) obj;

		// 最多显示前三个分类
		if (actInfo != null && actInfo.size() >= 3) {
			actInfoList = new ArrayList<ActivityInfoListBean>();

			for (int i = 0; i < 3; i++) {
				actInfoList.add(actInfo.get(i));
			}
		} else {
			actInfoList = actInfo;
		}

		if (actInfoList == null || actInfoList.isEmpty()) {
			return;
		}

		String[] titles = new String[actInfoList.size()];
		Integer[] icons = new Integer[actInfoList.size()];
		views = new ArrayList<View>();

		// titles, icons and views are filled in the same loop, so index i refers to the same
		// category in all three; afterTextChanged relies on this when it casts views.get(i).
		for (int i = 0; i < actInfoList.size(); i++) {
			titles[i] = actInfoList.get(i).getActivityTypeName();
			icons[i] = getResImage(actInfoList.get(i).getActivityTypeImage());
			if (isFlow) {
				// If several categories match, the last one wins.
				if (actInfoList.get(i).getActivityTypeName().equals("流量")) {
					selectIndex = i;
				}
			}

			views.add(new HDTabContentLayout(this, actInfoList.get(i)));
		}

		ExpandAdapter adapter = new ExpandAdapter(views, titles, icons);

		mViewPager.setAdapter(adapter);
		// The indicator is bound after the adapter is set, so it reads the tab titles and icons
		// from that adapter.
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		if (selectIndex != -1) {
			mViewPager.setCurrentItem(selectIndex);
		}
	}

	/**
	 * Pull-to-refresh simply reruns the full query, which rebuilds the pages.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		queryAct();
	}

	@Override
	public void onClick(View v) {
		// Each branch may add event keys, and the map is logged at the end even when a tap, such
		// as back, added nothing.
		Map<String, String> dataMap = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.title_btn_back: // 返回
			finish();
			break;
		case R.id.huodong_kefu_btn: // 在线客服
			// Both branches build the same query string, where cityCode comes from AREA_NUM_MAP
			// looked up by the logged-in user's cbn, or is 871 when not logged in. A non-empty
			// onlineCustomerUrl from the application is opened through JudgeUrlLogic; otherwise a
			// fixed chat page opens through WebViewUtil.
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				JudgeUrlLogic j = new JudgeUrlLogic(this);
				
				StringBuilder sb = new StringBuilder();
				sb.append("appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&");
				sb.append("provinceCode=871&");
				sb.append("apiVersion=" + MainApplication.getIns().getVersionName() + "&");
				sb.append("deviceNo=" + NetWorkUtil.getImei() + "&");
				sb.append("ent=" + Constant.HOT_ENT + "&");
				sb.append("cityCode="
						+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
								.get(MainApplication.userBean.getCbn()) : "871"));
					j.jumpUrl(MainApplication.getIns().onlineCustomerUrl,
							"在线客服", " ", true, sb.toString());
			} else {

				StringBuilder sb = new StringBuilder();
				sb.append("appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&");
				sb.append("provinceCode=871&");
				sb.append("apiVersion=" + MainApplication.getIns().getVersionName() + "&");
				sb.append("deviceNo=" + NetWorkUtil.getImei() + "&");
				sb.append("ent=" + Constant.HOT_ENT + "&");
				sb.append("cityCode="
						+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP
								.get(MainApplication.userBean.getCbn()) : "871"));
				WebViewUtil.jumpWapOnlinePara(
						this,
						"在线客服",
						"http://wap.portal.example/chat.html",
						true,
						" ",
						sb.toString());
			}
			
			dataMap.put("WT.event", "办活动-在线客服");
			dataMap.put("WT.bh", "zixun");
			break;
		case R.id.huodong_calendar_btn: { // 活动预告
			startActivityNeedLogin(new Intent(this, ActPredictionActivity.class),
					false);
			dataMap.put("WT.event", "办活动-活动预告");
		}
			break;
		// Opens the floating window's link only after loadFloatWindow has stored a bean with a
		// URL; a login value of "1" makes the jump require login.
		case R.id.img_float:
			if (mFloatWindowBean != null
					&& !TextUtils.isEmpty(mFloatWindowBean.getUrl())) {
				JudgeUrlLogic j = new JudgeUrlLogic(this);
				boolean isNeedLogin = "1".equals(mFloatWindowBean.getLogin());

				j.jumpUrl(mFloatWindowBean.getUrl(), mFloatWindowBean.getName(),
						" ", isNeedLogin);
			}
			break;
		// Hides the image, its close button and the bottom spacer together, so no blank gap is
		// left.
		case R.id.img_float_close:
			mFloatImage.setVisibility(View.GONE);
			mFloatClose.setVisibility(View.GONE);
			mBottomWhiteV.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		Util.wTEvent(dataMap, "办活动", "banhuodong");
	}

	public JudgeUrlLogic getJudgeUrlLogic() {
		return judgeUrlLogic;
	}

	/**
	 * A non-empty query filters every tab: for each category, an item is kept if its title
	 * contains the text, or else if its introduction does, so it is added at most once. For
	 * example, text matching one title in tab 0 and one introduction in tab 2 leaves tab 1 empty,
	 * shows one item each in tabs 0 and 2, and shows no tip. The tip appears only when all tabs
	 * come out empty, and nothing happens before loadView has set actInfoList and views.
	 */
	@Override
	public void afterTextChanged(Editable str) {
		if (!TextUtils.isEmpty(str.toString()) && actInfoList != null
				&& views != null) {

			// Every non-empty edit logs a search event carrying the current text, so typing five
			// characters logs five events.
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("WT.event", "办活动-搜索-" + str.toString());
			Util.wTEvent(dataMap, "办活动", "banhuodong");

			boolean isExist = false;
			for (int i = 0; i < actInfoList.size(); i++) {
				List<PreferentialActivityInfoBeanBean> cacheList = new ArrayList<PreferentialActivityInfoBeanBean>();

				for (int j = 0; j < actInfoList.get(i)
						.getPreferentialActivityInfoBean().size(); j++) {
					String name = actInfoList.get(i)
							.getPreferentialActivityInfoBean().get(j)
							.getActivityInfoTitle();
					String introduce = actInfoList.get(i)
							.getPreferentialActivityInfoBean().get(j)
							.getActivityInfoIntroduce();

					if (!TextUtils.isEmpty(name)
							&& name.contains(str.toString())) {
						cacheList.add(actInfoList.get(i)
								.getPreferentialActivityInfoBean().get(j));
					} else if (!TextUtils.isEmpty(introduce)
							&& introduce.contains(str.toString())) {
						cacheList.add(actInfoList.get(i)
								.getPreferentialActivityInfoBean().get(j));
					}
				}
				if (cacheList.size() > 0) {
					isExist = true;
				}
				((HDTabContentLayout) views.get(i)).setData(cacheList);
			}
			if (!isExist) {
				tip("没有搜索到匹配的内容");
			}
		} else if (TextUtils.isEmpty(str.toString()) && actInfoList != null
				&& views != null) {
			// Clearing the box restores each tab's full, unfiltered list.
			for (int i = 0; i < actInfoList.size(); i++) {
				((HDTabContentLayout) views.get(i))
						.setData(actInfoList.get(i)
								.getPreferentialActivityInfoBean());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}

/*
 * Shows the logged-in user's remaining package allowances for data, voice, SMS and WLAN as a
 * scrollable list of section cards with summary tiles above them. initData posts one query. Its
 * Resolver hands the parsed PkgHomeBean to mHandler, which passes it to onResponseFloor. That
 * method rebuilds the card container by calling handleGprs, handleYuyin, handleWlan and
 * handleDuancai in that order. Each one registers its card in sectionMap and fills it with rows
 * from addTcItem or addBeyondTcItem, and the summary tiles call scrollto to reach those cards. A
 * draggable floating icon from the same response opens a URL or SmartDeerActivity, and enter/leave
 * records saved in onCreate and onDestroy measure how long the page stays open.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.kedaxunfei.SmartDeerActivity;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloatWindowBean;
import com.valvalio.ech.woxin.model.PkgBalanceDetailEntity;
import com.valvalio.ech.woxin.model.PkgBalanceEntity;
import com.valvalio.ech.woxin.model.PkgBaseEntity;
import com.valvalio.ech.woxin.model.PkgDuancaiGroupEntity;
import com.valvalio.ech.woxin.model.PkgGprsBaseEntity;
import com.valvalio.ech.woxin.model.PkgGprsGroupEntity;
import com.valvalio.ech.woxin.model.PkgGroupBaseEntity;
import com.valvalio.ech.woxin.model.PkgHomeBean;
import com.valvalio.ech.woxin.model.PkgRemainEntity;
import com.valvalio.ech.woxin.model.PkgWlanGroupEntity;
import com.valvalio.ech.woxin.model.PkgYuyinGroupEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.PkgRemainTitle;
import com.valvalio.ech.woxin.ui.widget.TcRemainItemNew;
import com.valvalio.ech.woxin.ui.widget.TcUseGroup2ByZcForRemain;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All view clicks go through the single onClick switch, keyed on view id; doTitleBtnEvent serves
 * the TitleWidget callback.
 */
public class PkgRemainActivity extends BaseActivity implements TitleWidget.TitleButtonEvents, View.OnClickListener {

	/**
	 * 页面变量
	 */
	public static final String TAG = "PkgRemainActivity";
	/**
	 * These four strings are both the header text of each section card and the keys of sectionMap,
	 * so scrollto finds a section only when the handle method and the onClick case use the same
	 * constant.
	 */
	public static final String WLAN = "WLAN";
	public static final String FLOW = "流量";
	public static final String YUYIN = "语音";
	public static final String SHORTMSG = "短信";

	/**
	 * Target of scrollto; smoothScrollTo moves it to a section card's offset.
	 */
	private ScrollView sv;// 可滚动的ScrollView

	/**
	 * ui布局部分
	 */
	private View mRootView;
	private UiLoadingAnimationLayout mLoadingLayout;
	private RelativeLayout mTitleContainer;
	private ImageButton mTitleBackImb;
	private ImageButton mTitleOnlineImb;
	private TextView mTitleTxt;
	private TextView mTipTxt;

	/**
	 * 流量，语音，短信标签的字体相关
	 */
	private TextView mFlowTypeTxt;
	/**
	 * The four summary texts below are filled only by the voice tab case in onClick and sit inside
	 * mTotalContainer.
	 */
	private TextView mFlowTotalTxt;
	private TextView mRemainTypeTxt;
	private TextView mRemainNumTxt;

	private ImageView iv_back_to_top; // 回到页面顶端

	/**
	 * onClick sets index to the clicked tab id and rebuilds the cards only when it differs from
	 * currentTabIndex; both start at 0, so the first tab click always rebuilds.
	 */
	private int index; // Tab切换索引
	private int currentTabIndex; // Tab切换索引方便判断是否进行数据刷新

	/**
	 * The enter record is saved in onCreate, and its logdate is kept so onDestroy can compute the
	 * stay time for the exit record.
	 */
	private OnlineRecordBean enterRecordBean;
	private OnlineRecordBean exitRecordBean;

	/**
	 * 异常U层
	 */
	private LinearLayout alertTvlayout;

	/**
	 * Holds every section card; onResponseFloor empties it before each rebuild.
	 */
	private LinearLayout mTcItemContainer;
	private LinearLayout mTotalContainer;

	/**
	 * These two lists are parallel: entry i of the balance list belongs to entry i of the detail
	 * list, and showUi removes from both at the same index to keep them aligned.
	 */
	private List<PkgBalanceEntity> mPkgBalanceEntity = new ArrayList<PkgBalanceEntity>();
	private List<List<PkgBalanceDetailEntity>> mPkgBalanceDetailEntity = new ArrayList<List<PkgBalanceDetailEntity>>();

	/**
	 * 真实的数据
	 */
	private PkgGprsGroupEntity mGprsGroup;
	/**
	 * Each group is replaced on every response in onResponseFloor and reread later by the tab
	 * cases of onClick.
	 */
	private PkgYuyinGroupEntity mYuyinGroup;
	private PkgWlanGroupEntity mWlanGroup;
	private PkgDuancaiGroupEntity mDuancaiGroup;
	private TextView tv_top2;

	/**
	 * Cleared on each response; the tab cases reset every entry's background before highlighting
	 * the clicked one.
	 */
	private List<PkgRemainTitle> mTabs = new ArrayList<PkgRemainTitle>();
	private Dialog mDialog;

	/**
	 * Subtracted from the current time in the success branch of mHandler to report the WT.nv
	 * value.
	 */
	private long mStartTime;

	// 在线客服相关
	private JudgeUrlLogic judgeUrlLogic;

	/**
	 * The login requirement flag is set before the base class runs; when no user is logged in yet,
	 * the query is skipped here and dealLoginResult starts it once a user arrives.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		setNeedLogin(true);
		super.onCreate(arg0);
		judgeUrlLogic = new JudgeUrlLogic(this);
		setContentView(R.layout.act_pkgremain_layout);
		initView();
		if (MainApplication.getIns().isLogin()) {
			initData();
		}
		// Reports WT.si_x 20 under WT.si_n IQ_TCYLCX; mHandler later reports 99 on success and -99
		// on failure under the same WT.si_n.
		Map<String, String> pamras = new HashMap<String, String>();
		pamras.put("WT.event", "EV_TCYLCX");
		pamras.put("WT.si_n", "IQ_TCYLCX");
		pamras.put("WT.si_x", "20");
		Util.wTEvent(pamras, "流量查询", "tcylcx");
		// 添加埋点页面监听 对应的离开页面写在了onDestroy()方法里
		Map<String, String> cover = new HashMap<String, String>();
		cover.put("WT.le", "查询类-套餐余量");
		Util.wTEvent(cover, "套餐余量", "tcylcx");
		// Viewtime is "0" on entry; the matching leave record in onDestroy carries the elapsed
		// time since this logdate.
		enterRecordBean = new OnlineRecordBean();
		enterRecordBean.setLogdate(DateUtils.getDateSs());
		enterRecordBean.setUrl("yncmccyysh://yn10086/P22");
		enterRecordBean.setLogsource("APP");
		enterRecordBean.setOptype("进入");
		enterRecordBean.setTitle("套餐余量");
		enterRecordBean.setViewtime("0");
		Util.saveOnlineMessage(enterRecordBean);
	}

	/**
	 * The exit record is written only when an enter record exists, with viewtime from
	 * DateUtils.getIntervalTime of the entry logdate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (enterRecordBean != null) {
			exitRecordBean = new OnlineRecordBean();
			exitRecordBean.setLogdate(DateUtils.getDateSs());
			exitRecordBean.setUrl("yncmccyysh://yn10086/P22");
			exitRecordBean.setLogsource("APP");
			exitRecordBean.setOptype("离开");
			exitRecordBean.setTitle("套餐余量");
			exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterRecordBean.getLogdate()));
			Util.saveOnlineMessage(exitRecordBean);
		}// 页面停留时间计算
	}

	/**
	 * Only a non-null user starts the query; a null result leaves the page without data.
	 */
	@Override
	protected void dealLoginResult(UserBean iUserInfo) {
		super.dealLoginResult(iUserInfo);
		if (iUserInfo != null)
			initData();
	}

	/**
	 * The loading state is set before the network check, so with no network the page goes straight
	 * from LOADING to ERROR and sends no request.
	 */
	private void initData() {
		mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			// 此接口为获取套餐余量
			String param = "jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"queryPkgUsedInfoZ\",\"beginDate\":\"@1\"}, \"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]"
					.replace("queryPkgUsedInfo_node", "response_node");
			// The request body carries an "@1" slot for beginDate; when the cur_month extra is
			// missing or empty, HttpUtils.replace is not called and the slot is sent unchanged.
			if (getIntent() != null) {
				String beginDate = getIntent().getStringExtra("cur_month");
				if (!TextUtils.isEmpty(beginDate)) {
					param = HttpUtils.replace(param, beginDate);
				}
			}
			// The Resolver parses the reply as ResolveSignEntity<PkgHomeBean> and posts the
			// outcome to mHandler, where msg.obj reaches onResponseFloor.
			HttpRequestClient.postMyServer(this, param,
					new Resolver(mHandler, new TypeToken<ResolveSignEntity<PkgHomeBean>>() {
					}, true));
		} else {
			mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
		}
	}

	/**
	 * Binds views and listeners. It must run before initData, because initData and the handler use
	 * mLoadingLayout, iv_back_to_top and the containers.
	 */
	private void initView() {
		mRootView = findViewById(R.id.root_pkg_remain);
		alertTvlayout = (LinearLayout) findViewById(R.id.pt_alert_tv_layout);
		mLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.ll_plant_loading);
		mTipTxt = (TextView) findViewById(R.id.remain_tv_fir);
		mTotalContainer = (LinearLayout) findViewById(R.id.flow_detail_top_container);

		// Only the second listener slot is set; clicking it in the loading layout closes the page.
		mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PkgRemainActivity.this.finish();
			}
		}, null);

		mTcItemContainer = (LinearLayout) findViewById(R.id.tc_add_item_container);
		mTitleContainer = (RelativeLayout) findViewById(R.id.id_plant_balance_title);
		mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
		mFlowTypeTxt = (TextView) findViewById(R.id.flow_type_title_txt);
		mFlowTotalTxt = (TextView) findViewById(R.id.flow_total_num_txt);
		mRemainTypeTxt = (TextView) findViewById(R.id.remain_or_beyond_title_txt);
		mRemainNumTxt = (TextView) findViewById(R.id.remain_or_beyond_num_txt);
		mTitleTxt.setText("套餐余量");
		ivVoiceAssis = (ImageView) findViewById(R.id.iv_voice_assis);
		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);
		sv = (ScrollView) findViewById(R.id.sv);
		iv_back_to_top = (ImageView) findViewById(R.id.iv_back_to_top);
		iv_back_to_top.setOnClickListener(this);
		ivVoiceAssis.setOnClickListener(this);
		// The touch listener drags the icon vertically; when it reports a drag on ACTION_UP the
		// event is consumed, so the click case for iv_voice_assis runs only on a still tap.
		ivVoiceAssis.setOnTouchListener(mPopTouchListener);
	}

	/**
	 * Copies both balance lists from a PkgRemainEntity and drops packages without detail rows; any
	 * other object makes the alert layout visible.
	 */
	@SuppressWarnings("unchecked")
	private void showUi(Object t) {
		if (t instanceof PkgRemainEntity) {
			final PkgRemainEntity response = (PkgRemainEntity) t;
			mPkgBalanceEntity.clear();
			mPkgBalanceDetailEntity.clear();
			mPkgBalanceEntity.addAll(response.getmListPkgBalance());
			mPkgBalanceDetailEntity.addAll(response.getListPkgBalanceDetail());

			// 去掉没有明细的套餐
			if (mPkgBalanceEntity != null && mPkgBalanceDetailEntity != null) {
				// The loop walks backward so removing index i does not shift entries not yet
				// checked. Example: three packages where detail 1 is empty leave packages 0 and 2,
				// still paired.
				for (int i = mPkgBalanceDetailEntity.size() - 1; i >= 0; i--) {
					if (mPkgBalanceDetailEntity.get(i) == null || mPkgBalanceDetailEntity.get(i).size() == 0) {
						mPkgBalanceDetailEntity.remove(i);
						mPkgBalanceEntity.remove(i);
					}
				}

			}

			if (mPkgBalanceDetailEntity != null && mPkgBalanceDetailEntity.size() > 0) {
			}
		} else {
			alertTvlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理返回的每层数据
	 *
	 * @param t
	 */
	private void onResponseFloor(Object t) {
		// Clears the old cards and the sectionMap entries before rebuilding, so a second response
		// does not stack duplicate sections or leave scrollto pointing at removed views.
		if (t == null) {
			return;
		}
		if (t instanceof PkgHomeBean) {
			if (mTcItemContainer.getChildCount() > 0) {
				mTcItemContainer.removeAllViews();
			}
			if (sectionMap == null || sectionMap.size() > 0) {
				sectionMap.clear();
			}
			PkgHomeBean bean = (PkgHomeBean) t;
			if (bean != null) {
				mTabs.clear();
				// The float icon is updated first and hidden when the response's bean is rejected
				// by Util.checkAssertNotNull.
				onFloatWindow(bean.getFloatWindowBean());

				// A category is rendered only when its first group has at least one item. A
				// category that fails this check adds no card, and its tile's visibility is not
				// changed here. Card order in the container is data, voice, WLAN, then SMS.
				if (bean.getGprs() != null) {

					mGprsGroup = bean.getGprs();
					if (mGprsGroup.getData() != null && mGprsGroup.getData().size() > 0) {
						if (mGprsGroup.getData().get(0).getItems() != null
								&& mGprsGroup.getData().get(0).getItems().size() > 0) {
							handleGprs();
						}
					}
				}
				if (bean.getCallDuration() != null) {
					mYuyinGroup = bean.getCallDuration();
					if (mYuyinGroup.getData() != null && mYuyinGroup.getData().size() > 0) {
						if (mYuyinGroup.getData().get(0).getItems() != null
								&& mYuyinGroup.getData().get(0).getItems().size() > 0) {
							handleYuyin();
						}
					}
				}
				if (bean.getWlan() != null) {
					mWlanGroup = bean.getWlan();
					if (mWlanGroup.getData() != null && mWlanGroup.getData().size() > 0) {
						if (mWlanGroup.getData().get(0).getItems() != null
								&& mWlanGroup.getData().get(0).getItems().size() > 0) {
							handleWlan();
						}
					}
				}
				if (bean.getSmms() != null) {

					mDuancaiGroup = bean.getSmms();
					if (mDuancaiGroup.getData() != null && mDuancaiGroup.getData().size() > 0) {
						if (mDuancaiGroup.getData().get(0).getItems() != null
								&& mDuancaiGroup.getData().get(0).getItems().size() > 0) {
							handleDuancai();
						}
					}
				}
				// The four summary tiles get click listeners only after a successful response, so
				// tapping them earlier does nothing.
				findViewById(R.id.linearLayout1).setOnClickListener(this);
				findViewById(R.id.linearLayout2).setOnClickListener(this);
				findViewById(R.id.linearLayout3).setOnClickListener(this);
				findViewById(R.id.linearLayout4).setOnClickListener(this);
			}
		}
	}

	/**
	 * Builds the WLAN card and sets no summary tile text. Rows are created with flag 0, so
	 * megabyte amounts are converted exactly as for data.
	 */
	private void handleWlan() {
		if (null == mWlanGroup) {
			findViewById(R.id.linearLayout4).setVisibility(View.GONE);
			return;
		}
		if (mWlanGroup.getData() != null && mWlanGroup.getData().size() > 0) {
			View view = getLayoutInflater().inflate(R.layout.item_common_remain_card, mTcItemContainer, false);
			// 标题栏
			((TextView) view.findViewById(R.id.tv_section)).setText(WLAN);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_section_container);
			mTcItemContainer.addView(view);
			sectionMap.put(WLAN, view);
			// One group view per data group; a group whose title contains "超出" gets overage rows,
			// the others get usage rows.
			for (int i = 0; i < mWlanGroup.getData().size(); i++) {
				TcUseGroup2ByZcForRemain mTcUseView = new TcUseGroup2ByZcForRemain(PkgRemainActivity.this);
				mTcUseView.setTitle(mWlanGroup.getData().get(i).getTitle()).isShowTitleImg(false);
				TcRemainItemNew view1;
				for (int j = 0; j < mWlanGroup.getData().get(i).getItems().size(); j++) {
					if (mWlanGroup.getData().get(i).getTitle().contains("超出")) {
						view1 = addBeyondTcItem(mWlanGroup.getData().get(i).getItems().get(j), 0);
					} else {
						view1 = addTcItem(mWlanGroup.getData().get(i).getItems().get(j), 0);
					}
					// Only the last row of a group hides its divider line.
					if (j == mWlanGroup.getData().get(i).getItems().size() - 1) {
						view1.setShowBottomLine(false);
					} else {
						view1.setShowBottomLine(true);
					}
					mTcUseView.addRemainItem(view1);
				}
				if (null != mTcUseView) {
					ll.addView(mTcUseView);
				}
			}
		}
	}

	/**
	 * Shows the first group's first item's left value on the SMS tile as its raw string, with no
	 * unit added, then builds the SMS card with flag 2.
	 */
	private void handleDuancai() {
		if (null == mDuancaiGroup) {
			findViewById(R.id.linearLayout3).setVisibility(View.GONE);
			return;
		}
		if (mDuancaiGroup.getData() != null && mDuancaiGroup.getData().size() > 0) {
			findViewById(R.id.linearLayout3).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_3)).setText("短信剩余");
			((TextView) findViewById(R.id.tv_top3)).setText(mDuancaiGroup.getData().get(0).getItems().get(0).getLeft());
			View view = getLayoutInflater().inflate(R.layout.item_common_remain_card, mTcItemContainer, false);
			// 标题栏
			((TextView) view.findViewById(R.id.tv_section)).setText(SHORTMSG);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_section_container);
			mTcItemContainer.addView(view);
			sectionMap.put(SHORTMSG, view);
			for (int i = 0; i < mDuancaiGroup.getData().size(); i++) {
				TcUseGroup2ByZcForRemain mTcUseView = new TcUseGroup2ByZcForRemain(PkgRemainActivity.this);
				mTcUseView.setTitle(mDuancaiGroup.getData().get(i).getTitle()).isShowTitleImg(false);
				TcRemainItemNew view1;
				for (int j = 0; j < mDuancaiGroup.getData().get(i).getItems().size(); j++) {
					if (mDuancaiGroup.getData().get(i).getTitle().contains("超出")) {
						view1 = addBeyondTcItem(mDuancaiGroup.getData().get(i).getItems().get(j), 2);
					} else {
						view1 = addTcItem(mDuancaiGroup.getData().get(i).getItems().get(j), 2);
					}
					// Every SMS row hides its divider, unlike the voice and WLAN sections.
					view1.setShowBottomLine(false);
					mTcUseView.addRemainItem(view1);
				}
				if (null != mTcUseView) {
					ll.addView(mTcUseView);
				}
			}
		}
	}

	/**
	 * Fills the voice tile with the group's left minutes, builds the voice card with flag 1, and
	 * picks a title icon by the exact group title; titles outside the listed ones keep the
	 * widget's default icon.
	 */
	private void handleYuyin() {
		if (null == mYuyinGroup) {
			findViewById(R.id.linearLayout2).setVisibility(View.GONE);
			return;
		}
		if (mYuyinGroup.getData() != null && mYuyinGroup.getData().size() > 0) {
			findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_2)).setText("语音剩余");
			tv_top2 = (TextView) findViewById(R.id.tv_top2);
			// An empty left value leaves the tile text as it was; "0" and other values both end up
			// as the number followed by 分钟.
			if (!TextUtils.isEmpty(mYuyinGroup.getLeft())) {
				if (!"0".equals(mYuyinGroup.getLeft())) {
					tv_top2.setText(mYuyinGroup.getLeft() + "分钟");
				} else {
					tv_top2.setText(0 + "分钟");
				}
			}
		}
		// The card is inflated after the data check, so it is added whenever this method runs past
		// the null check.
		View view = getLayoutInflater().inflate(R.layout.item_common_remain_card, mTcItemContainer, false);
		// 标题栏
		((TextView) view.findViewById(R.id.tv_section)).setText(YUYIN);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_section_container);
		mTcItemContainer.addView(view);
		sectionMap.put(YUYIN, view);
		for (int i = 0; i < mYuyinGroup.getData().size(); i++) {
			TcUseGroup2ByZcForRemain mTcUseView = new TcUseGroup2ByZcForRemain(PkgRemainActivity.this)
					.setTitle(mYuyinGroup.getData().get(i).getTitle());
			if ("本地语音".equals(mYuyinGroup.getData().get(i).getTitle())) {
				mTcUseView.setTitleImg(R.drawable.remain_bdyy);
			} else if ("国内语音".equals(mYuyinGroup.getData().get(i).getTitle())) {
				mTcUseView.setTitleImg(R.drawable.remian_gn);
			} else if ("省内语音".equals(mYuyinGroup.getData().get(i).getTitle())) {
				mTcUseView.setTitleImg(R.drawable.remain_sn);
			} else if ("其他语音".equals(mYuyinGroup.getData().get(i).getTitle())
					|| "其它语音".equals(mYuyinGroup.getData().get(i).getTitle())) {
				mTcUseView.setTitleImg(R.drawable.remain_qt);
			} else if ("超出语音".equals(mYuyinGroup.getData().get(i).getTitle())) {
				mTcUseView.setTitleImg(R.drawable.remain_cc);
			}

			TcRemainItemNew view1;
			for (int j = 0; j < mYuyinGroup.getData().get(i).getItems().size(); j++) {
				if (mYuyinGroup.getData().get(i).getTitle().contains("超出")) {
					view1 = addBeyondTcItem(mYuyinGroup.getData().get(i).getItems().get(j), 1);
				} else {
					view1 = addTcItem(mYuyinGroup.getData().get(i).getItems().get(j), 1);
				}
				if (j == mYuyinGroup.getData().get(i).getItems().size() - 1) {
					view1.setShowBottomLine(false);
				} else {
					view1.setShowBottomLine(true);
				}
				mTcUseView.addRemainItem(view1);
			}
			if (null != mTcUseView) {
				ll.addView(mTcUseView);
			}
		}
	}

	/**
	 * 把以MB为单位的数值转为带单位的字符串，满1024MB时显示为GB
	 *
	 * @param d
	 *            MB数值
	 */
	private String unitTrans(double d) {
		// Example: 1536 MB gives 1536/1024 = 1.5 and returns "1.5GB"; 1024 is the first value
		// shown in GB; below that the MB value is passed through getOneScale and suffixed with MB.
		// gbValue is computed even when the MB branch is taken.
		double gbValue = ResourceUtil.getOneScale(d / 1024d);
		return d >= 1024 ? gbValue + "GB" : ResourceUtil.getOneScale(d) + "MB";
	}

	// flag:0-流量；1-语音；2-短信
	private TcRemainItemNew addTcItem(PkgBaseEntity entity, int flag) {
		// Every entity is cast to PkgGprsBaseEntity whatever the flag, so voice, SMS and WLAN
		// items must also be of that type. Used and total fall back to 0 when they do not parse as
		// floats.
		PkgGprsBaseEntity item = (PkgGprsBaseEntity) entity;
		float total = 0;// 已用百分比
		// 转成float
		float usedFloat;
		try {
			usedFloat = Float.valueOf(item.getUsed()).floatValue();
		} catch (NumberFormatException e) {
			// 如果转换中抛出异常，就简单对此异常打印堆栈信息，继续给usedFloat赋值为0
			e.printStackTrace();
			usedFloat = 0;
		}

		float totalFloat;
		try {
			totalFloat = Float.valueOf(item.getTotal()).floatValue();
		} catch (NumberFormatException e) {
			// 如果转换中抛出异常，就简单对此异常打印堆栈信息，继续给totalFloat赋值为0
			e.printStackTrace();
			totalFloat = 0;
		}
		// 是否添加族闪通的使用流量
		boolean isAddFamily = false;
		// Only the exact string "1" turns on the extra used-amount display; any other value, empty
		// or null, leaves it off.
		if (!TextUtils.isEmpty(item.getIsrWyWlan()) && item.getIsrWyWlan().equals("1")) {
			isAddFamily = true;
		}
		// The bar shows used*100/total rounded by getTwoScale, e.g. used 300 of total 1200 gives
		// 25. A zero or unparsable total gives 0, and when the extra display is on the bar is left
		// at 0.
		if (isAddFamily == false) {
			if (totalFloat > 0) {
				total = ResourceUtil.getTwoScale(usedFloat * 100 / totalFloat);
			} else {
				total = ResourceUtil.getTwoScale(0f);
			}
		}

		String title;
		if (!TextUtils.isEmpty(item.getType())) {
			title = item.getType();
		} else {
			title = "国内";
		}

		// Only flag 0 with unit "M" (any case) converts amounts through unitTrans; if either value
		// fails to parse, both fall back to the raw value followed by the unit.
		TcRemainItemNew view = null;
		// flag=0，是流量项，且单位是M时，转单位
		if (flag == 0 && "M".equalsIgnoreCase(entity.getUnit())) {
			String tcAll;
			String tcSy;
			try {
				tcAll = unitTrans(Double.parseDouble(entity.getTotal()));
				tcSy = unitTrans(Double.parseDouble(entity.getLeft()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				tcAll = entity.getTotal() + entity.getUnit();
				tcSy = entity.getLeft() + entity.getUnit();
			}
			view = new TcRemainItemNew(this).setTcName(item.getName()).setTcNameLabel(title).setTcProgress(total)
					.setTcLimit(item.getUseableDate()).setTcall(tcAll)
					.setTcSy(tcSy);
		} else {
			view = new TcRemainItemNew(this).setTcName(item.getName()).setTcNameLabel(title).setTcProgress(total)
					.setTcLimit(item.getUseableDate()).setTcall(entity.getTotal() + entity.getUnit())
					.setTcSy(entity.getLeft() + entity.getUnit());
		}
		// The end time is set only when the item carries one; otherwise the widget keeps its own
		// default.
		if (!TextUtils.isEmpty(item.getUseableEndDate()))
			view.setTcEndTime(item.getUseableEndDate());
		// The type label is hidden for 国内 and 省内, including the 国内 default used when the type is
		// empty, and shown for any other type.
		if ("国内".equals(title) || "省内".equals(title))
			view.showTcType(false);
		else
			view.showTcType(true);
		// Items with this one business code always hide the type label and show the detail link,
		// overriding the previous rule.
		if ("99002924".equals(entity.getBusiCode())) {
			view.showTcType(false);
			view.showToDetail(true);
		}
		// The used amount is passed through unitTrans, so it is treated as megabytes whatever the
		// unit.
		if (isAddFamily) {
			view.showRWYWLAN(unitTrans(Double.parseDouble(entity.getUsed())));
		}

		return view;
	}

	/**
	 * Builds an overage row reading "超出" plus the total: with flag 0 the total is treated as MB
	 * and converted, e.g. "2048" gives "超出2.0GB"; otherwise the raw total and unit are joined.
	 */
	private TcRemainItemNew addBeyondTcItem(PkgBaseEntity entity, int flag) {
		PkgGprsBaseEntity item = (PkgGprsBaseEntity) entity;
		TcRemainItemNew view = null;
		if (flag == 0)
			view = new TcRemainItemNew(this).setTcName(item.getName())
					.beyondItem("超出" + unitTrans(Double.parseDouble(item.getTotal())));
		else
			view = new TcRemainItemNew(this).setTcName(item.getName()).beyondItem("超出" + item.getTotal() + item.getUnit());
		return view;
	}

	/**
	 * Any title widget button closes the page.
	 */
	@Override
	public void doTitleBtnEvent(View triggeredButton) {
		this.finish();
	}

	/**
	 * The tiles, tabs, float icon and title buttons all share this switch; most branches also send
	 * a WT event tagged 查询类-套餐余量.
	 */
	@Override
	public void onClick(View v) {
		Map<String, String> mCustomTags;
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		case R.id.title_btn_online:
			// The application's online customer service URL is used when set, otherwise a fixed
			// chat page. Both get the same form body, whose cityCode comes from
			// Constant.AREA_NUM_MAP keyed by the user's getCbn when logged in, or "871" otherwise.
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(this);
				String postBody = "appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871&apiVersion="
						+ MainApplication.getIns().getVersionName() + "&deviceNo=" + NetWorkUtil.getImei() + "&ent="
						+ Constant.PKG_REMAIN_ENT + "&cityCode="
						+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");
				judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true, postBody);
			} else {
				String postBody = "appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871&apiVersion="
						+ MainApplication.getIns().getVersionName() + "&deviceNo=" + NetWorkUtil.getImei() + "&ent="
						+ Constant.PKG_REMAIN_ENT + "&cityCode="
						+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");
				WebViewUtil.jumpWapOnlinePara(this, "在线客服", "http://chat.example/chat.html", true, " ", postBody);
			}
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-在线客服");
			mCustomTags.put("WT.bh", "zixun");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			break;
		// The back-to-top button falls through into the data tile case, so it reports the data
		// event and scrolls to the data section; if no data section was built, nothing moves.
		case R.id.iv_back_to_top:
		case R.id.linearLayout1:
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-流量");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			scrollto(FLOW);
			break;
		case R.id.linearLayout2:
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-语音");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			scrollto(YUYIN);
			break;
		case R.id.linearLayout3:
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-短彩信");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			scrollto(SHORTMSG);
			break;
		case R.id.linearLayout4:
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-wlan");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			scrollto(WLAN);
			break;
		case R.id.iv_voice_assis:
			// The icon acts only after a response has stored a float window bean. A non-empty URL
			// is opened with login required when getLogin() is "1"; otherwise SmartDeerActivity is
			// started.
			if (null != mFloatWindowBean) {
				if (!TextUtils.isEmpty(mFloatWindowBean.getUrl())) {
					// 如果浮窗有url就跳转到相应的url
					JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(this);
					judgeUrlLogic.jumpUrl(mFloatWindowBean.getUrl(), mFloatWindowBean.getName(), " ", "1"
							.equals(mFloatWindowBean.getLogin()));
				} else {
					// 如果是空，则跳转到智能鹿的页面
					startActivityNeedLogin(new Intent(this, SmartDeerActivity.class), false);
				}
				mCustomTags = new HashMap<String, String>();
				mCustomTags.put("WT.event", "右侧浮窗-" + mFloatWindowBean.getName());
				mCustomTags.put("WT.js", "右侧浮窗-1");
				mCustomTags.put("WT.click", mFloatWindowBean.getWsClick());
				mCustomTags.put("WT.bh", "xuanchuan");
				Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			}

			break;
		// Each tab case resets every tab in mTabs, highlights the clicked one and rebuilds the
		// cards only when the tab changed. The WLAN and SMS tabs hide the totals box, while the
		// voice tab fills it and shows it.
		case R.id.remain_taocan_wlan:
			for (PkgRemainTitle title : mTabs) {
				title.setBackgroundColorByResource(R.color.my_mobile_blue);
				title.isShowBottomImg(false);
			}
			PkgRemainTitle wlanTitle = (PkgRemainTitle) v;

			wlanTitle.setBackgroundColorByResource(R.color.remain_taocan_title_dark_blue);
			wlanTitle.isShowBottomImg(true);
			wlanTitle.showBlueBottomImg(false);
			mTotalContainer.setVisibility(View.GONE);
			index = R.id.remain_taocan_wlan;
			if (index != currentTabIndex) {
				mTcItemContainer.removeAllViews();
				handleWlan();
			}
			currentTabIndex = index;
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-wlan");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			break;
		case R.id.remain_taocan_duancai:
			for (PkgRemainTitle title : mTabs) {
				title.setBackgroundColorByResource(R.color.my_mobile_blue);
				title.isShowBottomImg(false);
			}
			PkgRemainTitle duancaiTitle = (PkgRemainTitle) v;
			duancaiTitle.setBackgroundColorByResource(R.color.remain_taocan_title_dark_blue);
			duancaiTitle.isShowBottomImg(true);
			duancaiTitle.showBlueBottomImg(false);
			mTotalContainer.setVisibility(View.GONE);
			index = R.id.remain_taocan_duancai;
			if (index != currentTabIndex) {
				mTcItemContainer.removeAllViews();
				handleDuancai();
			}
			currentTabIndex = index;
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-短彩信");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			break;
		case R.id.remain_taocan_yuyin:
			for (PkgRemainTitle title : mTabs) {
				title.setBackgroundColorByResource(R.color.my_mobile_blue);
				title.isShowBottomImg(false);
			}
			PkgRemainTitle yuyinTitle = (PkgRemainTitle) v;
			yuyinTitle.setBackgroundColorByResource(R.color.remain_taocan_title_dark_blue);
			yuyinTitle.isShowBottomImg(true);
			yuyinTitle.showBlueBottomImg(true);
			if (mYuyinGroup != null) {
				mFlowTypeTxt.setText("语音通话");
				if (!TextUtils.isEmpty(mYuyinGroup.getTotal())) {
					mFlowTotalTxt.setText(mYuyinGroup.getTotal() + "分钟");
				}
				// A non-zero left value shows remaining minutes; a left of "0" shows the overage
				// from getExtFlow when that is non-empty. An empty left leaves both texts as they
				// were, though the box is still shown.
				if (!TextUtils.isEmpty(mYuyinGroup.getLeft())) {
					if (!"0".equals(mYuyinGroup.getLeft())) {
						mRemainTypeTxt.setText("剩余语音");
						mRemainNumTxt.setText(mYuyinGroup.getLeft() + "分钟");

					} else if (!TextUtils.isEmpty(mYuyinGroup.getExtFlow())) {
						mRemainTypeTxt.setText("超出语音");
						mRemainNumTxt.setText(mYuyinGroup.getExtFlow() + "分钟");
					}
				}
				mTotalContainer.setVisibility(View.VISIBLE);
			}
			index = R.id.remain_taocan_yuyin;
			if (index != currentTabIndex) {
				mTcItemContainer.removeAllViews();
				handleYuyin();
			}
			currentTabIndex = index;
			mCustomTags = new HashMap<String, String>();
			mCustomTags.put("WT.event", "套餐余量-语音");
			mCustomTags.put("WT.le", "查询类-套餐余量");
			Util.wTEvent(mCustomTags, "套餐余量", "tcylcx");
			break;
		default:
			break;
		}

	}

	/**
	 * Scrolls to the card's top plus its top padding minus 8dp, measured from the card's parent.
	 * Example at density 2: top 600 and padding 0 give 600 - 16 = 584. An unknown key does
	 * nothing.
	 */
	private void scrollto(String section) {
		final View view = sectionMap.get(section);
		if (view != null) {
			int position = view.getTop() + view.getPaddingTop() - dp2px(8);
			sv.smoothScrollTo(0, position);
		}
	}

	/**
	 * Filled by the handle methods with each section's card and cleared at the start of every
	 * response.
	 */
	private Map<String, View> sectionMap = new HashMap<String, View>();
	private Map<String, int[]> locationMap = new HashMap<String, int[]>();

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel: 8dp at density 2.75 is
	 * 22.0 + 0.5, giving 22.
	 */
	private int dp2px(float dp) {
		final float densityScale = MainApplication.getIns().getResources().getDisplayMetrics().density;
		return (int) (dp * densityScale + 0.5f);
	}

	/**
	 * Treats a missing array or one whose second element (the y value) is 0 as having no position,
	 * e.g. {40, 0} returns true.
	 */
	private boolean isNullPos(int[] postion) {
		return postion == null || (postion != null && postion[1] == 0);
	}

	/**
	 * Sets the data tile from the group's left value in MB, shows the kindly reminder as HTML, and
	 * adds a tip view above the data card only when the tip text, tip URL and button text are all
	 * non-empty.
	 */
	private void handleGprs() {
		if (null == mGprsGroup) {
			findViewById(R.id.linearLayout1).setVisibility(View.GONE);
			return;
		}
		TcUseGroup2ByZcForRemain mTcUseView = null;
		if (mGprsGroup.getData() != null && mGprsGroup.getData().size() > 0) {
			findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_1)).setText("高速流量剩余");
			if (!TextUtils.isEmpty(mGprsGroup.getLeft())) {
				((TextView) findViewById(R.id.tv_top1)).setText(unitTrans(Double.parseDouble(mGprsGroup.getLeft())));
			}
			if (!TextUtils.isEmpty(mGprsGroup.getKindlyReminder())) {
				mTipTxt.setText(Html.fromHtml(mGprsGroup.getKindlyReminder()));
			}
			if (!TextUtils.isEmpty(mGprsGroup.getTips()) && !TextUtils.isEmpty(mGprsGroup.getTipsUrl())
					&& !TextUtils.isEmpty(mGprsGroup.getBtnText())) {
				mTcUseView = new TcUseGroup2ByZcForRemain(PkgRemainActivity.this);
				mTcUseView.isShowTitleImg(false);
				mTcUseView.showTopTip(mGprsGroup.getTips(), mGprsGroup.getTipsUrl(), mGprsGroup.getBtnText());
				mTcItemContainer.addView(mTcUseView);
			}

			View view = getLayoutInflater().inflate(R.layout.item_common_remain_card, mTcItemContainer, false);
			// 标题栏
			((TextView) view.findViewById(R.id.tv_section)).setText(FLOW);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_section_container);
			mTcItemContainer.addView(view);
			sectionMap.put(FLOW, view);
			// Groups that are null or have no items are skipped one by one, so a single empty
			// group does not block the rest.
			for (int i = 0; i < mGprsGroup.getData().size(); i++) {
				if (mGprsGroup.getData().get(i) != null && mGprsGroup.getData().get(i).getItems() != null
						&& mGprsGroup.getData().get(i).getItems().size() > 0) {
					mTcUseView = new TcUseGroup2ByZcForRemain(PkgRemainActivity.this).setTitle(mGprsGroup.getData()
							.get(i).getTitle());
					mTcUseView.isShowTitleImg(false);
					TcRemainItemNew view1;
					for (int j = 0; j < mGprsGroup.getData().get(i).getItems().size(); j++) {
						// Overage groups are detected by "超出" in the title; normal data rows
						// always hide the type label that addTcItem may have turned on.
						if (mGprsGroup.getData().get(i).getTitle().contains("超出")) {
							view1 = addBeyondTcItem(mGprsGroup.getData().get(i).getItems().get(j), 0);
						} else {
							view1 = addTcItem(mGprsGroup.getData().get(i).getItems().get(j), 0);
							view1.showTcType(false);
						}
						if (j == mGprsGroup.getData().get(i).getItems().size() - 1) {
							view1.setShowBottomLine(false);
						} else {
							view1.setShowBottomLine(false);
						}
						mTcUseView.addRemainItem(view1);
					}
					if (null != mTcUseView) {
						ll.addView(mTcUseView);
					}
				}
			}
		}

	}

	/**
	 * Runs the Resolver's outcomes. On success, loading is finished and back-to-top shown before
	 * rendering, so the cards appear in a visible layout. Failure and network errors show the
	 * error state.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				iv_back_to_top.setVisibility(View.VISIBLE);
				onResponseFloor(msg.obj);
				Map<String, String> mCustomTags = new HashMap<String, String>();
				mCustomTags.put("WT.si_n", "IQ_TCYLCX");
				mCustomTags.put("WT.si_x", "99");
				mCustomTags.put("WT.bh", "chaxun");
				mCustomTags.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
				mCustomTags.put("WT.le", "查询类-套餐余量");
				Util.wTEvent(mCustomTags, "流量查询", "tcylcx");
				break;

			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);// 目前各个U层出错情况页面效果相同，此处暂不做分支处理
				mCustomTags = new HashMap<String, String>();
				mCustomTags.put("WT.si_n", "IQ_TCYLCX");
				mCustomTags.put("WT.si_x", "-99");
				mCustomTags.put("WT.bh", "chaxun");
				mCustomTags.put("WT.le", "查询类-套餐余量");
				Util.wTEvent(mCustomTags, "流量查询", "tcylcx");
				break;
			default:
				break;
			}
			// The base handling runs after the switch for every message, including unknown codes.
			super.handleMessage(msg);
		}
	};

	/**
	 * Floating icon; shown or hidden per response by showFloatIcon and moved by mPopTouchListener.
	 */
	private ImageView ivVoiceAssis;

	/**
	 * The start point saved on ACTION_DOWN decides on ACTION_UP whether the gesture was a drag or
	 * a tap.
	 */
	private int mPopStartx;

	private int mPopStarty;

	private int mPopLeft;

	/**
	 * Last raw Y seen; ACTION_MOVE moves the icon by the difference from it and then updates it,
	 * so each move applies only the new delta.
	 */
	private int mPopTop;

	/**
	 * The bean is stored even when Util.checkAssertNotNull rejects it and the icon is hidden, so
	 * the click case reads whatever the latest response delivered.
	 */
	private void onFloatWindow(FloatWindowBean mFloatWindowBean) {
		if (!Util.checkAssertNotNull(mFloatWindowBean)) {
			this.mFloatWindowBean = mFloatWindowBean;
			showFloatIcon(false, null);
			return;
		}
		this.mFloatWindowBean = mFloatWindowBean;
		showFloatIcon(true, mFloatWindowBean);
	}

	private FloatWindowBean mFloatWindowBean;

	/**
	 * The image is loaded only when showing, so floatWindowBean may be null when show is false.
	 */
	private void showFloatIcon(boolean show, FloatWindowBean floatWindowBean) {
		if (!show) {
			ivVoiceAssis.setVisibility(View.GONE);
		} else {
			ivVoiceAssis.setVisibility(View.VISIBLE);
			ImageLoadUtil.loadImage(ivVoiceAssis, floatWindowBean.getImage());
		}
	}

	// 浮窗图标只能上下拖动，范围限制在标题栏与根布局底部之间
	private View.OnTouchListener mPopTouchListener = new View.OnTouchListener() {

		// Horizontal position never changes: left and right are copied from the current layout and
		// only Y follows the finger.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPopStartx = (int) event.getRawX();
				mPopStarty = (int) event.getRawY();
				mPopLeft = mPopStartx;
				mPopTop = mPopStarty;
				break;
			case MotionEvent.ACTION_MOVE:
				int orignY = mPopTop;
				int newY = (int) event.getRawY();
				int top;
				int bottom;
				int left;
				int right;
				left = ivVoiceAssis.getLeft();
				// Example: last Y 500 and new Y 530 move the icon 30px down; a top above the title
				// bar height is clamped to it, e.g. 100 becomes 120 for a 120px title.
				top = ivVoiceAssis.getTop() + (newY - orignY);
				right = ivVoiceAssis.getRight();
				bottom = ivVoiceAssis.getBottom() + (newY - orignY);
				if (top < mTitleContainer.getHeight()) {
					top = mTitleContainer.getHeight();
					bottom = top + ivVoiceAssis.getHeight();
				}
				// A bottom past the root view's height is clamped there, and top is recomputed
				// from the icon's height so its size is kept.
				if (bottom > mRootView.getHeight()) {
					bottom = mRootView.getHeight();
					top = bottom - ivVoiceAssis.getHeight();
				}

				// layout() moves the view only until the next layout pass, which is why ACTION_UP
				// writes the position into layout params.
				ivVoiceAssis.layout(left, top, right, bottom);

				mPopTop = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Any movement at all, even 1px, counts as a drag, and returning true then keeps
				// the click from firing.
				int x = Math.abs((int) event.getRawX() - mPopStartx);
				int y = Math.abs((int) event.getRawY() - mPopStarty);
				boolean isMove = false;
				if (x != 0 || y != 0) {
					isMove = true;
				}

				FrameLayout.LayoutParams mFlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);

				mFlp.leftMargin = ivVoiceAssis.getLeft();
				mFlp.topMargin = ivVoiceAssis.getTop();
				// setMargins replaces the two margin assignments above, keeping left and top at
				// the icon's current spot with a right margin of -30dp. The FrameLayout params
				// assume the icon's parent is a FrameLayout.
				mFlp.setMargins(ivVoiceAssis.getLeft(), ivVoiceAssis.getTop(), -Util.dp2px(30), 0);
				ivVoiceAssis.setLayoutParams(mFlp);
				return isMove;
			default:
				break;
			}
			return false;
		}
	};

	/** 在线客服 **/
	Handler mOnlinePageHandler = new Handler() {
		// Success, failure and network errors all open the customer service page the same way as
		// the title button, so the report's outcome never blocks the jump.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OnlinePagerInfoResolver.RESP_FAILURE:
			case OnlinePagerInfoResolver.RESP_SUCCESS:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(PkgRemainActivity.this);
					String postBody = "appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871&apiVersion="
							+ MainApplication.getIns().getVersionName() + "&deviceNo=" + NetWorkUtil.getImei() + "&ent="
							+ Constant.PKG_REMAIN_ENT + "&cityCode="
							+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");
					judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true, postBody);
				} else {
					String postBody = "appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871&apiVersion="
							+ MainApplication.getIns().getVersionName() + "&deviceNo=" + NetWorkUtil.getImei() + "&ent="
							+ Constant.PKG_REMAIN_ENT + "&cityCode="
							+ (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");
					WebViewUtil.jumpWapOnlinePara(PkgRemainActivity.this, "在线客服", "http://chat.example/chat.html", true, " ",
							postBody);
				}
				break;
			default:
				break;
			}
		}
	};

	/*** 上报在线客服访问行为 ****/
	private void sendKeFu() {
		// Fills the name slot with 套餐余量 and the URL slot with an empty string; the reply goes to
		// mOnlinePageHandler, which then opens the chat page.
		String param = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
		param = HttpUtils.replace(param, "套餐余量", "");
		HttpRequestClient.postMyServer(this, param, new OnlinePagerInfoResolver(mOnlinePageHandler));
	}

}

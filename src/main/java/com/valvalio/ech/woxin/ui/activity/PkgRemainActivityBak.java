/*
 * Shows a signed-in user's package balance screen and a row of four recommendation slots. onCreate
 * marks the screen as login-required, inflates the layout, binds the views and starts the balance
 * query; dealLoginResult repeats the query after a successful login. initData posts the query with
 * a Resolver bound to mHandler, and the handler moves the loading layout to FINISH or ERROR.
 * addTcItem turns one usage entity into a TcNoLineItem row with a usage percentage and used, total
 * and remaining amounts. Taps on the four recommendation slots go through onClick to
 * JudgeUrlLogic.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeIconBean;
import com.valvalio.ech.woxin.model.PkgBalanceDetailEntity;
import com.valvalio.ech.woxin.model.PkgBalanceEntity;
import com.valvalio.ech.woxin.model.PkgBaseEntity;
import com.valvalio.ech.woxin.model.PkgGprsBaseEntity;
import com.valvalio.ech.woxin.model.PkgHomeBean;
import com.valvalio.ech.woxin.model.PkgMainEntity;
import com.valvalio.ech.woxin.model.PkgRemainEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.TcNoLineItem;
import com.valvalio.ech.woxin.ui.widget.TcUseItemByZc;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//套餐余量
public class PkgRemainActivityBak extends BaseActivity implements
		TitleWidget.TitleButtonEvents, View.OnClickListener {

	/**
	 * Tag string identifying this screen.
	 */
	public static final String TAG = "PkgRemainActivityBak";
	private Dialog mDialog;

	private LinearLayout mItemContainer;

	private UiLoadingLayout mLoadingLayout;
	private LinearLayout alertTvlayout;

	/**
	 * Paired with the list below by index: entry i here describes the package whose detail rows
	 * are at index i there, so any removal must happen at the same index in both.
	 */
	private List<PkgBalanceEntity> mPkgBalanceEntity = new ArrayList<PkgBalanceEntity>();
	private List<List<PkgBalanceDetailEntity>> mPkgBalanceDetailEntity = new ArrayList<List<PkgBalanceDetailEntity>>();
	/** 你喜欢 */
	private List<HomeIconBean> mLikeIcons;
	private LinearLayout mLikeItemLl1;
	private LinearLayout mLikeItemLl2;
	private LinearLayout mLikeItemLl3;
	private LinearLayout mLikeItemLl4;
	private ImageView mLikeImg1;
	private ImageView mLikeImg2;
	private ImageView mLikeImg3;
	private ImageView mLikeImg4;
	private TextView mLikeName1;
	private TextView mLikeName2;
	private TextView mLikeName3;
	private TextView mLikeName4;
	private TextView mLikeMoney1;
	private TextView mLikeMoney2;
	private TextView mLikeMoney3;
	private TextView mLikeMoney4;
	private JudgeUrlLogic judgeUrlLogic;
	/**
	 * Each of the three arrays holds one view per recommendation slot, in slot order 1 to 4.
	 */
	private ImageView[] mLikeImgArray;
	private TextView[] mLikeNameArray;
	private TextView[] mLikeMoneyArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place when the base class's
		// onCreate runs.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		judgeUrlLogic = new JudgeUrlLogic(this);
		setContentView(R.layout.plant_balance_by_zc);
		initView();
		// Both lists start empty before the first request is sent.
		mPkgBalanceEntity.clear();
		mPkgBalanceDetailEntity.clear();
		initData();
	}

	/**
	 * Runs after a login attempt; only a non-null user triggers a new fetch, while a null user
	 * stops after the base handling.
	 */
	@Override
	protected void dealLoginResult(UserBean user) {
		super.dealLoginResult(user);
		if (user != null) {
			initData();
		}
	}

	// 取数据
	private void initData() {
		// LOADING is shown first, so either outcome replaces it: ERROR right away when offline, or
		// the state set later by mHandler.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {

			// The body is a one-element JSON array for the /comboFlow call; replace renames the
			// data node from queryPkgUsedInfo_node to response_node before sending, and the
			// Resolver reports back to mHandler with a PkgHomeBean type token.
			HttpRequestClient
					.postMyServer(
							this,
							"jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"queryPkgUsedInfoZ\",\"beginDate\":\"@1\"}, \"dynamicDataNodeName\":\"queryPkgUsedInfo_node\"}]"
									.replace("queryPkgUsedInfo_node",
											"response_node"),
							new Resolver(mHandler,
									new TypeToken<ResolveSignEntity<PkgHomeBean>>() {
									}, true));

		} else {
			// No request is made without a network; the retry listener on the loading layout can
			// call initData again.
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
		}
	}

	private void initView() {
		alertTvlayout = (LinearLayout) findViewById(R.id.pt_alert_tv_layout);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.ll_plant_loading);
		// The second listener is the one wired to initData, so tapping the loading layout reissues
		// the request.
		mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		}, null);

		((TitleWidget) findViewById(R.id.id_plant_balance_title))
				.setTitleButtonEvents(this);
		mItemContainer = (LinearLayout) findViewById(R.id.tc_add_item_container);

		// 你喜欢
		mLikeItemLl1 = (LinearLayout) findViewById(R.id.house_used_like_item1);
		mLikeItemLl2 = (LinearLayout) findViewById(R.id.house_used_like_item2);
		mLikeItemLl3 = (LinearLayout) findViewById(R.id.house_used_like_item3);
		mLikeItemLl4 = (LinearLayout) findViewById(R.id.house_used_like_item4);

		mLikeImg1 = (ImageView) mLikeItemLl1
				.findViewById(R.id.item_you_like_img);
		mLikeName1 = (TextView) mLikeItemLl1
				.findViewById(R.id.item_you_like_title_txt);
		mLikeMoney1 = (TextView) mLikeItemLl1
				.findViewById(R.id.item_you_like_money_txt);

		mLikeImg2 = (ImageView) mLikeItemLl2
				.findViewById(R.id.item_you_like_img);
		mLikeName2 = (TextView) mLikeItemLl2
				.findViewById(R.id.item_you_like_title_txt);
		mLikeMoney2 = (TextView) mLikeItemLl2
				.findViewById(R.id.item_you_like_money_txt);

		mLikeImg3 = (ImageView) mLikeItemLl3
				.findViewById(R.id.item_you_like_img);
		mLikeName3 = (TextView) mLikeItemLl3
				.findViewById(R.id.item_you_like_title_txt);
		mLikeMoney3 = (TextView) mLikeItemLl3
				.findViewById(R.id.item_you_like_money_txt);

		mLikeImg4 = (ImageView) mLikeItemLl4
				.findViewById(R.id.item_you_like_img);
		mLikeName4 = (TextView) mLikeItemLl4
				.findViewById(R.id.item_you_like_title_txt);
		mLikeMoney4 = (TextView) mLikeItemLl4
				.findViewById(R.id.item_you_like_money_txt);

		mLikeImgArray = new ImageView[] { mLikeImg1, mLikeImg2, mLikeImg3,
				mLikeImg4 };
		mLikeNameArray = new TextView[] { mLikeName1, mLikeName2, mLikeName3,
				mLikeName4 };
		mLikeMoneyArray = new TextView[] { mLikeMoney1, mLikeMoney2,
				mLikeMoney3, mLikeMoney4 };

		// All four slots share this activity as listener; onClick tells them apart by view id.
		mLikeItemLl1.setOnClickListener(this);
		mLikeItemLl2.setOnClickListener(this);
		mLikeItemLl3.setOnClickListener(this);
		mLikeItemLl4.setOnClickListener(this);

	}

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * messages are handled on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success only ends the loading state; msg.obj is not read here.
			case Resolver.RESPONSE_SUCCESS_CODE: {// 请求成功
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
			}
				break;
			// A server-side failure, a network error and a timeout all show the same ERROR state.
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			}
			// Codes not listed change no state and only reach the base handler.
			super.handleMessage(msg);
		}
	};

	/**
	 * Expects a PkgRemainEntity; any other object, including null, shows the alert layout instead.
	 */
	private void showUi(Object obj) {
		if (obj instanceof PkgRemainEntity) {
			PkgRemainEntity mPkgHomeBean = (PkgRemainEntity) obj;
			mPkgBalanceEntity.clear();
			mPkgBalanceDetailEntity.clear();

			mPkgBalanceEntity.addAll(mPkgHomeBean.getmListPkgBalance());
			mPkgBalanceDetailEntity.addAll(mPkgHomeBean.getListPkgBalanceDetail());

			if (mPkgBalanceEntity != null
					&& mPkgBalanceDetailEntity != null) {
				// Walks backwards so a removal does not shift indices still to be visited, and
				// removes from both lists at the same index to keep them paired; for example, with
				// three groups where group 1 is empty, index 1 is dropped from both lists, leaving
				// two pairs.
				for (int i = mPkgBalanceDetailEntity.size() - 1; i >= 0; i--) { // 在套餐明细中去掉空数据
					if (mPkgBalanceDetailEntity.get(i) == null // 如果这个的项套餐明细没有就倒着删除
							|| mPkgBalanceDetailEntity.get(i).size() == 0) {
						mPkgBalanceDetailEntity.remove(i);
						mPkgBalanceEntity.remove(i);
					}
				}
			}
			// n ends up as the number of non-empty detail groups left.
			int n = 0;
			if (mPkgBalanceDetailEntity != null)
				n = mPkgBalanceDetailEntity.size();

		} else {
			alertTvlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The flow-data subtype shows its flow type on the row; every other entity hides the type
	 * field.
	 */
	private TcNoLineItem addTcItem(PkgBaseEntity entity, int pos) {
		if (entity instanceof PkgGprsBaseEntity) {
			PkgGprsBaseEntity bean = (PkgGprsBaseEntity) entity;
			
			// A used or total string that cannot be parsed falls back to 0 after printing the
			// stack trace.
			float used = 0;
			try {
				used = Float.valueOf(bean.getUsed());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			float total = 0;
			try {
				total = Float.valueOf(bean.getTotal());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// The percentage is used*100/total passed through getTwoScale; for used "30" and total
			// "120" it is 25, and a total of 0 or below gives 0 so there is no division by zero.
			float per = 0;
			if (total > 0) {
				per = ResourceUtil.getTwoScale((used * 100) / total);
			} else {
				per = ResourceUtil.getTwoScale(0);
			}
			// The displayed amounts are parsed again as doubles and formatted; remaining is total
			// minus used, so 120 and 30 show 90.
			TcNoLineItem item = new TcNoLineItem(this)
					.setTcName(bean.getName()).setTcFlowType(bean.getType())
					.setTcProgress(per)
					.setTcLimit(bean.getUseableDate())
					.setTcUsed(
							String.valueOf(ResourceUtil.getMoneyFormatValue(Double.valueOf(bean.getUsed()))),
							pos)
					.setTcall(
							String.valueOf(ResourceUtil.getMoneyFormatValue(Double.valueOf(bean.getTotal()))),
							pos)
					.setTcSy(
							String.valueOf(ResourceUtil.getMoneyFormatValue((Double.valueOf(bean.getTotal()) - Double.valueOf(bean.getUsed())))),
							pos);
			return item;
		} else {
			// Same parsing and percentage steps as the flow branch, using the base entity's
			// values.
			float u = 0;
			try {
				u = Float.valueOf(entity.getUsed());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			float t = 0;
			try {
				t = Float.valueOf(entity.getTotal());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			float per = 0;
			if (t > 0) {
				per = ResourceUtil.getTwoScale(u * 100 / t);
			} else {
				per = ResourceUtil.getTwoScale(0);
			}
			TcNoLineItem item = new TcNoLineItem(this)
					.setTcName(entity.getName()).showTcType(false)
					.setTcProgress(per).setTcLimit(entity.getUseableDate())
					.setTcUsed(String.valueOf(ResourceUtil.getMoneyFormatValue(Double.valueOf(entity.getUsed()))), pos)
					.setTcall(String.valueOf(ResourceUtil.getMoneyFormatValue(Double.valueOf(entity.getTotal()))), pos)
					.setTcSy(String.valueOf(ResourceUtil.getMoneyFormatValue(Double.valueOf(entity.getTotal())- Double.valueOf(entity.getUsed()))), pos);
			return item;
		}

	}

	@Override
	public void doTitleBtnEvent(View v) {
		// The title bar button closes the screen.
		finish();
	}

	/**
	 * Creates three TcUseItemByZc views with fixed titles and icons for voice, data and bundled
	 * services.
	 */
	public void addMainTc() {
		TcUseItemByZc itemByZc = new TcUseItemByZc(this);
		itemByZc.setTitle("省内语音：220分钟");
		itemByZc.setImg(R.drawable.yu_icon_call);

		TcUseItemByZc itemByZc3 = new TcUseItemByZc(this);
		itemByZc3.setTitle("国内流量：770M");
		itemByZc3.setImg(R.drawable.yu_icon_ll);

		TcUseItemByZc itemByZc6 = new TcUseItemByZc(this);
		itemByZc6.setTitle("赠送业务：来电显示+全国接听免费");
		itemByZc6.setImg(R.drawable.yu_icon_wlan);
	}

	private void showMainTc(PkgMainEntity entity) {
	}

	@Override
	public void onClick(View v) {
		// Slot k uses mLikeIcons entry k-1, and only when the list has at least k entries, so with
		// fewer icons than slots a tap on an extra slot does nothing.
		switch (v.getId()) {


		case R.id.house_used_like_item1:// 你喜欢
			if (mLikeIcons != null && mLikeIcons.size() > 0) {
				// A login flag of "1" tells jumpUrl that the target needs a signed-in user.
				boolean isLogin = "1".equals(mLikeIcons.get(0).getLoginFlag());
				judgeUrlLogic.jumpUrl(mLikeIcons.get(0).getUrl(), mLikeIcons
						.get(0).getName(), "", isLogin);
			}
			break;
		case R.id.house_used_like_item2:
			if (mLikeIcons != null && mLikeIcons.size() > 1) {
				boolean isLogin = "1".equals(mLikeIcons.get(1).getLoginFlag());
				judgeUrlLogic.jumpUrl(mLikeIcons.get(1).getUrl(), mLikeIcons
						.get(1).getName(), "", isLogin);
			}
			break;
		case R.id.house_used_like_item3:
			if (mLikeIcons != null && mLikeIcons.size() > 2) {
				boolean isLogin = "1".equals(mLikeIcons.get(2).getLoginFlag());
				judgeUrlLogic.jumpUrl(mLikeIcons.get(2).getUrl(), mLikeIcons
						.get(2).getName(), "", isLogin);
			}
			break;
		case R.id.house_used_like_item4:
			if (mLikeIcons != null && mLikeIcons.size() > 3) {
				boolean isLogin = "1".equals(mLikeIcons.get(3).getLoginFlag());
				judgeUrlLogic.jumpUrl(mLikeIcons.get(3).getUrl(), mLikeIcons
						.get(3).getName(), "", isLogin);
			}
			break;
		default:
			break;
		}

	}


}

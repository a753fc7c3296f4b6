/*
 * Shows the signed-in user's data-plan usage and up to four promotional tiles. onCreate marks the
 * page as needing login and sends the query at once if the user is already logged in; otherwise
 * dealLoginResult sends it after a successful login. The request goes through HttpRequestClient
 * with a Resolver that posts its result to respHandler on the main thread. On success,
 * onTaoCanResp passes the GprsHome to showFlowGroups, which fills the tiles and calls addGprsItem
 * to build one TcGroupByZc of TcItem rows per group. Failures switch the loading layout to its
 * error state, and tapping that layout sends the query again.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valvalio.ech.woxin.model.FlowDetail;
import com.valvalio.ech.woxin.model.GprsBean;
import com.valvalio.ech.woxin.model.GprsGroup;
import com.valvalio.ech.woxin.model.GprsHome;
import com.valvalio.ech.woxin.model.HomeIconBean;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.ReqestTaoCanResolver;
import com.valvalio.ech.woxin.ui.widget.TcGroupByZc;
import com.valvalio.ech.woxin.ui.widget.TcItem;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 套餐页面
 *
 */
public class HouseTaoCanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds one group view per GprsGroup; showFlowGroups clears it first, so a repeated response
	 * replaces the groups instead of stacking them.
	 */
	private LinearLayout flowGroupContainer;
	/**
	 * Hidden in initView and shown only when the response carries at least one group.
	 */
	private LinearLayout flowHintLayout;
	/**
	 * Shown, with taocanSv hidden, when the response has no item list.
	 */
	private LinearLayout failLayout;
	
	private ScrollView taocanSv;
	/**
	 * Icons from the latest response that had any; onClick reads entries 0 to 3 by tile position,
	 * and the field stays null until such a response arrives.
	 */
	private List<HomeIconBean> mLikeIcons;
	private ImageView mTcLikeImg1,mTcLikeImg2,mTcLikeImg3,mTcLikeImg4;
	/**
	 * The three arrays share one index order with the four tile layouts, so icon i fills image,
	 * name and money slot i.
	 */
	private ImageView[] mTcLikeImgArray;
	private LinearLayout mTcLikeItemLl1,mTcLikeItemLl2,mTcLikeItemLl3,mTcLikeItemLl4;
	private TextView mTcLikeName1,mTcLikeName2,mTcLikeName3,mTcLikeName4;
	private TextView[] mTcLikeNameArray;
	private TextView mTcLikeMoney1,mTcLikeMoney2,mTcLikeMoney3,mTcLikeMoney4;
	private TextView[] mTcLikeMoneyArray;
	private JudgeUrlLogic judgeUrlLogic;
	private ReqestTaoCanResolver reqTaoCanResolver;
	
	/**
	 * A Handler made with the no-argument constructor is bound to the looper of the thread that
	 * builds the activity, which is the main thread, so the view updates below run there.
	 */
	private Handler respHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The loading layout is set to finished before rendering; msg.obj is only rendered
			// when it is a GprsHome.
			case Resolver.RESPONSE_SUCCESS_CODE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				onTaoCanResp(msg.obj);
				break;
			// All three failure codes end in the same error state, whose click listener retries
			// the query.
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set before super.onCreate so it is already in place while the base class's
		// onCreate runs.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		judgeUrlLogic = new JudgeUrlLogic(this);
		initView();
		// When the user is not logged in yet, no request is sent here; dealLoginResult sends it
		// once login returns a user.
		if (MainApplication.getIns().isLogin()) {
			sendTaocanReq();
		}
	}

	@Override
	protected void dealLoginResult(UserBean loginUser) {
		// A null user means login produced no user, so no query is sent.
		super.dealLoginResult(loginUser);
		if(null!=loginUser){
			sendTaocanReq();
		}
	}
	private void initView() {
		setContentView(R.layout.house_tc_layout_by_zc);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.taocan_load_layout);
		// errorOnClickListener fills both non-null slots, so either of them reissues the query.
		mLoadingLayout.setOnClickListener(null, errorOnClickListener, errorOnClickListener);
		initTitle((TitleWidget) findViewById(R.id.webview_title));
		flowGroupContainer = (LinearLayout) findViewById(R.id.tc_group_container);
		flowHintLayout = (LinearLayout) findViewById(R.id.flow_hint_layout);
		flowHintLayout.setVisibility(View.GONE);
		
		taocanSv = (ScrollView) findViewById(R.id.taocan_sv);
		
		failLayout = (LinearLayout) findViewById(R.id.rech_fail_layout);

		mTcLikeItemLl1 = (LinearLayout) findViewById(R.id.house_tc_like_item1);
		mTcLikeItemLl2 = (LinearLayout) findViewById(R.id.house_tc_like_item2);
		mTcLikeItemLl3 = (LinearLayout) findViewById(R.id.house_tc_like_item3);
		mTcLikeItemLl4 = (LinearLayout) findViewById(R.id.house_tc_like_item4);
		
		// Each tile layout contains the same child ids, so the lookups are scoped to that tile's
		// layout rather than to the whole activity.
		mTcLikeImg1 = (ImageView) mTcLikeItemLl1.findViewById(R.id.item_you_like_img);
		mTcLikeName1 = (TextView) mTcLikeItemLl1.findViewById(R.id.item_you_like_title_txt);
		mTcLikeMoney1 = (TextView) mTcLikeItemLl1.findViewById(R.id.item_you_like_money_txt);
		
		mTcLikeImg2 = (ImageView) mTcLikeItemLl2.findViewById(R.id.item_you_like_img);
		mTcLikeName2 = (TextView) mTcLikeItemLl2.findViewById(R.id.item_you_like_title_txt);
		mTcLikeMoney2 = (TextView) mTcLikeItemLl2.findViewById(R.id.item_you_like_money_txt);
		
		mTcLikeImg3 = (ImageView) mTcLikeItemLl3.findViewById(R.id.item_you_like_img);
		mTcLikeName3 = (TextView) mTcLikeItemLl3.findViewById(R.id.item_you_like_title_txt);
		mTcLikeMoney3 = (TextView) mTcLikeItemLl3.findViewById(R.id.item_you_like_money_txt);
		
		mTcLikeImg4 = (ImageView) mTcLikeItemLl4.findViewById(R.id.item_you_like_img);
		mTcLikeName4 = (TextView) mTcLikeItemLl4.findViewById(R.id.item_you_like_title_txt);
		mTcLikeMoney4 = (TextView) mTcLikeItemLl4.findViewById(R.id.item_you_like_money_txt);
		
		mTcLikeImgArray = new ImageView[]{mTcLikeImg1,mTcLikeImg2,mTcLikeImg3,mTcLikeImg4};
		mTcLikeNameArray = new TextView[]{mTcLikeName1,mTcLikeName2,mTcLikeName3,mTcLikeName4};
		mTcLikeMoneyArray = new TextView[]{mTcLikeMoney1,mTcLikeMoney2,mTcLikeMoney3,mTcLikeMoney4};
		
		// All four tiles share this activity's onClick, which tells them apart by view id.
		mTcLikeItemLl1.setOnClickListener(this);
		mTcLikeItemLl2.setOnClickListener(this);
		mTcLikeItemLl3.setOnClickListener(this);
		mTcLikeItemLl4.setOnClickListener(this);
	}

	private void initTitle(TitleWidget titleWidget) {
		titleWidget.setTitle(getString(R.string.tc_title));
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				finish();
			}
		});
	}

	private void sendTaocanReq() {
		// Loading is shown before the network check, so the user sees loading followed by either
		// the result or the error state.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			reqTaoCanResolver = new ReqestTaoCanResolver(respHandler);
			syncChargeRequest();
		} else {
			// Without a network the loading state stays visible for 1000 ms and then turns to
			// ERROR; posting through respHandler keeps the change on the main thread.
			respHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	// 同步套餐查询
	private void syncChargeRequest() {
		// The form body names the dynamic URI and method. The replace call renames the data node
		// to "response_node" before sending. The Resolver parses the reply as
		// ResolveSignEntity<GprsHome> and reports the outcome to respHandler.
		HttpRequestClient.postMyServer(this,
				"jsonParam=[{\"dynamicURI\": \"/queryGprs\",\"dynamicParameter\": {\"method\": \"queryUserGprsR\"},\"dynamicDataNodeName\": \"queryUserGprs_node\"}]"
						.replace("queryUserGprs_node", "response_node"),
				new Resolver(respHandler, new TypeToken<ResolveSignEntity<GprsHome>>() {
				}, true));
	}
	
	private void onTaoCanResp(Object result) {
		// A null or non-GprsHome result leaves the screen as it is.
		if(result==null){
			return;
		}
		if (result instanceof GprsHome) {
			GprsHome home = (GprsHome) result;
			showFlowGroups(home);
		}
	}

	// 增加流量数据
	private void showFlowGroups(GprsHome home) {
		if (flowGroupContainer == null)
			return;
		flowGroupContainer.removeAllViews();
		// mLikeIcons and the tiles change only when the response has icons; otherwise the previous
		// list and tile content stay. Each filled tile has its money text hidden. Tiles past the
		// list size keep what they already show.
		if(home.getLikeIcons()!=null&&home.getLikeIcons().size()>0){
			mLikeIcons = home.getLikeIcons();
			for(int i=0;i<mLikeIcons.size();i++){
				ImageLoader.getInstance().displayImage(mLikeIcons.get(i).getImage(), mTcLikeImgArray[i]);
				mTcLikeNameArray[i].setText(mLikeIcons.get(i).getName());
				mTcLikeMoneyArray[i].setVisibility(View.GONE);
			}
			
		}
		// An empty item list swaps the scroll view for the fail layout. Otherwise the hint is
		// shown and the groups are added in the order received.
		if(home.getItemList()==null||home.getItemList().size()==0){
			failLayout.setVisibility(View.VISIBLE);
			taocanSv.setVisibility(View.GONE);
		}else{
			flowHintLayout.setVisibility(View.VISIBLE);
			for (GprsGroup gprsGroup : home.getItemList()) {
				addGprsItem(gprsGroup);
			}
		}
		
	}
	
	private boolean isEmptyList(List<FlowDetail> gprses) {
		return null == gprses || gprses.isEmpty();
	}

	/**
	 * Gives 0 for text that is not a number, for example "12.5" gives 12.5 and "abc" gives 0, so
	 * the display rows below never stop on bad input.
	 */
	private double parseOrZero(String value) {
		try {
			return Double.valueOf(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Returns the group's item list, or null for a null group. A group with no items adds no view,
	 * so empty groups get no header.
	 */
	private List<GprsBean> addGprsItem(GprsGroup gprsGroup) {
		List<GprsBean> gprses = null;
		if (gprsGroup == null)
			return gprses;
		gprses = gprsGroup.getItems();
		if (gprses == null || gprses.isEmpty())
			return gprses;
		TcGroupByZc tcGroup = new TcGroupByZc(this).setTitle(gprsGroup.getTitle())
				.setTcFlowType(gprsGroup.getTitle());
		flowGroupContainer.addView(tcGroup);
		int size = gprses.size();
		for (int i = 0; i < size; i++) {
			GprsBean gprsBean = gprses.get(i);
			// The used and total values are parsed as floats for the progress bar; either one
			// falls back to 0 when it is not numeric.
			float used = 0;
			try{
				used = Float.valueOf(gprsBean.getUsed());
			}catch(NumberFormatException e){
				used=0;
				e.printStackTrace();	
			}

			float total = 0;
			try{
				total = Float.valueOf(gprsBean.getTotal());
			}catch(NumberFormatException e){
				total=0;
				e.printStackTrace();	
			}
			float flowUsedTotalRate = 0;
			// Used as a percentage of total, for example used 30 and total 120 gives 30*100/120 =
			// 25.0 before getTwoScale. A total of 0 or less skips the division and uses 0.
			if(total>0){
				flowUsedTotalRate=ResourceUtil.getTwoScale(used * 100 / total);
			}else{
				flowUsedTotalRate=ResourceUtil.getTwoScale(0);
			}
			
			// The text fields use double parsing. The remaining amount is total minus used, for
			// example total "1024" and used "300.5" gives 723.5 before getMoneyFormatValue.
			TcItem tcItem = new TcItem(this)
					.setTcName(gprsBean.getPkg_name())
					.setTcFlowType(gprsBean.getGprsType())
					.setTcProgress(flowUsedTotalRate)
					.setTcLimit(gprsBean.getUseable_date())
					.setTcUsed(String.valueOf(ResourceUtil.getMoneyFormatValue(parseOrZero(gprsBean.getUsed()))))
					.setTcall(String.valueOf(ResourceUtil.getMoneyFormatValue(parseOrZero(gprsBean.getTotal()))))
					.setTcSy((String.valueOf(ResourceUtil.getMoneyFormatValue(parseOrZero(gprsBean.getTotal())-parseOrZero(gprsBean.getUsed())))));
					
			// The first row in each group has no divider above it.
			if (i == 0) {
				tcItem.showDiver(false);
			}
			// The explanation is shown only for items whose gprsType equals "闲时".
			if("闲时".equals(gprsBean.getGprsType())){
				tcItem.showTcExplain(true);
			}
			tcGroup.addItem(tcItem);
		}
		return gprses;
	}
	
	private View.OnClickListener errorOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sendTaocanReq();
		}
	};
	
	@Override
	public void onClick(View v) {
		boolean loginFlag;
		switch (v.getId()) {
		case R.id.house_tc_like_item1:
			if (mLikeIcons != null && mLikeIcons.size()>0) {
				loginFlag="1".equals(mLikeIcons.get(0).getLoginFlag())?true:false;
				judgeUrlLogic.jumpUrl(mLikeIcons.get(0).getUrl(), mLikeIcons.get(0).getName(), "", loginFlag);
			}
			break;
		case R.id.house_tc_like_item2:
			if (mLikeIcons != null && mLikeIcons.size()>1) {
				loginFlag="1".equals(mLikeIcons.get(1).getLoginFlag())?true:false;
				judgeUrlLogic.jumpUrl(mLikeIcons.get(1).getUrl(), mLikeIcons.get(1).getName(), "", loginFlag);
			}
			break;
		case R.id.house_tc_like_item3:
			if (mLikeIcons != null && mLikeIcons.size()>2) {
				loginFlag="1".equals(mLikeIcons.get(2).getLoginFlag())?true:false;
				judgeUrlLogic.jumpUrl(mLikeIcons.get(2).getUrl(), mLikeIcons.get(2).getName(), "", loginFlag);
			}
			break;
		case R.id.house_tc_like_item4:
			if (mLikeIcons != null && mLikeIcons.size()>3) {
				loginFlag="1".equals(mLikeIcons.get(3).getLoginFlag())?true:false;
				judgeUrlLogic.jumpUrl(mLikeIcons.get(3).getUrl(), mLikeIcons.get(3).getName(), "", loginFlag);
			}
			break;

		default:
			break;
		}
		
	}
}

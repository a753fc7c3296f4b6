/*
 * Shows a subscriber's mobile data usage for one of the last six months and offers a jump to an
 * online customer-service page. onCreate finds the views and labels six month radio buttons from
 * the calendar. When the user is logged in, it checks the newest month; that check reaches
 * onCheckedChanged, which calls queryData. The reply is delivered to mHandler, and onResponseFloor
 * then fills the summary rows and rebuilds the package cards. Enter and leave records are saved in
 * onCreate and onDestroy, and the leave record's view time is measured from the enter record's
 * logdate.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FlowDetailHomeBean;
import com.valvalio.ech.woxin.model.PkgBaseEntity;
import com.valvalio.ech.woxin.model.PkgGprsBaseEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.TcRemainItemNew;
import com.valvalio.ech.woxin.ui.widget.TcUseGroup2ByZcForRemain;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量明细
 */

public class FlowDetailActivity extends BaseActivity implements
		TitleWidget.TitleButtonEvents, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public static final String TAG = "FlowDetailActivity";
	private Dialog mDialog;

	private TextView mLeftOrExtTitleTxt, mLeftOrExtNumTxt, mFlowTotalNumTxt,
			mTipTxt;
	private LinearLayout mFlowItemContainer;

	private RelativeLayout mTitleContainer;
	private ImageButton mTitleBackImb,mTitleOnlineImb;
	private TextView mTitleTxt;
	private UiLoadingAnimationLayout mLoadingLayout;
	private JudgeUrlLogic judgeUrlLogic;
	/**流量明细新增剩余**/
	private LinearLayout mHighSpeedLl,mLowSpeedLl,mDxLl;
	/**
	 * Summary rows: the first row's title switches between high-speed remaining, common remaining
	 * and common exceeded. The low-speed row and its divider are hidden in the common case, and
	 * the dedicated row appears only when a dedicated total is present.
	 */
	private TextView mHighSpeedTitleTxt,mHighSpeedTxt,mLowSpeedTitleTxt,mLowSpeedTxt,
	                 mDxTitleTxt,mDxTxt;
	private View mLowLineView,mDxLineView;
	/**年月按钮**/
	private RadioGroup mMonthRg;
	private RadioButton mFirstMonRb,mSecondMonRb,mThirdMonRb,mForthMonRb,mFifthMonRb,mSixMonRb;
	/**
	 * Index order matches monthList: index 0 is the oldest month and index 5 the current one, and
	 * onCheckedChanged relies on this pairing.
	 */
	private RadioButton[] mMonthRbs;
	/**
	 * yyyyMM string of the month whose button was checked last.
	 */
	private String mCheckMonth;
	/**
	 * Taken when a request is sent, so the success branch of mHandler can report the elapsed
	 * milliseconds.
	 */
	private long mStartTime;
	/**
	 * Filled by initMonthTitle with six yyyyMM strings, oldest first.
	 */
	private List<String> monthList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		judgeUrlLogic = new JudgeUrlLogic(this);
		setContentView(R.layout.flow_detail_activity);

		// initView must run first, because initMonthTitle writes labels into mMonthRbs, which only
		// exists once initView has created it.
		initView();
		initMonthTitle();
		
		// Checking the newest button fires onCheckedChanged, which loads the current month. A
		// logged-out user sees nothing loaded until dealLoginResult does the same check.
		if(MainApplication.getIns().isLogin()){
			mSixMonRb.setChecked(true);
		}

		// Two tracking events are sent on every creation, before any data arrives.
		Map<String, String> params = new HashMap<String, String>();
		params.put("WT.event", "EV_LLCX");
		params.put("WT.si_n", "IQ_LLCX");
		params.put("WT.si_x", "20");
		params.put("WT.le", "查询类-流量明细");
		Util.wTEvent(params, "流量查询", "llcx");

		Map<String, String> event = new HashMap<String, String>();
		event.put("WT.le", "查询类-流量明细");
		Util.wTEvent(event, "流量明细", "llcx");
		
		// The enter record's logdate is kept in the field, because onDestroy measures the leave
		// record's view time from it.
		enterRecordBean = new OnlineRecordBean();
	   	enterRecordBean.setLogdate(DateUtils.getDateSs());
		enterRecordBean.setUrl("yncmccyysh://yn10086/P141");
		enterRecordBean.setLogsource("APP");
		enterRecordBean.setOptype("进入");
		enterRecordBean.setTitle("流量明细");
		enterRecordBean.setViewtime("0");
	    Util.saveOnlineMessage(enterRecordBean);
		
	}

	private OnlineRecordBean enterRecordBean,exitRecordBean;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A leave record is written only when an enter record exists; its view time is
		// DateUtils.getIntervalTime applied to the enter logdate.
		if (enterRecordBean != null) {
			exitRecordBean = new OnlineRecordBean();
		   	exitRecordBean.setLogdate(DateUtils.getDateSs());
			exitRecordBean.setUrl("yncmccyysh://yn10086/P141");
			exitRecordBean.setLogsource("APP");
			exitRecordBean.setOptype("离开");
			exitRecordBean.setTitle("流量明细");
		    exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterRecordBean.getLogdate()));
		    Util.saveOnlineMessage(exitRecordBean);
		}
	}
	
	
	@Override
	protected void dealLoginResult(UserBean loginUserBean) {
		super.dealLoginResult(loginUserBean);
		// A null login result leaves the screen unloaded. Calling setChecked on a button that is
		// already checked does not notify the RadioGroup, so that case triggers no reload.
		if(loginUserBean != null){
			mSixMonRb.setChecked(true);
		}
	}
	
	private void queryData(String keyMonth) {
		// LOADING is set before the network check, so that when the device is offline ERROR
		// replaces it at once and no request is sent.
		mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
		if(HttpUtils.isNetOK()){
			mStartTime = System.currentTimeMillis();
			// The data node name is renamed to response_node, and the month goes to
			// HttpUtils.replace for the queryMonth slot that holds @1. With an empty month the
			// template is sent with @1 still in it.
			String param = "jsonParam=[{\"dynamicURI\":\"/queryGprs\",\"dynamicParameter\":{\"method\":\"queryUserGprsNewZ\",\"queryMonth\":\"@1\"}, \"dynamicDataNodeName\":\"queryGprs_node\"}]"
					.replace("queryGprs_node", "response_node");
			if(!TextUtils.isEmpty(keyMonth)){
				param = HttpUtils.replace(param, keyMonth);
			}
			// The Resolver parses the reply as ResolveSignEntity<FlowDetailHomeBean> and reports
			// the outcome to mHandler by message code.
			HttpRequestClient.postMyServer(FlowDetailActivity.this, param,
					new Resolver(mHandler, new TypeToken<ResolveSignEntity<FlowDetailHomeBean>>(){}, true));
		}else{
			mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
		}
	}

	/**
	 * On success it sets FINISH, renders the data and reports timing; for example, a request sent
	 * at 1000 ms and answered at 1350 ms sends WT.nv "350". The three failure codes set ERROR, and
	 * any other code only reaches super.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:// 查询成功
				mLoadingLayout
						.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
				// onResponseFloor does nothing when the object is null or not a
				// FlowDetailHomeBean.
				onResponseFloor(msg.obj);
				Map<String, String> params = new HashMap<String, String>();
				params.put("WT.si_n", "IQ_LLCX");
				params.put("WT.si_x", "99");
				params.put("WT.event", "流量明细");
				params.put("WT.bh", "chaxun");
				params.put("WT.le", "查询类-流量明细");
				params.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
				Util.wTEvent(params, "流量查询", "llcx");
				break;
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				// 加载失败
				mLoadingLayout
						.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("WT.si_n", "IQ_LLCX");
				params1.put("WT.si_x", "-99");
				params1.put("WT.event", "流量明细");
				params1.put("WT.bh", "chaxun");
				params1.put("WT.le", "查询类-流量明细");
				Util.wTEvent(params1, "流量查询", "llcx");
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 请求在线客服接口根据返回的网址是否为空来加载
	 */
	Handler mOnlinePageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success, failure and both network errors all lead to the same jump. If the app holds
			// onlineCustomerUrl, that URL is opened through JudgeUrlLogic.jumpUrl; otherwise a
			// fixed chat page is opened through WebViewUtil.
			switch (msg.what) {
			case OnlinePagerInfoResolver.RESP_FAILURE:
			case OnlinePagerInfoResolver.RESP_SUCCESS:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
					JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(FlowDetailActivity.this);
					// A logged-in user's city comes from AREA_NUM_MAP keyed by the user's cbn. If
					// the key is missing, the lookup gives null and string concatenation appends
					// "null" as the city.
					String userCity ="";
                    if(MainApplication.getIns().isLogin()){
                        String authCbn = MainApplication.userBean.getCbn();
                        userCity =Constant.AREA_NUM_MAP.get(authCbn);
                    }else{
                        userCity ="871";
                    }
					// The query string carries fixed app and company fields, the app version name,
					// the device IMEI, the entry constant and the city code.
					StringBuilder optionsBuilder = new StringBuilder();
					optionsBuilder.append("appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871");
					optionsBuilder.append("&apiVersion=" + MainApplication.getIns().getVersionName());
					optionsBuilder.append("&deviceNo=" + NetWorkUtil.getImei());
					optionsBuilder.append("&ent=" + Constant.FLOW_DETAIL_ENT);
					optionsBuilder.append("&cityCode=" + userCity);
					judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl,"在线客服"," ", true,optionsBuilder.toString());
				} else {
                    String userCity ="";
                    if(MainApplication.getIns().isLogin()){
                        String authCbn = MainApplication.userBean.getCbn();
                        userCity =Constant.AREA_NUM_MAP.get(authCbn);
                    }else{
                        userCity ="871";
                    }
					StringBuilder optionsBuilder = new StringBuilder();
					optionsBuilder.append("appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871");
					optionsBuilder.append("&apiVersion=" + MainApplication.getIns().getVersionName());
					optionsBuilder.append("&deviceNo=" + NetWorkUtil.getImei());
					optionsBuilder.append("&ent=" + Constant.FLOW_DETAIL_ENT);
					optionsBuilder.append("&cityCode=" + userCity);
					String url = "http://wap.mobile-portal.example/chat.html";
					WebViewUtil.jumpWapOnlinePara(FlowDetailActivity.this,"在线客服",url, true," ",optionsBuilder.toString());
				}
				break;
			}
		}

	};

	private void initView() {
		// Only the middle listener slot is set, and it closes the screen; the other two slots are
		// null.
		mLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.flow_detail_loading);
		mTipTxt = (TextView)findViewById(R.id.flow_tv_fir);
		mLoadingLayout.setOnClickListener(null,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				}, null);

		mFlowItemContainer = (LinearLayout) findViewById(R.id.flow_add_item_container);

		mTitleContainer = (RelativeLayout) findViewById(R.id.id_flow_detail_title);
		// The title views are looked up inside the title container, not across the whole layout.
		mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);

		mHighSpeedLl = (LinearLayout)findViewById(R.id.high_speed_ll);
		mLowSpeedLl = (LinearLayout)findViewById(R.id.low_speed_ll);
		mDxLl = (LinearLayout)findViewById(R.id.dx_ll);
		mHighSpeedTitleTxt = (TextView)findViewById(R.id.home_flow_high_speed_title_txt);
		mHighSpeedTxt = (TextView)findViewById(R.id.home_flow_high_speed_txt);
		mLowSpeedTitleTxt = (TextView)findViewById(R.id.home_flow_low_speed_title_txt);
		mLowSpeedTxt = (TextView)findViewById(R.id.home_flow_low_speed_txt);
		mDxTitleTxt = (TextView)findViewById(R.id.home_flow_dx_title_txt);
		mDxTxt = (TextView)findViewById(R.id.home_flow_dx_txt);
		mLowLineView = findViewById(R.id.low_speed_line);
		mDxLineView = findViewById(R.id.dx_line);
		
		/**初始化年月按钮**/
		mMonthRg = (RadioGroup)findViewById(R.id.month_radio_group);
		mFirstMonRb = (RadioButton)findViewById(R.id.id_radio_bill_detail_btn_01);
		mSecondMonRb = (RadioButton)findViewById(R.id.id_radio_bill_detail_btn_02);
		mThirdMonRb = (RadioButton)findViewById(R.id.id_radio_bill_detail_btn_03);
		mForthMonRb = (RadioButton)findViewById(R.id.id_radio_bill_detail_btn_04);
		mFifthMonRb = (RadioButton)findViewById(R.id.id_radio_bill_detail_btn_05);
		mSixMonRb = (RadioButton)findViewById(R.id.id_radio_bill_detail_btn_06);
		mMonthRbs = new RadioButton[]{mFirstMonRb,mSecondMonRb,mThirdMonRb,mForthMonRb,mFifthMonRb,mSixMonRb};
		// The listener is registered before initMonthTitle runs and before onCreate checks a
		// button, so the first check already triggers a query.
		mMonthRg.setOnCheckedChangeListener(this);

		mTitleTxt.setText("流量明细");
		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);

		mLeftOrExtTitleTxt = (TextView) findViewById(R.id.remain_or_beyond_title_txt);
		mLeftOrExtNumTxt = (TextView) findViewById(R.id.remain_or_beyond_num_txt);
	}

	@SuppressWarnings("unchecked")
	private void onResponseFloor(Object obj) {
		// It renders in two parts: the summary rows first, then one card per non-empty usage
		// group.
		if(obj == null)return;
		if (obj instanceof FlowDetailHomeBean) {
			FlowDetailHomeBean data = (FlowDetailHomeBean) obj;
			if (data != null) {
				/**温馨提示**/
				if(!TextUtils.isEmpty(data.getKindlyReminder())){
					mTipTxt.setText(Html.fromHtml(data.getKindlyReminder()));
				}
                // A positive high-speed total selects the high-speed layout. In that case
                // getHighSpeedLeftFlow and getDxLeftFlow are parsed without any check, so they
                // must be numeric.
                if(!TextUtils.isEmpty(data.getHighSpeedTotalFlow()) && Double.parseDouble(data.getHighSpeedTotalFlow()) > 0){
                	mHighSpeedTitleTxt.setText("高速剩余");
                	mHighSpeedTxt.setText(unitTrans(Double.parseDouble(data.getHighSpeedLeftFlow())));
                	mLowSpeedTitleTxt.setText("低速剩余");
                	mLowSpeedTxt.setText("畅享");
                	// This branch needs a positive dedicated total, while the common branch below
                	// only excludes the exact string "0". A total of "0.0" would therefore show
                	// the dedicated row there.
                	if(!TextUtils.isEmpty(data.getDxTotalFlow()) && Double.parseDouble(data.getDxTotalFlow()) > 0){
                		mDxLineView.setVisibility(View.VISIBLE);
                		mDxLl.setVisibility(View.VISIBLE);
                    	mDxTitleTxt.setText("专用剩余");
                    	mDxTxt.setText(unitTrans(Double.parseDouble(data.getDxLeftFlow())));
                	}else{
                    	mDxLineView.setVisibility(View.GONE);
                    	mDxLl.setVisibility(View.GONE);
                	}
                
                }else{
                	/**通用剩余不为0时显示通用剩余，否则显示通用超出**/
                	if(!TextUtils.isEmpty(data.getCommonLeftFlow()) && !"0".equals(data.getCommonLeftFlow())){
                    	mHighSpeedTitleTxt.setText("通用剩余");
                    	mHighSpeedTxt.setText(unitTrans(Double.parseDouble(data.getCommonLeftFlow())));
                	}else{
                		if(!TextUtils.isEmpty(data.getExtFlow())){
                        	mHighSpeedTitleTxt.setText("通用超出");
                        	mHighSpeedTxt.setText(unitTrans(Double.parseDouble(data.getExtFlow())));
                		}
                	}
                	mLowLineView.setVisibility(View.GONE);
                	mLowSpeedLl.setVisibility(View.GONE);
                	if(!TextUtils.isEmpty(data.getDxTotalFlow()) && !"0".equals(data.getDxTotalFlow())){
                		mDxLineView.setVisibility(View.VISIBLE);
                		mDxLl.setVisibility(View.VISIBLE);
                    	mDxTitleTxt.setText("专用剩余");
                    	mDxTxt.setText(unitTrans(Double.parseDouble(data.getDxLeftFlow())));
                	}else{
                    	mDxLineView.setVisibility(View.GONE);
                    	mDxLl.setVisibility(View.GONE);
                	}
                }

				// The old cards are cleared for every response, so an empty or null list leaves
				// no cards on screen.
				mFlowItemContainer.removeAllViews();
				// Null groups, and groups whose item list is null or empty, are skipped without
				// producing a card.
				if (data.getData() != null && data.getData().size() > 0) {
					for (int i = 0; i < data.getData().size(); i++) {
						if(data.getData().get(i) == null)continue;
						if (data.getData().get(i).getItems() == null || (data.getData()
								.get(i).getItems() != null && data.getData().get(i).getItems()
								.size() <= 0)) {
							continue;
						}
						// The tip bar is only added while i is 0. If group 0 is skipped, the tip
						// bar is not shown at all, even when tips, tipsUrl and btnText are all
						// present.
						if(!TextUtils.isEmpty(data.getTips()) && !TextUtils.isEmpty(data.getTipsUrl()) && !TextUtils.isEmpty(data.getBtnText())
								&& (i == 0)){
							TcUseGroup2ByZcForRemain tyUseGroups = new TcUseGroup2ByZcForRemain(this);
							tyUseGroups.isShowTitleImg(false);
							tyUseGroups.showTopTip(data.getTips(), data.getTipsUrl(), data.getBtnText());
							mFlowItemContainer.addView(tyUseGroups);
						}

						// The card is inflated with the container as parent but not attached, so
						// it takes the container's layout params and is then added explicitly.
						View view = getLayoutInflater().inflate(
								R.layout.item_common_remain_card, mFlowItemContainer, false);

						TextView titleTv = (TextView) view
								.findViewById(R.id.tv_section);
						titleTv.setText(data.getData().get(i).getTitle());
						final LinearLayout partContainerLl = (LinearLayout) view
								.findViewById(R.id.ll_section_container);
						mFlowItemContainer.addView(view);
						
						for (int j = 0; j < data.getData().get(i).getItems().size(); j++) {
							/**常规流量包与超出流量包样式不一致**/
							TcRemainItemNew view1;
							// Groups whose title contains "超出" use the exceeded style. Every item
							// is cast to PkgBaseEntity, and getTitle is assumed to be non-null
							// here.
							if(data.getData().get(i).getTitle().contains("超出")){
								view1 = addBeyondTcItem((PkgBaseEntity) data.getData().get(i).getItems().get(j), 0);
							}else{
								view1 = addTcItem((PkgBaseEntity) data.getData().get(i).getItems().get(j),0);
							}
							view1.setShowBottomLine(false);
							partContainerLl.addView(view1);
						}
					}
				}
			}
		}
	}

	/** 流量单位转换成GB还是MB **/
	private String unitTrans(double num) {
		// At 1024 and above the value is divided by 1024 and labelled GB; below that it stays in
		// MB. For example, 1536 becomes getOneScale(1.5)+"GB", and 512 becomes
		// getOneScale(512)+"MB".
		double gb = ResourceUtil.getOneScale(num / 1024);
		return num >= 1024 ? (gb + "GB") : (ResourceUtil.getOneScale(num) + "MB");
	}

	/** 流量包每条的布局 **/
	private TcRemainItemNew addTcItem(final PkgBaseEntity gprsItem, int mode) {
		// Used and total amounts that fail to parse as floats are counted as 0, so the progress
		// value falls back to 0.
		PkgGprsBaseEntity entity = (PkgGprsBaseEntity)gprsItem;
		float used;
		try {
			used = Float.valueOf(entity.getUsed());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			used = 0;
		}
		float total;
		try {
			total = Float.valueOf(entity.getTotal());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			total = 0;
		}
		float progress_temp;
		// Progress is used as a percentage of total; for example, used 300 and total 1000 give 30.
		// A total of 0 gives 0 instead of the Infinity or NaN that float division would produce.
		if (total > 0) {
			progress_temp = ResourceUtil.getTwoScale(used * 100 / total);
		} else {
			progress_temp = ResourceUtil.getTwoScale(0f);
		}

		if (!TextUtils.isEmpty(entity.getType())) {
			entity.getType();
		}
		TcRemainItemNew view;
		if(mode == 0){
			// In mode 0, unlimited totals ("不限量" or "畅享") are shown as raw text. Every other total
			// and left amount is parsed as MB and passed through unitTrans. Mode 1 appends the raw
			// unit instead, and this screen only passes 0.
			if(!TextUtils.isEmpty(entity.getTotal()) && (entity.getTotal().contains("不限量") || entity.getTotal().contains("畅享"))){
				view = new TcRemainItemNew(this).showTcType(false).setTcName(entity.getName())
						.setTcProgress(progress_temp).setTcLimit(entity.getUseableDate())
						.setTcall(gprsItem.getTotal()).setTcSy(gprsItem.getLeft());
			}else{
				view = new TcRemainItemNew(this).showTcType(false).setTcName(entity.getName())
						.setTcProgress(progress_temp).setTcLimit(entity.getUseableDate())
						.setTcall(unitTrans(Double.parseDouble(gprsItem.getTotal()))).setTcSy(unitTrans(Double.parseDouble(gprsItem.getLeft())));
			}
		}else{
			view = new TcRemainItemNew(this).showTcType(false).setTcName(entity.getName())
					.setTcProgress(progress_temp).setTcLimit(entity.getUseableDate())
					.setTcall(gprsItem.getTotal()+gprsItem.getUnit()).setTcSy(gprsItem.getLeft()+gprsItem.getUnit());
		}
		// The end time is set only when the entity has a non-empty end date.
		if(!TextUtils.isEmpty(entity.getUseableEndDate())){
			view.setTcEndTime(entity.getUseableEndDate());
		}
		// Only the one business code compared here gets the detail entry.
		if("99002924".equals(gprsItem.getBusiCode())){
			view.showToDetail(true);
		}
		return view;
	}
	
	private TcRemainItemNew addBeyondTcItem(final PkgBaseEntity gprsItem, int mode){
		PkgGprsBaseEntity entity = (PkgGprsBaseEntity)gprsItem;
		TcRemainItemNew view;
		// The exceeded item shows the name and the total prefixed with "超出". In mode 0 the total
		// must be numeric for unitTrans.
		if(mode == 0){
			view = new TcRemainItemNew(this).setTcName(entity.getName())
					.beyondItem("超出"+unitTrans(Double.parseDouble(entity.getTotal())));
		}else{
			view = new TcRemainItemNew(this).setTcName(entity.getName())
					.beyondItem("超出"+entity.getTotal()+entity.getUnit());
		}
		return view;
	}

	@Override
	public void doTitleBtnEvent(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The map is filled only in the online branch, so pressing back sends no tracking event.
		Map<String, String> params = new HashMap<String, String>();
		switch (id) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_online:
			// Same choice between jumpUrl and the fixed chat page as in mOnlinePageHandler,
			// followed by a tracking event.
			if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
				JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(FlowDetailActivity.this);
                String userCity ="";
                if(MainApplication.getIns().isLogin()){
                    String authCbn = MainApplication.userBean.getCbn();
                    userCity =Constant.AREA_NUM_MAP.get(authCbn);
                }else{
                    userCity ="871";
                }
				StringBuilder optionsBuilder = new StringBuilder();
				optionsBuilder.append("appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871");
				optionsBuilder.append("&apiVersion=" + MainApplication.getIns().getVersionName());
				optionsBuilder.append("&deviceNo=" + NetWorkUtil.getImei());
				optionsBuilder.append("&ent=" + Constant.FLOW_DETAIL_ENT);
				optionsBuilder.append("&cityCode=" + userCity);
				judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl,"在线客服"," ", true,optionsBuilder.toString());
			} else {
                String userCity ="";
                if(MainApplication.getIns().isLogin()){
                    String authCbn = MainApplication.userBean.getCbn();
                    userCity =Constant.AREA_NUM_MAP.get(authCbn);
                }else{
                    userCity ="871";
                }
				StringBuilder optionsBuilder = new StringBuilder();
				optionsBuilder.append("appKey=APP_KEY_PLACEHOLDER&companyId=ynapp_h5&provinceCode=871");
				optionsBuilder.append("&apiVersion=" + MainApplication.getIns().getVersionName());
				optionsBuilder.append("&deviceNo=" + NetWorkUtil.getImei());
				optionsBuilder.append("&ent=" + Constant.FLOW_DETAIL_ENT);
				optionsBuilder.append("&cityCode=" + userCity);
				String url = "http://wap.mobile-portal.example/chat.html";
				WebViewUtil.jumpWapOnlinePara(this,"在线客服", url, true," ", optionsBuilder.toString());
			}
			params.put("WT.event", "流量明细-在线客服");
			params.put("WT.bh", "zixun");
			params.put("WT.le", "查询类-流量明细");
			Util.wTEvent(params, "流量明细", "llcx");
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Each button id maps to the monthList entry at the same position, and every check change
		// fetches that month again. For example, if the current month is March, button 06 queries
		// March and button 01 queries October of the previous year.
		switch(checkedId){
		case R.id.id_radio_bill_detail_btn_01:
			/**标记当前选中月**/
			mCheckMonth = monthList.get(0);
			queryData(mCheckMonth);
			break;
		case R.id.id_radio_bill_detail_btn_02:
			/**标记当前选中月**/
			mCheckMonth = monthList.get(1);
			queryData(mCheckMonth);
			break;
		case R.id.id_radio_bill_detail_btn_03:
			/**标记当前选中月**/
			mCheckMonth = monthList.get(2);
			queryData(mCheckMonth);
			break;
		case R.id.id_radio_bill_detail_btn_04:
			/**标记当前选中月**/
			mCheckMonth = monthList.get(3);
			queryData(mCheckMonth);
			break;
		case R.id.id_radio_bill_detail_btn_05:
			/**标记当前选中月**/
			mCheckMonth = monthList.get(4);
			queryData(mCheckMonth);
			break;
		case R.id.id_radio_bill_detail_btn_06:
			/**标记当前选中月**/
			mCheckMonth = monthList.get(5);
			queryData(mCheckMonth);
			break;
		}
	}
	
	/**初始化之前六个月标题**/
	private void initMonthTitle(){
		// The calendar goes back six months and then steps forward one month per iteration, so the
		// six entries end at the current month. Calendar.MONTH is zero-based, so values below 9
		// are months 1 to 9 and need a leading zero: MONTH 2 gives year+"03" and MONTH 10 gives
		// year+"11". The button labels use the same padded month inside the fee_bill_unit format.
		Calendar c= Calendar.getInstance();
        c.add(Calendar.MONTH,-6);
		for(int i=0;i<6;i++){
			c.add(Calendar.MONTH, 1);
			/**月份按YYYYMM格式保存**/
			if(c.get(Calendar.MONTH) < 9){
				monthList.add(c.get(Calendar.YEAR) + "0" + (c.get(Calendar.MONTH)+1));
				mMonthRbs[i].setText(String.format(getResources().getString(R.string.fee_bill_unit), "0"+(c.get(Calendar.MONTH)+1)));
			}else{
				monthList.add("" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH)+1));
				mMonthRbs[i].setText(String.format(getResources().getString(R.string.fee_bill_unit), String.valueOf(c.get(Calendar.MONTH)+1)));
			}
		}
	}
	

	private void sendKeFu(){
		// Posts a behavior record named "流量明细" with an empty url. The reply reaches
		// mOnlinePageHandler, which opens the chat page whatever the result is.
		String param = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
				"流量明细", "");
		HttpRequestClient.postMyServer(this, param, new OnlinePagerInfoResolver(mOnlinePageHandler));
	}


}

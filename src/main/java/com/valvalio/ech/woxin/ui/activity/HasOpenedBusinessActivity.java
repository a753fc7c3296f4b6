/*
 * Shows the user's opened services in five tabs (package, value-added, tariff, basic and joined
 * marketing activities) and lets them unsubscribe from listed items. onCreate binds the views,
 * then initData requests the package tab. Each tab click switches mCurSelPos and requests its data
 * the first time it is shown. Each request has its own Handler, which logs an analytics event and
 * passes the result to onBizQuerySuc or onBizQueryFail. Those record a LoadingState per tab in
 * mLoadingStateArray and render only when the tab is still current. Unsubscribe results come back
 * through mTuiDingHandler, which the list adapter receives, and a successful one re-requests the
 * affected list.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.BasePkgGroupBean;
import com.valvalio.ech.woxin.model.HasOpenAcDetailBean;
import com.valvalio.ech.woxin.model.HasOpenAcGroupBean;
import com.valvalio.ech.woxin.model.OpenService;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.HasOpenedBusinessListAdapter;
import com.valvalio.ech.woxin.ui.parse.AddBusiResolver;
import com.valvalio.ech.woxin.ui.parse.BaseBusiResolver;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.parse.PkgBizResolver;
import com.valvalio.ech.woxin.ui.parse.QueryHasBisResolver;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolver;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolverBaseBiz;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolverNewAction;
import com.valvalio.ech.woxin.ui.widget.BasePkgGroup;
import com.valvalio.ech.woxin.ui.widget.BasePkgItem;
import com.valvalio.ech.woxin.ui.widget.HasOpenActivityGroup;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HasOpenedBusinessActivity extends BaseActivity implements TitleWidget.TitleButtonEvents, OnClickListener{

	/**
	 * Single loading overlay shared by all tabs; onLoadingState only changes it for the current
	 * tab, and showLoadingLayout restores it from mLoadingStateArray on a tab switch.
	 */
	private UiLoadingAnimationLayout mLoadingLayout;
	
	private RelativeLayout mTitleContainer;
	private ImageButton mTitleBackImb;
	private TextView mTitleTxt;
	private ImageButton mTitleOnlineImb;
	
	/**
	 * Keyed by the tab indexes PKG_BIZ_POSI through HAS_OPEN_ACTIVITY, so a response that arrives
	 * while another tab is visible still has its state recorded for when that tab is reopened.
	 */
	private SparseArray<LoadingState> mLoadingStateArray;//当前加载的状态
	
	private ListView mOpenBizListView;
	private RadioGroup mOpenBizRadioGrop;
	private RadioButton mActionRadioBtn;
	
	private LinearLayout mFailLayout;
	private TextView mFailTxtView;
	
	private View mPkgBizLine;
	private View mBaseBizLine;
	private View mAddBizLine;
	private View mActionBizLine;
	private TextView mPkgBizTx;
	private TextView mBaseBizTx;
	private TextView mAddBizTx;
	private TextView mActionBizTx;
	private RelativeLayout mPkgBizLy;
	private RelativeLayout mBaseBizLy;
	private RelativeLayout mAddBizLy;
	private RelativeLayout mActionBizLy;
	private ScrollView mBasePkgSv;
	private LinearLayout mBasePkgLl;
	
	/**
	 * Tab indexes used as SparseArray keys, as setAdapterData switch cases and as the value passed
	 * to the adapter's setCurrentTab; together with HAS_OPEN_ACTIVITY they must stay distinct.
	 */
	private static final int PKG_BIZ_POSI=0;
	private static final int ADD_BIZ_POSI=1;
	private static final int BASE_BIZ_POSI=2;
	private static final int ACTION_BIZ_POSI=3;
	
	/**
	 * Starts at PKG_BIZ_POSI in initData and changes only in tabClick; every result handler
	 * compares against it before touching the UI.
	 */
	private int mCurSelPos;	//记录查询的是哪一个，加载哪一个UI
	/**
	 * Request start times per tab, set just before posting; on success they are subtracted from
	 * the current time for WT.nv, e.g. a request started at 1000 ms and answered at 1350 ms
	 * reports "350".
	 */
	private long mZzBizStartTime;
	private long mZfBizStartTime;
	private long mJbBizStartTime;
	private long mTdStartTime;
	private long mPkgStartTime;
	
	private HasOpenedBusinessListAdapter mOpenBizadapter;
	/**
	 * Cached results per tab; null means no successful response yet, so tabClick sends a request,
	 * while an empty list means loaded with nothing and only the empty message is shown.
	 */
	private List<OpenService> mAddBizList;
	private List<OpenService> mPkgBizList;
	private List<OpenService> mActionBizList;
	private List<OpenService> mBaseBizList;
	
	/**
	 * Tab layout currently highlighted; tabClick ignores clicks on it and checkTab swaps the
	 * highlight away from it.
	 */
	private RelativeLayout mCurrentLy;
	private ImageView mBannerImg;
	/**
	 * First advertisement from the package response, kept so the banner click handler can open its
	 * URL.
	 */
	private BannerEntity mBannerEntity;
	
	/**
	 * Fifth tab index, for joined marketing activities; it plays the same role as the other index
	 * constants.
	 */
	private static final int HAS_OPEN_ACTIVITY=4;
	private View mHasActivityLine;
	private TextView mHasActivityTx;
	private RelativeLayout mHasActivityLy;
	private ScrollView mHasOpenActivitySv;
	private LinearLayout mHasOpenActivityLl;
	private long mHasOpenAcTime;
	
	/**
	 * Cached activity response; null makes tabClick send sendHasOpenAcReq.
	 */
	private HasOpenAcGroupBean mHasOpenGroupBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_has_opened_business);
		initView();
		initData();
		setListener();
		// Page-view analytics event, sent after views, data request and listeners are in place.
		Map<String,String> map=new HashMap<String,String>();
		map.put("WT.le", "查询类-已开业务");
		Util.wTEvent(map,"已开业务", "yktywcx");
	}
	
	private void initView(){
		mLoadingLayout=(UiLoadingAnimationLayout)findViewById(R.id.has_opened_charge_loading);
		mTitleContainer=(RelativeLayout)findViewById(R.id.has_opened_busi_title);
		mTitleBackImb=(ImageButton)mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt=(TextView)mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb=(ImageButton)mTitleContainer.findViewById(R.id.title_btn_online);
		mTitleTxt.setText("云南移动-已开业务");
		mOpenBizListView=(ListView)findViewById(R.id.has_opened_busi_list);
		mFailLayout=(LinearLayout)findViewById(R.id.rech_fail_layout);
		mFailTxtView=(TextView)findViewById(R.id.fail_tv);
		mPkgBizTx=(TextView)findViewById(R.id.has_opened_pkg_title);
		mPkgBizLy=(RelativeLayout)findViewById(R.id.has_opened_pkg_ly);
		mPkgBizLine=findViewById(R.id.has_opened_pkg_baseline);
		mBaseBizTx=(TextView)findViewById(R.id.has_opened_zzyw_title);
		mBaseBizLy=(RelativeLayout)findViewById(R.id.has_opened_zzyw_ly);
		mBaseBizLine=findViewById(R.id.has_opened_zzyw_baseline);
		mAddBizTx=(TextView)findViewById(R.id.has_opened_zfyw_title);
		mAddBizLy=(RelativeLayout)findViewById(R.id.has_opened_zfyw_ly);
		mAddBizLine=findViewById(R.id.has_opened_zfyw_baseline);
		mActionBizTx=(TextView)findViewById(R.id.has_opened_jbyw_title);
		mActionBizLy=(RelativeLayout)findViewById(R.id.has_opened_jbyw_ly);
		mActionBizLine=findViewById(R.id.has_opened_jbyw_baseline);
		mBasePkgSv=(ScrollView)findViewById(R.id.base_pkg_sv);
		mBasePkgLl=(LinearLayout)findViewById(R.id.base_pkg_ll);
		
		mHasActivityTx=(TextView)findViewById(R.id.has_opened_ybhd_title);
		mHasActivityLy=(RelativeLayout)findViewById(R.id.has_opened_ybhd_ly);
		mHasActivityLine=findViewById(R.id.has_opened_ybhd_baseline);
		mHasOpenActivitySv=(ScrollView)findViewById(R.id.has_activity_container_sv);
		mHasOpenActivityLl=(LinearLayout)findViewById(R.id.has_activity_container_ll);
		mBannerImg=(ImageView)findViewById(R.id.has_open_banner_img);
		
		// The package tab starts highlighted to match mCurSelPos = PKG_BIZ_POSI set in initData;
		// checkTab later relies on child 0 being the title and child 1 the underline.
		mCurrentLy=mPkgBizLy;
		mPkgBizTx.setSelected(true);
		mPkgBizLine.setVisibility(View.VISIBLE);
		// All five tab layouts share tabClick, while the banner goes through the activity's own
		// onClick.
		mPkgBizLy.setOnClickListener(tabClick);
		mBaseBizLy.setOnClickListener(tabClick);
		mAddBizLy.setOnClickListener(tabClick);
		mActionBizLy.setOnClickListener(tabClick);
		mHasActivityLy.setOnClickListener(tabClick);
		mBannerImg.setOnClickListener(this);
	}
	
	/**
	 * Renders one package result into mBasePkgLl: each product group with items becomes a
	 * BasePkgGroup holding one BasePkgItem (name, text) per item, and groups with null or empty
	 * items are skipped. The banner is shown only when the first advertisement has a non-empty
	 * image.
	 */
	private void setPkgBizView(OpenService vo){
		if(vo==null){
			return;
		}
		// Old rows are removed only when a non-empty detail list arrives, so a result with no
		// detail leaves the previous content in place.
		if(vo.getProductDetail()!=null&&!vo.getProductDetail().isEmpty()){
			mBasePkgLl.removeAllViews();
			for(int i=0;i<vo.getProductDetail().size();i++){
				BasePkgGroupBean basePkgGroup=vo.getProductDetail().get(i);
				if(basePkgGroup.getItems()==null||basePkgGroup.getItems().isEmpty()){
					continue;
				}
				BasePkgGroup group=new BasePkgGroup(this).setTitle(basePkgGroup.getTitle());
				for(int j=0;j<basePkgGroup.getItems().size();j++){
					group.addContentItem(new BasePkgItem(this).setTitle(basePkgGroup.getItems().get(j).getName())
							.setContent(basePkgGroup.getItems().get(j).getText()));
				}
				mBasePkgLl.addView(group);
			}
		}
		// mBannerEntity is replaced only when advertisements exist; otherwise the image is hidden
		// but the previous entity stays set.
		if(vo.getAdvs()!=null&&vo.getAdvs().size()>0){
			mBannerEntity=vo.getAdvs().get(0);
			if(mBannerEntity!=null&&!TextUtils.isEmpty(mBannerEntity.getImg())){
				mBannerImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mBannerEntity.getImg(), mBannerImg);
			}else{
				mBannerImg.setVisibility(View.GONE);
			}
		}else{
			mBannerImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds the activity list with one HasOpenActivityGroup per marketing entry (name, start
	 * and end date), attaching the bean to each group; a null or empty list leaves existing rows
	 * untouched.
	 */
	private void setHasOpenAcView(HasOpenAcGroupBean hasOpenAcGroupBean){
		if(hasOpenAcGroupBean==null){
			return;
		}
		if(hasOpenAcGroupBean.getMarketingInfo()!=null&&!hasOpenAcGroupBean.getMarketingInfo().isEmpty()){
			mHasOpenActivityLl.removeAllViews();
			for(int i=0;i<hasOpenAcGroupBean.getMarketingInfo().size();i++){
				HasOpenAcDetailBean hasOpenAcDetailBean=hasOpenAcGroupBean.getMarketingInfo().get(i);
				HasOpenActivityGroup group=new HasOpenActivityGroup(this).setContent(hasOpenAcDetailBean.getName())
					.setStartTime(hasOpenAcDetailBean.getStartDate()).setEndTime(hasOpenAcDetailBean.getEndDate());
				group.setmAcBean(hasOpenAcDetailBean);
				mHasOpenActivityLl.addView(group);
			}
		}
	}
	
	private void initData(){
		// The state array must exist before sendPkgBizReq, because onLoadingState writes to it
		// right away.
		mLoadingStateArray=new SparseArray<LoadingState>();
		mCurSelPos=PKG_BIZ_POSI;
		// The adapter is created after the request is posted, which is fine: Handler messages are
		// handled on the main looper, so no result can be processed before onCreate returns.
		sendPkgBizReq();
		mOpenBizadapter=new HasOpenedBusinessListAdapter(this);
		mOpenBizListView.setAdapter(mOpenBizadapter);
		mOpenBizadapter.setCurrentTab(mCurSelPos);
	}
	
	private void setListener(){
		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);
		// The loading layout gets mClickLoadingUIListener for two of its click slots, so those
		// actions close the page.
		mLoadingLayout.setOnClickListener(null, mClickLoadingUIListener, mClickLoadingUIListener);
	}
	
	/**
	 * The tab is marked LOADING first so the overlay shows. Online, it records the start time and
	 * posts the package query with PkgBizResolver reporting to mPkgBizHandler. Offline, it records
	 * ERROR after a 1000 ms delay.
	 */
	private void sendPkgBizReq(){
		onLoadingState(PKG_BIZ_POSI, LoadingState.LOADING);
		if(HttpUtils.isNetOK()){
			mPkgStartTime=System.currentTimeMillis();
			HttpRequestClient.postMyServer(HasOpenedBusinessActivity.this,
					"jsonParam=[{\"dynamicURI\":\"/comboFlow\",\"dynamicParameter\":{\"method\":\"queryPkgInfoR\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]", 
					new PkgBizResolver(mPkgBizHandler));
		}else{
			// The delayed Runnable only needs a main-thread queue; it runs on its own and never
			// goes through mBaseBizHandler's handleMessage.
			mBaseBizHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadingState(PKG_BIZ_POSI, LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	
	private void sendHasOpenAcReq(){
		onLoadingState(HAS_OPEN_ACTIVITY, LoadingState.LOADING);
		if(HttpUtils.isNetOK()){
			mHasOpenAcTime=System.currentTimeMillis();
			// The node name in the JSON template is swapped to "response_node" before sending, and
			// the Gson TypeToken tells Resolver to parse the reply as
			// ResolveSignEntity<HasOpenAcGroupBean>.
			HttpRequestClient.postMyServer(HasOpenedBusinessActivity.this, "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenMarketingInfo\",\"type\":\"1\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]"
					.replace("getMyCombo_node", "response_node"), 
					new Resolver(mHasOpenAcHandler, new TypeToken<ResolveSignEntity<HasOpenAcGroupBean>>(){}, true));
		}else{
			mHasOpenAcHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadingState(HAS_OPEN_ACTIVITY, LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	
	
	/**
	 * Same LOADING, post and offline-ERROR pattern as sendPkgBizReq, for the value-added tab, with
	 * BaseBusiResolver reporting to mBaseBizHandler.
	 */
	private void sendBaseBizReq(){
		onLoadingState(BASE_BIZ_POSI, LoadingState.LOADING);
		if(HttpUtils.isNetOK()){
			mZzBizStartTime=System.currentTimeMillis();
			HttpRequestClient.postMyServer(HasOpenedBusinessActivity.this, "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenService\",\"busiNum\":\"ZZMW\"},\"dynamicDataNodeName\":\"queryOpenService_node\"}]", 
					new BaseBusiResolver(mBaseBizHandler));
		}else{
			mBaseBizHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadingState(BASE_BIZ_POSI, LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	
	/**
	 * Same pattern for the tariff tab; its parameters match sendActionBizReq except for the data
	 * node name, and its own resolver and handler keep the results apart.
	 */
	private void sendAddBizReq(){
		onLoadingState(ADD_BIZ_POSI, LoadingState.LOADING);
		if(HttpUtils.isNetOK()){
			mZfBizStartTime=System.currentTimeMillis();
			HttpRequestClient.postMyServer(HasOpenedBusinessActivity.this, "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenServiceR\",\"busiNum\":\"JBFW\"},\"dynamicDataNodeName\":\"queryOpenService_node\"}]", 
					new AddBusiResolver(mAddBizHandler));
		}else{
			mAddBizHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadingState(ADD_BIZ_POSI, LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	
	private void sendActionBizReq(){
		onLoadingState(ACTION_BIZ_POSI, LoadingState.LOADING);
		if(HttpUtils.isNetOK()){
			mJbBizStartTime=System.currentTimeMillis();
			HttpRequestClient.postMyServer(HasOpenedBusinessActivity.this, "jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenServiceR\",\"busiNum\":\"JBFW\"},\"dynamicDataNodeName\":\"queryUserActivity_node\"}]", 
					new QueryHasBisResolver(mActionHandler));
		}else{
			mActionHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadingState(ACTION_BIZ_POSI, LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	
	
	/**
	 * The argument is a view mode, not a tab index: 1 shows the shared ListView (value-added,
	 * tariff, basic), 2 the package scroll view and 3 the activity scroll view; any other value
	 * changes nothing.
	 */
	private void showListView(int pos){
		if(pos==1){
			mOpenBizListView.setVisibility(View.VISIBLE);
			mBasePkgSv.setVisibility(View.GONE);
			mHasOpenActivitySv.setVisibility(View.GONE);
		}else if(pos==2){
			mOpenBizListView.setVisibility(View.GONE);
			mBasePkgSv.setVisibility(View.VISIBLE);
			mHasOpenActivitySv.setVisibility(View.GONE);
		}else if(pos==3){
			mOpenBizListView.setVisibility(View.GONE);
			mBasePkgSv.setVisibility(View.GONE);
			mHasOpenActivitySv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 业务联网结果失败处理
	 * @param obj
	 * @param posi
	 */
	private void onBizQueryFail(Object obj,int posi){
		// A String payload is taken as a server message and shown; any other payload only leads to
		// the ERROR state.
		if(obj!=null&&obj instanceof String){
			tip(obj.toString());
		}
		onLoadingState(posi, LoadingState.ERROR);
	}
	
	/**
	 * 业务联网结果成功处理
	 * @param obj
	 * @param posi
	 */
	private void onBizQuerySuc(Object obj,int posi){
		// FINISH is recorded before rendering so the overlay clears; the data is cached by
		// setAdapterData even when the tab is not current.
		onLoadingState(posi, LoadingState.FINISH);
		setAdapterData(posi, obj);
	}
	
	@SuppressWarnings("unchecked")
	private void setAdapterData(int posi,Object obj){
		switch(posi){
			case PKG_BIZ_POSI:
				mPkgBizList=(List<OpenService>)obj;
				if(mCurSelPos==PKG_BIZ_POSI){
					if(mPkgBizList==null||mPkgBizList.isEmpty()){
						isShowListView(false);
					}else{
						mFailLayout.setVisibility(View.GONE);
						// Only the first element of the package list is rendered.
						setPkgBizView(mPkgBizList.get(0));
					}
				}
				break;
			case HAS_OPEN_ACTIVITY:
				//已开营销活动页面
				mHasOpenGroupBean=(HasOpenAcGroupBean)obj;
				if(mCurSelPos==HAS_OPEN_ACTIVITY){
					if(mHasOpenGroupBean==null||mHasOpenGroupBean.getMarketingInfo()==null||mHasOpenGroupBean.getMarketingInfo().isEmpty()){
						isShowListView(false);
					}else{
						mFailLayout.setVisibility(View.GONE);
						setHasOpenAcView(mHasOpenGroupBean);
					}
				}
				break;
			case ADD_BIZ_POSI:
				mAddBizList=(List<OpenService>)obj;
				if(mCurSelPos==ADD_BIZ_POSI){
					if(mAddBizList==null||mAddBizList.isEmpty()){
						isShowListView(false);
					}else{
						isShowListView(true);
						// The adapter also receives mTuiDingHandler so unsubscribe actions on its
						// rows report back here.
						mOpenBizadapter.setDataSource(mAddBizList,mTuiDingHandler);
					}
				}
				break;
			case BASE_BIZ_POSI:
				mBaseBizList=(List<OpenService>)obj;
				if(mCurSelPos==BASE_BIZ_POSI){
					if(mBaseBizList==null||mBaseBizList.isEmpty()){
						isShowListView(false);
					}else{
						isShowListView(true);
						mOpenBizadapter.setDataSource(mBaseBizList,mTuiDingHandler);
					}
				}
				break;
			case ACTION_BIZ_POSI:
				mActionBizList=(List<OpenService>)obj;
				if(mCurSelPos==ACTION_BIZ_POSI){
					if(mActionBizList==null||mActionBizList.isEmpty()){
						isShowListView(false);
					}else{
						isShowListView(true);
						mOpenBizadapter.setDataSource(mActionBizList,mTuiDingHandler);
					}
				}
				break;
		}
	}
	
	/**
	 * Package query results: resolver failure, network error and timeout share one branch that
	 * logs a "-99" event without a duration; success logs "99" with the elapsed WT.nv and then
	 * renders.
	 */
	private Handler mPkgBizHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg==null){
				return;
			}
			int msgWhat=msg.what;
			Object obj=msg.obj;
			switch(msgWhat){
				case PkgBizResolver.QUERY_PKG_BIZ_FAIL:
				case HttpJsonResolver.NET_ERR:
				case HttpJsonResolver.NET_TIME_OUT:
					onBizQueryFail(obj, PKG_BIZ_POSI);
					Map<String,String> map=new HashMap<String,String>();
					map.put("WT.si_x", "-99");
					map.put("WT.event", "已开业务-套餐查询");
					map.put("WT.bh", "chaxun");
					map.put("WT.le", "查询类-已开业务");
					Util.wTEvent(map,"已开业务", "yktywcx");
					break;
				case PkgBizResolver.QUERY_PKG_BIZ_SUC:
					Map<String,String> mapSuc=new HashMap<String,String>();
					mapSuc.put("WT.si_x", "99");
					mapSuc.put("WT.event", "已开业务-套餐查询");
					mapSuc.put("WT.bh", "chaxun");
					mapSuc.put("WT.nv", String.valueOf(System.currentTimeMillis()-mPkgStartTime));
					mapSuc.put("WT.le", "查询类-已开业务");
					Util.wTEvent(mapSuc,"已开业务", "yktywcx");
					onBizQuerySuc(obj, PKG_BIZ_POSI);
					break;
			}
		};
	};
	
	
	/**
	 * Tariff query results, handled the same way as the package handler but for ADD_BIZ_POSI and
	 * mZfBizStartTime.
	 */
	private Handler mAddBizHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg==null){
				return;
			}
			int msgWhat=msg.what;
			Object obj=msg.obj;
			switch(msgWhat){
				case AddBusiResolver.QUERY_ADD_BUSI_FAIL:
				case HttpJsonResolver.NET_ERR:
				case HttpJsonResolver.NET_TIME_OUT:
					onBizQueryFail(obj, ADD_BIZ_POSI);
					Map<String,String> map=new HashMap<String,String>();
					map.put("WT.si_x", "-99");
					map.put("WT.event", "已开业务-资费业务查询");
					map.put("WT.bh", "chaxun");
					map.put("WT.le", "查询类-已开业务");
					Util.wTEvent(map,"已开业务", "yktywcx");
					break;
				case AddBusiResolver.QUERY_ADD_BUSI_SUC:
					Map<String,String> mapSuc=new HashMap<String,String>();
					mapSuc.put("WT.si_x", "99");
					mapSuc.put("WT.event", "已开业务-资费业务查询");
					mapSuc.put("WT.bh", "chaxun");
					mapSuc.put("WT.nv", String.valueOf(System.currentTimeMillis()-mZfBizStartTime));
					mapSuc.put("WT.le", "查询类-已开业务");
					Util.wTEvent(mapSuc,"已开业务", "yktywcx");
					onBizQuerySuc(obj, ADD_BIZ_POSI);
					break;
			}
		};
	};
	/**
	 * Activity query results use the generic Resolver success and fail codes; success logs elapsed
	 * time from mHasOpenAcTime before rendering.
	 */
	private Handler mHasOpenAcHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg==null){
				return;
			}
			Object obj=msg.obj;
			switch(msg.what){
				case Resolver.RESPONSE_SUCCESS_CODE:
					Map<String,String> map=new HashMap<String,String>();
					map.put("WT.si_x", "99");
					map.put("WT.event", "已开业务-已办活动");
					map.put("WT.bh", "chaxun");
					map.put("WT.nv", String.valueOf(System.currentTimeMillis()-mHasOpenAcTime));
					map.put("WT.le", "查询类-已开业务");
					Util.wTEvent(map,"已开业务", "yktywcx");
					onBizQuerySuc(obj, HAS_OPEN_ACTIVITY);
					break;
				case Resolver.RESPONSE_FAIL_CODE:
				case HttpJsonResolver.NET_ERR:
				case HttpJsonResolver.NET_TIME_OUT:
					onBizQueryFail(obj, HAS_OPEN_ACTIVITY);
					Map<String,String> mapFail=new HashMap<String,String>();
					mapFail.put("WT.si_x", "-99");
					mapFail.put("WT.event", "已开业务-已办活动");
					mapFail.put("WT.bh", "chaxun");
					mapFail.put("WT.le", "查询类-已开业务");
					Util.wTEvent(mapFail,"已开业务", "yktywcx");
					break;
			}
		};
	};
	
	/**
	 * Value-added query results for BASE_BIZ_POSI, timed with mZzBizStartTime.
	 */
	private Handler mBaseBizHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg==null){
				return;
			}
			int msgWhat=msg.what;
			Object obj=msg.obj;
			switch(msgWhat){
				case BaseBusiResolver.QUERY_OPEN_SER_FAIL:
				case HttpJsonResolver.NET_ERR:
				case HttpJsonResolver.NET_TIME_OUT:
					onBizQueryFail(obj, BASE_BIZ_POSI);
					Map<String,String> map=new HashMap<String,String>();
					map.put("WT.si_x", "-99");
					map.put("WT.event", "已开业务-增值业务查询");
					map.put("WT.bh", "chaxun");
					map.put("WT.le", "查询类-已开业务");
					Util.wTEvent(map,"已开业务", "yktywcx");
					break;
				case BaseBusiResolver.QUERY_OPEN_SER_SUC:
					Map<String,String> mapSuc=new HashMap<String,String>();
					mapSuc.put("WT.si_x", "99");
					mapSuc.put("WT.event", "已开业务-增值业务查询");
					mapSuc.put("WT.bh", "chaxun");
					mapSuc.put("WT.nv", String.valueOf(System.currentTimeMillis()-mZzBizStartTime));
					mapSuc.put("WT.le", "查询类-已开业务");
					Util.wTEvent(mapSuc,"已开业务", "yktywcx");
					onBizQuerySuc(obj, BASE_BIZ_POSI);
					break;
			}
		};
	};
	
	/**
	 * Basic query results for ACTION_BIZ_POSI, timed with mJbBizStartTime; unlike the other query
	 * handlers it reads msg without a null check.
	 */
	private Handler mActionHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			int msgWhat=msg.what;
			Object obj=msg.obj;
			switch(msgWhat){
				case QueryHasBisResolver.RESP_FAILURE:
				case HttpJsonResolver.NET_ERR:
				case HttpJsonResolver.NET_TIME_OUT:
					onBizQueryFail(obj, ACTION_BIZ_POSI);
					Map<String,String> map=new HashMap<String,String>();
					map.put("WT.si_x", "-99");
					map.put("WT.event", "已开业务-基本业务查询");
					map.put("WT.bh", "chaxun");
					map.put("WT.le", "查询类-已开业务");
					Util.wTEvent(map,"已开业务", "yktywcx");
					break;
				case QueryHasBisResolver.RESP_QUERY_HAS_BIS_SUCCESS:
					Map<String,String> mapSuc=new HashMap<String,String>();
					mapSuc.put("WT.si_x", "99");
					mapSuc.put("WT.event", "已开业务-基本业务查询");
					mapSuc.put("WT.bh", "chaxun");
					mapSuc.put("WT.nv", String.valueOf(System.currentTimeMillis()-mJbBizStartTime));
					mapSuc.put("WT.le", "查询类-已开业务");
					Util.wTEvent(mapSuc,"已开业务", "yktywcx");
					onBizQuerySuc(obj, ACTION_BIZ_POSI);
					break;
			}
		};
	};
	
	/**
	 * Receives unsubscribe outcomes from the adapter. Because the constants of three resolver
	 * classes share one switch, their values must all differ or the class would not compile.
	 * Success on the TDBuniessResolver path refreshes the tariff list, the NewAction path the
	 * value-added list and the BaseBiz path the basic list. Each outcome is logged with the
	 * clicked item's name from the adapter.
	 */
	private Handler mTuiDingHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgWhat=msg.what;
			Object obj=msg.obj;
			switch(msgWhat){
				case HttpJsonResolver.NET_TIME_OUT:
					tip(getResources().getString(R.string.http_toast_busy));
					break;
				case HttpJsonResolver.NET_ERR:
					tip(getResources().getString(R.string.http_toast_error));
					break;
				case TDBuniessResolver.MSG_TD_DO_BUNIESS_SUCESS:
					busiSuccDialog("您办理的业务正在受理中,办理状态请根据云南移动官方短信提示为准!");
					if(mOpenBizadapter!=null){
						Map<String,String> mapSuc=new HashMap<String,String>();
						mapSuc.put("WT.si_x", "99");
						mapSuc.put("WT.si_n", mOpenBizadapter.getClickPositonName());
						mapSuc.put("WT.event", "已开业务-退订成功");
						mapSuc.put("WT.bh", "banli");
						// Elapsed time is measured from the adapter's mTuiDingStartTime, which the
						// adapter is expected to set when the unsubscribe starts.
						mapSuc.put("WT.nv", String.valueOf(System.currentTimeMillis()-mOpenBizadapter.mTuiDingStartTime));
						mapSuc.put("WT.le", "查询类-已开业务");
						Util.wTEvent(mapSuc,"已开业务", "yktywcx");
					}
					break;
				case TDBuniessResolver.MSG_TD_DO_BUNIESS_FAILE:
					if(mOpenBizadapter!=null){
						Map<String,String> map=new HashMap<String,String>();
						map.put("WT.si_x", "-99");
						map.put("WT.si_n", mOpenBizadapter.getClickPositonName());
						map.put("WT.event", "已开业务-退订失败");
						map.put("WT.bh", "banli");
						map.put("WT.le", "查询类-已开业务");
						Util.wTEvent(map,"已开业务", "yktywcx");
					}
					// A String payload is shown as the server's reason; otherwise a generic
					// failure tip is used.
					if(obj!=null&&obj instanceof String){
						Toast.makeText(HasOpenedBusinessActivity.this, (String)obj,Toast.LENGTH_SHORT).show();
					}else{
						tip("退订失败!");
					}
					break;
				case TDBuniessResolverNewAction.MSG_TD_DO_BUNIESS_SUCESS:
					todoBusiSuccDialog("您办理的业务正在受理中,办理状态请根据云南移动官方短信提示为准!",0);
					if(mOpenBizadapter!=null){
						Map<String,String> map=new HashMap<String,String>();
						map.put("WT.si_x", "99");
						map.put("WT.si_n", mOpenBizadapter.getClickPositonName());
						map.put("WT.event", "已开业务-退订成功");
						map.put("WT.bh", "banli");
						map.put("WT.nv", String.valueOf(System.currentTimeMillis()-mOpenBizadapter.mTuiDingStartTime));
						map.put("WT.le", "查询类-已开业务");
						Util.wTEvent(map,"已开业务", "yktywcx");
					}
					break;
				case TDBuniessResolverBaseBiz.MSG_TD_DO_BUNIESS_SUCESS:
					todoBusiSuccDialog("您办理的业务正在受理中,办理状态请根据云南移动官方短信提示为准!",1);
					if(mOpenBizadapter!=null){
						Map<String,String> map=new HashMap<String,String>();
						map.put("WT.si_x", "99");
						map.put("WT.si_n", mOpenBizadapter.getClickPositonName());
						map.put("WT.event", "已开业务-退订成功");
						map.put("WT.bh", "banli");
						map.put("WT.nv", String.valueOf(System.currentTimeMillis()-mOpenBizadapter.mTuiDingStartTime));
						map.put("WT.le", "查询类-已开业务");
						Util.wTEvent(map,"已开业务", "yktywcx");
					}
					break;
				case TDBuniessResolverBaseBiz.MSG_TD_DO_BUNIESS_FAILE:
					if(mOpenBizadapter!=null){
						Map<String,String> map=new HashMap<String,String>();
						map.put("WT.si_x", "-99");
						map.put("WT.si_n", mOpenBizadapter.getClickPositonName());
						map.put("WT.event", "已开业务-退订失败");
						map.put("WT.bh", "banli");
						map.put("WT.le", "查询类-已开业务");
						Util.wTEvent(map,"已开业务", "yktywcx");
					}
					if(obj!=null&&obj instanceof String){
						Toast.makeText(HasOpenedBusinessActivity.this, (String)obj,Toast.LENGTH_SHORT).show();
					}else{
						tip("退订失败!");
					}
					break;
				case TDBuniessResolverNewAction.MSG_TD_DO_BUNIESS_FAILE:
					if(mOpenBizadapter!=null){
						Map<String,String> map=new HashMap<String,String>();
						map.put("WT.si_x", "-99");
						map.put("WT.si_n", mOpenBizadapter.getClickPositonName());
						map.put("WT.event", "已开业务-退订失败");
						map.put("WT.bh", "banli");
						map.put("WT.le", "查询类-已开业务");
						Util.wTEvent(map,"已开业务", "yktywcx");
					}
					if(obj!=null&&obj instanceof String){
						Toast.makeText(HasOpenedBusinessActivity.this, (String)obj,Toast.LENGTH_SHORT).show();
					}else{
						tip("退订失败!");
					}
					break;
			}
		};
	};
	
	@Override
	protected void dealLoginResult(UserBean ub) {
		super.dealLoginResult(ub);
		if(ub != null){
			sendBaseBizReq();
		}
	}
	/**
	 * 根据记录的加载状态刷新UI
	 * @param posi
	 */
	private void showLoadingLayout(int posi){
		LoadingState loadingState=mLoadingStateArray.get(posi);
		if(loadingState==LoadingState.ERROR){
			mLoadingLayout.setLoadingState(LoadingState.ERROR);
		}else if(loadingState==LoadingState.NO_RESULT){
			if(mCurSelPos==PKG_BIZ_POSI){
				mBasePkgSv.setVisibility(View.GONE);
			}else{
				isShowListView(false);
			}
		}else if(loadingState==LoadingState.LOADING){
			mLoadingLayout.setLoadingState(LoadingState.LOADING);
		}else if(loadingState==LoadingState.FINISH){
			mLoadingLayout.setLoadingState(LoadingState.FINISH);
		}
	}
	/**
	 * Shows either the list or the empty/fail layout. The message depends on mCurSelPos:
	 * value-added and tariff share fail_has_bis, basic uses has_bussiness_tv01, and every other
	 * tab index gets the literal package message.
	 */
	private void isShowListView(boolean isShow){
		mOpenBizListView.setVisibility(isShow?View.VISIBLE:View.GONE);
		mFailLayout.setVisibility(isShow?View.GONE:View.VISIBLE);
		if(!isShow){
			if(mCurSelPos==BASE_BIZ_POSI||mCurSelPos==ADD_BIZ_POSI){
				mFailTxtView.setText(R.string.fail_has_bis);
			}else if(mCurSelPos==ACTION_BIZ_POSI){
				mFailTxtView.setText(R.string.has_bussiness_tv01);
			}else{
				mFailTxtView.setText("抱歉,您最近没有办理套餐");
			}
		}
	}
	
	/**
	 * 加载状态
	 * @param posi
	 * @param state
	 */
	private void onLoadingState(int posi,LoadingState state){
		// Always records the state, but drives the shared overlay only for the current tab, so a
		// background response cannot replace the visible tab's overlay.
		mLoadingStateArray.put(posi, state);
		if(posi==mCurSelPos){
			mLoadingLayout.setLoadingState(state);
		}
	}

	/**
	 * 退订受理提示对话框
	 */
	private void busiSuccDialog(String titleMsg){
		// Shows a one-button dialog that only dismisses itself. The tariff refresh runs right
		// after the dialog is shown, not when it is closed, and only if the tariff list was
		// already loaded and non-empty.
		final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams(titleMsg);
		dialogParams.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
			}
		});
		DialogUtil.showOneButtonDialog(this, dialogParams);
		// The early return triggers only for this exact failure text; the caller in this class
		// passes the acceptance message, so the refresh goes ahead.
		if(titleMsg.equals("退订失败!")){
			return;
		}
		//刷新资费业务列表
		if(mAddBizList!=null&&!mAddBizList.isEmpty()){
			sendAddBizReq();
		}
	}

	/**
	 * 退订受理提示对话框，关闭后刷新对应列表
	 */
	private void todoBusiSuccDialog(String description,final int posi){
		// Same dialog as busiSuccDialog; posi 0 refreshes the value-added list and 1 the basic
		// list, in each case only when that list is cached and non-empty. Any other posi refreshes
		// nothing.
		final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams(description);
		dialogParams.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
			}
		});
		DialogUtil.showOneButtonDialog(HasOpenedBusinessActivity.this, dialogParams);
		if(description.equals("退订失败!")){
			return;
		}
		//刷新列表
		if(posi==0){
			if(mBaseBizList!=null&&!mBaseBizList.isEmpty()){
				sendBaseBizReq();
			}
		}else if(posi==1){
			if(mActionBizList!=null&&!mActionBizList.isEmpty()){
				sendActionBizReq();
			}
		}
		
	}
	@Override
	public void doTitleBtnEvent(View v) {
		switch(v.getId()){
			case R.id.title_btn_back:
				finish();
				break;
		}
	}

	/**
	 * Calnenix 统计事件上报
	 */
	public static void wTEvent(Map<String,String> map,String title,String wtNode){
		try {
			if(MainApplication.getIns().isLogin()){
				map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
			}else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
				map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
			}
			map.put("WT.cid", NetWorkUtil.getImei());
			map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
			if(title!=null){
				map.put("WT.si_n", title);
			}
			// wtNode overwrites any WT.si_x the caller already put in the map.
			map.put("WT.si_x", wtNode);
			map.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("yktywcx", "click", map);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_btn_back:
				finish();
				break;
			case R.id.query_btn:
				startWithActivity(this, PkgRemainActivity.class);
				Map<String,String> map=new HashMap<String,String>();
				map.put("WT.event", "已开业务-查余量");
				map.put("WT.le", "查询类-已开业务");
				Util.wTEvent(map,"已开业务", "yktywcx");
				break;
			case R.id.title_btn_online:
				// With a configured onlineCustomerUrl the request goes through JudgeUrlLogic;
				// otherwise the fixed chat page opens. Both get the same query string, whose
				// cityCode is looked up from the user's cbn when logged in and is otherwise the
				// same value as provinceCode.
				if(!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)){
					JudgeUrlLogic jul = new JudgeUrlLogic(this);
					String http ="appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871" + "&apiVersion=" + MainApplication.getIns().getVersionName()+"&deviceNo=" + NetWorkUtil.getImei() + "&ent="+Constant.HAS_OPEN_ENT
						+"&cityCode=";
					if(MainApplication.getIns().isLogin())
						http+=Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn());
					else
						http+="871";
					jul.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服"," ", true,http);
				}else{
				String http ="appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871" + "&apiVersion=" + MainApplication.getIns().getVersionName()+"&deviceNo=" + NetWorkUtil.getImei() + "&ent="+Constant.HAS_OPEN_ENT
						+"&cityCode=";
					if(MainApplication.getIns().isLogin())
						http+=Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn());
					else
						http+="871";
					WebViewUtil.jumpWapOnlinePara(this, "在线客服", "http://wap.yn.10086.cn/chat.html", true," ",http );
				}
				Map<String,String> map1=new HashMap<String,String>();
				map1.put("WT.event", "已开业务-在线客服");
				map1.put("WT.bh", "zixun");
				map1.put("WT.le", "查询类-已开业务");
				Util.wTEvent(map1,"已开业务", "yktywcx");
				break;
			case R.id.bussiness_btn:
				WebViewUtil.jumpWap(this, "业务办理", "http://wap.yn.10086.cn/HTCINDEX.thtml?channel=wap_YKYW", true, " ");
				Map<String,String> map2=new HashMap<String,String>();
				map2.put("WT.event", "已开业务-换套餐");
				map2.put("WT.le", "查询类-已开业务");
				Util.wTEvent(map2,"已开业务", "yktywcx");
				break;
			case R.id.has_open_banner_img:
				// The banner opens only when the kept entity has a URL; the fourth argument is
				// true only when getLogin() is "1".
				if(mBannerEntity!=null&&!TextUtils.isEmpty(mBannerEntity.getUrl())){
					JudgeUrlLogic jul = new JudgeUrlLogic(this);
					jul.jumpUrl(mBannerEntity.getUrl(), mBannerEntity.getDesc(), " ","1".equals(mBannerEntity.getLogin()));
					Map<String,String> map3=new HashMap<String,String>();
					map3.put("WT.event", "已开业务-banner-"+mBannerEntity.getDesc());
					map3.put("WT.le", "查询类-已开业务");
					Util.wTEvent(map3,"已开业务", "yktywcx");
				}
				break;
		}
	}

	/**
	 * Ignores clicks on the already-selected tab. For the others it sets the view mode, moves the
	 * highlight and updates mCurSelPos before showLoadingLayout and setAdapterData, which both
	 * read it. It then shows cached data or requests it when the cache is null.
	 */
	View.OnClickListener tabClick=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mCurrentLy.getId()==v.getId()){
				return;
			}
			Map<String,String> map=new HashMap<String,String>();
			switch(v.getId()){
				case R.id.has_opened_pkg_ly:
					showListView(2);
					checkTab((RelativeLayout)v);
					mCurSelPos=PKG_BIZ_POSI;
					showLoadingLayout(PKG_BIZ_POSI);
					if(mPkgBizList==null){
						sendPkgBizReq();
					}else{
						// A cached but empty package list shows nothing new here; the state shown
						// comes from showLoadingLayout.
						if(!mPkgBizList.isEmpty()){
							mFailLayout.setVisibility(View.GONE);
							setPkgBizView(mPkgBizList.get(0));
						}
					}
					map.put("WT.event", "已开业务-套餐");
					break;
				case R.id.has_opened_zzyw_ly:
					showListView(1);
					checkTab((RelativeLayout)v);
					mCurSelPos=BASE_BIZ_POSI;
					showLoadingLayout(BASE_BIZ_POSI);
					// Clearing the adapter first keeps rows from the previous list tab from
					// showing while this tab loads or re-renders.
					mOpenBizadapter.setDataSource(new ArrayList<OpenService>());
					if(mBaseBizList==null){
						sendBaseBizReq();
					}else{
						setAdapterData(BASE_BIZ_POSI, mBaseBizList);
					}
					map.put("WT.event", "已开业务-增值业务");
					break;
				case R.id.has_opened_zfyw_ly:
					showListView(1);
					checkTab((RelativeLayout)v);
					mCurSelPos=ADD_BIZ_POSI;
					showLoadingLayout(ADD_BIZ_POSI);
					mOpenBizadapter.setDataSource(new ArrayList<OpenService>());
					if(mAddBizList==null){
						sendAddBizReq();
					}else{
						setAdapterData(ADD_BIZ_POSI, mAddBizList);
					}
					map.put("WT.event", "已开业务-资费业务");
					break;
				case R.id.has_opened_jbyw_ly:
					showListView(1);
					checkTab((RelativeLayout)v);
					mCurSelPos=ACTION_BIZ_POSI;
					showLoadingLayout(ACTION_BIZ_POSI);
					mOpenBizadapter.setDataSource(new ArrayList<OpenService>());
					if(mActionBizList==null){
						sendActionBizReq();
					}else{
						setAdapterData(ACTION_BIZ_POSI, mActionBizList);
					}
					map.put("WT.event", "已开业务-基本业务");
					break;
				case R.id.has_opened_ybhd_ly:
					showListView(3);
					checkTab((RelativeLayout)v);
					mCurSelPos=HAS_OPEN_ACTIVITY;
					showLoadingLayout(HAS_OPEN_ACTIVITY);
					if(mHasOpenGroupBean==null){
						sendHasOpenAcReq();
					}else if(mHasOpenGroupBean!=null&&mHasOpenGroupBean.getMarketingInfo()!=null&&!mHasOpenGroupBean.getMarketingInfo().isEmpty()){
						mFailLayout.setVisibility(View.GONE);
						setHasOpenAcView(mHasOpenGroupBean);
					}
					map.put("WT.event", "已开业务-已办活动");
					break;
			}
			// The adapter learns the new tab on every switch, including the non-list tabs.
			mOpenBizadapter.setCurrentTab(mCurSelPos);
			map.put("WT.le", "查询类-已开业务");
			Util.wTEvent(map,"已开业务", "yktywcx");
		}
	};
	
	/**
	 * Moves the highlight, assuming each tab layout has its title as child 0 and its underline as
	 * child 1.
	 */
	private void checkTab(RelativeLayout rl){
		mCurrentLy.getChildAt(0).setSelected(false);
		mCurrentLy.getChildAt(1).setVisibility(View.GONE);
		rl.getChildAt(0).setSelected(true);
		rl.getChildAt(1).setVisibility(View.VISIBLE);
		mCurrentLy=rl;
	}
	
	/**
	 * Appends one key=value pair using "&" if the URL already has a query, otherwise "?". A
	 * trailing "&" is added and then cut off, e.g. "a?x=1", "k", "v" builds "a?x=1&k=v&" and
	 * returns "a?x=1&k=v". The value is not encoded.
	 */
	private String appendHtml(String url, String key, String value) {
		String flag = url.contains("?") ? "&" : "?";
		StringBuilder sb = new StringBuilder();
		sb.append(url).append(flag).append(key).append("=").append(value).append("&");
		return sb.toString().substring(0, (sb.toString().length() - 1));
	}
	
	/*
	 * 上报网页访问行为
	 */
	private void sendKeFu(){
		String name="云南移动-已开业务";
		String url="";
		
		HttpRequestClient.postMyServer(this, HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]", new String[] 
				{ name, url }),new OnlinePagerInfoResolver(mOnlinePageHandler));
	}
	
	/**
	 * Every outcome, including failure and network errors, opens online service the same way as
	 * the online button in onClick, so the behaviour report never blocks navigation.
	 */
	Handler mOnlinePageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case OnlinePagerInfoResolver.RESP_FAILURE:
				case OnlinePagerInfoResolver.RESP_SUCCESS:
				case HttpJsonResolver.NET_ERR:
				case HttpJsonResolver.NET_TIME_OUT:
					if(!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)){
						JudgeUrlLogic jul = new JudgeUrlLogic(HasOpenedBusinessActivity.this);
						String http ="appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871" + "&apiVersion=" + MainApplication.getIns().getVersionName()+"&deviceNo=" + NetWorkUtil.getImei() + "&ent="+Constant.HAS_OPEN_ENT
							+"&cityCode=";
						if(MainApplication.getIns().isLogin())
							http+=Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn());
						else
							http+="871";
						jul.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服"," ", true,http);
					}else{
						String http ="appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871" + "&apiVersion=" + MainApplication.getIns().getVersionName()+"&deviceNo=" + NetWorkUtil.getImei() + "&ent="+Constant.HAS_OPEN_ENT
							+"&cityCode=";
						if(MainApplication.getIns().isLogin())
							http+=Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn());
						else
							http+="871";

						WebViewUtil.jumpWapOnlinePara(HasOpenedBusinessActivity.this, "在线客服", "http://wap.yn.10086.cn/chat.html", true," ",http );
					}
					break;
				}
			}
	};
	// 关闭页面
	private View.OnClickListener mClickLoadingUIListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
}

/*
 * Shows one business (a Bis) and lets the user see its open state, unsubscribe from it or open its
 * child businesses. onCreate takes the Bis from the launching Intent and fills the header and
 * detail text. After a 3-second delay it posts a state query whose reply reaches mHandler and then
 * onQueryBusiStateResp; that method fills either the opened-business list or the optional-business
 * grid. Unsubscribing runs from showTDDialog to sendTDResq and then mDoBuniessHandler, and a
 * success dialog then re-queries the state. Choosing a grid item opens
 * ChoosedMultiBusinessActivity for a result, and a success result also re-queries. The fields bis,
 * sonBisList, openBisList, isIsHaveJSONData and mDialog are shared across these steps.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.dao.LinkedBis;
import com.valvalio.ech.woxin.db.services.TodoBusiness;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.QueryBusinessStateEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.BusinessListGridAdapter;
import com.valvalio.ech.woxin.ui.adapter.SingleBusinessGalleryAdapter;
import com.valvalio.ech.woxin.ui.parse.QueryBusinessStateResolver;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolver;
import com.valvalio.ech.woxin.ui.widget.BisItem;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.AlignLeftGallery;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单产品
 * 
 */
public class SimpleListBusinessActivity extends BaseActivity {

	// 业务基础信息部分
	private View bisTitleView;
	private TextView bisTitleTv;
	private TextView bisTitleContentTv;
	private ImageView busIv;
	private ImageButton changeBisLeftBtn;
	private ImageButton changeBisRightBtn;
	/**
	 * The business this screen shows, resolved once in onCreate. Later calls such as
	 * dealLoginResult and onActivityResult reuse it, and initViewPager dereferences it without a
	 * null check.
	 */
	private Bis bis = null;
	/**
	 * Set from the bid of an opened entry. In the multi-entry branch it is overwritten once per
	 * opened entry, so it ends as the last opened one.
	 */
	private Bis openBis = null;
	/**
	 * Opened businesses from the latest multi-entry response, in response order. Each opened-row
	 * click listener reads it by index when tapped.
	 */
	private List<Bis> openBisList = new ArrayList<Bis>();

	/**
	 * Request code for ChoosedMultiBusinessActivity; onActivityResult matches on it.
	 */
	private static final int MANY_BIS_REQ_CODE = 0x199;

	// view pager部分信息
	private RadioGroup bisRadioGroup;
	private FrameLayout bisFrameLayout;
	private View bisTodoView; // 待办
	private TextView bisDetailTv;// 业务详细信息
	private boolean isIsHaveJSONData = false;
	
	// 可选业务部分
	private View bisDetailView; // 业务详情
	private BusinessListGridAdapter bisGridAdapter; //可选业务适配器
	private MaxGridView bisListGridView; // 可选业务网格
	private LinearLayout bisTodoLinearLayout; // 可选业务布局
	
	// 已选业务部分
	private View openedBisView; //已选业务View
	private LinearLayout openBisLayout; //已选业务布局
	private TextView bisEffectTimeTv;
	private TextView bisCloseTimeTv; 
	private View bisOpendListView; // 已选业务
	private View bisOptionalView; // 待选择业务
	private TextView bisDescTv;

	/** 正在加载页面 **/
	protected UiLoadingLayout mLoadingLayout;
	private Dialog mDialog;

	// 下面的推荐业务部分
	private LinearLayout choiceBisLayout;
	private TextView mayLikeBisTv;
	private LinearLayout mayLikeBisLayout;
	private AlignLeftGallery mayLikeBisGallery;
	private SingleBusinessGalleryAdapter mayLikeGalleryAdapter = null;
	/**
	 * Child businesses shown in the optional grid. The grid adapter receives the same list, so a
	 * grid position indexes straight into it when jumpChoosedSimpleOne is called.
	 */
	private List<Bis> sonBisList = new ArrayList<Bis>();

	private TitleWidget titleWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_single_business);

		// 接收上个页面传过来的对象
		bis = (Bis) getIntent().getSerializableExtra("simple_list");
		if (null == bis) {
			String id = getIntent().getStringExtra("bid");
			if (!TextUtils.isEmpty(id)) {
				int bid = 0;
				try {
					bid = Integer.parseInt(id);
					bis = TodoBusiness.getIns().getBis(Integer.valueOf(bid));

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

		}

		// Without a business nothing can be rendered, and initViewPager would dereference null, so
		// the activity closes before any view setup.
		if (null == bis) {
			finish();
			return;
		}

		// initView must come first because initData writes into the views it looks up; the query
		// comes last.
		initView();
		initData();
		quereyBusiByBis(bis);
	}

	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
		if (null != userBean) {
			initData();
			quereyBusiByBis(bis);
		}
	}
	
	/**
	 * Hides the content frame and the recommendation area until a state response or a no-sid
	 * business makes the screen ready.
	 */
	protected void hideView() {
		bisFrameLayout.setVisibility(View.GONE);
		mayLikeBisTv.setVisibility(View.GONE);
		mayLikeBisLayout.setVisibility(View.GONE);
	}
	/**
	 * Restores the content frame and recommendations, then reloads the recommendations;
	 * getLinkedBis can hide the recommendation area again when nothing is found.
	 */
	protected void showView() {
		bisFrameLayout.setVisibility(View.VISIBLE);
		if (!mayLikeBisTv.isShown()) {
			mayLikeBisTv.setVisibility(View.VISIBLE);
		}
		if (!mayLikeBisLayout.isShown()) {
			mayLikeBisLayout.setVisibility(View.VISIBLE);
		}
		getLinkedBis();
	}

	/** 初始 */
	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.single_business_title);
		titleWidget.setTitle(bis.getBName());
		// Only the back button is handled, and it closes the screen; other title buttons are
		// ignored.
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				int id = v.getId();

				switch (id) {
				case R.id.title_btn_back:
					finish();
					break;
				default:
					break;
				}

			}

		});


		changeBisLeftBtn = (ImageButton) findViewById(R.id.single_business_btn_left);
		changeBisRightBtn = (ImageButton) findViewById(R.id.single_business_btn_right);
		// Both switch buttons start hidden, and nothing in this class shows them again.
		changeBisLeftBtn.setVisibility(View.GONE);
		changeBisRightBtn.setVisibility(View.GONE);

		


		bisTitleView = findViewById(R.id.view_item_preferential_content);
		bisTitleTv = (TextView) bisTitleView.findViewById(R.id.p_item_content_tv00);
		bisTitleContentTv = (TextView) bisTitleView.findViewById(R.id.p_item_content_tv01);
		busIv = (ImageView) bisTitleView.findViewById(R.id.p_item_content_iv);

		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.ll_list_single_loading);
		// 点击错误刷新重试的按钮
		mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 重试
				sendQuerBusinessrReq();

			}

		}, null);
		
		bisRadioGroup = (RadioGroup) findViewById(R.id.single_business_radioGroup);
		bisRadioGroup.setOnCheckedChangeListener(new MyRbtnCheckedChangeListener());

		initViewPager();
		
		// Linked
		mayLikeBisTv = (TextView) findViewById(R.id.single_business_tv);
		mayLikeBisLayout = (LinearLayout) findViewById(R.id.single_business_llayout01);

		mayLikeBisGallery = (AlignLeftGallery) findViewById(R.id.single_business_gallery);
		mayLikeGalleryAdapter = new SingleBusinessGalleryAdapter(this);
		mayLikeBisGallery.setAdapter(mayLikeGalleryAdapter);
		mayLikeBisGallery.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {

			@Override
			public void onItemClick(int index) {

				// The click only navigates when the adapter item at that index is a Bis.
				if (mayLikeGalleryAdapter.getItem(index) instanceof Bis)
					JumpBusinessLogic.getIns(SimpleListBusinessActivity.this).jump((Bis) mayLikeGalleryAdapter.getItem(index));

			}

		});

		// Content stays hidden until a state query succeeds; showView is called on success, or
		// at once when no query can be sent.
		hideView();
	}
	
	
	private void quereyBusiByBis(Bis bis) {

		if (!MainApplication.getIns().isLogin()) {
			return;
		}

		// 发出查询请求
		if (null != bis && !TextUtils.isEmpty(bis.getSid())) {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
			sendQueryBusinessStateReq(bis.getSid());
			return;
		}
		if (null != bis) {
			showView();
			bisTodoView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 初始化待办业务与业务详情视图
	 */
	@SuppressLint("InflateParams")
	private void initViewPager() {
		bisFrameLayout = (FrameLayout) findViewById(R.id.single_business_view_pager);

		bisTodoView = getLayoutInflater().inflate(R.layout.layout_list_business_todo, null);
		bisDetailView = getLayoutInflater().inflate(R.layout.layout_list_business_detail, null);

		// Clearing first keeps the frame at exactly these two children if this runs again.
		bisFrameLayout.removeAllViews();
		bisFrameLayout.addView(bisTodoView);
		bisFrameLayout.addView(bisDetailView);
		bisDetailView.setVisibility(View.GONE);
		
		/******************************************定制业务视图**********************************************/
		openedBisView = findViewById(R.id.business_list_include_llayout00);
		choiceBisLayout = (LinearLayout) findViewById(R.id.business_list_include_llayout01);
		bisTodoLinearLayout = (LinearLayout) findViewById(R.id.business_list_include_llayout02);
		bisTodoLinearLayout.setVisibility(View.GONE);
		
		// 已选业务
		bisOpendListView = findViewById(R.id.business_list_opened);
		openBisLayout = (LinearLayout) bisOpendListView.findViewById(R.id.bus_item_layout);
		bisEffectTimeTv = (TextView) bisOpendListView.findViewById(R.id.tv_list_business_effectTime);
		bisCloseTimeTv = (TextView) bisOpendListView.findViewById(R.id.tv_list_business_closeTime);
		// 待选业务
		bisOptionalView = bisTodoView.findViewById(R.id.business_list_optional);
		bisDescTv = (TextView) bisOptionalView.findViewById(R.id.tv_list_business_optional_desc);
		bisDescTv.setVisibility(View.GONE);
		
		// 可选业务
		bisListGridView = (MaxGridView) bisOptionalView.findViewById(R.id.gridv_list_business_optional);
		bisListGridView.setOnItemClickListener(new GridItemClicked());

		bisGridAdapter = new BusinessListGridAdapter(this);
		bisListGridView.setAdapter(bisGridAdapter);
		/******************************************业务细节视图**********************************************/
		bisDetailTv = (TextView) bisDetailView.findViewById(R.id.tv_list_business_detail);
		if (!TextUtils.isEmpty(bis.getBIntroduce())) {
			// Each "【" starts a new line, so "A【B】C【D】" becomes "A\n【B】C\n【D】" before Util.toDBC.
			// initData repeats this step.
			bisDetailTv.setText(Util.toDBC(bis.getBIntroduce().replace("【", "\n【")));
		}
	}

	/** 给list业务初始化数据 */
	private void initData() {

		// Also called after login; it only rewrites text and the image, so calling it again is
		// harmless.
		if (null == bis) {
			return;
		}
		
		// 业务详细信息
		if (!TextUtils.isEmpty(bis.getBIntroduce())) {
			bisDetailTv.setText(Util.toDBC(bis.getBIntroduce().replace("【", "\n【")));
		}
		// 业务图片信息
		String url = bis.getBImage();
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, busIv);
		}
		bisTitleTv.setText(bis.getBName());
		// An empty or null description hides its TextView. No code here makes it visible again,
		// and bis does not change, so it stays hidden on later calls.
		if (bis.getBDes() != null && !"".equals(bis.getBDes())) {
			bisTitleContentTv.setText(bis.getBDes());
		} else {
			bisTitleContentTv.setVisibility(View.GONE);
		}
	}

	/** 获取推荐业务，没有关联业务时取默认推荐 */
	private void getLinkedBis() {

		if (null == bis) {
			return;
		}
		// Recommendations are first looked up by this business's id. If that list is empty, the
		// lookup falls back to id 99999, which the method doc calls the default recommendation.
		List<LinkedBis> list = TodoBusiness.getIns().getLinkedBis(bis.getBid());

		if (list == null || list.size() == 0) {
			list = TodoBusiness.getIns().getLinkedBis(99999);
		}
		if (null != list && list.size() != 0) {
			List<Bis> bll = TodoBusiness.getIns().getFavoriteBis(list);
			// A null result from getFavoriteBis leaves the gallery with whatever it held before.
			if (null != bll) {
				mayLikeGalleryAdapter.setList_bis(bll);
			}

		} else {
			mayLikeBisTv.setVisibility(View.GONE);
			mayLikeBisLayout.setVisibility(View.GONE);
		}

	}

	/** 发送查询待办业务的请求 */
	// 查询业务办理状态请求包
	private void sendQueryBusinessStateReq(final String sid) {
		// The request is built and posted on mHandler's thread after 3000 ms.
		// QueryBusinessStateResolver is given mHandler, and mHandler's message codes decide the
		// result.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				String jsonParm = "jsonParam=["
						+ "{"
						+ "\"dynamicURI\":\"/business\","
						+ "\"dynamicParameter\":{"
						+ "\"method\":\"queryBusListState\","
						+ "\"busiNum\":\"@1\""
						+ "},"
						+ "\"dynamicDataNodeName\":\"queryBusListState_node\""
						+ "}" + "]";
				// The template's only slot is marked "@1", and sid is the only value passed with
				// it.
				jsonParm = HttpUtils.replace(jsonParm, sid);
				HttpRequestClient.postMyServer(SimpleListBusinessActivity.this, jsonParm, 15 * 60 * 1000L, true,
						new QueryBusinessStateResolver(mHandler));
			}
		}, 3000);
	}

	/** 处理业务开通状态的查询结果 */
	@SuppressWarnings("rawtypes")
	protected void onQueryBusiStateResp(Object obj) {
		
		if(obj != null && obj instanceof List){
			List li = (List)obj;
			isIsHaveJSONData = li.size() > 0;
			
			bisFrameLayout.setVisibility(View.VISIBLE);
			bisTodoView.setVisibility(isIsHaveJSONData ? View.VISIBLE : View.GONE);
			
			// 如果返回的集合为空
			if(li.size() == 0){
				MainApplication.getIns().showToast("无法获取此业务的开通情况！");
				return;
			}
			
			// 只返回了一个业务
			if(li.size() == 1){
				
				// With one entry, the grid gets its children, and currentBis is looked up by the
				// entry's sid for the opened row and its description.
				sonBisList = TodoBusiness.getIns().getChildBisList(li, 1);
				bisGridAdapter.setList_data(sonBisList);
				
				final Bis currentBis = TodoBusiness.getIns().getBis(((QueryBusinessStateEntity)li.get(0)).getSid());
				
				if("2".equals(((QueryBusinessStateEntity)li.get(0)).getIsOpen())){ // 已开通
					
					openedBisView.setVisibility(View.VISIBLE);
					bisOpendListView.setVisibility(View.VISIBLE);
					
					if(currentBis != null){
						openBisLayout.removeAllViews();
						
						// 资费中"#"之前为费用
						String costString = currentBis.getBRate();
						
						// The single-entry branch shows only the text before the first "#" as
						// cost, so "10#abc#xyz" shows "10".
						if(costString != null && costString.contains("#"))
							costString = costString.substring(0, costString.indexOf("#"));
						
						BisItem bisItem = new BisItem(this);
						if(!TextUtils.isEmpty(currentBis.getBName())){
							bisItem.setBisNameItem(currentBis.getBName());
						}
						
						if(!TextUtils.isEmpty(costString)){
							bisItem.setBisCostItem(costString);
						}
						openBisLayout.addView(bisItem);
						bisItem.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								showTDDialog(currentBis);
								
							}
						});
						
					}
					
					// The effective and close times come straight from the response entry.
					bisEffectTimeTv.setText(((QueryBusinessStateEntity)li.get(0)).getEffectTime());
					bisCloseTimeTv.setText(((QueryBusinessStateEntity)li.get(0)).getCloseTime());
					
					// 已开通时隐藏待选业务列表
					bisOptionalView.setVisibility(View.GONE);
					openBis = TodoBusiness.getIns().getBis(Integer.valueOf(((QueryBusinessStateEntity)li.get(0)).getBid().trim()));
					
				}else{ // 待办业务
					bisOptionalView.setVisibility(View.VISIBLE);
					openedBisView.setVisibility(View.GONE);
					if(currentBis != null){
						
						// 资费中最后一个"#"之后为描述
						String costString = currentBis.getBRate();
						// Not opened, so the text after the last "#" becomes the description:
						// "10#abc#xyz" gives "xyz". This needs a length above 2 and at least one
						// "#".
						if(!TextUtils.isEmpty(costString) && costString.length() > 2 && costString.contains("#")){
							bisDescTv.setText(Util.toDBC(costString.substring(costString.lastIndexOf("#") + 1, costString.length())));
						}
					}
				}
				
			}else if(li.size() > 1) { // 返回了多个业务
				
				// With several entries, the grid gets the child list.
				sonBisList = TodoBusiness.getIns().getChildBisList(li, 1);
				
				bisGridAdapter.setList_data(sonBisList);
				
				// When the response maps to no child businesses at all, both the opened and choice
				// sections are hidden and processing stops.
				List<Bis> children = TodoBusiness.getIns().getAllChildBis(li, 1);
				if(children.size() == 0){
					openedBisView.setVisibility(View.GONE);
					choiceBisLayout.setVisibility(View.GONE);
					return;
				}
				
				// The choice section is shown only when there are child businesses for the grid.
				if(sonBisList.size() == 0){
					choiceBisLayout.setVisibility(View.GONE);
				}else{
					choiceBisLayout.setVisibility(View.VISIBLE);
				}
				
				// 处理业务的开通情况
				boolean isHasBusiOpened = false;
				
				// The list is cleared before rebuilding so repeated responses do not pile up rows.
				openBisList.clear();
				
				// Each entry whose trimmed isOpen equals "2" is resolved by its trimmed bid and
				// appended, keeping response order.
				for(int i = 0; i < li.size(); i++){
					if(((QueryBusinessStateEntity)li.get(i)).getIsOpen().trim().equals("2")){
						
						isHasBusiOpened = true;
						
						final String bid = ((QueryBusinessStateEntity)li.get(i)).getBid();
						String effectTime = ((QueryBusinessStateEntity)li.get(i)).getEffectTime();
						String closeTime = ((QueryBusinessStateEntity)li.get(i)).getCloseTime();
						openBis = TodoBusiness.getIns().getBis(Integer.valueOf(bid.trim()));
						openBisList.add(openBis);
					}
				}
				
				// 存在已开通的业务
				if(isHasBusiOpened){
					
					openedBisView.setVisibility(View.VISIBLE);
					bisOpendListView.setVisibility(View.VISIBLE);
					
					// 加载已开通业务的视图布局
					openBisLayout.removeAllViews();
					if(openBisList != null && !openBisList.isEmpty()){
						
						for (int index = 0; index < openBisList.size(); index++) {
							
							BisItem bisItem = new BisItem(this);
							if(!TextUtils.isEmpty(openBisList.get(index).getBName())){
								bisItem.setBisNameItem(openBisList.get(index).getBName());
							}
							
							if(!TextUtils.isEmpty(openBisList.get(index).getBRate())){
								// Unlike the single-entry branch, this row shows the full rate
								// string without cutting at "#".
								bisItem.setBisCostItem(openBisList.get(index).getBRate());
							}
							openBisLayout.addView(bisItem);
							// The loop index is copied into a final local so each row's listener
							// opens the unsubscribe dialog for its own entry.
							final int position = index;
							bisItem.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									
									showTDDialog(openBisList.get(position));
									
								}
							});
							
						}
						
					}
				}else{ // 全部是未开通的状态
					
					bisOptionalView.setVisibility(View.VISIBLE);
					openedBisView.setVisibility(View.GONE);
					
					// When nothing is opened, the description comes from the first grid child's
					// rate, after its last "#", by the same rule as the single-entry branch.
					String costString = sonBisList.get(0).getBRate();
					
					if(!TextUtils.isEmpty(costString) && costString.length() > 2 
							&& costString.contains("#")){
						bisDescTv.setText(Util.toDBC(costString.substring(costString.lastIndexOf("#") + 1, costString.length())));
					}
					
				}
				
			}
			
		}else{
			bisTodoView.setVisibility(isIsHaveJSONData ? View.VISIBLE : View.GONE);
		}
		
	}
	
	/**
	 * Handles replies to the state query. Every message first dismisses mDialog. A timeout sets
	 * the ERROR state, which offers retry; NET_ERR sets FINISH without showing content;
	 * RESP_FAILURE shows ERROR and toasts the server text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			DialogUtil.dismiss(mDialog);

			int msgWhat = msg.what;
			if (msgWhat == HttpJsonResolver.NET_TIME_OUT) {
				// 标识服务器出错
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				return;
			} else if (msgWhat == HttpJsonResolver.NET_ERR) {
				// 标识服务器其它问题
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				return;
			}
			if (msgWhat == QueryBusinessStateResolver.RESP_FAILURE) {
				// 请求出错，提示错误信息
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				MainApplication.getIns().showToast(msg.obj.toString());
				return;
			} else if (msgWhat == QueryBusinessStateResolver.RESP_ACTS_SUCCESS) {
				// 业务操作界面进入的视图展示
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				showView();
				onQueryBusiStateResp(msg.obj);
				return;
			}
			// 退订业务完成
			else if (msgWhat == 2236962) {
				
				showTDSucessDialog();
				
				return;
			}
			// 退订业务返回错误原因
			else if (msgWhat == 1118481) {
				
				MainApplication.getIns().showToast("退订失败！" + (msg.obj != null ? (String)msg.obj : ""));
				
				return;
			}
			// 办理成功
			else if(msgWhat == 559240){
				
				showBLSucessDialog();
				
				return;
			}
			// 办理失败
			else if(msgWhat == 279620){
				
				MainApplication.getIns().showToast("办理失败！" + (msg.obj != null ? (String)msg.obj : ""));
				
				return;
			}

		};
	};
	
	/**
	 * Handles replies to the unsubscribe request. Its first step dismisses mDialog, which closes
	 * the loading dialog opened by sendTDResq. Network problems only toast and leave the loading
	 * layout unchanged.
	 */
	private Handler mDoBuniessHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			DialogUtil.dismiss(mDialog);

			int msgWhat = msg.what;
			if (msgWhat == HttpJsonResolver.NET_TIME_OUT) {
				MainApplication.getIns().showToast(getString(R.string.http_toast_busy));
				// 标识服务器出错
				return;
			} else if (msgWhat == HttpJsonResolver.NET_ERR) {
				// 标识服务器其它问题
				MainApplication.getIns().showToast(getString(R.string.http_toast_error));
				return;
			}
			// Code 1 toasts the server text. Code 2 passes its payload to the same rendering path
			// as a state response.
			if (msgWhat == 1) {
				// 请求出错，提示错误信息
				MainApplication.getIns().showToast(msg.obj.toString());
				return;
			} else if (msgWhat == 2) {
				// 业务操作界面进入的视图展示
				showView();
				onQueryBusiStateResp(msg.obj);
				return;
			} 
			// 退订业务完成
			else if (msgWhat == TDBuniessResolver.MSG_TD_DO_BUNIESS_SUCESS) {
				
				showTDSucessDialog();
				
				return;
			}
			// 退订业务返回错误原因
			else if (msgWhat == TDBuniessResolver.MSG_TD_DO_BUNIESS_FAILE) {
				
				MainApplication.getIns().showToast("退订失败！" + (msg.obj != null ? (String)msg.obj : ""));
				
				return;
			}
			// 办理成功
			else if(msgWhat == 559240){
				
				showBLSucessDialog();
				
				return;
			}
			// 办理失败
			else if(msgWhat == 279620){
				
				MainApplication.getIns().showToast("办理失败！" + (msg.obj != null ? (String)msg.obj : ""));
				
				return;
			}
			
		};
	};
	
	/**
	 * Confirming dismisses the dialog and re-queries, so the opened and optional sections match
	 * the server after the unsubscribe.
	 */
	private void showTDSucessDialog(){
		DialogUtil.DialogParams params = new DialogUtil.DialogParams("退订成功！", "成功！");
		params.setConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				
				sendQuerBusinessrReq();
			}
		});
		// mDialog always holds the most recent dialog, which is the one the handlers and listeners
		// dismiss.
		mDialog = DialogUtil.showOneButtonDialog(this, params);
	}
	
	private void showBLSucessDialog(){
		DialogUtil.DialogParams params = new DialogUtil.DialogParams("办理成功！", "成功！");
		params.setConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				
				sendQuerBusinessrReq();
			}
		});
		mDialog = DialogUtil.showOneButtonDialog(this, params);
	}
	
	/**
	 * Does the same as the sid branch of quereyBusiByBis, but without the login check and without
	 * the no-sid fallback.
	 */
	private void sendQuerBusinessrReq(){
		// 查询业务开通情况
		if (null != bis && !TextUtils.isEmpty(bis.getSid())) {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);

			sendQueryBusinessStateReq(bis.getSid());
			return;
		}
	}

	
	private class MyRbtnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.single_business_radioBtn00:
				if (isIsHaveJSONData) {
					bisTodoView.setVisibility(View.VISIBLE);
				}
				bisDetailView.setVisibility(View.GONE);
				break;
			case R.id.single_business_radioBtn01:
				bisTodoView.setVisibility(View.GONE);
				bisDetailView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	}
	
	/** 可选业务处理 */
	private class GridItemClicked implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Passes the whole grid list plus the tapped position, so the next screen knows every
			// sibling as well as the selection.
			jumpChoosedSimpleOne(sonBisList, position);
			
		}
	}
	
	/**
	 * The target screen reads "isChoosed", "choosed_index" and "choosed_simple_one". The result
	 * comes back in onActivityResult under MANY_BIS_REQ_CODE.
	 */
	private void jumpChoosedSimpleOne(List<Bis> queryBisList, int index) {

		Bundle bundle = new Bundle();
		bundle.putBoolean("isChoosed", true);
		bundle.putInt("choosed_index", index);
		bundle.putSerializable("choosed_simple_one", (Serializable) queryBisList);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, ChoosedMultiBusinessActivity.class);
		startActivityForResult(intent, MANY_BIS_REQ_CODE);

	}
	
	/**
	 * The parameter hides the openBis field. Confirming sends the unsubscribe for this given
	 * business, and cancelling only closes the dialog.
	 */
	private void showTDDialog(final Bis openBis){
		
		
		String bisName = openBis.getBName();
		DialogUtil.DialogParams params = new DialogUtil.DialogParams("您当前退订的业务为：\n" + bisName + "\n确认需要退订吗？", "取消","确定", "退订");
		params.setConfirmListener(new View.OnClickListener() {
			// 退订
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				sendTDResq(openBis);
			}
		});
		params.setCancelListener(new View.OnClickListener() {
			// 取消
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		
		mDialog = DialogUtil.showTwoButtonDialog(this, params);
	}
	
	/**
	 * The loading dialog goes into mDialog so that mDoBuniessHandler's first step dismisses it.
	 * The request is only scheduled when the business has a sid.
	 */
	private void sendTDResq(final Bis openBis){
		mDialog = DialogUtil.showLoadingDialog(this, R.string.bus_operate_txt);
		if (null != openBis && !TextUtils.isEmpty(openBis.getSid())) {
			
			// Posted on mDoBuniessHandler with a 3000 ms delay, like the state query.
			mDoBuniessHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// 退订
					String sid = openBis.getSid();
					
					String jsonParm = "jsonParam=["
							+ "{"
							+ "\"dynamicURI\":\"/business\","
							+ "\"dynamicParameter\":{"
							+ "\"method\":\"unsubscribeAddbiz\","
							+ "\"operType\":\"@1\","
							+ "\"bizTypeCode\":\"@2\","
							+ "\"bizCode\":\"@3\","
							+ "\"oprSource\":\"@4\","
							+ "\"spCode\":\"@5\","
							+ "\"serviceId\":\"@6\""
							+ "},"
							+ "\"dynamicDataNodeName\":\"transactBusiness_node\""
							+ "}" 
							+ "]";
					// The template marks six slots "@1" to "@6", and the values passed with it are
					// sid, "2" and "".
					jsonParm = HttpUtils.replace(jsonParm, sid,
							"2",
							"");
					
					// The reply is resolved by TDBuniessResolver into mDoBuniessHandler, not
					// mHandler.
					HttpRequestClient.postMyServer(SimpleListBusinessActivity.this, jsonParm,
							new TDBuniessResolver(mDoBuniessHandler));
					
				}
			}, 3000);
			
			
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the success result code from ChoosedMultiBusinessActivity triggers a fresh state
		// query; any other result is ignored.
		if(requestCode == MANY_BIS_REQ_CODE && resultCode == ChoosedMultiBusinessActivity.BIS_TRA_SUC_RESULT_CODE){
			quereyBusiByBis(bis);
		}
	}
	
	
}

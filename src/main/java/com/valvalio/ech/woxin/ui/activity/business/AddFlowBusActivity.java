package com.valvalio.ech.woxin.ui.activity.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.valvalio.ech.woxin.ui.adapter.SingleBusinessGalleryAdapter;
import com.valvalio.ech.woxin.ui.parse.BLBuniessResolver;
import com.valvalio.ech.woxin.ui.parse.QueryBusinessStateResolver;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolver;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.AlignLeftGallery;
import com.valvalio.ech.woxin.utils.AlignLeftGallery.IOnItemClickListener;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.DialogUtil.DialogParams;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/***
 * 流量业务详细界面
 * 
 */
public class AddFlowBusActivity extends BaseActivity {
	/** 标题栏 ： 左边指示按钮 */
	private ImageButton changeBisLeftBtn;
	/** 标题栏 ：右边指示按钮 */
	private ImageButton changeBisRightBtn;
	/** 标题 ：标题View */
	private View bisTitleView;
	/** 标题 : 业务名称 */
	private TextView bisTitleTv;
	/** 标题 : 介绍 */
	private TextView bisTitleContentTv;

	/** 单选组 */
	private RadioGroup bisRadioGroup;
	/** 业务界面办理退订View */
	private View bisTodoView;
	/** 业务详情View */
	private View bisDetailView;
	/** 业务单进详情业务办理按钮和退订按钮父类View */
	private LinearLayout bisTodoLinearLayout;
	private FrameLayout bisFrameLayout;

	/** 办理退订View：已订业务栏按钮托管View */
	private View bisOpendListView;
	/** 办理退订View：已订业务栏业务名称 */
	private TextView opendBisNameTv;
	/** 办理退订View：已订业务退订按钮 */
	private Button bisTuiDingBtn;
	/** 办理退订View：已订业务栏业务资费 */
	private TextView bisOpendCostTv;
	/** 办理退订View : 开通次数 */
	private TextView openNumTv;
	/***
	 * 办理退订View :生效时间
	 * */
	private TextView bisEffectTimeTv;
	/***
	 * 办理退订View :失效时间
	 * */
	private TextView bisCloseTimeTv;
	/***
	 * 办理退订View: 业务选择专区
	 * */
	private LinearLayout choiceBisLayout;
	/**
	 * 业务描述部分
	 */
	private TextView bisDescTv;
	/**
	 * 时间层
	 */
	private View busiTimeLayout;
	/**
	 * 业务ICON
	 */
	private ImageView busIv;

	/** 办理退订View : 可选业务专区 */
	private View bisOptionalView;
	/**
	 * Header of the optional-item area; initViewPager sets its text from bis_tar_intro.
	 */
	private TextView bisOptionalTv;
	/** 办理退订View : 可选业务ListView */
	private MaxGridView bisListGridView;
	/** 是否有JSON数据 */
	private boolean isIsHaveJSONData = false;

	/**
	 * Container of the "may like" gallery, shown and hidden together with mayLikeBisTv.
	 */
	private LinearLayout mayLikeBisLayout;
	private TextView mayLikeBisTv;

	/**
	 * Gallery of related items, filled by getLinkedBis through mayLikeGalleryAdapter.
	 */
	private AlignLeftGallery mayLikeBisGallery;

	/** 可能喜欢业务adapter */
	private SingleBusinessGalleryAdapter mayLikeGalleryAdapter = null;

	/** 办理按钮 */
	private Button bisTodoBtn;
	/** 业务介绍content */
	private TextView bisDetailTv;

	/** 弹窗 */
	private Dialog mDialog;
	/** 标题栏 */
	private TitleWidget titleWidget;
	/**
	 * Shows loading, error or finished states for the state query, and its retry click sends the
	 * query again.
	 */
	protected UiLoadingLayout mLoadingLayout;

	/** 当前业务 */
	private Bis bis = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate, so the flag is already in place for any base-class work done
		// in that call.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_business);

		// A whole Bis passed under "simple_one" takes priority; the "bid" string is only used when
		// it is absent.
		bis = (Bis) getIntent().getSerializableExtra("simple_one");
		if (bis == null) {
			String bid = getIntent().getStringExtra("bid");
			if (!TextUtils.isEmpty(bid)) {
				// If parsing throws, bis stays null and the screen is left uninitialised.
				int intBid = 0;
				try {
					intBid = Integer.parseInt(bid);
					bis = TodoBusiness.getIns().getBis(intBid);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// Without a Bis no views are looked up, so nothing below runs.
		if (bis != null) {
			initView();
			
			// When not logged in, loading is deferred to dealLoginResult after a successful login.
			if (MainApplication.getIns().isLogin()) {
				initData();
			}
		}
	}

	/**
	 * 登陆成功后，获取数据
	 */
	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
		// 登陆成功
		if (userBean != null) {
			// A null userBean means login did not succeed, so no data is requested.
			initData();
		}
	}


	/**
	 * Hides the content and the "may like" area until a state reply arrives; called at the end of
	 * initView.
	 */
	protected void hideView() {
		bisFrameLayout.setVisibility(View.GONE);
		mayLikeBisTv.setVisibility(View.GONE);
		mayLikeBisLayout.setVisibility(View.GONE);
	}

	/**
	 * isShown is false if the view or any ancestor is hidden, so visibility is set whenever the
	 * view is not already on screen. Related items are then loaded.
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

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.single_business_title);
		if (bis != null) {
			// Title is the item name; initData later also writes it into the header row.
			titleWidget.setTitle(bis.getBName());
		}
		titleWidget
				.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

					@Override
					public void doTitleBtnEvent(View v) {
						int id = v.getId();
						if (id == R.id.title_btn_back) {
							finish();
						}
					}
				});

		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.ll_add_flow_loading);
		// The click listener goes in the middle argument, so that state's click repeats the state
		// query.
		mLoadingLayout.setOnClickListener(null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendQuerBusinessrReq();
			}
		}, null);

		changeBisLeftBtn = (ImageButton) findViewById(R.id.single_business_btn_left);
		changeBisRightBtn = (ImageButton) findViewById(R.id.single_business_btn_right);
		// Arrow buttons are hidden; this screen shows only one item.
		changeBisLeftBtn.setVisibility(View.GONE);
		changeBisRightBtn.setVisibility(View.GONE);

		bisTitleView = findViewById(R.id.view_item_preferential_content);
		bisTitleTv = (TextView) bisTitleView
				.findViewById(R.id.p_item_content_tv00);
		bisTitleContentTv = (TextView) bisTitleView
				.findViewById(R.id.p_item_content_tv01);
		busIv = (ImageView) bisTitleView
				.findViewById(R.id.p_item_content_iv);

		bisRadioGroup = (RadioGroup) findViewById(R.id.single_business_radioGroup);
		bisRadioGroup.setOnCheckedChangeListener(new MyRbtnCheckedChangeListener());
		initViewPager();

		mayLikeBisTv = (TextView) findViewById(R.id.single_business_tv);
		mayLikeBisLayout = (LinearLayout) findViewById(R.id.single_business_llayout01);
		mayLikeBisGallery = (AlignLeftGallery) findViewById(R.id.single_business_gallery);

		mayLikeGalleryAdapter = new SingleBusinessGalleryAdapter(this);
		mayLikeBisGallery.setAdapter(mayLikeGalleryAdapter);
		// A tap reads the Bis at that position; bid 10 reopens this same activity with bid "10",
		// which onCreate parses back. Every other id goes through JumpBusinessLogic.
		mayLikeBisGallery.setOnItemClickListener(new IOnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				Object obj = mayLikeGalleryAdapter
						.getItem(position);
				if (obj != null && obj instanceof Bis) {
					Bis b = (Bis) obj;
					int bid = b.getBid();
					if (bid == 10) {
						Intent intent = new Intent();
						intent.putExtra("bid", "10");
						intent.setClass(AddFlowBusActivity.this, AddFlowBusActivity.class);
						AddFlowBusActivity.this.startActivity(intent);
					} else {
						JumpBusinessLogic.getIns(AddFlowBusActivity.this).jump(b);
					}
				}
			}
		});
		// Content starts hidden; showView reveals it after a successful query.
		hideView();
	}

	@SuppressLint("InflateParams")
	private void initViewPager() {
		bisFrameLayout = (FrameLayout) findViewById(R.id.single_business_view_pager);
		// Both layouts are inflated without a parent and then added to the frame, which shows one
		// of them at a time.
		bisTodoView = getLayoutInflater().inflate(
				R.layout.addflow_layout_business_todo, null);
		bisDetailView = getLayoutInflater().inflate(
				R.layout.layout_business_detail, null);

		// Clears the frame first so only these two children are in it.
		bisFrameLayout.removeAllViews();
		bisFrameLayout.addView(bisTodoView);
		bisFrameLayout.addView(bisDetailView);

		// 详情view默认隐藏
		bisDetailView.setVisibility(View.GONE);

		// Looked up through the activity, which finds them only because bisTodoView has already
		// been added to the frame inside the content view.
		choiceBisLayout = (LinearLayout) findViewById(R.id.business_include_llayout00);		
		bisTodoLinearLayout = (LinearLayout) findViewById(R.id.business_include_llayout02);

		// 办理退订android:id="@+id/business_opened"
		bisOpendListView = findViewById(R.id.business_opened);
		busiTimeLayout = bisOpendListView.findViewById(R.id.busi_time_layout);	
		// The time row is hidden here.
		busiTimeLayout.setVisibility(View.GONE);
		opendBisNameTv = (TextView) bisOpendListView
				.findViewById(R.id.tv_business_opened_name);
		bisOpendCostTv = (TextView) bisOpendListView
				.findViewById(R.id.tv_business_opened_cost);
		openNumTv = (TextView) bisOpendListView
				.findViewById(R.id.open_num_tv);
		bisTuiDingBtn = (Button) bisOpendListView
				.findViewById(R.id.btn_business_opened);
		// The unsubscribe button is hidden here, although BtnClickedListener still handles its id.
		bisTuiDingBtn.setVisibility(View.GONE);
		bisTuiDingBtn.setOnClickListener(new BtnClickedListener());
		bisEffectTimeTv = (TextView) bisOpendListView
				.findViewById(R.id.tv_business_effectTime);
		bisCloseTimeTv = (TextView) bisOpendListView
				.findViewById(R.id.tv_business_closeTime);

		// 选择业务专区
		bisOptionalView = findViewById(R.id.business_optional);
		bisOptionalTv = (TextView) bisOptionalView
				.findViewById(R.id.tv_business_optional00);		
		bisOptionalTv.setText(R.string.bis_tar_intro);
		bisDescTv =  (TextView) bisOptionalView
				.findViewById(R.id.tv_business_optional_desc);

		bisListGridView = (MaxGridView) bisOptionalView
				.findViewById(R.id.gridv_business_optional);
		// The option grid is hidden; only the text description is used.
		bisListGridView.setVisibility(View.GONE);

		// 办理按钮 -
		bisTodoBtn = (Button) bisTodoView.findViewById(R.id.btn_business_todo);
		bisTodoBtn.setOnClickListener(new BtnClickedListener());

		// 业务详细
		bisDetailTv = (TextView) bisDetailView
				.findViewById(R.id.tv_business_detail);
		// Puts a line break before each 【 and then passes the text to Util.toDBC; for example
		// "A【B】" becomes "A\n【B】".
		bisDetailTv.setText(Util.toDBC(bis.getBIntroduce().replace("【", "\n【")));
	}

	private void setButtonIsVisible(boolean isVisible) {
		// Shows or hides the container of the subscribe and unsubscribe buttons.
		bisTodoLinearLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

	}

	/***
	 * 发送请求，获取数据
	 * */
	private void initData() {
		// 设置View数据
		if (bis != null) {
			// The icon is loaded only when the item has an image URL.
			String url = bis.getBImage();
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, busIv);
			}
			
			bisTitleTv.setText(bis.getBName());
			// A null or empty description hides its TextView instead of showing blank text.
			if (null != bis.getBDes() && !"".equals(bis.getBDes())) {
				bisTitleContentTv.setText(bis.getBDes());
			} else {
				bisTitleContentTv.setVisibility(View.GONE);
			}
		}
		sendQuerBusinessrReq();
	}

	private void sendQuerBusinessrReq() {
		// With no service id no request is sent and the loading state stays as it is.
		if (bis != null && !TextUtils.isEmpty(bis.getSid())) {
			mLoadingLayout.setLoadingState(LoadingState.LOADING);
			sendQueryBusinessStateReq(bis.getSid());
		}
	}

	/***
	 * 设置可能喜欢的业务数据
	 * */
	private void getLinkedBis() {
		if (bis == null) {
			return;
		}
		// Related ids are read from local storage by this item's bid.
		int bid = bis.getBid();
		List<LinkedBis> linkeList = TodoBusiness.getIns().getLinkedBis(
				bid);
		// If this item has no related ids, the list stored under id 99999 is used instead.
		if (linkeList == null || linkeList.size() == 0) {
			// 没有关联业务时取默认关联列表
			linkeList = TodoBusiness.getIns().getLinkedBis(
					99999);
		}
		// If both lookups are empty, the "may like" area is hidden.
		if (linkeList == null || linkeList.size() == 0) {
			mayLikeBisTv.setVisibility(View.GONE);
			mayLikeBisLayout.setVisibility(View.GONE);
		} else {
			List<Bis> list_bis = TodoBusiness.getIns().getFavoriteBis(linkeList);
			// The adapter keeps its previous list when the lookup returns null.
			if (list_bis != null) {
				mayLikeGalleryAdapter.setList_bis(list_bis);
			}
		}
	}
	
	/***
	 * jsonParam='[{"dynamicURI":"/business","dynamicDataNodeName":"queryBusListState_node","dynamicParameter":{"method":"queryBusListState","busiNum":"@1"}}]';
	 */
	private void sendQueryBusinessStateReq(final String S_ID) {
		// The request is posted on mHandler to run after 3000 ms; the query reply is delivered to
		// that same handler.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The JSON template and the service id are passed to HttpUtils.replace to build
				// the request string.
				String reqParam = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryBusListState\",\"busiNum\":\"@1\"},\"dynamicDataNodeName\":\"queryBusListState_node\"}]", S_ID);
				
				HttpRequestClient.postMyServer(AddFlowBusActivity.this, reqParam, 900000L, false,
						new QueryBusinessStateResolver(mHandler));
				
			}
		}, 3000);
		
	}
	
	
	/**
	 * 展示已开通业务 or 选择需要开通业务列表
	 * */
	@SuppressWarnings("unchecked")
	protected void onQueryBusiStateResp(Object obj) {
		// Expects a list of state entries; any other object falls through to the last line of this
		// method.
		if (obj != null && obj instanceof List) {
			List<QueryBusinessStateEntity> jsonData = (List<QueryBusinessStateEntity>) obj;
			isIsHaveJSONData = (jsonData.size() > 0 ? true : false);
			// 如果有JSON数据就显示，否则隐藏。
			bisTodoView.setVisibility(isIsHaveJSONData?View.VISIBLE:View.GONE);
			int size = jsonData.size();
			// 2.显示已开通业务/选择业务
			if (size == 0) {
				// Empty reply: a toast is shown, and control then reaches the final line of the
				// method.
				MainApplication.getIns().showToast("无法获取此业务的开通情况！");
			}
			if (size == 1) {
				// Child items for the entries, looked up from local storage.
				final List<Bis> list = TodoBusiness
						.getIns().getChildBisList(jsonData, 0);
				
				// An open count of "0" shows the optional area with the description and hides the
				// opened-item area.
				if ("0".equals(jsonData.get(0).getOpenNum())) {// 开通次数为0
					openNumTv.setVisibility(View.GONE);
					findViewById(R.id.business_optional).setVisibility(View.VISIBLE);
					choiceBisLayout.setVisibility(View.GONE);
					
					String iBrate = list.get(0).getBRate();
					// Keeps the text after the last '#': "10 yuan#500MB" gives "500MB". With no
					// '#', lastIndexOf is -1, so the whole string is kept.
					String des = iBrate.substring(iBrate.lastIndexOf("#")+1, iBrate.length());
					bisDescTv.setText(Util.toDBC(des));
					
				}else {
					// A non-zero count shows the opened item with its count, name, times and
					// price.
					openNumTv.setVisibility(View.VISIBLE);
					openNumTv.setText(jsonData.get(0).getOpenNum()+"次");
					choiceBisLayout.setVisibility(View.VISIBLE);
					bisOpendListView.setVisibility(View.VISIBLE);
					opendBisNameTv.setText(list.get(0).getBName());
					bisEffectTimeTv.setText(jsonData.get(0).getEffectTime());
					bisCloseTimeTv.setText(jsonData.get(0).getCloseTime());
					String bRate = list.get(0).getBRate();
					// Keeps the text before the first '#': "10 yuan#500MB" gives "10 yuan". With
					// no '#' the whole rate is kept.
					String iBrate = bRate.indexOf("#") >= 0 ? bRate.substring(0, bRate.indexOf("#")) : bRate;
					bisOpendCostTv.setText(iBrate);
					findViewById(R.id.business_optional).setVisibility(View.GONE);
				}
				
				// 1)办理
				setButtonIsVisible(true);
				return;
			} else if (size > 1) {
				// 获取子业务,size-1
				final List<Bis> list = TodoBusiness.getIns().getChildBisList(jsonData, 0);
				boolean isHaveOpenBusi = false;
				int pos=-1;// 已开通业务的位置
				// Starts at index 1, so the first entry is not checked, and stops at the first
				// entry whose isOpen is "2".
				for (int i = 1; i < jsonData.size(); i++) {
					String isOpen = jsonData.get(i).getIsOpen();
					if (isOpen.equals("2")) {
						isHaveOpenBusi = true;
						pos = i;
						break;
					}
				}
				// 1) 退订
				if (isHaveOpenBusi) {
					// The same pos indexes both the child list and the state list, so the two must
					// be in the same order.
					opendBisNameTv.setText(list.get(pos).getBName());
					bisOpendCostTv.setText(list.get(pos).getBRate());
					bisEffectTimeTv.setText(jsonData.get(pos).getEffectTime());
					bisCloseTimeTv.setText(jsonData.get(pos).getCloseTime());

				} else {// 2）办理
					// No opened entry: the opened-item area is hidden and only the buttons remain.
					choiceBisLayout.setVisibility(View.GONE);
				}
				
				setButtonIsVisible(true);
				return;
			}
		}
		//数据
		bisTodoView.setVisibility(isIsHaveJSONData?View.VISIBLE:View.GONE);
	}

	// RadioGroup.OnCheckedChangeListener
	private class MyRbtnCheckedChangeListener implements
			OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(
				RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.single_business_radioBtn00:
					if (isIsHaveJSONData) {
						bisTodoView.setVisibility(View.VISIBLE);
					}
					bisDetailView.setVisibility(View.GONE);
				break;
			// The second tab shows the item introduction.
			case R.id.single_business_radioBtn01:
				bisTodoView.setVisibility(View.GONE);
				bisDetailView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交退订
	 */
	private void showTDDialog() {
		// Asks for confirmation before unsubscribing; nothing is shown if the item name is empty.
		String message = "";	
		String bisName = bis.getBName();
		if (TextUtils.isEmpty(bisName)) {
			return;
		}
		message = "您当前退订的业务为：\n" + bisName + "\n确认需要退订吗？";

		DialogParams params = new DialogParams(message, "取消", "确定", "退订");
		params.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses this dialog before sendTDResq puts a loading dialog into mDialog.
				mDialog.dismiss();
				sendTDResq();
			}
		});
		params.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		// Kept in mDialog so the button listeners and the handlers can dismiss it.
		mDialog = DialogUtil.showTwoButtonDialog(this, params);
	}

	/***
	 * 提交办理
	 */
	private void showOpenDialog() {
		String content = "";
		// Same flow as showTDDialog, but confirmation leads to sendBLResq.
		String bisName = bis.getBName();

		if (TextUtils.isEmpty(bisName)) {
			return;
		}
		content = "您当前办理的业务为：\n" + bisName + "\n确认需要办理吗？";

		DialogParams params = new DialogParams(content, "取消", "确定", "办理");
		params.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendBLResq();
			}
		});
		params.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog = DialogUtil.showTwoButtonDialog(this, params);
	}

	/***
	 * 发送退订业务请求
	 * */
	private void sendTDResq() {
		// The loading dialog shows before the id check and is dismissed by mDoBuniessHandler when
		// a reply arrives.
		mDialog = DialogUtil.showLoadingDialog(this, R.string.bus_operate_txt);
		if (bis == null || TextUtils.isEmpty(bis.getSid())) {
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// jsonParam=[{
				// "dynamicURI":"/business","dynamicDataNodeName":"transactBusiness_node",\
				// "dynamicParameter":{"method":"unsubscribeAddbiz", "operType":"@1", "bizTypeCode":"@2", "bizCode":"@3", "oprSource":"@4",
				// "spCode":"@5","serviceId":"@6"
				// }}]
				
				String sId = bis.getSid();
				
				// The unsubscribe request passes "2" as the second value, where the subscribe
				// request passes "1".
				String reqParam =  HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"},\"dynamicDataNodeName\":\"transactBusiness_node\"}]", sId, "2","");	
				// Result messages go to mDoBuniessHandler, not mHandler.
				HttpRequestClient.postMyServer(AddFlowBusActivity.this,reqParam,new TDBuniessResolver(mDoBuniessHandler));
				
			}
		}, 3000);	
	}

	/***
	 * 发送办理业务请求
	 * */
	private void sendBLResq() {
		// Loading dialog for the subscribe request, dismissed when mDoBuniessHandler receives the
		// reply.
		mDialog = DialogUtil.showLoadingDialog(this, R.string.bus_operate_txt);
		if (bis == null || TextUtils.isEmpty(bis.getSid())) {
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// jsonParam=[{
				// "dynamicURI":"/business","dynamicDataNodeName":"transactBusiness_node",\
				// "dynamicParameter":{"method":"unsubscribeAddbiz", "operType":"@1", "bizTypeCode":"@2", "bizCode":"@3", "oprSource":"@4",
				// "spCode":"@5","serviceId":"@6"
				// }}]
				String sId = bis.getSid();
				
				// Same template and method as the unsubscribe request; only the "1" value differs.
				String reqParam =  HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"},\"dynamicDataNodeName\":\"transactBusiness_node\"}]", sId, "1","");
				HttpRequestClient.postMyServer(AddFlowBusActivity.this,
						reqParam,new BLBuniessResolver(mDoBuniessHandler));
			}
		}, 3000);

	}

	/**
	 * 事件监听
	 */
	public class BtnClickedListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class is used for both buttons, and the view id decides which dialog
			// opens.
			switch (v.getId()) {
			case R.id.btn_business_todo:
				showOpenDialog();
				break;
			case R.id.btn_business_opened:
				showTDDialog();
				break;
			default:
				break;
			}
		}
	}

	/** 请求的Handler */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes whatever dialog mDialog holds before handling the reply.
			DialogUtil.dismiss(mDialog);
			int msgWhat = msg.what;
			// Timeouts, network errors and failed replies all put the loading layout into its
			// error state, which offers a retry.
			if (msgWhat == HttpJsonResolver.NET_TIME_OUT) {
				// **系统繁忙，请稍后再试！
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
			} else if (msgWhat == HttpJsonResolver.NET_ERR) {
				// **后台服务报错！
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
				
			} else if(msgWhat == QueryBusinessStateResolver.RESP_FAILURE) {
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
				MainApplication.getIns().showToast(msg.obj.toString());
				
			} else if (msgWhat == QueryBusinessStateResolver.RESP_ACTS_SUCCESS) {
				// 获取业务开通状态
				mLoadingLayout.setLoadingState(LoadingState.FINISH);
				// showView runs first so the content is visible and related items are loaded
				// before the reply fills in the fields.
				showView();
				onQueryBusiStateResp(msg.obj);
				
			}
		}
	};

	/**
	 * Receives replies to subscribe and unsubscribe requests and reports them with toasts or
	 * success dialogs.
	 */
	private final Handler mDoBuniessHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses the loading dialog opened by sendTDResq or sendBLResq.
			DialogUtil.dismiss(mDialog);
			int msgWhat = msg.what;
			if (msgWhat == HttpJsonResolver.NET_TIME_OUT) {
				// **系统繁忙，请稍后再试！
				MainApplication.getIns().showToast(getString(R.string.http_toast_busy));
				// A timeout here also sets the loading layout to its error state, not just the
				// toast.
				mLoadingLayout.setLoadingState(LoadingState.ERROR);
				
			} else if (msgWhat == HttpJsonResolver.NET_ERR) {
				// **后台服务报错！
				MainApplication.getIns().showToast(getString(R.string.http_toast_error));
			} else if(msgWhat == 1) {
				// Shows the message text, or an empty toast when obj is null.
				MainApplication.getIns().showToast(msg.obj != null ? msg.obj.toString():"");
			}
			else if (msgWhat == TDBuniessResolver.MSG_TD_DO_BUNIESS_SUCESS) {
				// 退订成功显示弹窗
				showTDSucessDialog();
			} else if (msgWhat == TDBuniessResolver.MSG_TD_DO_BUNIESS_FAILE) {
				// **退订失败！${msg}
				MainApplication
						.getIns().showToast(
								"退订失败！" + (msg.obj!=null?(String) msg.obj:""));
			} else if (msgWhat == BLBuniessResolver.MSG_BL_DO_BUNIESS_SUCESS) {
				// 办理成功
				showBLSucessDialog();
			} else if (msgWhat == BLBuniessResolver.MSG_BL_DO_BUNIESS_FAILE) {
				// **办理失败！${msg}
				MainApplication
						.getIns().showToast(
								"办理失败！" +(msg.obj!=null?(String) msg.obj:""));
			}
		}
	};

	/**
	 * 提示退订的弹起弹窗
	 **/
	private void showTDSucessDialog() {
		// After the user confirms, the state query runs again so the screen shows the new
		// subscription state.
		String message = "退订成功！";
		DialogParams params = new DialogParams(message, "成功！");
		params.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendQuerBusinessrReq();
			}
		});

		mDialog = DialogUtil.showOneButtonDialog(this, params);
	}

	/**
	 * 提示办理的弹起弹窗
	 **/
	private void showBLSucessDialog() {
		// Same as showTDSucessDialog, used after subscribing succeeds.
		String message = "办理成功！";
		DialogParams params = new DialogParams(message, "成功！");
		params.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendQuerBusinessrReq();
			}
		});

		mDialog = DialogUtil.showOneButtonDialog(this, params);
	}
}

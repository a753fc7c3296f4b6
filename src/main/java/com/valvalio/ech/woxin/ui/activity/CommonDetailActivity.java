/*
 * Fetches a bill-detail listing for a query built from Intent extras and shows it in one of
 * several layouts depending on the reply. syncReqData posts the request with reqResolver, which
 * reports back through respHandler. respHandler then fills the detail views, shows a special hint,
 * shows an error state, or opens a verification screen; onActivityResult repeats the request once
 * that screen succeeds. Two list views, one backed by AdapterCommonDetail and the other by
 * AdapterCommonDetailMc, are kept scrolling in step by paired scroll listeners. Touches on the
 * header and the main list are also passed to the header's horizontal scroll view.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BillDetailData;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.model.DetailCollectEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterCommonDetail;
import com.valvalio.ech.woxin.ui.adapter.AdapterCommonDetailMc;
import com.valvalio.ech.woxin.ui.parse.DetailResolver;
import com.valvalio.ech.woxin.ui.widget.HorizontalListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;
import java.util.Map;

@SuppressLint("CutPasteId")
public class CommonDetailActivity extends BaseActivity{
	/**
	 * Request codes for the two verification screens; onActivityResult reloads only when the
	 * returned request code and that screen's success result code both match.
	 */
	private static final int COMM_DETAIL_SER_CODE = 6548;
	private static final int COMM_DETAIL_REQ_CODE = 6552;
	private DetailResolver reqResolver;
	private ListView mListView1;
	private RelativeLayout mHead;
	private LinearLayout commFailLayout;
	private LinearLayout commDetailLayout;
	private AdapterCommonDetail	myAdapter;	
	private View detailView;
	private HorizontalListView detailCollectLv;
	private DetailCollectAdapter detailCollectAdapter;
	
	private ListView mMclistView;
	private TextView mMCtxt;
	private AdapterCommonDetailMc mMcAdapter;
	private RelativeLayout detailSpecialLayout;
	private TextView specialHintTv;
	
	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it runs
	 * on that thread's looper; initData hands it to DetailResolver, which delivers each outcome
	 * here.
	 */
	private Handler respHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DetailResolver.MSG_DETAIL_OK:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				 onDetailResp(msg.obj);
				break;
			case DetailResolver.MSG_SPECIAL_CODE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				 onSpecialResp(msg.obj);
				break;
			// A non-null obj is cast to String, and an empty string leaves the loading layout's
			// current error text unchanged; a null obj gets the fixed fallback message.
			case DetailResolver.MSG_DETAIL_ERROR:
				if (msg.obj != null) {
					String strError = (String)msg.obj;
					if (!TextUtils.isEmpty(strError)) {
						mLoadingLayout.setErrorText(strError);
					}
				} else {
					mLoadingLayout.setErrorText("系统繁忙请稍候再试。");
				}
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			// Network failure and timeout get exactly the same handling as MSG_DETAIL_ERROR.
			case HttpJsonResolver.NET_ERR:	
			case HttpJsonResolver.NET_TIME_OUT:
				if (msg.obj != null) {
					String strError = (String)msg.obj;
					if (!TextUtils.isEmpty(strError)) {
						mLoadingLayout.setErrorText(strError);
					}
				} else {
					mLoadingLayout.setErrorText("系统繁忙请稍候再试。");
				}
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			// The user is sent to re-verify: login states 0 and 2 go to the service-password
			// screen, every other case (including no user) goes to the SMS-code screen. The layout
			// shows ERROR until onActivityResult reloads.
			case DetailResolver.MSG_VERSION_FAILURE:	
				if (isMsgOrOneKeyLogin()) {
					toServiceCode();
				}else{
					jumpSmsCodeActivity();
				}
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			}
		}
	};
	/**
	 * Started for result with COMM_DETAIL_REQ_CODE so that a successful return triggers
	 * syncReqData again.
	 */
	private void jumpSmsCodeActivity() {
		
		Intent intent = new Intent(CommonDetailActivity.this, SMSChkCodeActivity.class);
		startActivityForResult(intent, COMM_DETAIL_REQ_CODE);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	
	}
	/**
	 * 跳入服务密码检查页面
	 */
	private void toServiceCode() {
		Intent intent = new Intent(CommonDetailActivity.this, ServicePwdChkActivity.class);
		startActivityForResult(intent, COMM_DETAIL_SER_CODE);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	
	/**
	 * True only when a user bean exists and its client login state is 0 or 2; a null user gives
	 * false.
	 */
	private boolean isMsgOrOneKeyLogin(){
		UserBean user = MainApplication.getIns().getMainAppUserBean();
		if(user!=null){
			if(user.getClientLoginState() == 0 || user.getClientLoginState() == 2){
				return true;
			}else{
				return false;
			}	
		}else{
			return false;
		}
			
	}
	
	
	
	/**
	 * Registered with the loading layout in initView as its second and third listeners; any tap it
	 * handles closes the activity instead of retrying.
	 */
	View.OnClickListener errorOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Swaps the detail layout for the special layout. The hint text changes only when obj is a
	 * String, after passing through ResourceUtil.toDBC; otherwise it keeps its previous text.
	 */
	protected void onSpecialResp(Object obj){
		commDetailLayout.setVisibility(View.GONE);
		detailSpecialLayout.setVisibility(View.VISIBLE);
		if(obj!=null && obj instanceof String){
			specialHintTv.setText(ResourceUtil.toDBC((String)obj));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * setContentView must come first so the findViewById calls resolve. R.id.head is looked up
	 * twice, for detailView and mHead, and the CutPasteId suppression on the class covers this.
	 */
	private void initView() {
		setContentView(R.layout.activity_common_detail);
		initTitle();
		detailView =  findViewById(R.id.head);
		mLoadingLayout = (UiLoadingLayout)findViewById(R.id.detail_loading_layout);
		mLoadingLayout.setOnClickListener(null, errorOnClickListener, errorOnClickListener);
		
		detailCollectLv = (HorizontalListView)findViewById(R.id.detail_collect_lv);
		detailCollectAdapter = new DetailCollectAdapter(this);
		detailCollectLv.setAdapter(detailCollectAdapter);
		
		mHead = (RelativeLayout)findViewById(R.id.head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setBackgroundColor(Color.parseColor("#f7f7f7"));
		// Both the header and the main list use this listener so that horizontal drags on either
		// move the header's scroll view.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		mListView1 = (ListView)findViewById(R.id.listView1);
		mListView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		myAdapter = new AdapterCommonDetail(this, R.layout.item_common_detail, mHead);
		mListView1.setAdapter(myAdapter);
		commFailLayout = (LinearLayout) findViewById(R.id.comm_fail_layout);
		commDetailLayout = (LinearLayout) findViewById(R.id.comm_detail_layout);
		
		detailSpecialLayout = (RelativeLayout) findViewById(R.id.detail_special_layout);
		specialHintTv = (TextView) findViewById(R.id.detail_hint_tv);
		
		mMCtxt = (TextView)findViewById(R.id.mc_txt);
		mMclistView = (ListView)findViewById(R.id.mc_listView);
		mMcAdapter = new AdapterCommonDetailMc(this);
		mMclistView.setAdapter(mMcAdapter);
		
		// mListView1 is passed as the data list and mMclistView as the pin list; the listeners
		// keep their first rows at the same position and offset.
		setListViewOnTouchAndScrollListener(mListView1, mMclistView);
	}
	
	private void initData() {
		// The resolver must exist before syncReqData, because the request is posted with it.
		reqResolver = new DetailResolver(respHandler);
		syncReqData();
	}
	
	private void syncReqData() {
		// LOADING is shown first. With no network no request is made, and after 1000 ms the layout
		// switches to ERROR without setting any error text here.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			String params = obtainParams();
			HttpRequestClient.postMyServer(this, params, reqResolver);
		} else {
			respHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	
	private String obtainParams() {
		Intent intent = getIntent();
		// The format indices map extras to fields: %1$s queryType, %2$s month as queryMonth, %3$s
		// start_date, %4$s end_date, %5$s phone_num as queryFilterMobile. A missing extra is
		// formatted as the text null.
		String jsonParam = String
				.format(
						"jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getFeelListDetail\","
								+ "\"queryMonth\":\"%2$s\",\"queryType\":\"%1$s\",\"startDate\":\"%3$s\","
								+ "\"endDate\":\"%4$s\",\"queryFilterMobile\":\"%5$s\"},\"dynamicDataNodeName\":\"getFeelListDetail_node\"}]",
						intent.getStringExtra("queryType"), intent.getStringExtra("month"),
						intent.getStringExtra("start_date"), intent.getStringExtra("end_date")
						, intent.getStringExtra("phone_num"));
		return jsonParam;
	}
	
	private void initTitle(){
		String title = getIntent().getStringExtra("title");
		// Falls back to the string resource when the title extra is missing or empty.
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.service_speech_sound_detail);
		}
		TitleWidget mTitleWidget = (TitleWidget) this.findViewById(R.id.webview_title);
		mTitleWidget.setTitle(title);
		mTitleWidget.setTitleBackground(getResources().getColor(R.color.activity_bg_color));
		mTitleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			
			@Override
			public void doTitleBtnEvent(View v) {
				switch (v.getId()) {
				case R.id.title_btn_back:
					CommonDetailActivity.this.finish();
					break;
				}
			}
		});
	}
	
	public void onDetailResp(Object obj){	
		// The detail layout is shown before the null check, so a null obj leaves it visible with
		// its previous contents.
		commDetailLayout.setVisibility(View.VISIBLE);
		detailSpecialLayout.setVisibility(View.GONE);
		if(obj==null){
			return;
		}
		BillDetailData data = (BillDetailData) obj;
		List<DetailBillTitle> dtitles = data.getListDetailBillTitles();
		List<Map<String, String>> ddata = data.getDetailDatas();
		List<DetailCollectEntity> dcollectE = data.getListDetailCollectList();
		// Data counts as present when any one of the three lists is non-empty. For example, if
		// titles are empty and there are 2 collect entries, the header is hidden and the collect
		// strip shows those 2 entries.
		if((dtitles!=null&&!dtitles.isEmpty())||(ddata!=null&&!ddata.isEmpty())
				||(dcollectE!=null&&!dcollectE.isEmpty())){//后台接口返回有数据
			commFailLayout.setVisibility(View.GONE);
			commDetailLayout.setVisibility(View.VISIBLE);
			if(dtitles!=null&&!dtitles.isEmpty()){//大标题的集合
				detailView.setVisibility(View.VISIBLE);
				// The main adapter receives every title with the rows. The other list and mMCtxt
				// receive only the first title with the same rows.
				myAdapter.setDataSource(dtitles, ddata);
				
				mMCtxt.setTextColor(getResources().getColor(R.color.bill_check_title_pre));
				mMCtxt.setText(dtitles.get(0).getTitle());
				mMcAdapter.setDataSource(dtitles.get(0), ddata);
			}else{
				detailView.setVisibility(View.GONE);
			}
			if(dcollectE!=null&&!dcollectE.isEmpty()){//共计的集合
				detailCollectLv.setVisibility(View.VISIBLE);
				detailCollectAdapter.setDataSource(dcollectE);
			}else{
				detailCollectLv.setVisibility(View.GONE);
			}
		}else{//后台接口返回无数据
			// All three lists are null or empty, so only the fail layout stays visible.
			commFailLayout.setVisibility(View.VISIBLE);
			commDetailLayout.setVisibility(View.GONE);
			detailView.setVisibility(View.GONE);
			detailCollectLv.setVisibility(View.GONE);
		}
	}
	
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or non-matching result does not reload, so the ERROR state remains.
		if(resultCode == SMSChkCodeActivity.MSG_NET_SUCESS && requestCode == COMM_DETAIL_REQ_CODE){
			syncReqData();//短信验证码反查详情
		}else if(resultCode == ServicePwdChkActivity.MSG_NET_SUCESS && requestCode == COMM_DETAIL_SER_CODE){
			syncReqData();//服务密码反查详情
		}
	}
	
	/**
	 * The pin list's listeners align the data list to the pin list. The data list's listeners
	 * reposition both lists to the data list's first row and offset.
	 */
	public void setListViewOnTouchAndScrollListener(final ListView listViewData
			 , final ListView listViewPin) {

		listViewPin.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// When scrolling goes idle or a touch-scroll starts, the top offsets of the
					// two first children are compared, and the data list is moved only if they
					// differ.
					View dataView = view.getChildAt(0);
					if (dataView != null) {
						int orientation = dataView.getTop();
						View pinView = listViewData.getChildAt(0);
						int ptop = pinView.getTop();
						int firstItem = view.getFirstVisiblePosition();
						if(orientation != ptop ){
							listViewData.setSelectionFromTop(firstItem, orientation);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View pinView = view.getChildAt(0);
				if (pinView != null) {
					int orientation = pinView.getTop();
					View dataView = listViewData.getChildAt(0);
					int dataTop = dataView.getTop();
					// Realigns only when the offsets differ by 7 pixels or more. For example, data
					// top -20 and pin top -25 differ by 5, so nothing moves; with pin top -30 the
					// difference is 10, so both lists are set to firstVisibleItem at -30.
					if(dataTop -7 >= orientation ||dataTop+7 <= orientation){
						listViewData.setSelectionFromTop(firstVisibleItem, orientation);
						listViewPin.setSelectionFromTop(firstVisibleItem, orientation);
					}
				}
			}
		});

		listViewData.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					View dataView = view.getChildAt(0);
					if (dataView != null) {
						int orientation = dataView.getTop();
						View pinView = listViewPin.getChildAt(0);
						int ptop = pinView.getTop();
						int firstItem = view.getFirstVisiblePosition();
						// When the data list settles with a mismatch, both lists are set to the
						// data list's first visible position and offset.
						if(orientation != ptop ){
							listViewData.setSelectionFromTop(firstItem, orientation);
							listViewPin.setSelectionFromTop(firstItem, orientation);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// There is no threshold here: every scroll callback that finds a child moves both
				// lists to the data list's first row and top.
				View pinView = view.getChildAt(0);
				if (pinView != null) {
					int orientation = pinView.getTop();
					listViewData.setSelectionFromTop(firstVisibleItem, orientation);
					listViewPin.setSelectionFromTop(firstVisibleItem, orientation);
				}
			}
		});
	}
	
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			((HorizontalScrollView)mHead.findViewById(R.id.horizontalScrollView1)).onTouchEvent(event);
			// Each touch is forwarded to horizontalScrollView1 inside the header. Returning false
			// lets the touched view still process the event itself.
			return false;
		}
	}
	
}

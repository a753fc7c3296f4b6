/*
 * Screen for viewing and adding numbers in the user's P2P block list kept on the server. The list
 * is fetched a page at a time: requestBlakList posts a query for page pageNum, and mBlackHandler
 * fills pList through the adapter and advances pageNum. Pull-to-refresh resets pageNum to 0, while
 * isRefreshing stops a second request from starting before a reply arrives. Adding a number goes
 * through a confirmation dialog, then addBlackNums, then mAddHandler, which appends it locally.
 * The contacts picker opens with the current list, and a RESULT_OK return triggers a full refresh.
 */
package com.valvalio.ech.woxin.ui.activity.ptp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpMainAdapter;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PhoneNumMod;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;
import com.valvalio.ech.woxin.ui.parse.P2pAddBlackNumResolver;
import com.valvalio.ech.woxin.ui.parse.P2pBlackListResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.xlistview.XListView;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * P2P黑名单管理
 *
 */
public class PtpBlackActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private ImageButton title_btn_back,title_btn_next;
	private TextView title;
    private ScrollView scroll;
	private EditText mobile_et;
	private Button add_bt;
	public TextView count_txt;
	private XListView m_list;
	/**
	 * Index of the next page to request, starting at 0; it advances only after a page that returns
	 * entries.
	 */
	private int pageNum ;
	/**
	 * Set when a refresh or load-more starts and cleared by every reply in mBlackHandler, so pull
	 * gestures during a pending request are ignored.
	 */
	private boolean isRefreshing;
	private List<PtpPerson> pList;
	PtpMainAdapter pma;
	public UiLoadingLayout mLoadingLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p2p_black_layout);
		// initView must run first, because initData and initEvent use the views it looks up.
		initView();
		initData();
		initEvent();
	}
	private void initEvent() {
		title_btn_back.setOnClickListener(this);
		title_btn_next.setOnClickListener(this);
		add_bt.setOnClickListener(this);
		// Load-more stays off until a first page of 15 or more entries shows there may be more.
		m_list.setPullLoadEnable(false);
		m_list.setXListViewListener(this);
		// Tapping the loading layout retries the list query for the current pageNum.
		mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
				requestBlakList();
			}
		}, null);
	}
	private void initData() {
		title.setText("黑名单管理");
		pList = new ArrayList<PtpPerson>();
		// The adapter callback does nothing here; the adapter is built over pList, which the
		// handlers change in place before notifying it.
		pma = new PtpMainAdapter(this, pList, new Params() {
			@Override
			public void changeList(PtpPerson p) {
			}
		});
		m_list.setAdapter(pma);
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		requestBlakList();
	}
	/**
	 * 请求黑名单
	 */
	private void requestBlakList() {
		// Nothing is sent when the user is not logged in, so the loading state is left unchanged.
		if(MainApplication.getIns().isLogin()){
			// The mobile, page size "15" and pageNum are passed for the @1, @2 and @3 slots; the
			// 15 matches the threshold checked in mBlackHandler.
			String url = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{" +
					"\"method\":\"queryShieldPhoneNum\"," +
					"\"m\":\"@1\"," +
					"\"pageSize\":\"@2\"," +
					"\"curPage\":\"@3\"" +
					"},\"dynamicDataNodeName\":\"queryShield_node\"}]",
					MainApplication.getIns().getMainAppMobile(),
					"15",
					pageNum + "");
			HttpRequestClient.postMyServer(this, url, new P2pBlackListResolver(mBlackHandler));
		}
	}
	private void initView() {
		title_btn_back = (ImageButton) findViewById(R.id.title_btn_back);
		title = (TextView) findViewById(R.id.title);
        scroll = (ScrollView) findViewById(R.id.scroll);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		add_bt = (Button) findViewById(R.id.add_bt);
		count_txt = (TextView) findViewById(R.id.count_txt);
		m_list = (XListView) findViewById(R.id.m_list);
		title_btn_next = (ImageButton) findViewById(R.id.title_btn_next);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.black_list_loading);
		title_btn_next.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bt:
			if(TextUtils.isEmpty(mobile_et.getText().toString())){
				tip("请输入要添加的号码");
				return;
			}
			// The typed text is sent as entered and is not cleaned to digits first.
			PhoneNumMod pnm = new PhoneNumMod(mobile_et.getText().toString());
			List<PhoneNumMod> list = new ArrayList<PhoneNumMod>();
			list.add(pnm);
			initDialog(list);
			break;
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_next:
			Intent in = new Intent(this, PtpContactActivity.class);
			// The current list goes to the picker as the "black_list" extra (an ArrayList is
			// Serializable); request code 123 is matched in onActivityResult.
			in.putExtra("black_list", (Serializable)pList);
			startActivityForResult(in, 123);
			break;

		default:
			break;
		}
	}

	/**
	 * 添加黑名单返回
	 */
	private Handler mAddHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case P2pAddBlackNumResolver.RESP_SUCCESS:
				// The new row is built from the current text of mobile_et, and msg.obj is the new
				// total shown in count_txt.
				if(msg.obj != null){
					PtpPerson pp = new PtpPerson();
					pp.setMobile(mobile_et.getText().toString());
					pList.add(pp);
					pma.notifyDataSetChanged();
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
					count_txt.setText(String.format(getResources().getString(R.string.ptp_black_list_size), (String)msg.obj));
					tip("添加成功");
				}
				break;
			case P2pAddBlackNumResolver.RESP_FAILURE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				tip((String)msg.obj);
				break;
			default:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				tip("请检查网络状态");
				break;
			}
		}
	};
	/**
	 * 请求黑名单列表回调
	 */
	private Handler mBlackHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override public void handleMessage(Message msg) {
			int what = msg.what;
			isRefreshing = false;
			switch (what) {
			case P2pBlackListResolver.RESP_SUCCESS:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				if(msg.obj != null){
					// The map holds "count", the total as a string, and "nums", the page of
					// records; only called_num is kept from each record.
					HashMap<String,Object> map = (HashMap<String, Object>) msg.obj;
					String count = (String) map.get("count");
					if(!TextUtils.isEmpty(count)){
						count_txt.setText(String.format(getResources().getString(R.string.ptp_black_list_size), count));
					}
					List<PtpPerson> list = null;
					List<PtpRecordBean> beans = (List<PtpRecordBean>) map.get("nums");
					if (beans != null) {
						list = new ArrayList<PtpPerson>();
						for (PtpRecordBean bean : beans) {
							PtpPerson p = new PtpPerson();
							p.setMobile(bean.getCalled_num());
							list.add(p);
						}
					}
					// Page 0 replaces the list and later pages are appended. A first page of 15
					// enables load-more, a first page of 7 disables it, and each non-empty page
					// moves pageNum on by one.
					if(list != null && list.size() > 0){
						if(pageNum == 0){
							pList.clear();
						}
						pma.addPList(list);
						if(pageNum == 0 && pList.size() < 15){
							m_list.setPullLoadEnable(false);
						}else if(pageNum == 0 && pList.size() >= 15){
							m_list.setPullLoadEnable(true);
						}
						pageNum++;
					}else if(list == null && pageNum > 0){
						count_txt.setText(String.format(getResources().getString(R.string.ptp_black_list_size), count));
						tip("亲，已经到底啦");
					}else if(list == null && pageNum == 0){
						count_txt.setText(String.format(getResources().getString(R.string.ptp_black_list_size), count));
						tip("您未添加黑名单");
					}
				}else{
					tip("获取数据出错");
				}
				stopLoad();
				break;
			case P2pBlackListResolver.RESP_FAILURE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				tip((String)msg.obj);
				stopLoad();
				break;
			default:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				tip("请检查网络状态");
				break;
			}
		}
	};

	private void stopLoad() {
		m_list.stopRefresh();
		m_list.stopLoadMore();
	}

	@Override public void onRefresh() {
		// Restarts at page 0; pList is cleared only when the reply arrives, so the old rows stay
		// visible while it loads.
		if(!isRefreshing){
			isRefreshing = true;
			pageNum = 0;
			requestBlakList();
		}
	}

	/**
	 * Requests page pageNum, which already points one past the last loaded page.
	 */
	@Override public void onLoadMore() {
		if(!isRefreshing){
			isRefreshing = true;
			requestBlakList();
		}
	}

	/**
	 * 添加黑名单弹框
	 * @param list
	 */
	private void initDialog(final List<PhoneNumMod> list) {
		final DialogUtil.DialogParams dp = new DialogUtil.DialogParams("", "取消", "确定","确认将选中的号码加入黑名单吗？");
		dp.setConfirmListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The confirm button sends the add request before closing the dialog, while cancel
				// only closes it.
				addBlackNums(list);
				dp.dismiss();
			}
		});
		dp.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dp.dismiss();
			}
		});
		DialogUtil.showTwoButtonDialog(this, dp).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
			}
		});
	}
	
	/**
	 * 添加黑名单
	 * @param list
	 */
	private void addBlackNums(List<PhoneNumMod> list) {
		if(MainApplication.getIns().isLogin()){
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
			// @4 sits without quotes so that the output of listToSJson is embedded as is; p is
			// sent empty and typeid as "0".
			String url = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{" +
					"\"method\":\"addShieldPhoneNum\"," +
					"\"m\":\"@1\"," +
					"\"p\":\"@2\"," +
					"\"typeid\":\"@3\"," +
					"\"phonelist\":@4" +
					"},\"dynamicDataNodeName\":\"response_node\"}]",
					MainApplication.getIns().getMainAppMobile(), "", "0", JsonUtils.listToSJson(list));
			HttpRequestClient.postMyServer(this, url, new P2pAddBlackNumResolver(mAddHandler));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 123 && resultCode == RESULT_OK){
			// Reloads from page 0 when the picker returns RESULT_OK, so the list and count reflect
			// the server again.
			onRefresh();
		}
	}
}

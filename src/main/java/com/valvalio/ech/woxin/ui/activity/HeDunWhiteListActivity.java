/*
 * Manages the user's whitelist of phone numbers: it loads the list from the server, filters it by
 * search text, lets rows be selected and deletes the selected numbers after confirmation. The list
 * is reloaded in onStart, so it refreshes whenever the screen becomes visible again, including
 * after returning from the add screen opened here. Load and delete both post through
 * HttpRequestClient with resolvers that report to the single mHandler. That handler updates the
 * loading state, the full list in mWhiteBeans and the adapter. mNums links the two halves of a
 * delete: the confirm button fills it, and the success branch reads it to drop the deleted rows
 * locally.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpWhiteListAdapter;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PhoneNumMod;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpWhiteListBean;
import com.valvalio.ech.woxin.ui.parse.P2pDelWhiteNumResolver;
import com.valvalio.ech.woxin.ui.parse.P2pWhiteListResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeDunWhiteListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private TitleWidget titleWidget;

	private ListView mWhiteListView;
	/**
	 * Full unfiltered list from the last successful load. While no search is active the adapter
	 * holds this same object, which the delete branch relies on.
	 */
	private List<PtpWhiteListBean> mWhiteBeans = new ArrayList<PtpWhiteListBean>();
	private TextView mSelectAllTxt;
	private TextView mDeleteTxt;
	private EditText mSearchEdit;
	private ImageView mDeleteEditImg;
	private LinearLayout mAddWhiteListLL;

	private PtpWhiteListAdapter mWhiteListAdapter;
	private String mWhiteDesc;

	/**
	 * Numbers sent in the latest delete request, kept until its response so the success branch
	 * knows which rows to remove.
	 */
	private List<PhoneNumMod> mNums = new ArrayList<PhoneNumMod>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hedun_whitelist);
		initView();
		setListener();

		Map<String, String> eventParam = new HashMap<String, String>();
		Util.wTEvent(eventParam, "骚扰电话防护白名单", "srdhfhbmd");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here instead of in onCreate refreshes the list each time the activity returns to
		// the foreground, for example after coming back from the add screen.
		requestWhiteList();
	}

	@Override
	protected void dealLoginResult(UserBean user) {
		super.dealLoginResult(user);
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.hedun_whitelist_title);
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View view) {
				if (view.getId() == R.id.title_btn_back) {
					finish();
				}
			}
		});
		mWhiteListView = (ListView) findViewById(R.id.white_listview);
		mSelectAllTxt = (TextView) findViewById(R.id.select_all_txt);
		mDeleteTxt = (TextView) findViewById(R.id.delete_item_txt);
		mSearchEdit = (EditText) findViewById(R.id.search_et);
		mDeleteEditImg = (ImageView) findViewById(R.id.delete_edit_btn);
		mAddWhiteListLL = (LinearLayout) findViewById(R.id.add_whitelist_ll);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.whitelist_loading);

		mWhiteListAdapter = new PtpWhiteListAdapter();
		mWhiteListView.setAdapter(mWhiteListAdapter);
	}

	/**
	 * 初始化监听器
	 */
	private void setListener() {
		mSelectAllTxt.setOnClickListener(this);
		mDeleteTxt.setOnClickListener(this);
		mDeleteEditImg.setOnClickListener(this);
		mAddWhiteListLL.setOnClickListener(this);

		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// Filtering is a plain substring match on the trimmed text: typing 138 keeps a row
				// with 13800001111 and drops one with 15900002222.
				if (editable.toString().trim().length() > 0) {
					mSearchStr = editable.toString().trim();
					mDeleteEditImg.setVisibility(View.VISIBLE);

					// With an empty full list, the adapter is left as it is.
					if (mWhiteBeans.size() > 0) {
						List<PtpWhiteListBean> sLst = new ArrayList<PtpWhiteListBean>();
						for (PtpWhiteListBean bean : mWhiteBeans) {
							if (bean.getCalled_num().contains(mSearchStr)) {
								sLst.add(bean);
							}
						}
						mWhiteListAdapter.setpList(sLst);
					}
					Map<String, String> eventParam = new HashMap<String, String>();
					// An analytics event carrying the search text is sent on every non-empty
					// change, that is, on each keystroke.
					eventParam.put("WT.event", "骚扰电话防护-白名单-搜索-" + mSearchStr);
					Util.wTEvent(eventParam, "骚扰电话防护白名单", "srdhfhbmd");
				} else {
					mDeleteEditImg.setVisibility(View.GONE);
					// Clearing the text restores the full list, but only if that list has entries.
					if (mWhiteBeans.size() > 0) {
						mWhiteListAdapter.setpList(mWhiteBeans);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		mWhiteListView.setOnItemClickListener(this);
	}

	/**
	 * Last non-empty trimmed search text; the clear button resets it to empty.
	 */
	private String mSearchStr;

	@Override
	public void onClick(View v) {
		Map<String, String> eventParam = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.select_all_txt:
			// Marks only the rows the adapter currently shows, so with a search active the hidden
			// rows stay unselected. The beans are the same objects as in mWhiteBeans, so the flags
			// survive clearing the search.
			for (PtpWhiteListBean bean : mWhiteListAdapter.getpList()) {
				bean.setSelect(true);
			}
			mWhiteListAdapter.notifyDataSetChanged();
			eventParam.put("WT.event", "骚扰电话防护-白名单-全部选择");
			break;
		case R.id.delete_item_txt:
			List<PtpWhiteListBean> list = haveSelectItem();
			initDialog(list);
			eventParam.put("WT.event", "骚扰电话防护-白名单-删除");
			break;
		case R.id.delete_edit_btn:
			// Setting empty text fires afterTextChanged, which hides the clear button and restores
			// the full list.
			mSearchEdit.setText("");
			mSearchStr = "";
			break;
		case R.id.add_whitelist_ll:
			startActivityNeedLogin(new Intent(HeDunWhiteListActivity.this,
					WhiteAddOfHDActivity.class), false);
			eventParam.put("WT.event", "骚扰电话防护-白名单-添加白名单");
			break;
		default:
			break;
		}
		// The clear-button case reaches this call with an empty parameter map.
		Util.wTEvent(eventParam, "骚扰电话防护白名单", "srdhfhbmd");
	}
	
	/**
	 * 获取选中的元素
	 */
	private List<PtpWhiteListBean> haveSelectItem() {
		List<PtpWhiteListBean> list = new ArrayList<PtpWhiteListBean>();
		// Reads from the adapter's list, so selected rows hidden by the current search are not
		// included in the delete.
		for (PtpWhiteListBean bean : mWhiteListAdapter.getpList()) {
			if (bean.isSelect()) {
				list.add(bean);
			}
		}
		return list;
	}
	
	/**
	 * 删除白名单确认对话框
	 * 
	 * @param list 选中的元素
	 */
	private void initDialog(final List<PtpWhiteListBean> list) {
		final int length = list.size();
		// An empty selection only shows a tip; no dialog or request follows.
		if (length == 0) {
			tip("请选择要删除的号码");
		} else {
			final DialogUtil.DialogParams params = new DialogUtil.DialogParams(
					"", "取消", "确定", "确认将选中的" + length + "个号码从白名单中删除吗？");
			params.setConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// mNums is cleared and refilled from the confirmed selection. It then
							// serves as the request body and is read later by the success branch,
							// so it must not change while the request is in flight.
							mNums.clear();
							for (PtpWhiteListBean bean : list) {
								PhoneNumMod phoneNum = new PhoneNumMod(bean.getCalled_num());
								mNums.add(phoneNum);
							}
							delWhiteNum(mNums);
							params.dismiss();
							Map<String, String> eventParam = new HashMap<String, String>();
							eventParam.put("WT.event", "骚扰电话防护-白名单-删除-确定");
							Util.wTEvent(eventParam, "骚扰电话防护白名单",
									"srdhfhbmd");
						}
					});
			params.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					params.dismiss();
					Map<String, String> eventParam = new HashMap<String, String>();
					eventParam.put("WT.event", "骚扰电话防护-白名单-删除-取消");
					Util.wTEvent(eventParam, "骚扰电话防护白名单", "srdhfhbmd");
				}
			});

			DialogUtil.showTwoButtonDialog(HeDunWhiteListActivity.this, params)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {

						}
					});
		}
	}

	/**
	 * 请求白名单列表
	 */
	private void requestWhiteList() {
		if (MainApplication.getIns().isLogin()) {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
			// The template's second marker receives the fixed page size 100.
			String url = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryWhitePhoneNum\",\"m\":\"@1\",\"pageSize\":\"@2\"},\"dynamicDataNodeName\":\"queryShield_node\"}]";
			url = HttpUtils.replace(url, MainApplication.getIns()
					.getMainAppMobile(), "100");
			HttpRequestClient.postMyServer(this, url,
					new P2pWhiteListResolver(mHandler));
		}
	}

	/**
	 * 拦截白名单列表的各种操作
	 */
	private Handler mHandler = new Handler() {
		// One handler serves both the load and the delete resolvers; the switch compiles only if
		// their result codes are distinct constants.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Any other code shows a network tip and leaves the loading state as it is.
			switch (msg.what) {
			case P2pWhiteListResolver.RESP_SUCCESS:
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The success map carries the description under whiteListDesc and the numbers
				// under nums.
				mWhiteDesc = (String) map.get("whiteListDesc");
				List<PtpWhiteListBean> sLst = (List<PtpWhiteListBean>) map.get("nums");
				// setData ignores a null list, keeping what was shown before.
				setData(sLst);
			break;
			case P2pWhiteListResolver.RESP_FAILURE:
	      mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				tip((String) msg.obj);
				break;
			case P2pDelWhiteNumResolver.RESP_SUCCESS:
	      mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				tip("删除成功");
				// For each deleted number, removes only the first matching row from the adapter's
				// current list, and that same bean from the full list when they differ; the break
				// stops the scan after that row.
				for (PhoneNumMod num : mNums) {
					Iterator<PtpWhiteListBean> iter = mWhiteListAdapter
							.getpList().iterator();
					while (iter.hasNext()) {
						PtpWhiteListBean bean = iter.next();
						if (num.getPhonenumber().equals(bean.getCalled_num())) {
							iter.remove();
							// When no search is active, the adapter list is mWhiteBeans itself, so
							// iter.remove has already taken the bean out of it. A second remove is
							// needed only for a filtered list.
							if (mWhiteListAdapter.getpList() != mWhiteBeans) {
								mWhiteBeans.remove(bean);
							}
							break;
						}
					}
				}
				mWhiteListAdapter.notifyDataSetChanged();
				break;
				
			case P2pDelWhiteNumResolver.RESP_FAILURE:
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				tip((String) msg.obj);
				break;

			default:
				tip("请检查网络状态");
				break;
			}
		};
	};

	/**
	 * Shares the list object with the adapter instead of copying it, and shows the full list even
	 * if search text is present. The filter is applied again only on the next text change.
	 */
	private void setData(List<PtpWhiteListBean> list) {
		if(list != null){
			mWhiteBeans = list;
			mWhiteListAdapter.setpList(mWhiteBeans);
		}
	}

	/**
	 * 删除白名单中的选中元素
	 */
	private void delWhiteNum(List<PhoneNumMod> list) {
		if (MainApplication.getIns().isLogin()) {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
			String url = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"delWhitePhoneNum\",\"m\":\"@1\",\"type\":\"2\",\"phonelist\":@2},\"dynamicDataNodeName\":\"delShield_node\"}]";
			// The listToSJson output goes into @2, which is not quoted in the template, so it is
			// inserted as a raw JSON value rather than a string.
			url = HttpUtils.replace(url, MainApplication.getIns().getMainAppMobile(),JsonUtils.listToSJson(list));
			HttpRequestClient.postMyServer(this, url, new P2pDelWhiteNumResolver(mHandler));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// the adapter may hold a search-filtered list, so resolve the row from it
		PtpWhiteListBean mode = mWhiteListAdapter.getpList().get(position);
		// The flag lives on the bean shared with mWhiteBeans, so it persists when the search text
		// changes.
		mode.setSelect(!mode.isSelect());
		mWhiteListAdapter.notifyDataSetChanged();
	}
}

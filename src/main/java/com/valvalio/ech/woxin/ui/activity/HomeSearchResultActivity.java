/*
 * Shows search results for one keyword: the keyword comes from the intent and is posted to the
 * server, and the reply comes back through searchHandler, which fills the list adapter or shows
 * the error or no-result views. searchStr is shared state: the text watcher, the Enter key, the
 * retry listener and the clear button all read or write it. When it is empty, the Enter key and
 * the retry listener fall back to the field's hint. The Enter key also records the keyword through
 * SearchHistoryService, and tapping a row hands that row's URL and name to JudgeUrlLogic. initView
 * must run before initData, which wires the adapter and sends the first request.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.History;
import com.valvalio.ech.woxin.db.services.SearchHistoryService;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.SearchEntity;
import com.valvalio.ech.woxin.qrcode.ui.CaptureActivity;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.SearchResultAdapter;
import com.valvalio.ech.woxin.ui.parse.SearchResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class HomeSearchResultActivity<T> extends BaseActivity implements
		TitleWidget.TitleButtonEvents, View.OnClickListener, AdapterView.OnItemClickListener {
	private JudgeUrlLogic judgeUrlLogic;
	private RelativeLayout searchListLayout;
	private LinearLayout errorLayout;
	private EditText homeSearchEt;
	private TextView mCancelTxt;
	private ImageView mDelteteEdigTxt, mSaoYiSaoImg;
	private ListView mSearchResultLv;

	private InputMethodManager imm;

	private List<SearchEntity> hotSearchList = new ArrayList<SearchEntity>();
	private List<SearchEntity> mSearchResultList = new ArrayList<SearchEntity>();
	private List<SearchEntity> bisSearchList = new ArrayList<SearchEntity>();
	private List<SearchEntity> querySearchList = new ArrayList<SearchEntity>();
	private List<SearchEntity> activitySearchList = new ArrayList<SearchEntity>();
	private SearchResultAdapter mSearchResultAdapter;
	private Dialog mMSGDialog;

	public static final int BIS_SEARCH_TYPE = 1;
	public static final int QUERY_SEARCH_TYPE = 2;
	public static final int ACTIVITY_SEARCH_TYPE = 3;

	/**
	 * Starts at 1, BIS_SEARCH_TYPE; the retry listener switches on it but has only a default
	 * branch, so every value leads to the same retry.
	 */
	private int searchType = 1;

	/**
	 * Current keyword. It is set from the intent, and the text watcher updates it only while the
	 * trimmed text is non-empty. The delete button resets it to "", so erasing text by hand leaves
	 * the last non-empty keyword in place.
	 */
	private String searchStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_search_result);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		homeSearchEt = (EditText) findViewById(R.id.home_search_et);
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.search_loading);
		// hotErrorListener is a field initialiser, so it already exists when this runs; it is
		// passed as the second of three listeners and the other two are null.
		mLoadingLayout
				.setOnClickListener(null, hotErrorListener, null);
		errorLayout = (LinearLayout) findViewById(R.id.search_error_layout);
		mSearchResultLv = (ListView) findViewById(R.id.search_result_list);
		mSaoYiSaoImg = (ImageView) findViewById(R.id.sao_yi_sao_btn);
		mCancelTxt = (TextView) findViewById(R.id.cancle_txt);
		mDelteteEdigTxt = (ImageView) findViewById(R.id.delete_edit_btn);
		mDelteteEdigTxt.setVisibility(View.VISIBLE);
		mSaoYiSaoImg.setOnClickListener(this);
		mDelteteEdigTxt.setOnClickListener(this);
		mCancelTxt.setOnClickListener(this);
		mSearchResultLv.setOnItemClickListener(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		homeSearchEt
				.setOnKeyListener(new android.view.View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Acts only on the ACTION_DOWN of Enter, so the up event of the same press
						// does not start a second search; returning true consumes the key.
						if (keyCode == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("WT.event", "搜索");
							Util.wTEvent(map, "搜索", "sousuo");
							// With a keyword, the no-argument updateSearchHistory saves searchStr.
							// With none, the field's hint becomes the keyword and is saved and
							// searched instead. Both paths hide the soft keyboard first.
							if (!TextUtils.isEmpty(searchStr)) {
								imm.hideSoftInputFromWindow(
										homeSearchEt.getWindowToken(), 0);
								updateSearchHistory();
								sendSearchReq(searchStr);
							} else {
								imm.hideSoftInputFromWindow(
										homeSearchEt.getWindowToken(), 0);
								searchStr = homeSearchEt.getHint().toString();
								updateSearchHistory(searchStr);
								sendSearchReq(searchStr);
							}
							return true;
						}
						return false;
					}
				});

	}

	private void initData() {
		judgeUrlLogic = new JudgeUrlLogic(this);
		// The first search, at the end of initData, uses this value as is, without the hint
		// fallback used elsewhere.
		searchStr = getIntent().getStringExtra("search_string");
		homeSearchEt.setText(searchStr);
		mSearchResultAdapter = new SearchResultAdapter(this);
		mSearchResultLv.setAdapter(mSearchResultAdapter);
		// Replaces the list created at declaration; the adapter gets rows only when a successful
		// reply arrives.
		mSearchResultList = new ArrayList<SearchEntity>();
		homeSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For input "  shoes " searchStr becomes "shoes" and the clear icon shows; for "
				// " the icon hides but searchStr keeps its previous value.
				if (s.toString().trim().length() > 0) {
					searchStr = s.toString().trim();
					mDelteteEdigTxt.setVisibility(View.VISIBLE);
				} else {
					mDelteteEdigTxt.setVisibility(View.GONE);
				}
			}
		});
		sendSearchReq(searchStr);
	}

	@Override
	public void doTitleBtnEvent(View v) {
		finishHomeSearch();
	}

	private void sendSearchReq(String searchString) {
		// Shows the loading state first. When the network is down, the error state is set one
		// second later through the handler rather than at once, so the loading view is seen
		// briefly.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			// The JSON template calls doSearchU under /search and is passed to HttpUtils.replace
			// with searchString for the @1 keyword slot. SearchResolver then posts its outcome to
			// searchHandler as one of the codes handled there.
			HttpRequestClient.postMyServer(this, HttpUtils.replace(
					"jsonParam=[{\"dynamicURI\":\"/search\",\"dynamicParameter\":{\"method\":\"doSearchU\",\"keyword\":\"@1\"},\"dynamicDataNodeName\":\"search_node\"}]",
					searchString), 900000L,
					false, new SearchResolver(searchHandler));
		} else {
			searchHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000L);
		}
	}

	private View.OnClickListener hotErrorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (searchType) {
			default:
				// Retries with the current keyword, or with the hint when it is empty, storing the
				// hint in searchStr; unlike the Enter key, it writes no history.
				if (!TextUtils.isEmpty(searchStr)) {
					sendSearchReq(searchStr);
				} else {
					searchStr = homeSearchEt.getHint().toString();
					sendSearchReq(searchStr);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// One map is built per click, but only the scan and cancel branches fill and send it.
		Map<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.home_set_null:
			clearHistorySearch();
			break;
		case R.id.right_search_btn:
			dealDel();
			break;
		case R.id.sao_yi_sao_btn:
			startWithActivity(this, CaptureActivity.class);
			map.put("WT.event", "扫一扫");
			Util.wTEvent(map, "搜索", "sousuo");
			break;
		case R.id.cancle_txt:
			// finish() only marks the activity to close, so the tracking event after it still
			// runs.
			finish();
			map.put("WT.event", "取消");
			Util.wTEvent(map, "搜索", "sousuo");
			break;
		case R.id.delete_edit_btn:
			// setText("") triggers afterTextChanged, which hides this button. searchStr is cleared
			// here because the watcher leaves it untouched for empty text.
			homeSearchEt.setText("");
			searchStr = "";
			break;
		default:
			break;
		}
	}

	/**
	 * 清除历史记录
	 */
	private void clearHistorySearch() {
		DialogUtil.DialogParams mDialogParams = new DialogUtil.DialogParams(
				"确定要清空历史搜索吗？", "取消", "确定", "清空历史记录");
		mDialogParams.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// delHistory is posted to the handler, so it runs on the main thread after this
				// click returns, while the dialog is dismissed right away.
				searchHandler.post(new Runnable() {

					@Override
					public void run() {
						delHistory();
					}
				});
				mMSGDialog.dismiss();
			}
		});
		mDialogParams.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMSGDialog.dismiss();
			}
		});
		mMSGDialog = DialogUtil.showTwoButtonDialog(this, mDialogParams);
	}

	/**
	 * 删除所有历史记录
	 */
	private void delHistory() {
		// Locks the current result list, empties it, then deletes every stored history entry.
		synchronized (mSearchResultList) {
			mSearchResultList.clear();
			SearchHistoryService.getIns().delAllHistory();
		}
	}

	/**
	 * 删除输入框的文字
	 */
	private void dealDel() {
		if (homeSearchEt.getText().toString().trim().length() > 0) {
			homeSearchEt.setText("");
		}
	}

	/**
	 * Saves searchStr. The second insertHistory argument is false for a keyword not yet stored and
	 * true when isHaveSeachEntyByName finds it.
	 */
	private void updateSearchHistory() {
		if (!TextUtils.isEmpty(searchStr)) {
			History history = new History();
			history.setKey_name(searchStr);
			if (!SearchHistoryService.getIns().isHaveSeachEntyByName(searchStr)) {
				SearchHistoryService.getIns().insertHistory(history, false);
			} else {
				SearchHistoryService.getIns().insertHistory(history, true);
			}
		}
	}

	/**
	 * Same rule as the no-argument version, for an explicit keyword; the Enter key uses it for the
	 * hint fallback.
	 */
	private void updateSearchHistory(String searchString) {
		if (!TextUtils.isEmpty(searchString)) {
			History history = new History();
			history.setKey_name(searchString);
			if (!SearchHistoryService.getIns().isHaveSeachEntyByName(
					searchString)) {
				SearchHistoryService.getIns().insertHistory(history, false);
			} else {
				SearchHistoryService.getIns().insertHistory(history, true);
			}

		}
	}

	/**
	 * 返回
	 */
	private void finishHomeSearch() {
		// The title button first clears a non-empty field; it closes the screen only when pressed
		// with empty text.
		if (homeSearchEt.getText().toString().trim().length() > 0) {
			homeSearchEt.setText("");
		} else
			finish();
	}

	private Handler searchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the list, hides the error view and swaps in the reply's list, which becomes
			// the list onItemClick indexes. The loading state turns FINISH one millisecond later
			// through a posted runnable.
			case SearchResolver.MSG_SEARCH_OK:
				searchHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingLayout
								.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
					}
				}, 1L);
				errorLayout.setVisibility(View.GONE);
				mSearchResultLv.setVisibility(View.VISIBLE);
				mSearchResultList = (List<SearchEntity>) msg.obj;
				mSearchResultAdapter.setDataSource(mSearchResultList);
				break;
			// Resolver failure, network error and timeout share one path: the error state, plus a
			// tip when the message carries a String.
			case SearchResolver.MSG_SEARCH_ERROR:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				searchHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingLayout
								.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
					}
				}, 1L);
				if (msg.obj != null && msg.obj instanceof String)
					tip((String) msg.obj);
				break;
			// No results: the loading view finishes and the error layout replaces the list, while
			// mSearchResultList keeps its earlier contents.
			case SearchResolver.MSG_SEARCH_NO_RESULT:
				searchHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingLayout
								.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
					}
				}, 1L);
				errorLayout.setVisibility(View.VISIBLE);
				mSearchResultLv.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight into mSearchResultList, the list last given to the adapter.
		// The clicked row's URL and name go to jumpUrl with a single-space third argument, and the
		// name is also sent as a tracking event.
		MyLog.d("HomeSearchResultActivity", "onItemClick  position="+position+"  mSearchResultList.get(position).getUrl()="+mSearchResultList.get(position).getUrl());
		judgeUrlLogic.jumpUrl(mSearchResultList.get(position).getUrl(),mSearchResultList.get(position).getName(),
				" ", false);
		Map map = new HashMap();
		map.put("WT.event", "结果-"+mSearchResultList.get(position).getName());
		Util.wTEvent(map, "搜索", "sousuo");
	}
}

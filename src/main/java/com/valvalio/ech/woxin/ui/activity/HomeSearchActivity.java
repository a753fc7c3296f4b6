/*
 * Runs a search screen that shows hot recommendations, recent search history and keyword results.
 * On creation it binds the views and adapters, asks the server for hot-search data, and listens
 * for typing, the Enter key and clicks, each of which can send a keyword search. Replies come back
 * through two Handlers: hotHandler fills the horizontal and vertical recommendation lists and the
 * voice icon, while searchHandler drives the loading layout and shows up to four result sections.
 * Searches started from the text box, Enter or the search button, plus clicks on results, write
 * keywords through SearchHistoryService, and onResume reloads that history into the grid. The
 * field searchStr is shared state that text changes, Enter, the search button and the clear
 * actions all read or reset.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.History;
import com.valvalio.ech.woxin.db.services.SearchHistoryService;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.kedaxunfei.SmartDeerActivity;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.SearchGridHistoryAdapter;
import com.valvalio.ech.woxin.ui.adapter.SearchHotHoriRecomandAdapter;
import com.valvalio.ech.woxin.ui.adapter.SearchHotVerRecomandAdapter;
import com.valvalio.ech.woxin.ui.adapter.SearchResultMarketAdapter;
import com.valvalio.ech.woxin.ui.adapter.SearchResultNoContentAdapter;
import com.valvalio.ech.woxin.ui.parse.HotSearchNewResolver;
import com.valvalio.ech.woxin.ui.parse.SearchResolver;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.MaxListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout.LoadingState;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页搜索页面：热门推荐、搜索历史和搜索结果
 * @param <T>
 */
@SuppressLint("HandlerLeak")
public class HomeSearchActivity<T> extends BaseActivity implements TitleWidget.TitleButtonEvents,View.OnClickListener,AdapterView.OnItemClickListener{

	private TitleWidget titleWidget;
	private EditText homeSearchEt;//搜索的Edittext
	private TextView hotSearchTv;//热门搜索标题文本
	private LinearLayout errorLayout;
	private ImageView rightSearchBtn;
	private RelativeLayout searchListLayout;
	/**
	 * Replaced wholesale by the hot-search reply, so these references never stay tied to the lists
	 * created here once data has arrived.
	 */
	private List<DropDownBean> horizontalSearchList = new ArrayList<DropDownBean>();
	private List<DropDownBean> verticalSearchList = new ArrayList<DropDownBean>();
	/**
	 * Full history as last read from SearchHistoryService; initLocalData and loadLocalData
	 * reassign it rather than fill it.
	 */
	private List<History> mHistorySearchList = new ArrayList<History>();
	private MaxGridView mHistoryGv;
	private Button mClearHistoryBtn;
	private SearchGridHistoryAdapter mHistoryAdapter;
	private LinearLayout mHistoryContainer;
	private TextView mCancelTxt;//取消
	private ImageView mDelteteEdigTxt;
	private ImageView mOperateImg;
	private TextView mMoreHistoryTxt;
	private RecyclerView mHorizontalRv;
	private RecyclerView mVerticalRv;
	private ImageView mVoiceImg;
	/**
	 * Voice entry config from the hot-search reply; when it is present with an image, the voice
	 * button jumps to its URL instead of opening SmartDeerActivity.
	 */
	private MyIconsBean mMyIconsBean;
	private SearchHotHoriRecomandAdapter mHorizontalAdapter;
	private SearchHotVerRecomandAdapter mVerticalAdapter;
	/**
	 * Current keyword, trimmed by the text watcher and set to "" when the box is emptied; Enter
	 * and the search button fall back to the EditText hint when it is empty.
	 */
	private String searchStr;//记录搜索文本
	private Dialog mMSGDialog;
	private JudgeUrlLogic judgeUrlLogic;
	private LinearLayout mResultContainer;
	private MaxListView mQueryBusLv;
	private MaxListView mBussinessLv;
	private MaxListView mActivityLv;
	private MaxListView mGoodsLv;
	private LinearLayout mQueryBusContainer;
	private LinearLayout mBussinessContainer;
	private LinearLayout mActivityContainer;
	private LinearLayout mGoodsContainer;
	private SearchResultNoContentAdapter mQueryBusAdapter;
	private SearchResultNoContentAdapter mBussinessAdapter;
	private SearchResultNoContentAdapter mActivityAdapter;
	private LinearLayout mHotSearchContainer;

	private SearchResultMarketAdapter mGoodsAdapter;
	public static final int BIS_SEARCH_TYPE = 1;
	public static final int QUERY_SEARCH_TYPE = 2;
	public static final int ACTIVITY_SEARCH_TYPE = 3;

	/**
	 * Message codes that searchHandler switches on, alongside the network error codes from
	 * HttpJsonResolver.
	 */
	private static final int WHAT_SEARCH_SUCCESS = 1011;
	private static final int WHAT_SEARCH_ERROR = 1012;
	private static final int WHAT_SEARCH_EMPTY_RESULT = 1013;
	private int searchType = BIS_SEARCH_TYPE;//记录搜索类型


	private InputMethodManager imm;

	/**
	 * Handed to mLoadingLayout as its second listener, so that click closes the screen rather than
	 * retrying.
	 */
	private View.OnClickListener hotErrorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();

		}
	};
	/**
	 * At most eight entries shown in the history grid; it may be the very same list object as
	 * mHistorySearchList when the history has eight or fewer entries.
	 */
	private List<History> mShortHisList = new ArrayList<>();

	/**
	 * 处理热门搜索请求的结果
	 */
	private Handler hotHandler = new Handler(){
		// Receives the HotSearchNewResolver reply on the main thread and updates the
		// recommendation views and voice icon.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Error and timeout codes share one branch and only toast a message, leaving whatever
			// recommendations are already shown.
			switch (msg.what) {
				//热门搜索数据：横条 horizontalSearchList，竖条 verticalSearchList
				case HotSearchNewResolver.MSG_HOT_OK:
					if(msg.obj != null){
						Map<String, Object> smartDataMap = (Map<String, Object>) msg.obj;
						horizontalSearchList = (List<DropDownBean>) smartDataMap
                               .get("small_banner");
						verticalSearchList = (List<DropDownBean>) smartDataMap
                               .get("big_banner");
						String tip = (String) smartDataMap.get("tip");

						// An empty list is not pushed to its adapter, so the adapter keeps its
						// previous data, which is empty on first load.
						if (horizontalSearchList.size()>0){
							mHorizontalAdapter.setDataSource(horizontalSearchList);
						}

						if(verticalSearchList.size()>0){
							mVerticalAdapter.setDataSource(verticalSearchList);
						}

						// The voice button is shown only when the icon has a non-empty image URL;
						// for example, a null icon or an empty image hides it.
						mMyIconsBean = (MyIconsBean) smartDataMap.get("voiceIcon");
						if(mMyIconsBean!= null && !TextUtils.isEmpty(mMyIconsBean.getImage())){
							Glide.with(MainApplication.getIns()).load(mMyIconsBean.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mVoiceImg);
							mVoiceImg.setVisibility(View.VISIBLE);
						}else{
							mVoiceImg.setVisibility(View.GONE);
						}
					}
					break;
				case HotSearchNewResolver.MSG_HOT_EEROR:
				case HttpJsonResolver.NET_ERR:
				case HttpJsonResolver.NET_TIME_OUT:
					// Only a String payload is shown as a toast; any other payload type is
					// ignored.
					if(msg.obj != null && msg.obj instanceof String){
						tip((String)msg.obj);
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Receives SearchResolver replies and switches the screen between loading, error, empty-result
	 * and result states.
	 */
	private Handler searchHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case HttpJsonResolver.NET_ERR://加载失败:

					// The loading-state change is posted with a 1 ms delay instead of being set
					// directly, so it runs after the current message has been handled; every
					// branch below uses the same pattern.
					searchHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadingLayout.setLoadingState(LoadingState.ERROR);
						}
					},  1);

					if(msg.obj != null && msg.obj instanceof String ){
						tip((String)msg.obj);
					}
					break;
				case HttpJsonResolver.NET_TIME_OUT://加载失败:

					searchHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadingLayout.setLoadingState(LoadingState.ERROR);
						}
					},  1);

					if(msg.obj != null && msg.obj instanceof String ){
						tip((String)msg.obj);
					}
					break;
				case WHAT_SEARCH_SUCCESS://成功
					searchHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadingLayout.setLoadingState(LoadingState.FINISH);
						}
					},  1);
					// Results replace the hot-search area; the text watcher's empty branch swaps
					// the two back when the box is cleared.
					mHotSearchContainer.setVisibility(View.GONE);
					mResultContainer.setVisibility(View.VISIBLE);
					Map<String,Object> resultMap = (Map<String, Object>) msg.obj;
					List queryBusList = (List) resultMap.get("query_bus");
					// Each of the four sections is shown only when its list has entries; for
					// example, a reply with two goods and no businesses shows just the goods
					// section.
					if(queryBusList.size()>0){
						mQueryBusContainer.setVisibility(View.VISIBLE);
						mQueryBusAdapter.setDataSource((List) resultMap.get("query_bus"));
					}else{
						mQueryBusContainer.setVisibility(View.GONE);
					}
					List bussinessList = (List) resultMap.get("bussiness");
					if(bussinessList.size()>0){
						mBussinessContainer.setVisibility(View.VISIBLE);
						mBussinessAdapter.setDataSource((List) resultMap.get("bussiness"));
					}else{
						mBussinessContainer.setVisibility(View.GONE);
					}
					List activityList = (List) resultMap.get("activity");
					if(activityList.size()>0){
						mActivityContainer.setVisibility(View.VISIBLE);
						mActivityAdapter.setDataSource((List) resultMap.get("activity"));
					}else{
						mActivityContainer.setVisibility(View.GONE);
					}
					List goodsList = (List) resultMap.get("goods");
					if(goodsList.size()>0){
						mGoodsContainer.setVisibility(View.VISIBLE);
						mGoodsAdapter.setDataSource((List) resultMap.get("goods"));
					}else{
						mGoodsContainer.setVisibility(View.GONE);
					}


					break;
				case WHAT_SEARCH_ERROR://失败
					searchHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadingLayout.setLoadingState(LoadingState.ERROR);
						}
					},  1);

					if(msg.obj != null && msg.obj instanceof String ){
						tip((String)msg.obj);
					}
					break;
				case WHAT_SEARCH_EMPTY_RESULT://暂无搜索结果
					// The no-result text, state, hidden business text and image are applied
					// together in a single posted step.
					searchHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadingLayout.setNoResultText("无搜索结果");
							mLoadingLayout.setLoadingState(LoadingState.NO_RESULT);
							mLoadingLayout.showBussinessTxt(false);
							mLoadingLayout.setNoResultDrawable(getResources().getDrawable(R.drawable.no_result_img));
						}
					},  1);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_search3_by_zc);
		// initView must run first because initData sets adapters on the views it finds and
		// attaches the text watcher to homeSearchEt.
		initView();
		initData();
		//WT统计
		Map<String,String> ext = new HashMap<>();
		Util.wTEvent(ext,"搜索","sousuo");

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning from a result page shows the history that the result
		// click just recorded.
		initLocalData();
	}

	private void initView(){
		titleWidget = (TitleWidget)findViewById(R.id.search_home_title);
		titleWidget.setTitleButtonEvents(this);
		homeSearchEt = (EditText) findViewById(R.id.home_search_et);
		hotSearchTv = (TextView) findViewById(R.id.hot_search_tv);
		mLoadingLayout = (UiLoadingLayout)findViewById(R.id.search_loading);
		// mLoadingLayout has to be assigned here before any search or hot-search request can
		// change its state.
		mLoadingLayout.setOnClickListener(null, hotErrorListener, null);
		mHistoryGv = (MaxGridView)findViewById(R.id.search_history_gv);
		mHistoryContainer = (LinearLayout)findViewById(R.id.search_history_container);
		mCancelTxt = (TextView)findViewById(R.id.search_txt);
		mDelteteEdigTxt = (ImageView)findViewById(R.id.delete_edit_btn);
		mOperateImg = (ImageView)findViewById(R.id.delete_img);
		mMoreHistoryTxt = (TextView)findViewById(R.id.more_history_txt);

		mResultContainer = (LinearLayout)findViewById(R.id.search_result_container);
		mQueryBusLv = (MaxListView)findViewById(R.id.query_bus_list);
		mBussinessLv = (MaxListView)findViewById(R.id.bussiness_list);
		mActivityLv = (MaxListView)findViewById(R.id.activity_list);
		mGoodsLv = (MaxListView)findViewById(R.id.market_list);

		mQueryBusContainer = (LinearLayout)findViewById(R.id.query_bus_container);
		mBussinessContainer = (LinearLayout)findViewById(R.id.bussiness_container);
		mActivityContainer = (LinearLayout)findViewById(R.id.activity_container);
		mGoodsContainer = (LinearLayout)findViewById(R.id.market_container);

		mHotSearchContainer = (LinearLayout)findViewById(R.id.hot_search_container);

		mVoiceImg = (ImageView)findViewById(R.id.voice_icon_btn);
		mHorizontalRv = (RecyclerView)findViewById(R.id.horizontal_recommendList);
		mVerticalRv = (RecyclerView)findViewById(R.id.vertical_recommendList);
		// Hot recommendations scroll sideways in one list and stack vertically in the other, each
		// with a 10 dp gap set by its item decoration.
		LinearLayoutManager layoutManager=  new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHorizontalRv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Adds a 10 dp left offset before every horizontal item, including the first.
				outRect.left = ResourceUtil.dip2px(10);
			}
		});

		mHorizontalRv.setLayoutManager(layoutManager);
		mHorizontalRv.setFocusableInTouchMode(false);
		mHorizontalRv.requestFocus();


		LinearLayoutManager layoutManager1=  new LinearLayoutManager(this);
		layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
		mVerticalRv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Adds a 10 dp top offset above every vertical item.
				outRect.top = ResourceUtil.dip2px(10);
			}
		});

		mVerticalRv.setLayoutManager(layoutManager1);
		mVerticalRv.setFocusableInTouchMode(false);
		mVerticalRv.requestFocus();

		// All click and item-click events funnel into this activity's onClick and onItemClick,
		// which dispatch on view id.
		mDelteteEdigTxt.setOnClickListener(this);
		mCancelTxt.setOnClickListener(this);
		mOperateImg.setOnClickListener(this);
		mMoreHistoryTxt.setOnClickListener(this);
		mVoiceImg.setOnClickListener(this);
		mHistoryGv.setOnItemClickListener(this);
		mQueryBusLv.setOnItemClickListener(this);
		mBussinessLv.setOnItemClickListener(this);
		mActivityLv.setOnItemClickListener(this);
		mGoodsLv.setOnItemClickListener(this);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Handles only ENTER on ACTION_DOWN and consumes it; every other key returns false so the
		// EditText still handles typing.
		homeSearchEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

					Map<String,String> ext = new HashMap<>();
					// With an empty box, the hint text becomes the keyword, so Enter searches the
					// suggested term passed in by the caller.
					if(TextUtils.isEmpty(searchStr)){
						searchStr = homeSearchEt.getHint().toString();
					}
					ext.put("WT.event","搜索-"+searchStr);
					Util.wTEvent(ext,"搜索","sousuo");
					MyLog.d("HomeSearchActivity", "keyCode == KeyEvent.KEYCODE_ENTER");
					//隐藏软键盘
					imm.hideSoftInputFromWindow(homeSearchEt.getWindowToken(), 0);
					// The search is sent before the history write, and both use the same
					// searchStr.
					sendSearchReq(searchStr);
					// 即搜索完成之后，更新或添加内容到最近搜索记录中
					updateSearchHistory();
					return true;
				}
				return false;
			}
		});
	}

	private void initData(){
		// The optional "search_hint" extra replaces the layout's hint; a missing or empty extra
		// keeps the default.
		String hint = getIntent().getStringExtra("search_hint");

		if (!TextUtils.isEmpty(hint)){
			homeSearchEt.setHint(hint);
		}

		// Adapters are created and attached here, after initView, because the handlers call
		// setDataSource on them.
		judgeUrlLogic = new JudgeUrlLogic(this);
		mHistoryAdapter = new SearchGridHistoryAdapter(this);
		mHorizontalAdapter = new SearchHotHoriRecomandAdapter(this);
		mVerticalAdapter =new SearchHotVerRecomandAdapter(this);
		mHorizontalRv.setAdapter(mHorizontalAdapter);
		mVerticalRv.setAdapter(mVerticalAdapter);

		mQueryBusAdapter = new SearchResultNoContentAdapter(this);
		mBussinessAdapter = new SearchResultNoContentAdapter(this);
		mActivityAdapter = new SearchResultNoContentAdapter(this);
		mGoodsAdapter = new SearchResultMarketAdapter(this);
		mQueryBusLv.setAdapter(mQueryBusAdapter);
		mBussinessLv.setAdapter(mBussinessAdapter);
		mActivityLv.setAdapter(mActivityAdapter);
		mGoodsLv.setAdapter(mGoodsAdapter);
		mHistoryGv.setAdapter(mHistoryAdapter);
		// The hot-search request is sent once per creation, not on every resume.
		sendHotSearchReq();

		// Only afterTextChanged acts: typing searches on every change, so entering "abc" one key
		// at a time sends three requests and writes "a", "ab" and "abc" to history.
		homeSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so typing spaces restores the hot-search
				// view instead of searching.
				if(s.toString().trim().length() >0){
					mHistoryContainer.setVisibility(View.GONE);
					searchStr = s.toString().trim();
					mDelteteEdigTxt.setVisibility(View.VISIBLE);
					sendSearchReq(searchStr);
					// 即搜索完成之后，更新或添加内容到最近搜索记录中
					updateSearchHistory();

					Map<String,String> ext = new HashMap<>();
					ext.put("WT.event","搜索-"+searchStr);
					Util.wTEvent(ext,"搜索","sousuo");
				}else{
					searchStr = "";
					mDelteteEdigTxt.setVisibility(View.GONE);
					mResultContainer.setVisibility(View.GONE);
					mHotSearchContainer.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * The title bar button simply closes the screen.
	 */
	@Override
	public void doTitleBtnEvent(View v) {
		finish();
	}

	public HomeSearchActivity(){
	}

	@Override
	public void onClick(View v) {
		Map<String,String> ext = new HashMap<>();
		// Each branch logs its own analytics event through the shared ext map before or after
		// acting.
		switch (v.getId()) {
			case R.id.cancle_txt:
				ext.put("WT.event","取消");
				Util.wTEvent(ext,"搜索","sousuo");
				// With text present the first tap clears the search, and only a tap on an already
				// empty box closes the screen.
				if(!TextUtils.isEmpty(homeSearchEt.getText().toString())){
					// setText("") fires the text watcher's empty branch, which already resets
					// searchStr and swaps the containers; the lines after it also show the history
					// container, which that branch leaves alone.
					homeSearchEt.setText("");
					searchStr = "";
					searchHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadingLayout.setLoadingState(LoadingState.FINISH);
						}
					},  1);
					mHistoryContainer.setVisibility(View.VISIBLE);
					mHotSearchContainer.setVisibility(View.VISIBLE);
				}else{
					finish();
				}
				break;
			case R.id.delete_edit_btn:
				homeSearchEt.setText("");
				searchStr = "";
				searchHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingLayout.setLoadingState(LoadingState.FINISH);
					}
				},  1);
				// History is shown again here because the text watcher only hides it when
				// searching.
				mHistoryContainer.setVisibility(View.VISIBLE);
				mHotSearchContainer.setVisibility(View.VISIBLE);
				break;
			// Clears the history from memory and the database and hides the grid; it reappears
			// only once a later reload finds entries.
			case R.id.delete_img:
				mHistoryContainer.setVisibility(View.GONE);
				delHistory();
				ext.put("WT.event","清空历史记录");
				Util.wTEvent(ext,"搜索","sousuo");
				break;
			case R.id.search_txt://查找
				// Same hint fallback as the Enter key: an empty box searches the hint text.
				if(TextUtils.isEmpty(searchStr)){
					searchStr = homeSearchEt.getHint().toString();
				}

				sendSearchReq(searchStr);
				// 即搜索完成之后，更新或添加内容到最近搜索记录中
				updateSearchHistory();
				ext.put("WT.event","搜索-"+searchStr);
				Util.wTEvent(ext,"搜索","sousuo");
				break;

			case R.id.more_history_txt:
				// Acts only while the label reads "更多搜索记录", which initLocalData sets only when
				// more than eight entries exist; after the full list loads, the label changes and
				// further taps do nothing.
				if("更多搜索记录".equals(mMoreHistoryTxt.getText())){
					loadLocalData();
					mMoreHistoryTxt.setText("搜索记录");
					ext.put("WT.event","更多搜索记录");
					Util.wTEvent(ext,"搜索","sousuo");
				}
				break;

			case R.id.voice_icon_btn:
				// A server-provided voice icon with an image takes priority; its login flag "1"
				// asks jumpUrl to require login.
				if(mMyIconsBean != null && !TextUtils.isEmpty(mMyIconsBean.getImage())){
					judgeUrlLogic.jumpUrl(mMyIconsBean.getUrl(), mMyIconsBean.getName()," ","1".equals(mMyIconsBean.getLoginFlag()));
				}else{
					// Without that icon, the built-in SmartDeerActivity opens instead.
					Intent i = new Intent(this, SmartDeerActivity.class);
					startActivityNeedLogin(i, false);
				}
				ext.put("WT.event","语音助手");
				Util.wTEvent(ext,"搜索","sousuo");
				break;

			default:
				break;
		}
	}

	/**
	 * Empties the in-memory list and then deletes all stored history through SearchHistoryService.
	 */
	private void delHistory() {
		synchronized (mHistorySearchList) {
				mHistorySearchList.clear();
				SearchHistoryService.getIns().delAllHistory();

		}
	}

	/**
	 * 处理右上方删除按钮(去除文字框内容)
	 */
	private void dealDel() {
		if (homeSearchEt.getText().toString().trim().length() > 0) {
			homeSearchEt.setText("");
		}
	}

	/**
	 * 搜索完成之后，更新或添加内容到最近搜索记录中
	 */
	private void updateSearchHistory() {
		// Blank keywords are never stored; the existence check picks the insertHistory flag, so a
		// stored keyword goes through the update path (true) and a new one through the insert path
		// (false).
		if(!TextUtils.isEmpty(searchStr)){
			History history = new History();
			history.setKey_name(searchStr);
			if (!SearchHistoryService.getIns().isHaveSeachEntyByName(searchStr)) {
				// 插入
				SearchHistoryService.getIns().insertHistory(history, false);
			} else {
				// 更新
				SearchHistoryService.getIns().insertHistory(history, true);
			}
		}
	}

	/**
	 * 搜索完成之后，更新或添加内容到最近搜索记录中
	 */
	private void updateSearchHistory(String searchKeyWord) {
		// Same rule as the overload above, but it records the given keyword, such as a clicked
		// result's name, instead of searchStr.
		if(!TextUtils.isEmpty(searchKeyWord)){
			History history = new History();
			history.setKey_name(searchKeyWord);
			if (!SearchHistoryService.getIns().isHaveSeachEntyByName(searchKeyWord)) {
				// 插入
				SearchHistoryService.getIns().insertHistory(history, false);
			} else {
				// 更新
				SearchHistoryService.getIns().insertHistory(history, true);
			}
		}
	}


	// 通过主线程消息队列读取本地历史记录，最多显示8条
	private void initLocalData() {
		// Posted to hotHandler so the query and view updates run on the main thread after onResume
		// returns.
		hotHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both lists are cleared before the new list is assigned, so a short list that
				// shared the old object does not keep stale entries.
				List<History> historys = SearchHistoryService.getIns().queryBeforeFiveHistory();
				mHistorySearchList.clear();
				mShortHisList.clear();
				synchronized (mHistorySearchList) {
					mHistorySearchList = historys;
					if (mHistorySearchList.size() > 0) {
						mHistoryContainer.setVisibility(View.VISIBLE);
						// With eight or fewer entries the grid shows them all; with ten, the first
						// eight are copied and the "更多搜索记录" label lets the user load the rest.
						if(mHistorySearchList.size() <= 8){
							mShortHisList = mHistorySearchList;
							mMoreHistoryTxt.setText("搜索记录");
						}else{
							for (int i = 0; i < 8; i++) {
								mShortHisList.add(mHistorySearchList.get(i));
							}
							mMoreHistoryTxt.setText("更多搜索记录");
						}
						mHistoryAdapter.setDataSource(mShortHisList);
					} else {
						mHistoryContainer.setVisibility(View.GONE);
					}
					imm.hideSoftInputFromWindow(homeSearchEt.getWindowToken(),
							0);
				}

				// When results are on screen the hot area is gone, so history stays hidden behind
				// them.
				if(mHotSearchContainer.getVisibility() == View.GONE){
						mHistoryContainer.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Loads the full history into the grid for the more-link, without the eight-entry cap or any
	 * change to container visibility.
	 */
	private void loadLocalData() {
		hotHandler.post(new Runnable() {
			@Override
			public void run() {
				List<History> historys = SearchHistoryService.getIns().queryBeforeFiveHistory();
				mHistorySearchList.clear();
				synchronized (mHistorySearchList) {
					mHistorySearchList = historys;
					if (mHistorySearchList.size() > 0) {
						// An empty result leaves the grid's previous data in place.
						mHistoryAdapter.setDataSource(mHistorySearchList);
					}
					imm.hideSoftInputFromWindow(homeSearchEt.getWindowToken(),
							0);
				}

			}
		});
	}


	/**
	 * 设置清空按钮的显示状态
	 *
	 * @param visible
	 */
	private void setClearHistoryBtnVisible(boolean visible) {
		mClearHistoryBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	/**
	 * 返回按钮
	 *
	 */
	private void finishHomeSearch() {
		if (homeSearchEt.getText().toString().trim().length() > 0) {
			homeSearchEt.setText("");
		} else {
			finish();
		}
	}

	/**
	 * Dispatches on the list's id; each result list jumps to the item's URL only when it is
	 * non-empty, records the item's name in history and logs the click.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.activity_list:
			// Items without a URL are ignored entirely: no jump, no history write and no event.
			if(!TextUtils.isEmpty(mActivityAdapter.getItem(position).getUrl())){
				judgeUrlLogic.jumpUrl(mActivityAdapter.getItem(position).getUrl(),mActivityAdapter.getItem(position).getName(), " ", false);
				updateSearchHistory(mActivityAdapter.getItem(position).getName());

				Map<String,String> ext = new HashMap<>();
				ext.put("WT.event","结果-"+mActivityAdapter.getItem(position).getName());
				Util.wTEvent(ext,"搜索","sousuo");
			}

			break;
		case R.id.bussiness_list:
			if(!TextUtils.isEmpty(mBussinessAdapter.getItem(position).getUrl())){
				judgeUrlLogic.jumpUrl(mBussinessAdapter.getItem(position).getUrl(), mBussinessAdapter.getItem(position).getName()," ", false);
				updateSearchHistory(mBussinessAdapter.getItem(position).getName());

				Map<String,String> ext = new HashMap<>();
				ext.put("WT.event","结果-"+mBussinessAdapter.getItem(position).getName());
				Util.wTEvent(ext,"搜索","sousuo");
			}
			break;
		case R.id.market_list:
			if(!TextUtils.isEmpty(mGoodsAdapter.getItem(position).getUrl())){
				judgeUrlLogic.jumpUrl(mGoodsAdapter.getItem(position).getUrl(), mGoodsAdapter.getItem(position).getName(), " ",  false);
				updateSearchHistory(mGoodsAdapter.getItem(position).getName());
				Map<String,String> ext = new HashMap<>();
				ext.put("WT.event","结果-"+mGoodsAdapter.getItem(position).getName());
				Util.wTEvent(ext,"搜索","sousuo");
			}
			break;
		case R.id.query_bus_list:
			if(!TextUtils.isEmpty(mQueryBusAdapter.getItem(position).getUrl())){
				judgeUrlLogic.jumpUrl(mQueryBusAdapter.getItem(position).getUrl(), mQueryBusAdapter.getItem(position).getName(), " ",  false);
				updateSearchHistory(mQueryBusAdapter.getItem(position).getName());

				Map<String,String> ext = new HashMap<>();
				ext.put("WT.event","结果-"+mQueryBusAdapter.getItem(position).getName());
				Util.wTEvent(ext,"搜索","sousuo");
			}
			break;
		case R.id.search_history_gv:
			// Tapping a history entry re-runs that keyword and puts it back into the search box.
			History history = mHistoryAdapter.getItem(position);
			//隐藏软键盘
			imm.hideSoftInputFromWindow(homeSearchEt.getWindowToken(), 0);
			// 更新内容
			updateSearchHistory();
			// The text is set after the request is sent, and setText also fires the text watcher
			// on the new text.
			sendSearchReq(history.getKey_name());
			homeSearchEt.setText(history.getKey_name());

			Map<String,String> ext = new HashMap<>();
			ext.put("WT.event","记录-"+history.getKey_name());
			Util.wTEvent(ext,"搜索","sousuo");
			break;
		default:
			break;
		}
	}

	/**
	 * Filters the keyword, shows the loading state and posts the search; SearchResolver reports
	 * back to searchHandler.
	 */
	private void sendSearchReq(String keyword){
		// Keeps only ASCII letters, digits, underscore and CJK ideographs; for example, "咖啡 店!"
		// becomes "咖啡店", and "!!!" becomes empty and sends nothing.
		String temp = keyword.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5_]", "");
		if(TextUtils.isEmpty(temp)){
			return;
		}
		// History is hidden and loading is shown only after the keyword survives the filter, so an
		// all-symbol search leaves the screen unchanged.
		mHistoryContainer.setVisibility(View.GONE);
		mLoadingLayout.setLoadingState(LoadingState.LOADING);
		if(HttpUtils.isNetOK()){
			String param = "jsonParam=[{\"dynamicURI\":\"/search\",\"dynamicParameter\":{\"method\":\"doSearchU\",\"keyword\":\"@1\"},\"dynamicDataNodeName\":\"search_node\"}]";

			// The filtered keyword, not the raw input, is passed to HttpUtils.replace along with
			// the template containing the "@1" placeholder.
			param = HttpUtils.replace(param, temp);

			HttpRequestClient.postMyServer(this, param,new SearchResolver(searchHandler));

		}else{
			// Without a network connection, the loading state is switched to ERROR after a
			// one-second delay.
			searchHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(LoadingState.ERROR);
				}
			},  1000);
		}
	}
	/**
	 * Requests hot-search data once; the reply goes through HotSearchNewResolver to hotHandler.
	 */
	private void sendHotSearchReq() {
		if(HttpUtils.isNetOK()){
			String param = "jsonParam=[{\"dynamicURI\":\"/search\",\"dynamicParameter\":{\"method\":\"queryHotSearchU\" },\"dynamicDataNodeName\":\"search_node\"}]";

			HttpRequestClient.postMyServer(this,param,900000L,false, new HotSearchNewResolver(hotHandler));
		}else{
			// Offline, the loading layout finishes after one second instead of showing an error,
			// leaving the recommendations empty.
			hotHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(LoadingState.FINISH);
				}
			}, 1000);
		}
	}
}

/*
 * A search bar view for the web search result page. Its two-argument constructor takes the keyword
 * and channel id from the hosting WebSearchResultPage and puts the keyword into the edit box.
 * Pressing Enter or the search button reads the box, shows a toast if it is empty, or else creates
 * a sid, calls startUrlSearch and logs a search event. startUrlSearch builds the query URL, starts
 * a new result page through the host and saves the search to history. A TextWatcher keeps keyword
 * and the cancel button in step with the text, and clear() releases the view's references.
 */
package com.obletec.sdk.web.websearch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.websearch.util.WebSearchUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebSearchResultTitle extends RelativeLayout implements OnClickListener{

	private Context mContext;		// 当前上下文
	private XML mXml;
	private final String searchUrl = BUrlUtil.SEARCHURL;		// 自有搜索地址
	private RelativeLayout web_search_layout;		// 搜索栏布局
	private RelativeLayout web_search_edit;
	private EditText edit_search;		// 搜索编辑框
	private ImageButton btn_cancel;		// 删除按钮
	private Button  btn_search;		// 搜索按钮
	private ScrollView smart_tips_Layout;		// 智能提示内容项
	private ListView tipsListsview;		// 智能提示列表
	public PopupWindow mpopwindow;
	private ImageButton btn_backarrow;	// 返回按钮
	private String keyword;		// 搜索关键字
	private String extraUrl;		// 频道id
	private WebSearchResultPage mWebResult; // 搜索结果页面

/** 智能提示的数目 */
	private int tips_count;
	private String mSid;		// sid唯一标示
	/** 设置返回智能提示的数目 */
	private String choice_num = "6";
	/** 第一次联网 */
	private boolean firstLoad = true;
	boolean hasBookshelfResult = false;

	// 启动搜索
	private final int START_SEARCH = 999;
	private final int ROLE_BOOK_SIZE = 1;
	
	/**
	 * Leaves mWebResult, keyword and extraUrl null, so the edit box starts empty.
	 */
	public WebSearchResultTitle(Context context) {
		super(context);
		mContext = context;
		initView(context);	
	}

	/**
	 * The context must be a WebSearchResultPage or the cast throws; keyword and extraUrl are read
	 * before initView so that initView can put keyword into the edit box.
	 */
	public WebSearchResultTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mWebResult = (WebSearchResultPage)mContext;
		keyword = mWebResult.getKeyword();
		extraUrl = mWebResult.getExtraUrl();
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.mg_read_sdk_web_search_result_title, this);
		web_search_layout = (RelativeLayout) this.findViewById(R.id.web_search_layout);
		web_search_edit = (RelativeLayout) this.findViewById(R.id.web_search_edit);
		edit_search = (EditText) findViewById(R.id.etSearch);
		btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		btn_search = (Button) findViewById(R.id.btn_search_txt);
		btn_backarrow = (ImageButton) findViewById(R.id.web_back_arrowhead);
		smart_tips_Layout = (ScrollView) findViewById(R.id.smart_tips_layout);
		
		// The watcher is attached before the prefill below, so it already runs for the initial
		// keyword.
		edit_search.addTextChangedListener(searchEditTextChangeListener);
		edit_search.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_backarrow.setOnClickListener(this);
		
		edit_search.setText(keyword);
		if(!StringUtil.isNullOrEmpty(edit_search.getText().toString()))
		{
			btn_cancel.setVisibility(View.VISIBLE);
		}
		if(smart_tips_Layout != null){
			smart_tips_Layout.setVisibility(View.GONE);
		}
		// 回车事件
		edit_search.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN starts one search per Enter press rather than one for the
				// press and one for the release.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					keyword = edit_search.getText().toString();
					if (!StringUtil.isNullOrEmpty(keyword)) {
						String sid = WebSearchUtil.generateSID();	// 搜索
						startUrlSearch(keyword, sid, null);
						UemStatistics.onSearchEvent(keyword, "1", sid);
					}
					else {
						ToastUtil.showMessage(mContext, mContext.getString(R.string.no_search_text));
					}
				}
				// Returning false leaves the key event to the EditText's own handling.
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.etSearch) {	// 编辑框
			edit_search.setFocusable(true);
		}
		else if (v.getId() == R.id.btn_cancel) {		// 删除图标
			edit_search.setText("");
			keyword = "";
			if(StringUtil.isNullOrEmpty(edit_search.getText().toString()))
			{
				btn_cancel.setVisibility(View.GONE);
			}
			else
			{
				btn_cancel.setVisibility(View.VISIBLE);
			}
		}
		else if (v.getId() == R.id.web_back_arrowhead) {	// 返回

			// Back navigation goes through the page's static instance, not through mWebResult.
			WebSearchResultPage.getInstance().onBackClickListener();
		}
		else if (v.getId() == R.id.btn_search_txt) {		// 搜索
			keyword = edit_search.getText().toString();
			if (!StringUtil.isNullOrEmpty(keyword)) {
				String sid = WebSearchUtil.generateSID();	// 搜索
				startUrlSearch(keyword, sid, null);
				UemStatistics.onSearchEvent(keyword, "1", sid);
			}
			else {
				ToastUtil.showMessage(mContext, mContext.getString(R.string.no_search_text));
			}
		}

	}
		
	/**
	 * Both callers pass a null type, so tab comes from the saved preference; only type "5" forces
	 * tab "2". Example: str "a b", extraUrl "x", tab "1", sid "s" gives searchUrl +
	 * "&kw=a+b&ot=1&it=x&st=6&vt=3&tab=1&sid=s". If encoding throws, mUrl stays "" and the page is
	 * still started and saved with that empty URL.
	 */
	private void startUrlSearch(String str, String sid, String type) {	// 跳转到搜索结果页
		if (StringUtil.isNullOrEmpty(str))
			return;
		String mUrl = "";
		try {
			String webSearchResultPagePosition = MgReadSdkPreference.getWebSearchResultPagePosition(); //自有搜索第一个结果“内搜”还是“网搜”
			String tab = "";
			if(!StringUtil.isNullOrEmpty(type) && "5".equals(type)){
				tab = "2";
			}else {
				tab = webSearchResultPagePosition;
			}
			mUrl = searchUrl + "&kw=" + URLEncoder.encode(str, "UTF-8") + "&ot=1&it=" + extraUrl + "&st=" + choice_num + "&vt=" + "3" + "&tab=" +tab;
			// The sid parameter is added only when a non-empty sid is given.
			if (!TextUtils.isEmpty(sid)) {
				mUrl = mUrl + "&sid=" + sid;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (smart_tips_Layout != null) {
			smart_tips_Layout.setVisibility(View.GONE);
		}
		// The new result page receives the keyword, the channel id and the built URL as extras and
		// is started through the host activity.
		Intent mIntent = new Intent(mContext, WebSearchResultPage.class);
		mIntent.putExtra("Keyword", str);
		mIntent.putExtra("channel", extraUrl);
		mIntent.putExtra("URL", mUrl);
		mWebResult.startActivity(mIntent);
		WebSearchUtil.saveSearchHis(getContext(), str, WebTipSearchFromXML.NORMAL, mUrl);	// 保存搜索历史
	}

	/**
	 * For START_SEARCH messages whose obj is an Intent, it starts that Intent and saves the
	 * current keyword to history with an empty URL.
	 */
	private Handler mGetInfoHandler = new Handler() {		// 启动搜索并保存历史

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == START_SEARCH) {

				if (msg.obj != null) {
					if (msg.obj instanceof Intent) {
						mContext.startActivity((Intent) msg.obj);
						WebSearchUtil.saveSearchHis(getContext(), keyword, WebTipSearchFromXML.NORMAL, "");
					}
				}
			}
		}
	};
	
	/**
	 * Mirrors the box into keyword after each edit: empty text hides the cancel button and the
	 * tips area, and any other text shows the cancel button.
	 */
	private TextWatcher searchEditTextChangeListener = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable arg0) {

			if(edit_search != null)
			{
				keyword = edit_search.getText().toString();
				if(TextUtils.isEmpty(keyword))
				{
					btn_cancel.setVisibility(View.GONE);
					keyword = "";
					if(smart_tips_Layout != null){
						smart_tips_Layout.setVisibility(View.GONE);
					}
				}
				else
				{
					btn_cancel.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			
		}
		
	};
	
	/** 
	 * 设置搜索词
	 * @param txt	指定的搜索词 
	 */  
	protected void setSearchText(String txt)
	{
		if(!TextUtils.isEmpty(txt)
				&& edit_search != null)
		{
			// Detaching the watcher around setText keeps this programmatic change from rewriting
			// keyword or toggling the cancel button.
			edit_search.removeTextChangedListener(searchEditTextChangeListener);
			edit_search.setText(txt);
			edit_search.addTextChangedListener(searchEditTextChangeListener);
		}
	}
	
	
	/**
	 * Call this only when the view is no longer used: the views, context and listener fields
	 * become null, so later clicks or text changes would hit null fields.
	 */
	public void clear() {
		btn_cancel = null;
		edit_search = null;
		if (mpopwindow != null) {
			mpopwindow.setBackgroundDrawable(null);
			mpopwindow.setContentView(null);
			mpopwindow = null;
		}
		btn_search = null;
		btn_backarrow = null;
		keyword = null;
		mContext = null;
		extraUrl = null;
		if (web_search_layout != null) {
			web_search_layout.removeAllViews();
			web_search_layout = null;
		}
		if (web_search_edit != null) {
			web_search_edit.removeAllViews();
			web_search_edit = null;
		}
		choice_num = null;
		mWebResult = null;
		if (tipsListsview != null) {
			tipsListsview = null;
		}
		if (mGetInfoHandler != null) {
			// A null token removes every pending message and callback, so none runs after the
			// handler is released.
			mGetInfoHandler.removeCallbacksAndMessages(null);
			mGetInfoHandler = null;
		}

		searchEditTextChangeListener = null;
	}

}

/*
 * Activity that hosts a SearchResultPageFragment loading a search-result URL from the launching
 * Intent, under a title bar whose search text can be set through notifySearchTitle. A static
 * reference tracks the newest instance, and onCreate finishes an older one still alive. onCreate
 * reads the keyword and channel extras, sets the layout, reads the URL and source flags, then
 * places the fragment in the content frame. The fragment's title-bar callback forwards non-empty
 * text to setTitleBarText. Back is consumed on key down and acted on at key up, and menu key-down
 * events are swallowed.
 */
package com.obletec.sdk.web.websearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obletec.sdk.web.R;
import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.view.FilterWebView;

import java.lang.reflect.Field;

public class WebSearchResultPage extends WebBaseActivity {
	
	private final String TAG = "WebSearchResultPage";

	public static String TOP_TITLE_ID_BOOKSTORE = "0";

	public static String TOP_TITLE_ID_SETTING = "1";

	public static boolean needReset = true;

	private static WebSearchResultPage mInstance = null;
	
	private String mUrl;
	
	private FrameLayout mPageContentLayout;
	
	private SearchResultPageFragment mWebFragment;

	private boolean mIsKeyDown = false;
	
	private boolean mNeedRefresh = false;
	
	private boolean mIsFromNotice = false;
	
	private boolean isFromMyspace = false;
	
	private WebSearchResultTitle mWebSearchResultTitle = null;
	
	private String mKeyword;
	
	private String mExtraUrl;
	
	private static final int MOVE_CANCEL_DIS = 50;

	private int mSoftBoradHeight = 0;
	
	private boolean firstLoad = true;

	private int lastScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps at most one result page alive: opening a new search finishes the previous page.
		if(mInstance != null && mInstance != this) {
			mInstance.finish();
			mInstance = null;
		}
		mInstance = this;
		
		//获取搜索关键词
		getIntentKeyword();
		
		setContentView(R.layout.mg_read_sdk_web_search_result_layout);
		
		initData();
		initView();
		// Looks up FLAG_NEEDS_MENU_KEY by reflection; if the field cannot be read, the exception
		// is ignored and the window keeps its flags.
		try {
			Field field = WindowManager.LayoutParams.class
					.getField("FLAG_NEEDS_MENU_KEY");
			getWindow().addFlags(field.getInt(null));
		} catch (Exception e) {
			// Ignore
		}
	}
	
	public static WebSearchResultPage getInstance(){
		return mInstance;
	}

	private void initData() {
		getIntentData();
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		// A missing or empty URL finishes the page. A non-empty URL that fails isUrlValide leaves
		// mUrl null while the page still opens and passes null to the fragment.
		if (intent.getStringExtra("URL") != null && intent.getStringExtra("URL").length() > 0) {
			if(FilterWebView.isUrlValide(intent.getStringExtra("URL"))){
				mUrl = intent.getStringExtra("URL");
			}
		} else {
			finish();
		}
		mIsFromNotice = intent.getBooleanExtra("isFromNotice", false);		
		isFromMyspace = intent.getBooleanExtra("isFromMyspace", false);
	}

	private void initView() {
		mPageContentLayout = (FrameLayout) findViewById(R.id.simple_page_content_frameLayout);
		Intent intent = getIntent();
		
		String rightIcon = intent.getStringExtra("right_icon");
		
		setWebFragment();
		
		mWebSearchResultTitle = (WebSearchResultTitle) findViewById(R.id.search_result_title_bar);
	}
	

	private void setWebFragment(){
		mWebFragment = new SearchResultPageFragment();
		mWebFragment.setUrl(mUrl);
		mWebFragment.setIsFromMyspace(isFromMyspace);
		mWebFragment.setIsFromNotice(mIsFromNotice);
		mWebFragment.setOnTitleBarTextListener(new BaseWebFragment.OnTitleBarTextListener() {
		
			@Override
			public void onTitleBarText(String message) {
				if(!TextUtils.isEmpty(message)){
					setTitleBarText(message);
				}
			}
		});
		try {
			android.support.v4.app.FragmentManager fmm = getSupportFragmentManager();
			FragmentTransaction ft = fmm.beginTransaction();
			ft.replace(R.id.simple_page_content_frameLayout, mWebFragment);
			// Allows state loss so the commit does not throw if the activity state has already
			// been saved.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void onBackClickListener() {
		finish();
	}
	
	public void loadUrl(String url, boolean needRefresh){
		if(mWebFragment != null){			
			mWebFragment.loadUrl(url, needRefresh);
		}
	}
	
	/**
	 * 刷新页面
	 */
	private void refresh(){
		if(mWebFragment != null){
			mWebFragment.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// clear() already calls super.onDestroy(); any Throwable from either call is swallowed.
		try {
			clear();
			super.onDestroy();
		} catch (Throwable e) {
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the menu key is consumed; the up event still goes through normal
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// The back key is acted on at key up, and only when its key down also reached this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mIsKeyDown = true;
			// Activity不响应KeyDown事件，但响应KeyUp事件
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// A back key-up without a matching key-down here is still consumed, but the page stays
			// open.
			if (mIsKeyDown) {
				mIsKeyDown = false;
				onBackClickListener();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 2 reloads the fragment's current page.
		if(resultCode == 2){
			refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void clear() {
		super.onDestroy();
		if(mPageContentLayout != null){			
			mPageContentLayout.removeAllViews();
			mPageContentLayout.setBackgroundDrawable(null);
			mPageContentLayout = null;
		}
		mUrl = null;
		// Clears the static reference only if it still points here, so a newer instance already
		// registered in onCreate is kept.
		if(mInstance == this) {
			mInstance = null;
		}
		
		if(mWebSearchResultTitle != null){
			mWebSearchResultTitle.clear();
			mWebSearchResultTitle = null;
		}
	}
	
	private void getIntentKeyword() {
		Intent intent = getIntent();
		// Keyword and channel are stored only when non-empty; otherwise they stay null. The
		// channel is returned by getExtraUrl.
		if (intent.getStringExtra("Keyword") != null && intent.getStringExtra("Keyword").length() > 0) {
			mKeyword = intent.getStringExtra("Keyword");
		}
		if (intent.getStringExtra("channel") != null && intent.getStringExtra("channel").length() > 0) {
			mExtraUrl = intent.getStringExtra("channel");
		}
	}
	
	public String getKeyword(){
		return mKeyword;
	}
	
	public  String getExtraUrl(){
		return mExtraUrl;
	}
	
	public void notifySearchTitle(String message){
		if(mWebSearchResultTitle != null){
			// Empty messages are ignored, so the title keeps its previous search text.
			if(!TextUtils.isEmpty(message)){
				mWebSearchResultTitle.setSearchText(message);
			}
		}
	}
	
	private void resetVoiceSearchBar(){		
		mResetHandler.sendMessageDelayed(mResetHandler.obtainMessage(), 10);
	}
	
	private Handler mResetHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
}

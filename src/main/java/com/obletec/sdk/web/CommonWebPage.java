/*
 * Hosts a web page inside a fragment and keeps it in step with intent extras, broadcasts,
 * lifecycle events and calls from the page's JavaScript. onCreate runs initData, which reads the
 * launch extras and registers three receivers, then initView, which builds the fragment and may
 * start the scanned-result flow. onResume then decides whether to load mUrl, using mNeedRefresh
 * and mIsLoadedPage, which the receivers, loadUrl and the web view's own flag all change. Emoticon
 * keyboard input reaches the page as JSON through the comment callback of the "fetch_type_task"
 * handler. onDestroy releases the web view and clear() unregisters the receivers and drops the
 * static instance.
 */
package com.obletec.sdk.web;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.dialog.PermissionDialogUtils;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionCallback;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.data.EmoticonEntity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonClickListener;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.MiguKeyboardHelper;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.hybrideimp.CallTypeJSHandler;
import com.obletec.sdk.web.hybrideimp.FetchTypeJSHandler;
import com.obletec.sdk.web.hybrideimp.HybridHandlerManager;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.FilterWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;
import com.obletec.sdk.web.view.JSWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web页面容器
 *
 */
public class CommonWebPage extends WebBaseActivity implements BaseWebFragment.JsObserver, 
                                                                CommonWebFragment.NotifyWebPageChangeListener, 
                                                                JSWebView.OnTitleBarChangeListener, ITitleClickListener {
	
	
	/**
	 * Set in onCreate. When "is_single" is true, a new page finishes the one stored here, so at
	 * most one such page stays open. clear() resets it only while it still points to this page.
	 */
	private static CommonWebPage mInstance = null;

	/**
	 * Static, so the value read from the SHOW_BACK_MM_BAR extra stays visible through
	 * getBackToMMStatus until the next page is created.
	 */
	private static boolean mShowBackMMBar = false;
	
    private final String TAG = "CommonWebPage"; 
	
	/**
	 * Set on a back key-down so that onKeyUp acts only on a key-up whose key-down this page also
	 * received. A lone key-up is consumed and ignored.
	 */
	private boolean mIsKeyDown = false;
	
	protected CommonWebFragment mWebFragment;
	
	/**
	 * load页面
	 */
	private String mUrl;
	
	/**
	 * When true, the next onResume reloads mUrl with the cache cleared. loadUrl resets it, and the
	 * refresh receiver, the web view's own flag and the "is_need_refresh" extra set it.
	 */
	private boolean mNeedRefresh = false;
	
	public static String RIGHT_BUTTON_TYPE_STORE = "0";
	public static String RIGHT_BUTTON_TYPE_CLOSE = "1";
	
	private String rightButtonType;
	
	public static String TOP_TITLE_ID_BOOKSTORE = "0";
	public static String TOP_TITLE_ID_SETTING = "1";
	
	private boolean mIsFromNotice = false;
	
	private boolean isFromSetting;
	
	private boolean isFromMyPage;
    
	/**
	 * 内容详情页面ContentID
	 */
    private String mContentId;
    
    private boolean isFromMySpace = false;
    
    private boolean isPermissionDialogShow;
    
	private boolean mIsFromBindBank = false;
	
	private boolean mIsLoadUserInfoPage = false;
	
	private boolean mIsNeedRefresh = false;
	
	private boolean mIsFromPersonalPage = false;
	
	private boolean mIsFromPersonalPageFuLi = false;
	
	public static String IS_LOAD_USER_INFO = "is_load_user_info";
	
	private int mMMStatus;
    
    /**
     * Registered in initData for package added and removed events, which carry a package: URI, so
     * an intent without data is ignored.
     */
    private BroadcastReceiver mInstallBroadcastReceiver = new BroadcastReceiver(){
      
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null || intent.getData() == null || mWebFragment == null){
				return;
			}
			
			if(mWebFragment.getWebView() == null || !(mWebFragment.getWebView() instanceof ObleTecWebView)){
				return;
			}
			final ObleTecWebView webView = (ObleTecWebView)mWebFragment.getWebView();
			
			// Builds a new handler on every event and stores it in mHybridHandler, replacing the
			// one made in setWebFragment. That replacement is the one clear() later releases.
			mHybridHandler = new HybridHandlerManager(CommonWebPage.this).createHybridHandler("call_type_task");
			if(mHybridHandler != null && mHybridHandler instanceof CallTypeJSHandler){
				
				// 应用卸载时刷新页面
				if(!"android.intent.action.PACKAGE_ADDED".equalsIgnoreCase(intent.getAction())
						&& "android.intent.action.PACKAGE_REMOVED".equalsIgnoreCase(intent.getAction())){
					webView.refreshView();
				}
			}
		}};
    	
	/*
	 * 公共广播接受者
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	    
		@Override
		public void onReceive(Context context, Intent intent) {
			// Receives only in-process broadcasts for the actions added in initData. Each action
			// string must match the filter exactly.
			if(intent == null || mWebFragment == null){
				return;
			}
			
			if(mWebFragment.getWebView() == null || !(mWebFragment.getWebView() instanceof ObleTecWebView)){
				return;
			}
			
			ObleTecWebView webView = (ObleTecWebView)mWebFragment.getWebView();
			
			final String action = intent.getAction();
			
			NLog.d(TAG, "mBroadcastReceiver, action = " + action);
			
			if("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui".equals(action)){
	    		refresh();
	    	}else if("VOICESEARCH".equals(action)){
	    		
	    		final String searchKeyWord = intent.getStringExtra("KEYWORD");
	    		final String url = intent.getStringExtra("URL") + "&kw="+ searchKeyWord;
	    		webView.loadUrl(url);
	    		
	    	}else if("FINISH_COMMON_WEB_PAGEcom.ophone.reader.ui".equalsIgnoreCase(action)){
	    	
				// Finishing leads to onDestroy, which unregisters this receiver through clear().
				finish();
				
			}else if("APK_DOWNLOAD_BROADCASTcom.ophone.reader.ui".equalsIgnoreCase(action)){
				// 下载处理已屏蔽
			}
	    	
			NLog.d(TAG, "下载已屏蔽1");
		}
	};
	
	/**
	 * Registered with the system rather than locally, so it reacts to global broadcasts of the web
	 * refresh action.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(mWebFragment.getWebView() == null || !(mWebFragment.getWebView() instanceof ObleTecWebView)){
				return;
			}
			
			ObleTecWebView webView = (ObleTecWebView)mWebFragment.getWebView();
			
			final String action = intent.getAction();
			if("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui".equals(action)){
				
				// Personal pages are reloaded at once, keeping the cache.
				if(mUrl != null && mUrl.contains(BUrlUtil.PERSONAL_URL)){
					
					loadUrl(mUrl, false);
				}else if(webView.mLoginB){
					
					webView.mLoginB = false;
				}else if(webView.sessionOut){
					
					webView.sessionOut = false;
					// A session-out with no recorded success URL defers the reload to the next
					// onResume. With a success URL, cookies are cleared, and any error there is
					// ignored, before that URL loads with the cache cleared.
					if(JSWebView.getSuccessUrl() == null || JSWebView.getSuccessUrl().equalsIgnoreCase("")){
					
						mNeedRefresh = true;
					}else{
						
						try {
							webView.clearCookies(CommonWebPage.this);
						} catch (Exception e) {
							
						}
						loadUrl(JSWebView.getSuccessUrl(),true);
					}
				}else{
				
					// Any other refresh event cancels a pending reload.
					mNeedRefresh = false;
				}
				
			}
		}
		
	};
	
	// 是否需要展示获取通知栏权限的dialog，这个标志需要在加书架成功时置为true
  	private boolean mNeedShowNotificationDialog = false;
  	
  	/**
  	 * Dismissed in onPause whenever it is showing.
  	 */
  	private Dialog mNotificationSettingDialog;
  	
  	/**
  	 * Only sets the flag. clear() unregisters it only when mRegisterAddBookShelfBroadCast is true.
  	 */
  	private BroadcastReceiver mBookReaderAddBookShelfReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// 需要展示通知栏dialog
	        mNeedShowNotificationDialog = true;
		}
	};
	
  	private boolean mRegisterAddBookShelfBroadCast = false;
  	
  	/**
	 * 判断是否需要刷新页面
	 */
	protected boolean mIsNeedQuitRefresh = false;
	
	/**
	 * 是否要隐藏titleBar
	 */
	protected boolean mIsNeedHideTitleBar = false;
	
	/**
	 * 是否禁用下拉刷新
	 */
	protected boolean mDisablePullRefresh = false;
	
	/**
	 * 是否从赚阅币容器页进入commonWeb
	 */
	protected boolean mIsFromMiguStorePage = false;
	
	/**
	 * 是否从书籍阅读器广告进入
	 */
	protected boolean mIsFromBookReaderAd = false;
    
	/**
	 * 广告页面打开
	 */
	protected boolean mIsOpenFromAdUrl = false;
	
	/**
	 * 是否支持右拖手势
	 */
	private boolean mCanDragRight = false;

	/**
	 * Page parameters stored by setActivityParams and handed to startCommonReader by
	 * onDraginFinished. clear() sets it to null.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	
	//内容类型
	private String mContentType = null;
	
	private boolean mIsBookMoreWonderFullPage = false;
	
	protected boolean isSingle = true;
	
	public boolean canDragRight() {
		return mCanDragRight;
	}


	private HybridHandler mHybridHandler;

	// 是否是从扫条码来的url
	private boolean fromIsbn = false;
	
	/**
	 * The "result" extra. A non-empty value switches initView into the scanned-result flow.
	 */
	private String resultString = "";
	
	/**
	 * Page names used as markers. When mUrl equals one of them, loadUrl renders the bundled error
	 * page with FileUtils data instead of loading from the network.
	 */
	private String noResult="noISBNResult.html";
	
	private String noInternet = "noInternet.html";

	/**
	 * Ensures the keyboard helper binds to the web view only on the first openEmoticonKeyboard
	 * call.
	 */
	private Boolean hadInit = false;
	
	private MiguEmoticonsKeyBoard emoticonsKeyBoard;
	
	/**
	 * Sent to the page as the comment text when the delete button is pressed.
	 */
	private String deleteEvent = "[删除]";

	
	/**
	 * Only the delete button, or action type 3 on an EmoticonEntity, yields text. For example, an
	 * entity with content "[smile]" sends {"comment":"[smile]"} through uploadKeyEvent. Everything
	 * else is dropped.
	 */
	private EmoticonClickListener listener = new EmoticonClickListener() {

		@Override
		public void onEmoticonClick(Object obj, int actionType, boolean isDelBtn) {
			String content = null;
			if (isDelBtn) {
				content = deleteEvent;
			} else {
				if (obj == null) {
					return;
				}
				if (actionType == 3 && obj instanceof EmoticonEntity) {
					content = ((EmoticonEntity) obj).getContent();
				}
			}

			if (TextUtils.isEmpty(content)) {
				return;
			}

			uploadKeyEvent(content);
		}
	};

	private boolean mIsSupportShare = false;
	private String mShareIcon;
	private String mShareTitle;
	private String mShareContent;
	private String mShareObj;
	private String mShareLinkUrl;
	
	/**
	 * 是否不使用 setWebSettingsUserAgent  设置UserAgent 
	 */
	private boolean isNotSetUserAgent = false;
	public static final String SHOW_BACK_MM_BAR = "SHOW_BACK_MM_BAR";
	/**
	 * onActivityResult refreshes the page for this result code or for 2.
	 */
	public static final int BACK_NEED_REFRESH = 9;
	
	void initSupportShare() {
		
	}

	public boolean isEventswebpage() {
		return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			// Defaults to true when the extra is absent.
			isSingle = intent.getBooleanExtra("is_single", true);
		}
		if(isSingle && mInstance != null && mInstance != this){
				mInstance.finish();
				mInstance = null;
		}
		mInstance = this;

		setContentView(R.layout.mg_read_sdk_comm_simple_page_layout);
		// Must run before initView, because setWebFragment reads mUrl, mContentType and the other
		// flags parsed here.
		initData();
		// Exceptions from initView are printed and swallowed, so the activity still starts even if
		// views after the failure point stay unset.
		try{
		initView();
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		initSupportShare();
	}
	
	public void openEmoticonKeyboard() {
		// The first call binds the keyboard to the fragment's web view. hadInit is set even when
		// there is no fragment, so binding is not tried again.
		if (!hadInit) {
			if (mWebFragment != null) {
				MiguKeyboardHelper.initKeyBoardForWeb(this,
						mWebFragment.getWebView(),
						emoticonsKeyBoard, listener);
			}
			hadInit = true;
		}
		// Needs emoticonsKeyBoard to have been found in initView.
		emoticonsKeyBoard.switchKeyBoardForWeb();
	}
	
	public static CommonWebPage getInstance() {
		return mInstance;
	}
	
	public void onPageLoadFinish() {
		initLocalMainAndBI();
	}
	
	private void initLocalMainAndBI() {
		if (!PermissionUtils.checkStoragePermission(this)) {
			return;
		}
	}
	
	
	
	private void initData() {
		getIntentData();
	    if (mBroadcastReceiver != null) {
			IntentFilter filter = new IntentFilter();
            filter.addAction("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui");
            filter.addAction("FINISH_COMMON_WEB_PAGEcom.ophone.reader.ui");
            filter.addAction("VOICESEARCH");
            filter.addAction("APK_DOWNLOAD_BROADCASTcom.ophone.reader.ui");
        	filter.addAction("APK_DOWNLOAD_DELETE_BROADCASTcom.ophone.reader.ui");
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
        }
		
		// addDataScheme("package") is needed because package broadcasts carry a package: URI. A
		// filter without a data scheme would not match them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
        registerReceiver(mInstallBroadcastReceiver, filter);
        
        IntentFilter refreshfilter = new IntentFilter("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui");
        registerReceiver(mRefreshBroadcastReceiver, refreshfilter);
	}
	
	protected void getIntentData(){
		 Intent intent = getIntent();
		 // The result is stored only when it is non-empty, so resultString otherwise stays "".
		 if(intent.getStringExtra("result") != null && intent.getStringExtra("result").length() > 0){
			 resultString = intent.getStringExtra("result");
		 }

		if (intent.getStringExtra("URL") != null
				&& intent.getStringExtra("URL").length() > 0) {
			String url = intent.getStringExtra("URL");

			NLog.e("Henry", "webView getIntentData() --->>>  " + url);

			// An invalid URL is dropped and mUrl stays null.
			if(FilterWebView.isUrlValide(url))
				mUrl = url;
			
			NLog.e("Henry", "webView getIntentData() --->>> mUrl ---->>>  "
					+ mUrl);
		} else if(TextUtils.isEmpty(resultString)){
			finish();
		}

        if(intent.getStringExtra("ContentId") != null){
            mContentId = intent.getStringExtra("ContentId");
        }
		
		mIsFromNotice = intent.getBooleanExtra("isFromNotice", false);
		mIsFromPersonalPage = intent.getBooleanExtra("is_from_personal_page", false);
		mIsFromPersonalPageFuLi = intent.getBooleanExtra("is_from_personal_page_fuli_click", false);
		
		isFromMySpace = intent.getBooleanExtra("isFromMyspace", false);
		mIsFromBindBank = intent.getBooleanExtra("isFromBindBank", false);
		isFromSetting = intent.getBooleanExtra("isFromSetting", false);
		isFromMyPage = intent.getBooleanExtra("share_app", false);
		rightButtonType = intent.getStringExtra("rightButtonType");
		isFromSettingShare = intent.getBooleanExtra("isFromSettingShare", false);
		mIsLoadUserInfoPage = intent.getBooleanExtra(IS_LOAD_USER_INFO, false);
		mIsNeedRefresh = intent.getBooleanExtra("is_need_refresh", false);
		isFromPrivatePage = intent.getBooleanExtra("isPrivatePage",false);
		mIsFromBookReaderAd = intent.getBooleanExtra("book_reader_ad", false);
		mIsOpenFromAdUrl = intent.getBooleanExtra("open_from_ad_url", false);
		isNotSetUserAgent = intent.getBooleanExtra("is_not_set_user_agent", false);
		mShowBackMMBar = intent.getBooleanExtra(SHOW_BACK_MM_BAR, false);
		mContentType = intent.getStringExtra("contentType");
		mIsBookMoreWonderFullPage = intent.getBooleanExtra("isBookMoreWonderFullPage",false);
		mDisablePullRefresh = intent.getBooleanExtra("disableRefresh",false);
	}
	
	private void initView(){
	    NLog.d("Jienan", "Start WebPage :" + String.valueOf(getClass()));
		
		mBackMMView = (TextView) findViewById(R.id.common_secondary_mm_bar);
		if (mShowBackMMBar) {
			mBackMMView.setVisibility(View.VISIBLE);
		}
		getIntent().getStringExtra("right_icon");
		// Makes the first onResume load with the cache cleared.
		if (mIsNeedRefresh) {
			mNeedRefresh = true;
		}
		setWebFragment();		
		// In the scanned-result flow, being offline loads the no-internet marker page and returns
		// before the emoticon keyboard is looked up. Being online sets fromIsbn, starts the
		// progress and timeout timers, and makes onResume skip its automatic load.
		if(!resultString.equals("")){
				if(!NetState.getInstance().isNetWorkConnected()){
					if (mWebFragment != null) {
						mUrl = noInternet;
						loadUrl(mUrl, true);
					}
					return;
				}
				fromIsbn = true;
		}
		
			
			if(fromIsbn){
				
				if(mWebFragment != null){
				mWebFragment.startProgressLoad();
				mWebFragment.startTimeoutTimer();
				}
				
				
					
			}
			
			emoticonsKeyBoard = (MiguEmoticonsKeyBoard) findViewById(R.id.migu_emotion_keyboard);
			

	}

	protected void setWebFragment(){
		mWebFragment = new CommonWebFragment(isNotSetUserAgent);
		mWebFragment.setUrl(mUrl);
		// Registers this page as the observer of the call-type handler. clear() later detaches it.
		mHybridHandler = new HybridHandlerManager(this).createHybridHandler("call_type_task");
		if(mHybridHandler != null &&
				mHybridHandler instanceof CallTypeJSHandler){
			((CallTypeJSHandler)mHybridHandler).setBPlusCJSObserver(this);
		}
		mWebFragment.setContentType(mContentType);
		mWebFragment.setIsFromeISBN(fromIsbn);
		mWebFragment.setSupprotPullRefresh(mDisablePullRefresh);
		mWebFragment.setIsFromeMiguStorePage(mIsFromMiguStorePage);
		mWebFragment.setOnTitleBarTextListener(new BaseWebFragment.OnTitleBarTextListener() {

            @Override
            public void onTitleBarText(String title) {

                setTitleBarText(title);
            }
        });
		try {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.common_web_content_layout, mWebFragment);
		// Allows the commit even after the activity state is saved. The transaction is applied
		// asynchronously.
		transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// onDestroy removes this listener before releasing the web view.
		mWebFragment.setChangeListener(this);
	}

	@Override
	public void onBackClickListener() {
		
		
		NLog.e("Henry", "onBackClickListener() mUrl ------------>>>>   "+mUrl);
		
		try {
			// Personal, bank-binding and account-safety pages close directly. Other pages first
			// clear the drag parameters and then let the fragment decide: true closes the page,
			// false re-enables pull-to-refresh.
			if(mUrl != null && mUrl.contains(BUrlUtil.PERSONAL_URL)){
				finish();
				return;
			}
			
			if(mIsFromBindBank){
				finish();
				return;
			}
			
			if(mUrl != null && mUrl.contains("accountSafe_and.jsp")){
				finish();
				return;
			}
			
			
			if(mWebFragment != null){
				setActivityParams(null);
				if(mWebFragment.onBackPressed()){
					finish();
				}else
				    setPullToRefreshEnable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBookStoreClickListener() {
		try{
		// Opens the home page and then closes this one. Errors from either step are printed.
		MiguModuleServiceManager.gotoHomePage(this);
		
		finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 * 加载页面
	 * @param url
	 */
	protected void loadUrl(String url, boolean isClearCache) {
		// Returns early without a fragment. Otherwise it cancels any pending refresh and sets
		// mIsLoadedPage so onResume will not load again without cause.
		NLog.e("Henry", "loadUrl(String url, boolean clearCache) ---->>>>   url -->>  "+url);
		if (mWebFragment == null) {
			return;
		}
		mNeedRefresh = false;
		mIsLoadedPage = true;
		
		// These pages always load with the cache cleared.
		if (mIsBookMoreWonderFullPage) {
			isClearCache = true;
		}
		
		// An invalid URL leaves mUrl unchanged but is still passed to the fragment below, while
		// the marker comparisons use mUrl.
		if(BaseWebFragment.isUrlValide(url))
			mUrl = url;
		// The back bar is hidden only on a cached load after the fragment has loaded successfully
		// before.
		if (!isClearCache && mWebFragment.isHasEverSucceeded()) {
			hideBackToMMBar();
		}

		// Pages opened through openUrl always load with the cache cleared and skip the marker-page
		// checks.
		if(isFromMySpace){
			mWebFragment.loadUrl(url, true);
			return;
		}
		
		try {
			// For a scanned result with no match, the result and title listener go to the web view
			// before the bundled error page is rendered.
			if(fromIsbn&&mUrl.equals(noResult)){
				if(mWebFragment != null)
				{
					AdvancedWebView webView = mWebFragment.getWebView();
					if(webView instanceof ObleTecWebView)
					{
						((ObleTecWebView)webView).setIsbnRes(resultString);
						((ObleTecWebView)webView).setOnTitleBarChangeListener(this);
					}
				}
				mWebFragment.loadHtml("file:///android_asset/error.html", FileUtils.getDefaultPageData(this, mUrl));
			}else if(mUrl.equals(noInternet)){
				mWebFragment.loadHtml("file:///android_asset/error.html", FileUtils.getDefaultPageData(this, mUrl));
			}
			else{
			mWebFragment.loadUrl(url, isClearCache);
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}

	public void refresh(){
		
		// On the user-info page the web view is told to refresh its current page before the
		// fragment refreshes.
		if (mIsLoadUserInfoPage && mWebFragment != null) {
			AdvancedWebView webView = mWebFragment.getWebView();
			if (webView instanceof ObleTecWebView) {
				((ObleTecWebView) webView).setIsRefreshCurrentPage(true);
				((ObleTecWebView) webView).setOnTitleBarChangeListener(this);
			}
		}
		if (mWebFragment != null) {
			mWebFragment.refresh();
		}
	}
	
	public void loadUrlFirst(){

		// Always clears the cache.
		loadUrl(mUrl, true);
		NLog.e("Henry", "loadUrlFirst() ------>>  mUrl " + mUrl);
	}
	
	private boolean mIsLoadedPage = false;
	
	public void updatePermissionStatus(boolean hasGranted) {
		NLog.i(TAG, "updatePermissionStatus, hasPermission = " + hasGranted);
		// Reloads with the cache cleared whatever hasGranted is.
		loadUrl(mUrl, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mWebFragment != null) {
			if(mWebFragment.getWebView() != null && mWebFragment.getWebView() instanceof ObleTecWebView){
				ObleTecWebView webView = (ObleTecWebView)mWebFragment.getWebView();
				webView.setOnTitleBarChangeListener(this);
				if (webView != null) {
					// The web view's own refresh flag is moved into mNeedRefresh before the load
					// decision, so it is acted on once and then cleared.
					if (webView.ismNeedRefresh()) {
						mNeedRefresh = true;
						webView.setmNeedRefresh(false);
					}
					webView.onResume();
				}
			}
			// Outside the scanned-result flow, a pending refresh loads with the cache cleared, and
			// a page not yet loaded loads with the cache kept. For example, the first resume after
			// create with no refresh flag calls loadUrl(mUrl, false).
			if (!fromIsbn) {
				if (mNeedRefresh) {
					loadUrl(mUrl, true);
				} else {
					if(!mIsLoadedPage){
			    		loadUrl(mUrl, false);
			    	}
				}
			}
		}
		NLog.e("Henry", "onResume() ------>>  mUrl " + mUrl);
	}
	
	
	public AdvancedWebView getWebView(){
		if(mWebFragment != null){
			return mWebFragment.getWebView();
		}
		return null;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Asks the page to pause video before the web view itself is paused. Failures are
			// printed.
			pauseVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mWebFragment != null) {
			AdvancedWebView webView = mWebFragment.getWebView();
			if (webView != null) {
				webView.onPause();
			}
		}
	
		if(mNotificationSettingDialog != null && mNotificationSettingDialog.isShowing()){
			mNotificationSettingDialog.dismiss();
		}
	}

	protected void pauseVideo() {
		if(mWebFragment != null){
			// Runs the page's videoPause function, which the loaded page must define for this to
			// have any effect.
			mWebFragment.loadJavaScript("javascript:videoPause()");
		}
	}
	
	@Override
	protected void onDestroy() {
		// The listener is removed and the web view released before super.onDestroy, and clear()
		// runs afterwards.
		if (mWebFragment != null) {
			mWebFragment.setChangeListener(null);
			mWebFragment.releaseWebView();
		}
		super.onDestroy();
		clear();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back key-downs so that the action happens only on key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mIsKeyDown = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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
		if (mWebFragment != null) {
			// Forwarded first so the fragment can handle its own results before any refresh.
			mWebFragment.onWebActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == BACK_NEED_REFRESH || resultCode == 2) {
			refresh();
		}
	}

	public void getHybridHandler(Intent intent) {
		// Sends the "json" extra once to the pending comment callback and then clears that
		// callback, so a later call with no new callback does nothing.
		String commentString = intent.getStringExtra("json");
		if(TextUtils.isEmpty(commentString)){
			return;
		}
		HashMap<String, HybridHandler> mHandlerManager = getHybridHandlerMap();
		if(mHandlerManager == null){
			return;
		}
		HybridHandler hybridHandler = mHandlerManager.get("fetch_type_task");
		if(hybridHandler instanceof FetchTypeJSHandler){
			final FetchTypeJSHandler fetchTypeJSHandler = (FetchTypeJSHandler) hybridHandler;
			final BridgeCallback mCallback = fetchTypeJSHandler.getCommentCallback();
			if(mCallback != null){
				mCallback.sendJsData(commentString);
				fetchTypeJSHandler.clearCommentCallback();
			}
		}
	}

	public void uploadKeyEvent(String obj) {
		
		if (TextUtils.isEmpty(obj)) {
			return;
		}

		// Wraps the text as {"comment": text}. Unlike getHybridHandler, this leaves the callback
		// in place so every key press can reach the page.
		JSONObject result = new JSONObject();
		try {
			result.put("comment", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, HybridHandler> mHandlerManager = getHybridHandlerMap();
		if (mHandlerManager == null) {
			return;
		}
		HybridHandler hybridHandler = mHandlerManager
				.get("fetch_type_task");
		if (hybridHandler instanceof FetchTypeJSHandler) {
			final FetchTypeJSHandler fetchTypeJSHandler = (FetchTypeJSHandler) hybridHandler;
			final BridgeCallback mCallback = fetchTypeJSHandler
					.getCommentCallback();
			if (mCallback != null) {
				mCallback.sendJsData(result.toString());
			}
		}
	}
	
	/**
	 * 展示回到和包月按钮
	 */
	private TextView mBackMMView;
	
	public static boolean getBackToMMStatus() {
		return mShowBackMMBar;
	}

	/**
	 * 隐藏回和包月按钮
	 */
	public void hideBackToMMBar() {
		// Uses mBackMMView, which initView sets and clear() sets to null.
		mBackMMView.setVisibility(View.GONE);
	}

	
	/**
	 * 保存页面参数，带有contentID时支持右拖
	 * @param params
	 */
	public void setActivityParams(HashMap<String,String> params) {
		// null disables the right drag but keeps the stored params. A map with a non-empty
		// "contentID" stores it and enables the drag. A map without one is stored but leaves
		// mCanDragRight as it was. For example, {"contentID":"42"} enables it.
		if(params != null){
			this.params = params;
			if(params.get("contentID") != null && params.get("contentID").length() > 0){
				mCanDragRight = true;
			}
		}else{
			mCanDragRight = false;
		}
	}
	
	/*
	 * 清理数据，节省内存
	 */
	public void clear() {
		// Each unregister is wrapped separately, so one failure does not stop the rest of the
		// cleanup. Fields are set to null afterwards.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		    NLog.i("fyj", "commonwebpage mBroadcastReceiver:" + e.getMessage());
		}
		mBroadcastReceiver = null;
		
		try {
		    if(mRegisterAddBookShelfBroadCast){
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mBookReaderAddBookShelfReceiver);
                mRegisterAddBookShelfBroadCast = false;
            }
        }catch(Exception e) {
		    NLog.i("fyj", "commonwebpage mBroadcastReceiver:" + e.getMessage());
		}
		mBookReaderAddBookShelfReceiver = null;
		
		try {
			unregisterReceiver(mInstallBroadcastReceiver);
		} catch (Exception e) {
		    NLog.i("fyj", "commonwebpage mInstallBroadcastReceiver :" + e.getMessage());
		}
		try{
			if (mRefreshBroadcastReceiver != null) {
				unregisterReceiver(mRefreshBroadcastReceiver);
				mRefreshBroadcastReceiver = null;
			}
		}catch(Exception p){
			
		}
		
		mInstallBroadcastReceiver = null;
		mUrl = null;
		
		if (mBackMMView != null) {
			mBackMMView.setBackgroundDrawable(null);
			mBackMMView = null;
		}

		if(params != null){
			params.clear();
			params = null;
		}
		resultString = null;
		noResult = null;
		if(mHybridHandler != null &&
				mHybridHandler instanceof CallTypeJSHandler){
			((CallTypeJSHandler)mHybridHandler).setBPlusCJSObserver(null);
			mHybridHandler = null;
		}
		// Cleared only when it still points to this page, so a newer page already stored there is
		// kept.
		if (mInstance == this) {
			mInstance = null;
		}

		System.gc();
	}

	protected void onDraginFinished() {
		// Uses the parameters stored by setActivityParams.
		if(params != null){
			startCommonReader(params);
		}
	}
	
	@Override
	public void onShareClickListener() {
		
	}
	
	private void startCommonReader(HashMap<String, String> params){
		ToastUtil.showMessage("startCommonReader",Toast.LENGTH_SHORT);
	}
	

	
	private boolean isFromSettingShare = false;
	
	private void initLocalMainActivityData(){
		
	}
	
	private int getMMState(Context context){
		// Returns -1 when there is no context or the fixed package is not installed, since
		// getPackageInfo throws when the package is missing. Returns -2 when its versionCode is
		// below 35, and 0 otherwise. For example, versionCode 34 gives -2.
		if (context == null) {
			return -1;
		}
		PackageInfo mmInfo = null;
		try {
			mmInfo = context.getPackageManager().getPackageInfo("com.aspire.mm", 0);
		} catch (Exception e) {
			NLog.d(TAG, "com.aspire.mm" + " not installed");
			return -1;
		}

		if (mmInfo != null) {
			if (mmInfo.versionCode < 35) {
				return -2;
			} else {
				return 0;
			}
		}else{
			return -1;
		}
	}

	public static void openUrl(Context context, String url) {
		// Setting "isFromMyspace" makes every loadUrl of the new page clear the cache.
		Intent mIntent = new Intent(context, CommonWebPage.class);
		mIntent.putExtra("URL", url);
		mIntent.putExtra("isFromMyspace", true);
		context.startActivity(mIntent);
	}
	
	private boolean isFromPrivatePage = false;
    
	private void requestPermissionForStart() {
		NLog.d(TAG, "requestPermissionForStart");


		// Asks for storage read and write. A grant clears the dialog flag and continues the setup.
		// A denial or never-ask shows the reminder view and sets the flag.
		PermissionUtils.askForPermission(
				CommonWebPage.this,
				new PermissionCallback() {
					@Override
					public void onGranted() {
						NLog.i(TAG, "requestPermissionForStart, onGranted");
						isPermissionDialogShow = false;
						initLocalMainAndBI();
					}

					@Override
					public void onDenied() {
						NLog.i(TAG, "requestPermissionForStart, onDenied");
						showPermissionRemindView();
						isPermissionDialogShow = true;
					}

					@Override
					public void onNeverAsk() {
						NLog.i(TAG, "requestPermissionForStart, onNeverAsk");
						showPermissionRemindView();
						isPermissionDialogShow = true;
					}
				}, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
	}

	private void showPermissionRemindView() {
        PermissionDialogUtils.showPermissionRemindView(
                CommonWebPage.this,
                R.string.permission_dialog_message_storage_permission);
	}

	/**
	 * 客户端接收JS调用的Action来处理具体任务
	 */
	@Override
	public void handleJSCallback(JSBridgeWebView.Actions action, Bundle bundle) {
		// Only c_startmiguunionpay has a branch, which shows a toast. Every other action is
		// ignored.
		switch (action) {
		case c_startmiguunionpay:
			ToastUtil.showMessage("c_startmiguunionpay 空实现！", Toast.LENGTH_SHORT);
			break;

		default:
			break;
		}
	}

	@Override
	public void pageStartloadUrl() {
		// Hides an open emoticon keyboard whenever the page starts loading a new URL.
		if (emoticonsKeyBoard != null && emoticonsKeyBoard.isEmotionKeyboardShow()) {
			emoticonsKeyBoard.reset();
			NLog.i(TAG, "页面变化隐藏表情键盘");
		}
	}
	
	public void resetEmoticonsKeyBoard() {
		if (emoticonsKeyBoard != null) {
			emoticonsKeyBoard.reset();
		}
	}

	
	@Override
	public void changeTitleBar(String title, String subTitle){
		// The subtitle is not used.
		setTitleBarText(title);
	}
	
	public void setPullToRefreshEnable(boolean isValid){
		if(mWebFragment != null)
			mWebFragment.setPullRefreshEnable(isValid);
	}

	/**
	 * 录音相关逻辑
	 * 
	 * @param params
	 */
	public void startRecording(HashMap<String,String> params)
	{
		// Requires params containing a non-empty "contentId". Only the "url" value is passed on.
		if (params == null) {
			return;
		}
		if(TextUtils.isEmpty(params.get("contentId")))
		{
			return;
		}
		requestPermissionForMicrophoneToRecord(params.get("url"));
	}

	private void loadJavaScript(String script) {
		AdvancedWebView webView = getWebView();
		if (webView != null) {
			webView.loadJavaScript(script);
		}
	}

	private String generateStateJson(int state, int error, String message) {
		// Builds JSON by concatenation. For example, state 1, error 0 and message "ok" give
		// {"state":1,"error":0,"message":"ok"}.
		return new StringBuffer().append("{").append("\"state\":").append(state).append(",").append("\"error\":").append(error)
				.append(",").append("\"message\":\"").append(message).append("\"").append("}").toString();
	}

	private String generateUploadStateJson(String tokenId, int error, String message) {
		// Same as generateStateJson, but with a quoted tokenId in place of state. For example,
		// "t1", 0, "ok" give {"tokenId":"t1","error":0,"message":"ok"}.
		return new StringBuffer().append("{").append("\"tokenId\":\"").append(tokenId).append("\",").append("\"error\":")
				.append(error).append(",").append("\"message\":\"").append(message).append("\"").append("}").toString();
	}

	private void requestPermissionForMicrophoneToRecord(final String url) {

	}

	@Override
	public void onBillClickListener() {

	}

	@Override
	public void onCatalogClickListener() {

	}

	@Override
	public void onClearClickListener() {

	}

	@Override
	public void onCloseClickListener() {

	}

	@Override
	public void onListeningClickListener() {

	}

	@Override
	public void onMenuClickListener() {

	}

	@Override
	public void onMoreClickListener(View view) {

	}

	@Override
	public void onPersonalCloseClickListener() {

	}

	@Override
	public void onSearchClickListener() {

	}

	@Override
	public void onSettingClickListener() {

	}

	@Override
	public void onWeatherClickListener() {

	}

	@Override
	public void onWlanRegistClickListener() {

	}

}

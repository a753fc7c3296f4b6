/*
 * Drives a WebView loading bar that mixes a self-advancing virtual progress with the real progress
 * the page reports. Values reach onProgressBarChanged from the WebChromeClient installed by the
 * AdvancedWebView constructor, or from the caller directly when the Context-only constructor is
 * used. A value below 95 starts one virtual run, which a Handler advances by 1 every 50 ms and
 * pulls forward to the real value. From 95 to 99 the bar holds, and 100 ends the run. A second
 * Handler, mProgressUIUpdate, shows and hides the bar.
 */
package com.obletec.sdk.web.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.view.AdvancedWebView;

/*
 * Webpage browsing on the page process bar class
 * 
 */
public class WebProgressBarImplBlock {
	private final static String TAG = "OptimizedProgressBarImplBlock";
	protected LinearLayout mLinearLayout;//基于Linearlayout的ProgressBar
	protected ProgressBar mProgressBar;//ProgressBar
	protected AdvancedWebView mWebView; //WebView核心
	protected Context mContext; //上下文
	protected LayoutInflater mInflater; //用于解析布局
	private final int DEFAULT_PROGRESS = 10; //自增progressBar默认是10%的开始加载进度
	private final int MAX_PROGRESS = 100;
	private final int BREAK_POINT_PROCESS = 95; //虚拟进度到达95%后暂停自增，等待真实进度到达100%后结束加载
	private int mVirtualProcess = 0; //虚拟的progressBar进度
	private int mActualProgress = 0; //真实的加载进度
	/**
	 * When true, each tick adds DEFAULT_PROGRESS on top of the normal step; startLoad and stopLoad
	 * both clear it.
	 */
	private boolean mIsCompleted = false;
	private boolean mIsStartedProgress = false; //判断是否开始过进度条显示，主要是针对网页进度回调不规则的问题
    /**
     * Message codes for mProgressUIUpdate; any code other than STOP_PROGRESS shows the bar.
     */
    private static final int START_PROGRESS = 2222;
    private static final int STOP_PROGRESS = 2223;

	private Handler mProgressHandler; //自增循环的handler

	public WebChromeClient mWebChromeClient; //监听网页加载进度
	
	/**
	 * Creates no WebChromeClient and keeps no WebView, so the caller must pass each progress value
	 * to onProgressBarChanged.
	 */
	public WebProgressBarImplBlock(Context context) {
		initView(context);
		initProgressbarHandler();
	}
	
	// AdvancedWebView入口构造
	public WebProgressBarImplBlock(Context context, AdvancedWebView webView) {
		// If the inflater lookup throws, mInflater stays null; the inflate in initView then fails
		// inside its own try and leaves the bar null.
		this.mContext = context;
		try {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			NLog.e(TAG, "ProgressBarImplBlock, "+e.getMessage());
		}
		this.mWebView = webView;
		initView();
	}

	private void initView(Context context){
		if(context == null) {
			return;
		}
		try{
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mLinearLayout = (LinearLayout) mInflater.inflate(R.layout.mg_read_sdk_web_webview_progress_bar, null);
		}catch (Exception e) {
			NLog.e(TAG, "ProgressBarImplBlock, "+e.getMessage());
		}
		if(mLinearLayout != null){
			mProgressBar = (ProgressBar) mLinearLayout.findViewById(R.id.mg_read_sdk_web_webview_progress_bar);
			mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.mg_read_sdk_web_browser_progress));
		}
	}

	public void onProgressBarChanged(int newProgress){
		mActualProgress = newProgress;
	    // mIsStartedProgress stops repeated low callbacks from resetting a running bar to 10%;
	    // stopLoad clears it, so the next page load starts a new run.
	    if(newProgress < BREAK_POINT_PROCESS){
	    	if (!mIsStartedProgress){
	    		startLoad();
	    	}
	    }else{
	    	if(newProgress >= MAX_PROGRESS){
	    		stopLoad();
	    	}else{
				if (null != mProgressBar) {
					mProgressBar.setProgress(newProgress);
				}
				if(mProgressHandler != null){
					// Removing the pending ticks freezes the virtual run while the real value sits
					// between 95 and 99.
					mProgressHandler.removeMessages(0);
				}
	    	}
	    }
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		try{
			mLinearLayout = (LinearLayout) mInflater.inflate(R.layout.mg_read_sdk_web_webview_progress_bar, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(mLinearLayout != null){
			mProgressBar = (ProgressBar) mLinearLayout.findViewById(R.id.mg_read_sdk_web_webview_progress_bar);
			mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.mg_read_sdk_web_browser_progress));
		}
		
		mWebChromeClient = new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView webVw, int newProgress) {
				onProgressBarChanged(newProgress);
			}
		};
		
		mWebView.setWebChromeClient(mWebChromeClient);
		initProgressbarHandler();
	}
	
	/**
	 * 初始化progressBar自增进度条：每50毫秒自增一次
	 */
	private void initProgressbarHandler(){
		mIsCompleted = false;
		mVirtualProcess = DEFAULT_PROGRESS;
		// Each message 0 is one tick. Without completion, the bar shows 10, 11, 12 and so on,
		// reaching 95 after 85 ticks, about 4.25 s, and then holds. With mIsCompleted set, each
		// tick adds 10 before showing, so from 10 it shows 20, 31, 42 and so on up to 86. The next
		// tick reaches 97, which falls into the hold branch.
		mProgressHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(mActualProgress > mVirtualProcess){
					mVirtualProcess = mActualProgress;
				}
				if(mIsCompleted){
					mVirtualProcess += DEFAULT_PROGRESS;
				}
				
				// Clamps the value, so that neither catching up nor the completion step can pass
				// 100; reaching 100 ends the run through stopLoad.
				if(mVirtualProcess >= 100){
					mVirtualProcess = 100;
				}
				
				if(mVirtualProcess >= MAX_PROGRESS){
					// 等于100就结束加载
					stopLoad();
					return true;
				}else{
					if(mVirtualProcess < BREAK_POINT_PROCESS){//虚拟进度小于95%
						if (null != mProgressBar) {
							mProgressBar.setProgress(mVirtualProcess);
						}
						mVirtualProcess = mVirtualProcess + 1;
						if(mProgressHandler != null){
							mProgressHandler.sendEmptyMessageDelayed(0, 50);//每50毫秒刷新一次
						}
					}else{//当进度大于等于95%的情况下
						if(mActualProgress >= 100){
							stopLoad();
						}else{
							if (null != mProgressBar) {
								mProgressBar.setProgress(mVirtualProcess);
							}
						}
						if(mProgressHandler != null){
							mProgressHandler.removeMessages(0);
						}
					}
				}
				// Returning false lets Handler.handleMessage also run after this callback.
				return false;
			}
		});
	}

	/**
	 * 开始加载
	 */
	public void startLoad(){
		mIsCompleted = false;
		mIsStartedProgress = true;
		mVirtualProcess = DEFAULT_PROGRESS;
		// The show request is posted rather than applied, so it takes effect on the Looper after
		// this call returns.
		if (mProgressUIUpdate != null) {
			mProgressUIUpdate.sendEmptyMessage(START_PROGRESS);
		}
		if(mProgressHandler != null){
			mProgressHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 停止加载
	 */
	public void stopLoad(){
		// Resets the state, so a later value below 95 starts a fresh run from 10%.
		mIsCompleted = false;
		mIsStartedProgress = false;
		mVirtualProcess = DEFAULT_PROGRESS;
		if (mProgressUIUpdate != null) {
			mProgressUIUpdate.sendEmptyMessage(STOP_PROGRESS);
		}
		if(mProgressHandler != null){
			mProgressHandler.removeMessages(0);
		}
	}
	
	/**
	 * 标记当前加载已完成，虚拟进度每次自增时按默认步长加速
	 */
	public void setLoadComplete(){
		mIsCompleted = true;
	}

	/**
	 * Unlike setLoadComplete, this can also clear the flag.
	 */
	public void setProgressCompleted(boolean mIsCompleted) {
		this.mIsCompleted = mIsCompleted;
	}
	
	/**
	 * 获取progressBar 用于添加到布局中去
	 */
	public View getProgressBar() {
		return mLinearLayout;
	}
	
	/**
	 * 获取webChromeClient 用于WebView设置
	 */
	public WebChromeClient getWebChromeClient(){
		return mWebChromeClient;
	}
	
	/**
	 * Removes every pending tick and UI message, so no queued message touches the released views.
	 */
	public void clear(){
		if(mContext != null){
			mContext = null;
		}
		
		if(mInflater != null){
			mInflater = null;
		}
		
		if(mLinearLayout != null){
			mLinearLayout.removeAllViews();
			mLinearLayout.setBackgroundDrawable(null);
			mLinearLayout = null;
		}
		
		if(mProgressBar != null){
			mProgressBar.setBackgroundDrawable(null);
			mProgressBar.setProgressDrawable(null);
			mProgressBar = null;
		}
		
		if(mWebView != null){
			mWebView.setWebChromeClient(null);
			mWebView = null;
		}
		
		if(mWebChromeClient != null){
			mWebChromeClient = null;
		}
		
		if(mProgressHandler != null){
			mProgressHandler.removeCallbacksAndMessages(null);
			mProgressHandler = null;
		}
		
		if(mProgressUIUpdate != null){
			mProgressUIUpdate.removeCallbacksAndMessages(null);
			mProgressUIUpdate = null;
		}
	}

	/**
	 * Field initializers run before the constructor body, so this Handler is bound to the
	 * constructing thread's Looper. It changes visibility only when needed and resets the bar to 0
	 * on hide, so a later show starts empty.
	 */
	private Handler mProgressUIUpdate = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (STOP_PROGRESS == msg.what){
				if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar.setProgress(0);
				}
			}else {
				if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	};
}

/*
 * Shows a progress bar for a WebView page load that advances by itself in 1% steps from 5% while
 * the page reports less than 90%, then follows the real value and hides at 100%. The constructor
 * inflates the bar and installs a WebChromeClient on the given WebView. The client's callbacks
 * start a Timer that raises a shared virtual value, and a Handler hides the bar and resets that
 * value once the page reports 100. A non-zero virtual value also marks a run as started, so
 * further low callbacks do not restart the timer.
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

import java.util.Timer;
import java.util.TimerTask;

/*
 * Webpage browsing on the page process bar class
 * 
 */
public class ProgressBarImplBlock {
	private static final String TAG = "ProgressBarImplBlock";
	protected LinearLayout mLinearLayout;
	protected ProgressBar mProgressBar;
	protected WebView mWebView;
	protected Context mContext;
	protected LayoutInflater mInflater;
	private final int DEFAULT_PROGRESS = 5; // Progress Bar default is 5%
	/**
	 * Zero means no run is active; setProgress sets it to 5, and the completion handler sets it
	 * back to 0.
	 */
	private int virtualProcess = 0;
	/**
	 * Written by the chrome client and read by the timer thread, so the bar can catch up with the
	 * real progress.
	 */
	private int actualProgress = 0;
	
	private Timer mTimer = null;
	private Handler mHandler = null;
	
	public WebChromeClient mWebChromeClient;
	
	public ProgressBarImplBlock(Context context, WebView webView) {
		this.mContext = context;
		try {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mWebView = webView;
			initView();
		} catch (Exception e) {
			NLog.e(TAG, "ProgressBarImplBlock, "+e.getMessage());
		} catch (Error e) {
			NLog.e(TAG, "ProgressBarImplBlock, "+e.getMessage());
		}
	}
	
	private void initView(){
		try{
			mLinearLayout = (LinearLayout) mInflater.inflate(R.layout.mg_read_sdk_web_webview_progress_bar, null);
		} catch (Exception e) {
			
		}
		
		// If inflation failed, mProgressBar stays null and every later update to it is skipped by
		// the null checks.
		if(mLinearLayout != null){
			mProgressBar = (ProgressBar) mLinearLayout.findViewById(R.id.mg_read_sdk_web_webview_progress_bar);
			mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.mg_read_sdk_web_browser_progress));
		}
		
		mWebChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webVw, int newProgress) {
				actualProgress = newProgress;
				// Below 90, only the first callback of a load starts the timer; values from 90 to
				// 99 go straight to the bar; 100 hides it through the handler.
				if (newProgress < 90) {
					if(virtualProcess == 0){
						try {
							setProgress();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				} else if (newProgress == 100) {
					// A callback with 100 that arrives before mHandler is assigned below finds it
					// null and is dropped.
					final Message msg = new Message();
					msg.what = 0;
					if(mHandler != null){
						mHandler.sendMessage(msg);
					}
				} else {
					if (null != mProgressBar) {
						mProgressBar.setProgress(newProgress);
					}
				}
			}
		};
		mWebView.setWebChromeClient(mWebChromeClient);
		
		// Created with the constructing thread's Looper, so the constructor must run on a thread
		// that has one.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 0){
					if(mProgressBar != null){
						mProgressBar.setVisibility(View.GONE);
						mProgressBar.setProgress(0);
					}
					virtualProcess = 0;
				}
			}
		};
	}
	
	/**
	 * Cancels any earlier timer before starting a new one, so one task at a time drives
	 * virtualProcess.
	 */
	private void setProgress() {
		try {
			if(mTimer != null) {
				virtualProcess = 0;
				mTimer.cancel();
			}
			if(mProgressBar != null){
				mProgressBar.setVisibility(View.VISIBLE);
			}
			virtualProcess = DEFAULT_PROGRESS;
			mTimer = new Timer();
			// After 100 ms the task runs every 20 ms on the Timer thread. It jumps to the real
			// progress when that is ahead, and otherwise adds 1. From 5 with no real progress it
			// reaches 90 after 85 ticks, about 1.7 s. It then cancels itself and leaves
			// virtualProcess at 90, so no restart happens until the handler resets it.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(actualProgress > virtualProcess){
						virtualProcess = actualProgress;
					}
					if(virtualProcess >= 90){
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
					}else{
						if (null != mProgressBar) {
							mProgressBar.setProgress(virtualProcess);
						}
						virtualProcess = virtualProcess + 1;
					}
				}
			}, 100, 20);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start the load progress
	 */
	public void startLoad() {
		try {
			setProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Obtain the progress bar 
	 * 
	 * @return	The progress bar 
	 */
	public View getProgressBar() {
		return mLinearLayout;
	}
	
	public WebChromeClient getWebChromeClient(){
		return mWebChromeClient;
	}
	
	/**
	 * Meant as the final call; afterwards the web view no longer reports progress here and the
	 * timer is stopped.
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
		
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
		if(mHandler != null){
			mHandler = null;
		}
	}
}

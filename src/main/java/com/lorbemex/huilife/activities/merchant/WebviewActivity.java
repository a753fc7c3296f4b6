/*
 * Shows a web page whose URL and title come from the intent extras. onCreate sets up the WebView
 * with JavaScript, DOM storage and zoom without on-screen buttons, then loads the url extra. It
 * then sets the header from the title extra, and the share button is shown only for one title.
 * Nested static classes report back to the activity: loading progress drives pb_web, a page title
 * either replaces the small title or causes a toast for a 404, and downloads go to another app.
 * The reload icon loads the url extra again, and Back always closes the screen.
 */
package com.lorbemex.huilife.activities.merchant;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.HttpBaseActivity;
import com.lorbemex.huilife.bean.ShareData;
import com.lorbemex.huilife.widget.WebPageRightMenu;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Description: 网页浏览界面
 * 
 */
@ContentView(R.layout.activity_banner)
@SuppressLint("SetJavaScriptEnabled")
public class WebviewActivity extends HttpBaseActivity {

	@ViewInject(R.id.wv_banner)
	private WebView wv_main;// 显示内容
	@ViewInject(R.id.pb_webview)
	private ProgressBar pb_web;

	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	@ViewInject(R.id.iv_reload)
	private ImageView iv_reload;

	/**
	 * ticket, shareFlag, webUrl and menuType are not read or written by the methods of this class.
	 */
	private String ticket;
	private String shareFlag;
	private String webUrl;
	private int menuType;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initTitle and is also where the page load starts.
		dealJavascriptLeak();

		initTitle();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void dealJavascriptLeak() {
		// Below API 11 it returns before any setting, client or loadUrl is applied, so no page is
		// loaded on those devices. setDisplayZoomControls itself needs API 11.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;
		WebSettings webSettings = wv_main.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_DEFAULT uses cached content while it is valid and otherwise goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		// Pinch zoom stays on while the on-screen zoom buttons stay hidden.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		wv_main.setScrollbarFadingEnabled(true);
		wv_main.setWebChromeClient(new WebviewChromeClient(this));
		wv_main.setWebViewClient(new WebviewPageClient(this));
		wv_main.setDownloadListener(new WebviewDownloadListener(this));
		// getExtras() must be non-null here. The url extra is loaded exactly as given.
		wv_main.loadUrl(getIntent().getExtras().getString("url"));

	}

	/**
	 * 设置标题 根据标题确定是否有分享需求
	 */
	private void initTitle() {
		
		TextView tv=(TextView) findViewById(R.id.tv_activity_name);
		tv.setText(getIntent().getExtras().getString("title"));
		String tj ="";
		tj = getIntent().getExtras().getString("title");
		tv.setText(tj);
		
		// The title extra also acts as a switch. Only the exact text 微店 shows the share button;
		// null or any other title hides it.
		if("微店".equals(tj)){
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setImageResource(R.drawable.share);				
		}else{
			btn_right.setVisibility(View.GONE);
			
		}

		iv_reload.setOnClickListener(new WebviewFirstClickListener(this));
		btn_right.setOnClickListener(new WebviewSecondClickListener(this));
	}


	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return null;
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return null;
	}

	private void setViewIsVisibleByUrl(String webUrl) {

	}

	private void getShareData(String from) {

	}

	@Override
	public void getShareDataSuccess(ShareData response) {

	}

	@Override
	public void getShareDataFailed(String errorMsg) {
	}

	/* 按返回键关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity at once and returns true, without checking the WebView's own
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * WebviewPageClient
	 */
	static class WebviewPageClient extends WebViewClient {

		private WebviewActivity webviewActivity;

		WebviewPageClient(WebviewActivity webviewActivity) {
			this.webviewActivity = webviewActivity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false makes the WebView load every link itself instead of handing it to an
			// outside app.
			webviewActivity.setViewIsVisibleByUrl(url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * WebviewChromeClient
	 */
	static class WebviewChromeClient extends WebChromeClient {
		private WebviewActivity webviewActivity;

		WebviewChromeClient(WebviewActivity webviewActivity) {
			this.webviewActivity = webviewActivity;
		}

		/**
		 * 根据网页加载进度更新进度条
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Below 100 the bar is shown at that value; 100 hides it. For example, 40 shows the
			// bar at 40.
			if (newProgress != 100) {
				webviewActivity.pb_web.setVisibility(View.VISIBLE);
				webviewActivity.pb_web.setProgress(newProgress);
			} else
				webviewActivity.pb_web.setVisibility(View.GONE);
		}

		/**
		 * 获取WebView网页标题
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// An empty or null title changes nothing.
			if (TextUtils.isEmpty(title)) return;
			// A title containing 404 only shows a toast and keeps the previous title. Any other
			// title goes to tv_smalltitle, which is inherited and not declared in this class.
			if (title.toLowerCase().contains("404")) {
				webviewActivity.showToast("访问网页失败");
			} else {
				webviewActivity.tv_smalltitle.setText(title);
			}
		}
	}

	/**
	 * WebviewDownloadListener
	 */
	static class WebviewDownloadListener implements DownloadListener {
		private WebviewActivity webviewActivity;

		WebviewDownloadListener(WebviewActivity webviewActivity) {
			this.webviewActivity = webviewActivity;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// A download request is handed to another app that can view or save the file.
			try {
				webviewActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				webviewActivity.showToast("访问网页失败");
			}
		}
	}

	/**
	 * WebviewMenuClickListener
	 */
	static class WebviewMenuClickListener implements View.OnClickListener {
		private WebviewActivity webviewActivity;

		WebviewMenuClickListener(WebviewActivity webviewActivity) {
			this.webviewActivity = webviewActivity;
		}

		@Override
		public void onClick(View view) {
		}

		/**
		 * WebviewShareListener
		 */
		static class WebviewShareListener implements WebPageRightMenu.OnShareListener {
			private WebviewMenuClickListener menuClickListener;

			WebviewShareListener(WebviewMenuClickListener menuClickListener) {
				this.menuClickListener = menuClickListener;
			}

			@Override
			public void onShare() {
			}
		}

		/**
		 * WebviewPageFinishListener
		 */
		static class WebviewPageFinishListener implements WebPageRightMenu.OnPageFinishListener {
			private WebviewMenuClickListener menuClickListener;

			WebviewPageFinishListener(WebviewMenuClickListener menuClickListener) {
				this.menuClickListener = menuClickListener;
			}

			@Override
			public void onPageFinish() {
			}
		}
	}

	/**
	 * 重新加载点击监听者
	 */
	static class WebviewFirstClickListener implements View.OnClickListener {
		private WebviewActivity webviewActivity;

		WebviewFirstClickListener(WebviewActivity webviewActivity) {
			this.webviewActivity = webviewActivity;
		}

		@Override
		public void onClick(View v) {
			// Loads the url extra from the intent again, not the page currently shown.
			webviewActivity.wv_main.loadUrl(webviewActivity.getIntent().getExtras().getString("url"));
		}
	}

	/**
	 * 分享按钮点击监听者
	 */
	static class WebviewSecondClickListener implements View.OnClickListener {
		private WebviewActivity webviewActivity;

		WebviewSecondClickListener(WebviewActivity webviewActivity) {
			this.webviewActivity = webviewActivity;
		}

		@Override
		public void onClick(View v) {
		}
	}
}

/*
 * Shows an online customer-service chat page inside a WebView and handles file uploads that the
 * page requests. onCreate binds the views and creates the handler, then 500 ms later fillData
 * checks the network and posts either an open or a failure message. Only the handler switches the
 * error panel, loading indicator and WebView between visible and gone. Opening builds a signed
 * query, loads the page with network images blocked, and unblocks them once progress reaches 100.
 * Separately, settingStatus fetches an on/off flag that onOrOff reports.
 */
package com.melteza.about;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.constant.NetAliCloud;

import ralrivia.afinal.FinalHttp;
import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

@SuppressLint("SetJavaScriptEnabled")
public class CustomerServiceActivity extends ContactBaseActivity {

	private View head;
	private ImageView iv_connection;
	/**
	 * Static and reassigned by every init call, so it always refers to the handler of the most
	 * recently created instance; mWebView is shared the same way.
	 */
	public static CustomerServiceHandler mHandler;
	private LinearLayout ll_neterror;
	private TextView tv_tv_error_alert;
	static WebView mWebView;
	/**
	 * Callback for the older openFileChooser hooks, which take a single Uri; the array form below
	 * serves onShowFileChooser, and each is cleared after it is answered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> uploadMessage;
	/**
	 * The two request codes decide which callback onActivityResult completes.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	public static final int REQUEST_SELECT_FILE = 100;
	private final static String CUSTOMER = "801";
	/**
	 * Computed once when the class is initialised, so every URL built in the same process carries
	 * the same t2 value and signature input.
	 */
	private static final String SESSIONTIME = System.currentTimeMillis() + "";
	private static final String LOGINTYPE = "2";
	private static final String FROM = "80";
	private static final String FROMURL = "http://fromAndroid";
	/**
	 * Refreshed on each getUri call from the default account.
	 */
	private static String PHONE;

	private static final boolean DEBUG = true;
	/*
	 * 加载图片
	 */
	private static final int LOAD_IMAGE = 6;
	/* 隐藏加载视图 */
	private static final int HIDE_DIALOG = 3;
	/* 网络访问失败 */
	private static final int REQUEST_FAIL = 4;
	/* 返回 */
	private static final int COMEBACK = 2;
	/* 打开客服页面 */
	protected static final int STARTFILLDATA = 1;

	public static void actionCustomerServiceActivity(
			@NonNull final Context context) {
		Intent intent = new Intent(context, CustomerServiceActivity.class);
		// NEW_TASK lets callers start this screen from a non-Activity context such as the
		// application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			// 为Activity指定Task Stack
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_hjl_customerservice);
		
		setTitle(this, getString(R.string.pe_sdk_menu_customerservice));
		
		init();
		// The delay runs fillData through AppInfo.mainHandler after the layout is bound and
		// mHandler exists.
		AppInfo.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fillData();
			}
		}, 500);
	}

	/**
	 * Never touches views directly; it only posts REQUEST_FAIL or STARTFILLDATA to the handler.
	 */
	public void fillData() {
		if (!AndroidUtil.isNetworkConnected(AppInfo.getApp())) {
			mHandler.requestFail();
		} else {
			mHandler.openService();
		}
	}

	@NonNull
	@SuppressWarnings("all")
	public String getUri() {
		// Falls back to an empty phone value when no default account exists, so the a parameter
		// and the signature input then contain nothing for it.
		PHONE = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp()) == null ? ""
				: AccountManager.getInstance().getDefaultAccount(AppInfo.getApp()).getPhoneNum();
		StringBuilder builder = new StringBuilder();
		builder.append("?c=" + FROM);
		builder.append("&a=" + PHONE);
		builder.append("&t1=" + LOGINTYPE);
		builder.append("&k=" + CUSTOMER);
		builder.append("&r=" + FROMURL);
		builder.append("&t2=" + SESSIONTIME);
		builder.append("&t3=" + "2");
		
		// 签名串: md5(businessToken + c + a + t1 + k + r + t2)
		String str = "YOUR_BUSINESS_TOKEN" + FROM + PHONE + LOGINTYPE + CUSTOMER + FROMURL + SESSIONTIME;
		
		// The signature covers c, a, t1, k, r and t2 in that order after the token; t3 is not part
		// of it, so any change to those six parameters must be mirrored in str.
		builder.append("&s=" + AndroidUtil.MD5_32Bit(str));
		return builder.toString();
	}

	private void openCustomerSer() {
		// The full request is the fixed chat address followed by the signed query from getUri.
		String url = "http://203.0.113.10/onlines/service/chat.do" + getUri();
		d("request url:" + url);
		WebSettings mSetting = mWebView.getSettings();
		mSetting.setJavaScriptEnabled(true);
		mSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mSetting.setSupportZoom(true);
		mSetting.setBuiltInZoomControls(false);
		mSetting.setUseWideViewPort(true);
		mSetting.setLoadWithOverviewMode(true);
		mSetting.setLoadsImagesAutomatically(true);
		mSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		mSetting.setAllowFileAccess(false);
		mSetting.setAllowFileAccess(false);
		mSetting.setAllowContentAccess(true);
		mSetting.setAppCacheEnabled(false);
		// Images stay blocked until the LOAD_IMAGE message clears this flag when progress reaches
		// 100.
		mSetting.setBlockNetworkImage(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
				super.onReceivedLoginRequest(view, realm, account, args);
			}

			@Override
			public boolean shouldOverrideUrlLoading(@NonNull WebView view, String url) {
				d("_url:" + url);
				// Every navigation is loaded in this same WebView; returning true keeps the system
				// from handling the URL elsewhere.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.i("WLY", "onPageFinished");
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				LogUtil.i("WLY", "oldScale" + oldScale + "newScale" + newScale);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			// These openFileChooser variants are not overrides of the public API; each stores the
			// single-Uri callback and opens an image-only picker under FILECHOOSER_RESULTCODE.
			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				d("===============For 2.0+ Devices (Start)");
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}

			protected void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				d("===============For 3.0+ Devices (Start)");
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");

				startActivityForResult(
						Intent.createChooser(intent, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				d("===============For 4.0+ Devices (Start)");
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");

				startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
			}

			// For Android 5.0+
			@Override
			public boolean onShowFileChooser(WebView view,
                                             ValueCallback<Uri[]> filePathCallback,
                                             @NonNull FileChooserParams fileChooserParams) {
				d("===============For 5.0+ Devices (Start)");
				// A still-pending callback from an earlier chooser is answered with null before
				// the new one replaces it.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				uploadMessage = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
				try {
					startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e) {
					// Clearing the callback and returning false reports that no chooser was shown,
					// so nothing is left waiting for onActivityResult.
					uploadMessage = null;
					Toast.makeText(getApplicationContext(),"Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At full progress images are unblocked at once and the indicator is hidden 3000
				// ms later.
				if(newProgress == 100) {
					mHandler.loadImage();
					mHandler.hideDialog(3000);
				} 
				LogUtil.i("WLY", "newProgress:" + newProgress);
			}
		});
		
		mWebView.loadUrl(url);
		mWebView.reload();
	}
	
	protected void d(String s) {
		// DEBUG is a constant true, so every d call reaches the log.
		if (DEBUG) {
			LogUtil.i("WLY", s);
		}
	}

	@SuppressWarnings("static-access")
	private void init() {
		
		d("CustomerServiceActivity init()");
		
		head = (View) findViewById(R.id.actionbar_title);
		iv_connection = (ImageView) findViewById(R.id.iv_connection);
		mWebView = (WebView) findViewById(R.id.pe_sdk_webview);
		
		ll_neterror = (LinearLayout) findViewById(R.id.error_alert);
		// The panel and its text both send clicks to onClick, but only the text's id triggers a
		// reload.
		ll_neterror.setOnClickListener(this);
		tv_tv_error_alert = (TextView) this.findViewById(R.id.tv_error_alert);
		tv_tv_error_alert.setOnClickListener(this);

		// Created on the main thread, so handleMessage runs on the main looper where views may be
		// changed.
		mHandler = new CustomerServiceHandler();
	}

	public class CustomerServiceHandler extends Handler {

		public void openService() {
			Message mMessage = Message.obtain();
			mMessage.what = STARTFILLDATA;
			sendMessage(mMessage);
		}

		public void hideDialog(long time) {
			Message mMessage = Message.obtain();
			mMessage.what = HIDE_DIALOG;
			sendMessageDelayed(mMessage, time);
		}

		public void loadImage() {
			Message mMessage = Message.obtain();
			mMessage.what = LOAD_IMAGE;
			sendMessage(mMessage);
		}

		public void requestFail() {
			Message mMessage = Message.obtain();
			mMessage.what = REQUEST_FAIL;
			sendMessage(mMessage);
		}

		public void comeback() {
			Message mMessage = Message.obtain();
			mMessage.what = COMEBACK;
			sendMessage(mMessage);
		}
		
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STARTFILLDATA:
				// Hides the error panel and shows the page and the indicator before the load
				// starts.
				ll_neterror.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				iv_connection.setVisibility(View.VISIBLE);
				openCustomerSer();
				break;

			case COMEBACK:
				// Back steps through the WebView's page history first and closes the screen only
				// when there is no history left.
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				break;

			case HIDE_DIALOG:
				ll_neterror.setVisibility(View.GONE);
				iv_connection.setVisibility(View.GONE);
				// The title bar is made visible in both the loaded and failed states.
				head.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.VISIBLE);
				break;

			case REQUEST_FAIL:
				ll_neterror.setVisibility(View.VISIBLE);
				iv_connection.setVisibility(View.GONE);
				head.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				break;

			case LOAD_IMAGE:
				mWebView.getSettings().setBlockNetworkImage(false);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared static WebView is destroyed with this instance.
		mWebView.destroy();
		d("onDestroy()");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(@NonNull View v) {
		if (v.getId() == R.id.tv_error_alert) {
			// Retrying repeats the network check, so a still-offline device shows the error panel
			// again.
			reset();
		}
		super.onClick(v);
	}

	private void reset() {
		d("reset");
		fillData();
	}

	@Override
	public void onBackPressed() {
		// Back presses go through the handler as COMEBACK instead of closing the screen directly.
		mHandler.comeback();
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// From API 21 only REQUEST_SELECT_FILE results are delivered and other codes are ignored;
		// below 21 only FILECHOOSER_RESULTCODE is delivered and any other code shows a toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				// parseResult turns the picker result into a Uri array, or null on cancel, which
				// still completes the page's pending request.
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				uploadMessage = null;
			}
		}
		else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null)
				return;
			Uri result;
			// A cancelled picker or empty data sends null, so the page's pending request is still
			// answered.
			if (data != null && resultCode == RESULT_OK)
				result = data.getData();
			else
				result = null;

			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else
			Toast.makeText(getApplicationContext(), "Failed to Upload Image",
					Toast.LENGTH_LONG).show();
	}

	/**
	 * Answers a pending array callback with null when a dialog is cancelled, the same release step
	 * used before opening a new chooser.
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}
		}
	}

	/**
	 * Starts false and changes only after a successful settingStatus response.
	 */
	private static boolean customerServiceOnOrOff;
	private static final String STATUS = "online_customer_status";

	/**
	 * The request is asynchronous, so onOrOff keeps returning the previous value until the
	 * response arrives.
	 */
	public static void settingStatus() {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get(NetAliCloud.ONLINE_CUSTOMER_STATUS, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (t != null && !TextUtils.isEmpty(t.toString())) {
					// Only a body of exactly 1 after trimming turns the flag on; any other
					// non-empty body turns it off, and an empty or null body leaves it unchanged.
					customerServiceOnOrOff = t.toString().trim().equals("1");
					Log.i("WLY", "在线客服状态！！！" + customerServiceOnOrOff);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the flag keeps its previous value.
				Log.i("WLY", "在线客服获取失败！！！" + strMsg);
			}
		});
	}

	/**
	 * 获取状态
	 * 
	 * @return 在线客服是否开启
	 */
	public static boolean onOrOff() {
		// Reads the static flag set by settingStatus without triggering a new request.
		return customerServiceOnOrOff;
	}

}

package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.task.LoadContactsInfoTask;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFBHandler;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFTask;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AliUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.SignUtils;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.JSONHelper;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.ValidateUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWapFragment extends BaseFragment implements ILoginRefreshFragment, TitleWidget.TitleButtonEvents {

	protected WebView webView;
	private WebSettings webSettings;
	private View mView;
	private TitleWidget titleWidget;
	private String mTitle;
	private ProgressBar progressbar;
	IWXAPI msgApi;
	private VoucherContactActivity.OnSelectedMobile mSelectedMobileListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static final int GET_OK = 256;
	public static final int GET_FAILE = 257;
	public static final int GET_All = 258;

	@Override
	public void onResume() {
		super.onResume();
		refreshWapCookie();
		if (webView != null) {
			webView.reload();
		}
	}

	private void refreshWapCookie() {
		if (!MainApplication.getIns().isLogin())
			CookieSyncManager.createInstance(getActivity()).startSync();
		setCookie(getUrl());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.webview_layout, container, false);
		initViews();

		return mView;
	}

	private void initViews() {
		webView = (WebView) mView.findViewById(R.id.webview);
		webView.addJavascriptInterface(new JavascriptInterfaceObject(), "appObject");
		titleWidget = (TitleWidget) mView.findViewById(R.id.webview_title);

		initTitle(titleWidget);
		initParams();
		msgApi = WXAPIFactory.createWXAPI(getActivity(), null);

		progressbar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtil.dip2px(2.5f)));
		Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
		progressbar.setProgressDrawable(drawable);
		webView.addView(progressbar);
	}

	private void initTitle(TitleWidget titleWidget) {
		setTitleWidgetTxt(titleWidget, getTitle());
		titleWidget.setBackIconVisable(View.GONE);
		titleWidget.setMenuIconVisable(View.GONE);
		titleWidget.setRefreshIconVisable(View.GONE);
		titleWidget.setTitleButtonEvents(this);
	}

	protected void setTitleWidgetTxt(TitleWidget titleWidget, String title) {
		titleWidget.setTitle(title);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initParams() {
		webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSaveFormData(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		if (MainApplication.getIns().isLogin()) {
			WebViewAcitivty.setCookie(getUrl());
		}
		loadUrl(getUrl());
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (WebViewUtil.isHttpUrl(url)) {
					Intent intent = new Intent();
					intent.putExtra("isMarketUrl", true);
					WebViewUtil.jumpWap(getActivity(), intent, mTitle, url, false, "12");
				} else {
					Intent proxyIntent = new Intent();
					proxyIntent.setAction("android.intent.action.VIEW");
					proxyIntent.setData(Uri.parse(url));
					getActivity().startActivity(proxyIntent);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.endsWith(getUrl())) {
					titleWidget.setBackIconVisable(View.GONE);
				} else {
					titleWidget.setBackIconVisable(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView webview, String url) {
				if (webView.canGoBack()) {
					titleWidget.setBackIconVisable(View.VISIBLE);
				} else {
					titleWidget.setBackIconVisable(View.GONE);
				}
				webSettings.setBlockNetworkImage(false);
				webView.requestFocus();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitle = title;
			}

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				}
				else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
			}
		});

	}

	@Override
	public boolean handleBackEvent() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

	public abstract String getTitle();

	public abstract String getUrl();

	private void loadUrl(String url) {
		settUserAgent();
		webView.loadUrl(url);
	}

	@Override
	public void notifyFragmentRefresh(UserBean userBean, int requestId, int responseId, Intent data) {
		initParams();
	}

	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back: {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			}
		}
			break;
		default:
			break;
		}
	}

	@JavascriptInterface
	public void suc() {
		webView.loadUrl("javascript:getPayReuslt('1')");

	}

	@JavascriptInterface
	public void err() {
		webView.loadUrl("javascript:getPayReuslt('0')");

	}

	@JavascriptInterface
	public void getPrepayId(String PrepayId, String prepayInfo) {
		webView.loadUrl("javascript:getPrepayId('" + PrepayId + "','" + prepayInfo + "')");
	}

	private void wxPay(String orderNO, String fee, String subject, String body, String mhh, String payType,
			String partnerkey, IWXAPI msgApi, String mhh_notifyUrl, String requestType) {
		new ZFTask(getActivity(), orderNO, fee, subject, body, mhh, payType, AliUtils.undealString(partnerkey), msgApi,
				mhh_notifyUrl, requestType).execute();
	}

	private void ZFBPay(String fee, String orderNO, String mhh_notifyUrl, String body, String mhh, String payType,
			String partnerkey, String requestType, String callback_url) {
		String pay_info = ZFUtils.getOrderInfo(payType, mhh, orderNO, "示例商城充值", fee, body, partnerkey,
				callback_url);
		String sign = SignUtils.sign(pay_info, partnerkey);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final String payInfo = pay_info + "&sign=\"" + sign + "\"&" + ZFUtils.getSignType();
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				PayTask alipay = new PayTask(getActivity());
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				ZFBHandler zfbHandler = new ZFBHandler(getActivity());
				zfbHandler.sendMessage(msg);
				Looper.loop();
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public class JavascriptInterfaceObject {

		@JavascriptInterface
		public void getMyContact() {
			new LoadContactsInfoTask(getActivity(), readContactHandler).execute();
		}

		@JavascriptInterface
		public void obtainOrderNum(String fee, String orderNO, String mhh_notifyUrl, String body, String mhh,
				String payType, String partnerkey, String requestType, String callback_url) {
			ZFBPay(fee, orderNO, mhh_notifyUrl, body, mhh, payType, partnerkey, requestType, callback_url);
		}

		@JavascriptInterface
		public void obtainOrderNum(final String orderNO, final String fee, String subject, final String body,
				final String mhh, final String payType, final String partnerkey, final String mhh_notifyUrl,
				final String requestType, String callback_url) {

			wxPay(orderNO, fee, subject, body, mhh, payType, partnerkey, msgApi, mhh_notifyUrl, requestType);

		}

		public void sendMessage(String shortMobile, String message) {
			Uri uri = Uri.parse("smsto:" + shortMobile);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", message);
			startActivity(intent);
		}

		@JavascriptInterface
		public void getAdress() {
			mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {
				@Override
				public void setSelectedMobile() {
					webView.loadUrl("javascript:getPhoneAdresst('" + WebViewAcitivty.selectNameFromContact + "','"
							+ WebViewAcitivty.selectMobileFromContact + "')");
				}
			};
			VoucherContactActivity.setOnSelectedMobileListener(mSelectedMobileListener);
			Intent intent = new Intent(getActivity(), VoucherContactActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void getAdress2(String smsMobile) {
			mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {
				@Override
				public void setSelectedMobile() {
					webView.loadUrl("javascript:getPhoneAdresst('" + WebViewAcitivty.selectNameFromContact + "','"
							+ WebViewAcitivty.selectMobileFromContact + "')");
				}
			};
			VoucherContactActivity.setOnSelectedMobileListener(mSelectedMobileListener);
			Intent intent = new Intent(getActivity(), VoucherContactActivity.class);
			intent.putExtra("search", smsMobile);
			startActivity(intent);
		}

		@JavascriptInterface
		public void toShareByWebView(String shareType, String title, String shareLink, String smsMobile) {
			Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
			shareIntent.putExtra("shareType", shareType);
			shareIntent.putExtra("title", title);
			shareIntent.putExtra("shareLink", shareLink);
			shareIntent.putExtra("smsMobile", smsMobile);
			startActivity(shareIntent);
		}

		@JavascriptInterface
		public String encryptMobile() {
			String mobile = MainApplication.getIns().getMainAppMobile();
			if (mobile == null || "".equals(mobile)) {
				return "";
			}
			try {
				return Base64.encode(EncryptGZipUtils.desEncode("0201", mobile.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}

		@JavascriptInterface
		public String getMobileModel() {
			return android.os.Build.MODEL; // 手机型号
		}

		@JavascriptInterface
		public String getMobileDevice() {
			return android.os.Build.DEVICE; // 设备参数
		}
	}

	private void settUserAgent() {
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " ynmobileapp_android");
	}

	private Handler readContactHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_OK:
				todo(GET_OK, msg.obj);
				break;
			case GET_FAILE:
				todo(GET_FAILE, null);
				break;
			case GET_All:
				break;
			}
		}

	};

	private void todo(int code, Object myContacts) {

		JSONObject data = new JSONObject();
		String contactData = null;

		switch (code) {
		case GET_OK:
			try {
				data.accumulate("resultCode", 1);
				data.accumulate("deviceId", ValidateUtil.getDeviceKey());
				List contacts = (List) myContacts;
				data.accumulate("contactSize", contacts.size());
				data.put("myContacts", JSONHelper.toJSON(contacts));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case GET_FAILE:
			try {
				data.accumulate("resultCode", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			try {
				data.accumulate("resultCode", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

		// escape for embedding inside a single-quoted JavaScript string
		contactData = data.toString().replace("\\", "\\\\").replace("'", "\\'");
		webView.loadUrl("javascript:getContact('" + contactData + "')");
	}

	@Override
	protected void setWebCookie() {
		super.setWebCookie();
		refreshWapCookie();
	}

	public static void setCookie(String url) {
		try {
			String cookie = HttpRequestClient.getMyCookie("https://mobile-store.example/appsrv/actionDispatcher.do");
			if (cookie != null) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				HashMap<String, String> cookiesMap = CookieUtils.parseCookiesToMap(cookie);
				if (cookiesMap != null) {
					Set<String> keys = cookiesMap.keySet();
					for (String key : keys) {
						String value = cookiesMap.get(key);
						if (key != null && !key.equalsIgnoreCase("JSESSIONID")) {
							cookieManager.setCookie(url, key + "=" + value);
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}
}

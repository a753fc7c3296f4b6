package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.task.LoadContactsInfoTask;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherContactActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFBHandler;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFTask;
import com.valvalio.ech.woxin.ui.activity.alipay.ZFUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AliUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.util.SignUtils;
import com.valvalio.ech.woxin.ui.share.ShareUtil;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.JSONHelper;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;
import com.valvalio.ech.woxin.utils.UrlConnectionUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.ValidateUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkWapFragmentNew extends BaseFragment implements
		ILoginRefreshFragment, TitleWidget.TitleButtonEvents {
	/** 获取联系人成功 **/
	public static final int GET_OK = 256;
	/** 获取联系人失败 **/
	public static final int GET_FAILE = 257;
	/**
	 * 获取联系人全部
	 **/
	public static final int GET_All = 258;
	private static final int NEED_LOGIN_REQ_CODE2 = 18572;

	public String jumpUrl;

	protected WebView webView;
	private WebSettings webSettings;
	private List<String> loadHistoryUrls = new ArrayList<String>();

	// 分享行为结果
	Handler mShareHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				tip("分享成功");
				break;
			case 1001:
				tip("分享失败");
				break;
			case 1002:
				tip("分享取消");
				break;
			}
		}
	};

	private Activity mActivity;
	private String mTitle;
	private ProgressBar progressbar;
	private Activity mContext;
	private LocationClient mLocationClient;
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tip("对不起，保存图片失败！");
				webView.loadUrl("javascript:savePhotoResult('0')");
				break;
			case 1:
				webView.loadUrl("javascript:savePhotoResult('1')");
				break;
			default:
				break;
			}

			if (localPhotoBit != null) {
				localPhotoBit.recycle();
				localPhotoBit = null;
			}
		};
	};

	private Bitmap localPhotoBit;
	IWXAPI msgApi;

	private View mView;
	private RelativeLayout mTitleContainer;
	private ImageButton mTitleBackImb;
	private TextView mTitleTxt;
	private ImageButton mTitleOnlineImb;

	private RelativeLayout mWebviewRl;

	public String getTitle() {
		return getString(R.string.str_phone_market);
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 低功耗定位模式
		option.setCoorType("gcj02");// 返回的定位结果坐标系
		int span = 6000000;
		option.setScanSpan(span);// 发起定位请求的间隔
		option.setIsNeedAddress(false);// 不需要地址信息
		mLocationClient.setLocOption(option);
	}

	public String getUrl() {
		String tempUrl = "https://mall.example/bait/web/app/#/index";
		// 判断是否登录，已登录带上 yncmccToken && mobile
		if (MainApplication.getIns().isLogin()) {
			String cookies = HttpRequestClient
					.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
			if (cookies != null) {
				HashMap<String, String> cookieMap = CookieUtils
						.parseCookiesToMap(cookies);
				if (cookieMap.containsKey("cmtokenid")) {
					StringBuffer urlSb = new StringBuffer(tempUrl);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					urlSb.append("?yncmccToken="
							+ ThirdDESToolsUtil.getInstace()
									.getEncString(
											cookieMap.get("cmtokenid") + "@_@"
													+ sdf.format(new Date()),
											"0105"));
					urlSb.append("&mobile="
							+ ThirdDESToolsUtil.getInstace().getEncString(
									MainApplication.getIns().getMainAppMobile(),
									"0101"));
					urlSb.append("&t="
							+ ThirdDESToolsUtil.getInstace().getEncString(
									sdf.format(new Date()), "0101"));

					tempUrl = urlSb.toString();
				}
			}
		}

		return tempUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshWapCookie();
	}

	private void refreshWapCookie() {
		if (!MainApplication.getIns().isLogin()) {
			CookieSyncManager.createInstance(getActivity()).startSync();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.webview_cai_yun_layout, container,
				false);
		initViews();
		return mView;
	}

	private void initViews() {
		mTitleContainer = (RelativeLayout) mView
				.findViewById(R.id.webview_title);
		mTitleBackImb = (ImageButton) mTitleContainer
				.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer
				.findViewById(R.id.title_btn_online);
		mWebviewRl = (RelativeLayout) mView.findViewById(R.id.webview_rl);

		mTitleOnlineImb.setImageResource(R.drawable.online_kefu_home);

		mTitleBackImb.setVisibility(View.GONE);
		mTitleTxt.setText("彩云优品");

		initParams();

		msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		mContext = getActivity();

		progressbar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal);

		progressbar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, ResourceUtil
						.dip2px(2.5f)));

		Drawable drawable = getResources().getDrawable(
				R.drawable.progress_bar_states);

		progressbar.setProgressDrawable(drawable);
		webView.addView(progressbar);

		mTitleOnlineImb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewUtil.jumpWap(getActivity(), "在线客服",
						"http://wap.portal.example/chat.html", true, " ");
				Map<String, String> param = new HashMap<String, String>();
				param.put("WT.event", "商城-在线客服");
				Util.wTEvent(param, "商城", "shouye");
			}
		});
	}

	private void initTitle(TitleWidget tl) {
		setTitleWidgetTxt(tl, getTitle());
		tl.setBackIconVisable(View.GONE);
		tl.setMenuIconVisable(View.GONE);
		tl.setRefreshIconVisable(View.GONE);
		tl.setTitleButtonEvents(this);
	}

	protected void setTitleWidgetTxt(TitleWidget tl, String title) {
		tl.setTitle(title);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initParams() {
		webView = null;
		webView = new WebView(mActivity);

		webView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mWebviewRl.removeAllViews();
		mWebviewRl.addView(webView);
		webView.addJavascriptInterface(new JavascriptInterfaceObject(),
				"appObject");

		webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSaveFormData(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		if (Build.VERSION.SDK_INT >= 21) {
			webSettings
					.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		if (MainApplication.getIns().isLogin()) {
			WebViewAcitivty.setCookie(getUrl());
		}
		loadUrl(getUrl());

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

				if (WebViewUtil.isHttpUrl(url)) {
					Intent i = new Intent();
					final PayTask task = new PayTask(mActivity);
					boolean isIntercepted = task.payInterceptorWithUrl(url,
							true, new H5PayCallback() {
								@Override
								public void onPayResult(final H5PayResultModel result) {
									// 支付结果返回
									final String url = result.getReturnUrl();
									if (!TextUtils.isEmpty(url)) {
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												view.loadUrl(url);
											}
										});
									}
								}
							});

					// 支付宝拦截成功，开始支付
					if (isIntercepted) {
						return true;
					}

					if (url.contains("https://www.game.example:8443/play/html/game/entry.html")) {
						WebViewUtil.jumpWap(getActivity(), i, mTitle, url,
								false, "12");
						return true;
					}

					Map<String, String> header = new HashMap<String, String>();
					header.put("Referer", "http://ac.partner.example");
					view.loadUrl(url, header);

					return true;
				}

				try {
					Intent i = new Intent();
					i.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					i.setData(content_url);
					getActivity().startActivity(i);
				} catch (Exception e) {
					return true;
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadHistoryUrls.add(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webSettings.setBlockNetworkImage(false);
				webView.requestFocus();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitle = title;
			}

			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				if (progress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(progress);
				}
			}

		});

		//5.0以后开放了第三方Cookie的使用
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

	}

	@Override
	public boolean handleBackEvent() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	private void loadUrl(String url) {
		settUserAgent();
		webView.loadUrl(url);
	}

	// ////从第3方界面刷新数据////////////////////////////////////////////

	@Override
	public void notifyFragmentRefresh(UserBean lastUb, int currentStatus,
			int lastui, Intent data) {
		SharedPreferences preferences = mActivity.getSharedPreferences(
				"fresh_wap_fragment", Context.MODE_PRIVATE);
		boolean isNeedRefresh = preferences.getBoolean("is_refresh_wap", false);
		if (isNeedRefresh) {
			initParams();
			preferences.edit().putBoolean("is_refresh_wap", false).commit();
		}
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			if (webView != null) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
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
	public void getPrepayId(String partnerid, String prepayid) {
		webView.loadUrl("javascript:getPrepayId('" + partnerid + "','"
				+ prepayid + "')");
	}

	/*
	 * 和H5对接 定义接口
	 */
	public class JavascriptInterfaceObject {

		/**
		 * @Description 调用微信支付
		 * @return void
		 */
		@JavascriptInterface
		public void obtainOrderNum(String partnerid, String prepayid,
				String timestamp, String pagePackage, String outorderno,
				String wxappid, String noncestr, String signature, String url,
				String state) {
			wxPay(partnerid, prepayid, timestamp, pagePackage, outorderno,
					wxappid, noncestr, msgApi, signature, url);
		}

		/**
		 * @Description 调用支付宝支付
		 * @return void
		 */
		@JavascriptInterface
		public void obtainOrderNum(String body, String outTradeNo,
				String orderInfo, String totalFee, String seller,
				String partner, String privateKey, String psn, String notifyUrl) {
			ZFBPay(body, outTradeNo, orderInfo, totalFee, seller, partner,
					privateKey, psn, notifyUrl);
		}

		/**
		 * @Description 获取通讯录
		 * @return void
		 */
		@JavascriptInterface
		public void getMyContact() {
			LoadContactsInfoTask task = new LoadContactsInfoTask(getActivity(),
					readContactHandler);
			task.execute();
		}

		/**
		 * @Description 发送短信
		 * @return void
		 */
		public void sendMessage(String phoneNumber, String smsBody) {
			Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", smsBody);
			startActivity(intent);
		}

		/**
		 * @Description 获取本机地址簿
		 * @return void
		 */
		@JavascriptInterface
		public void getAdress() {
			mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {
				@Override
				public void setSelectedMobile() {
					webView.loadUrl("javascript:getPhoneAdresst('"
							+ WebViewAcitivty.selectNameFromContact + "','"
							+ WebViewAcitivty.selectMobileFromContact + "')");
				}
			};

			VoucherContactActivity
					.setOnSelectedMobileListener(mSelectedMobileListener);
			Intent intent = new Intent(getActivity(),
					VoucherContactActivity.class);
			startActivity(intent);
		}

		/**
		 * @Description 获取本机地址簿
		 * @return void
		 */
		@JavascriptInterface
		public void getAdress2(String search) {
			mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {
				@Override
				public void setSelectedMobile() {
					webView.loadUrl("javascript:getPhoneAdresst('"
							+ WebViewAcitivty.selectNameFromContact + "','"
							+ WebViewAcitivty.selectMobileFromContact + "')");
				}
			};

			VoucherContactActivity
					.setOnSelectedMobileListener(mSelectedMobileListener);
			Intent intent = new Intent(getActivity(),
					VoucherContactActivity.class);
			intent.putExtra("search", search);
			startActivity(intent);
		}

		/**
		 * @Description toShareByWebView 打开分享页面
		 * @param shareType
		 *            分享类型
		 * @param shareContent
		 *            分享标题
		 * @param shareLink
		 *            分享链接
		 * @param smsMobile
		 *            短信号码
		 * @return void
		 */
		@JavascriptInterface
		public void toShareByWebView(String shareType, String shareContent,
				String shareLink, String smsMobile) {
			Intent intent = new Intent(getActivity(), ShareActivity.class);
			intent.putExtra("shareType", shareType);
			intent.putExtra("title", shareContent);
			intent.putExtra("shareLink", shareLink);
			intent.putExtra("smsMobile", smsMobile);
			startActivity(intent);
		}

		// 获取加密后的mobile
		@JavascriptInterface
		public String encryptMobile() {
			String mobile = MainApplication.getIns().getMainAppMobile();
			if (mobile == null || "".equals(mobile)) {
				return "";
			}

			try {

				mobile = Base64.encode(EncryptGZipUtils.desEncode("0201",
						mobile.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				mobile = "";
			}

			return mobile;
		}

		/**
		 * @Description getMobileModel 获取Model厂商
		 * @return
		 */
		@JavascriptInterface
		public String getMobileModel() {
			return android.os.Build.MODEL;
		}

		/**
		 * @Description getMobileDevice 获取手机device
		 * @return
		 */
		@JavascriptInterface
		public String getMobileDevice() {
			return android.os.Build.DEVICE;
		}

		/**
		 * @Description shareByType 分享统一接口
		 * @param shareContent
		 *            分享文字内容
		 * @param shareLink
		 *            分享链接
		 * @param shareType
		 *            '0',分享给微信好友，'1'，分享给微信朋友圈,'3'短信分享
		 * @return void
		 */
		@JavascriptInterface
		public void shareByType(String shareContent, String shareLink,
				String shareType, String smsMobile, String shareTitle,
				String shareImage) {

			try {
				switch (Integer.parseInt(shareType)) {
				case 0:
					weixinShare(shareTitle, shareContent, shareImage, shareLink);
					break;
				case 1:
					weixinQuanShare(shareTitle, shareContent, shareImage,
							shareLink);
					break;
				case 3:
					shortMsgShare(shareContent, shareLink, smsMobile);
					break;

				default:

					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * @Description 分享图片
		 * @param shareImage
		 *            分享图片
		 * @param shareType
		 *            '0',分享给微信好友，'1'，分享给微信朋友圈
		 * @return void
		 */
		@JavascriptInterface
		public void shareImageByType(String shareImage, String shareType,
				String shareImageUrl) {
			try {
				switch (Integer.parseInt(shareType)) {
				case 0:
					weixinImgShare(shareImage);
					break;
				case 1:
					weixinQuanImgShare(shareImage);
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void setShareContent(String shareTyp, String shareContent,
				String shareLink, String smsMobile, String shareTitle,
				String shareImageUrl) {
			Intent intent = new Intent(mContext, ShareActivity.class);
			intent.putExtra("shareType", shareTyp);
			intent.putExtra("content", shareContent);
			intent.putExtra("shareLink", shareLink);
			intent.putExtra("smsMobile", smsMobile);
			intent.putExtra("title", shareTitle);
			intent.putExtra("imgLink", shareImageUrl);
			startActivity(intent);
		}

		@JavascriptInterface
		public void openLogin(String ret) {
			if (!MainApplication.getIns().isLogin()) {
				startWithActivity(mContext,LoginActivity.class);
			}
		}

		/**
		 * 禁用WEBview打开选择用户浏览器
		 * 
		 * @param url
		 */

		@JavascriptInterface
		public void openBrowse(String url) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}

		@JavascriptInterface
		public void savePoto(String position, String photoName) {

			LocalThread thread = new LocalThread(position, photoName);
			thread.start();
		}

		// 下载图片并保存到本地
		class LocalThread extends Thread {
			private String url;
			private String name;

			public LocalThread(String u, String n) {
				url = u;
				name = n;
			}

			@Override
			public void run() {
				try {
					InputStream is = UrlConnectionUtil.getImageStream(url);
					localPhotoBit = BitmapFactory.decodeStream(is);
					String path = URLDecoder.decode(name, "utf-8");
					UrlConnectionUtil.saveFile(localPhotoBit, path + ".png");
					messageHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(0);
				}
			}

		}

		@JavascriptInterface
		public String getLocation() {
			mLocationClient = new LocationClient(mContext);

			MyLocationListener myListener = new MyLocationListener();
			mLocationClient.registerLocationListener(myListener);
			initLocation();
			mLocationClient.start();

			String lntLatLongStr = MainApplication.getIns().mLocationResult;
			if (lntLatLongStr != null && !"".equals(lntLatLongStr)) {
				String[] array = lntLatLongStr.split(",");
				if (array.length == 2) {
					lntLatLongStr = "{\"longitude\":" + array[0]
							+ ",\"latitude\":" + array[1] + "}";
					return lntLatLongStr;
				}
			}
			return "";
		}

		@JavascriptInterface
		public String getLocationRealTime() {
			String lntLatLongStr = MainApplication.getIns().mLocationResult;
			String longitude = "";
			String latitude = "";
			if (lntLatLongStr != null && !"".equals(lntLatLongStr)) {
				String[] array = lntLatLongStr.split(",");
				if (array.length == 2) {
					longitude = array[0];
					latitude = array[1];
					final String lng = longitude;
					final String lat = latitude;
					if (webView != null) {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl("javascript:getLocationRealTimeCallback('true',"
										+ lng + "," + lat + ",''" + ")");
							}
						});
					}

					lntLatLongStr = "{\"longitude\":" + array[0]
							+ ",\"latitude\":" + array[1] + "}";
					return lntLatLongStr;
				}
			}
			return "";
		}

	}

	private void weixinShare(String shareTitle, String shareContent,
			String shareImage, String shareLink) {
		System.out.println("ssss=" + shareContent + "," + shareLink);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		ShareUtil.getInstance().weiXinShare(msgApi, true, mShareHandler,
				mContext, ShareUtil.WEBPAGE_SHARE_TYPE,
				TextUtils.isEmpty(shareTitle) ? "云南移动和生活分享" : shareTitle,
				shareContent, shareImage, shareLink);
	}

	private void weixinQuanShare(String shareTitle, String shareContent,
			String shareImage, String shareLink) {
		ShareUtil.getInstance().weiXinShare(msgApi, false, mShareHandler,
				mContext, ShareUtil.WEBPAGE_SHARE_TYPE,
				TextUtils.isEmpty(shareTitle) ? "云南移动和生活分享" : shareTitle,
				shareContent, shareImage, shareLink);
	}

	private void shortMsgShare(String shareContent, String shareLink,
			String smsMobile) {
		ShareUtil.getInstance().shortMsgShare(null, mContext,
				ShareUtil.TEXT_SHARE_TYPE, "云南移动和生活分享", shareContent + shareLink,
				TextUtils.isEmpty(smsMobile) ? "" : smsMobile);
	}

	private void weixinImgShare(String shareImageUrl) {
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		ShareUtil.getInstance().weiXinShare(msgApi, true, mShareHandler,
				mContext, ShareUtil.IMAGE_SHARE_TYPE, shareImageUrl);
	}

	private void weixinQuanImgShare(String shareImageUrl) {
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		ShareUtil.getInstance().weiXinShare(msgApi, false, mShareHandler,
				mContext, ShareUtil.IMAGE_SHARE_TYPE, shareImageUrl);
	}

	private void wxPay(String partnerId, String privateKey, String sellerId,
			String notify, String body, String orderId, String testAppID,
			IWXAPI api, String title, String totalStr) {
		ZFTask zftask = new ZFTask(getActivity(), partnerId, privateKey,
				sellerId, notify, body, orderId,
				AliUtils.undealString(testAppID), api, title, totalStr);
		zftask.execute();
	}

	private void ZFBPay(String body, String outTradeNo, String orderInfo,
			String totalFee, String seller, String partner, String privateKey,
			String psn, String notifyUrl) {
		String orderInfo1 = ZFUtils.getOrderInfo(partner, seller, outTradeNo,
				"云南移动商城充值", body, totalFee, privateKey, notifyUrl);
		// 对订单做签名
		String sign = SignUtils.sign(orderInfo1, privateKey);
		try {
			// 对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final String payInfo = orderInfo1 + "&sign=\"" + sign + "\"&"
				+ ZFUtils.getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				// 构造PayTask 对象
				PayTask alipay = new PayTask(getActivity());
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				Message m = new Message();
				m.what = 1;
				m.obj = result;
				ZFBHandler handler = new ZFBHandler(getActivity());
				handler.sendMessage(m);
				Looper.loop();
			}
		};
		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void setWebCookie() {
		super.setWebCookie();
		refreshWapCookie();
	}

	public static void setCookie(String url) {
		try {
			String cookies = HttpRequestClient
					.getMyCookie("https://portal.example/appsrv/actionDispatcher.do");
			if (cookies == null) {
				return;
			} else {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				HashMap<String, String> cookieMap = CookieUtils
						.parseCookiesToMap(cookies);

				if (cookieMap != null) {
					for (Iterator<String> iter = cookieMap.keySet().iterator(); iter
							.hasNext();) {
						String name = iter.next();
						String value = cookieMap.get(name);
						if (name == null || name.equalsIgnoreCase("JSESSIONID")) {
							continue;
						}
						cookieManager.setCookie(url, name + "=" + value);// cookies是在HttpClient中获得的cookie
					}
				}
			}
		} catch (Exception e) {
		}

	}

	private void todo(int total, Object contacts) {
		JSONObject object = new JSONObject();
		String resultStr = null;
		switch (total) {
		case GET_OK:
			try {
				object.accumulate("resultCode", 1);
				object.accumulate("deviceId", ValidateUtil.getDeviceKey());
				List<?> contactsList = (List<?>) contacts;
				int len = contactsList.size();
				object.accumulate("contactSize", len);
				resultStr = object.toString().substring(0,
						object.toString().length() - 1)
						+ ", \"myContacts\":" + JSONHelper.toJSON(contactsList)
						+ "}";
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case GET_FAILE:
			try {
				object.accumulate("resultCode", 0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			try {
				object.accumulate("resultCode", 0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}

		webView.loadUrl("javascript:getContact('" + resultStr + "')");

	}

	private VoucherContactActivity.OnSelectedMobile mSelectedMobileListener;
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
			default:
				break;
			}
		}
	};

	private void settUserAgent() {
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ " ynmobileapp_android");
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer();
			if (location != null) {
				sb.append(location.getLongitude() + ",");
				sb.append(location.getLatitude());
			} else {
				sb.append("没有位置！");
			}

			MainApplication.getIns().mLocationResult = sb.toString();
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}
	}
}

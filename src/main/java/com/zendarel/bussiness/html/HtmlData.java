/*
 * Holds one parsed ad reply and acts on what the host reports about it: exposure and click.
 * onExposured sends the impression monitor only while the app is in the foreground and records
 * that it did so; onClicked sends the click monitor only after such an exposure. A click takes one
 * of two paths. If any monitor list carries the GDT flag, onClickGDT rewrites the flagged click
 * URL and clickGDTAd acts on it by adtype. Otherwise handleLandingUrl opens a browser, starts a
 * download or fires a deep link by adtype. The "shareable" parameter decides whether landing data
 * is handed to the event listener instead of being opened here.
 */
package com.zendarel.bussiness.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUHtmlAdDataRef;
import com.zendarel.param.AdParam;
import com.zendarel.param.ResponseData;
import com.zendarel.utils.AppState;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.browser.MIGUBrowserCustom;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.installation.DownInfo;
import com.zendarel.utils.installation.InstallManager;
import com.zendarel.utils.installation.InstallRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlData extends MIGUHtmlAdDataRef {
	private String TAG = "HtmlData";
    private ResponseData mResponseData;
    private Context mContext;
    protected AdParam mParams;
    /**
     * Set only by onExposured. It gates the click monitor in onClicked, so a click before a
     * foreground exposure sends no click report.
     */
    private boolean isExposures = false; // 广告是否曝光
    private boolean isBackLandingUrl = false; // 是否将落地页链接信息返回上层，默认为false
    /**
     * Starts as the reply's landing_url; onClickGDT overwrites it with the rewritten GDT click
     * URL.
     */
    private String mLandingUrl = null;
    /**
     * Null until onEventListener is called. Every callback checks it, so events before then are
     * not reported.
     */
    private MIGUAdItemNativeEventListener eventListener = null;

	public HtmlData(ResponseData mResponseData, Context mContext,
			AdParam mParams) {
		super();
		this.mResponseData = mResponseData;
		this.mContext = mContext;
		this.mParams = mParams;
		// Boolean.valueOf is true only for "true" in any case; a missing or other value gives
		// false, so landing data is opened here by default.
		isBackLandingUrl = Boolean.valueOf(mParams.getParameter("shareable"));
		mLandingUrl = mResponseData.landing_url;
	}


	@Override
	public String getAdUnitId() {
		// An empty unit id is returned as null.
		if (!TextUtils.isEmpty(mParams.getAdUnitId())) {
            return mParams.getAdUnitId();
        }
		return null;
	}

	@Override
	public String getMa() {
		if (!TextUtils.isEmpty(mResponseData.ma)) {
            return mResponseData.ma;
        }
		return null;
	}

	@Override
	public void onExposured() {
		// 非前台时触发曝光，则不监测
        if (AppState.isAppBackground(mContext)) {
            // In the background the exposure flag is reset to false, so a later click sends no
            // click monitor until a foreground exposure happens.
            Log.i(TAG, "曝光失败");
            isExposures = false;
            if(eventListener != null) {
                eventListener.onAdExposure(new MIGUAdError(71013));
            }
            return;
        }

        // In the foreground with no impression list, nothing is sent, no callback fires and the
        // flag keeps its previous value.
        if (mResponseData.impr_url != null) {
            isExposures = true;
            Log.i(TAG, "曝光成功");
            // 上报曝光
            MonitorUtil.sendMonitor(null, mResponseData.impr_url, mParams.getAdUnitId());
            if(eventListener != null) {
                eventListener.onAdExposure(new MIGUAdError(71012));
            }
        }


	}

	@Override
	public void onClicked() {
		// 点击前判断是否是广点通
        boolean isGDT = isGDTAd();
        // GDT ads skip both the exposure-gated click monitor and handleLandingUrl; onClickGDT
        // sends its own click requests.
        if (!isGDT) {
            // 如果有曝光，则在点击时对点击链接进行上报
            if (isExposures) {
                // 上报点击
                if (mResponseData.click_url != null)
                    MonitorUtil.sendMonitor(null, mResponseData.click_url, mParams.getAdUnitId());
            }
            // 处理点击后的事件
            handleLandingUrl();
        } else {
            onClickGDT();
        }
	}

	private boolean isGDTAd() {
        // True when any of the six monitor lists carries the GDT flag, as judged by
        // GDTAdUtil.haveGDTFlag.
        if (GDTAdUtil.haveGDTFlag(mResponseData.impr_url)
                || GDTAdUtil.haveGDTFlag(mResponseData.click_url) ||
                GDTAdUtil.haveGDTFlag(mResponseData.inst_downstart_url)
                || GDTAdUtil.haveGDTFlag(mResponseData.inst_downsucc_url) ||
                GDTAdUtil.haveGDTFlag(mResponseData.inst_installsucc_url) ||
                GDTAdUtil.haveGDTFlag(mResponseData.inst_installstart_url)) {
            return true;
        }
        return false;
    }

	/**
	 * 处理广点通广告
	 */
	private void onClickGDT() {
        // Walks every click URL. Unflagged URLs are sent as plain monitor requests. A flagged URL
        // has the flag removed, gets an s= parameter holding JSON with all four coordinates set to
        // -999, and is passed to clickGDTAd, once for each flagged entry. A JSONException ends the
        // loop silently, so later entries are skipped.
        if (mResponseData.click_url != null) {
            try {
                int len = mResponseData.click_url.length();
                for (int i = 0; i < len; i++) {
                    String url = mResponseData.click_url
                            .getString(i);

                    if (GDTAdUtil.haveGDTFlag(url)) {
                        // 广点通监测链接，去掉标志再拼接s=参数进行请求
                        JSONObject s_json  = new JSONObject();
                        s_json.put("down_x", -999);
                        s_json.put("down_y", -999);
                        s_json.put("up_x", -999);
                        s_json.put("up_y", -999);

                        url = GDTAdUtil.removeGDTFlag(url);
                        if (url.contains("?")) {
                            url = url + "&s=" + s_json.toString();
                        } else {
                            url = url + "?s=" + s_json.toString();
                        }

                        // 设置landingurl
                        mLandingUrl = url;

                        clickGDTAd(mResponseData.adtype, url);

                    } else {
                        MonitorUtil.startMonitorRequest(url, null);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

	/**
     * 广点通广告点击
     * @param landingUrl 落地页或者下载链接
     */
    private void clickGDTAd(String type, String landingUrl) {
        // Dispatches on adtype, ignoring case. installation and download both start an
        // InstallRequest for the rewritten URL with the four install monitor lists. redirect opens
        // a browser, or, when shareable is on, hands landingPageData to the listener. An empty
        // adtype, no click URLs or an unknown adtype only report a click with null data.
        Logger.writeLog(mContext, "click GDT ad", 2);
        AdParam adParams = mParams;
        String adType = type;
        JSONArray monitorArrays = mResponseData.click_url;

        if (TextUtils.isEmpty(adType) || monitorArrays == null || monitorArrays.length() <= 0) {
            if (eventListener != null) {
                eventListener.onAdClick(type, null);
            }
            Logger.w_dev("Ad_Android_SDK", "Invalid click url of platform 12 ");
            return;
        }
        if ("installation".equalsIgnoreCase(adType)) {
            // 安装类广告的点击后续处理
            InstallRequest install = new InstallRequest(mContext);
            install.setParams(adParams);
            install.setDownloadStartUrl(mResponseData.inst_downstart_url);
            install.setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
            install.setInstallSuccessUrl(mResponseData.inst_installsucc_url);
            install.setInstinstallStartUrl(mResponseData.inst_installstart_url);
            install.startRequest(landingUrl);
            if (eventListener != null) {
                eventListener.onAdClick(type, null);
            }
            Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
        } else if ("redirect".equalsIgnoreCase(adType)) {
            // With shareable on and no listener set, a redirect click does nothing at all.
            if (!isBackLandingUrl) {
                // 跳转类广告的点击后续处理
                MIGUBrowserCustom.openSystemBrowser(mContext, null, landingUrl, mParams, null, null, null, mResponseData.title, mResponseData.sub_title);
                if (eventListener != null) {
                    eventListener.onAdClick(type, null);
                }
            }else {
                if (eventListener != null) {
                    // Puts the rewritten GDT URL into landingPageData so the data passed to the
                    // listener carries it.
                    mResponseData.landingPageData.setLandgingUrl(landingUrl);
                    eventListener.onAdClick(type, mResponseData.landingPageData);
                }
            }
        } else if ("download".equalsIgnoreCase(adType)) {
            // 下载类广告的点击后续处理
            InstallRequest install = new InstallRequest(mContext);
            install.setParams(adParams);
            install.setDownloadStartUrl(mResponseData.inst_downstart_url);
            install.setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
            install.setInstallSuccessUrl(mResponseData.inst_installsucc_url);
            install.setInstinstallStartUrl(mResponseData.inst_installstart_url);
            install.startRequest(landingUrl);
            if (eventListener != null) {
                eventListener.onAdClick(type, null);
            }
            Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
        } else {
            Logger.w_dev("Ad_Android_SDK", "Invalid adtype of platform 12!");
            if (eventListener != null) {
                eventListener.onAdClick(type, null);
            }
        }
    }




	/**
	 * Chooses the click action from mResponseData.adtype; the first three branches ignore case.
	 * redirect and deeplink are handled here only when shareable is off, while download is handled
	 * either way. Every path that does not return ends at the final onAdClick with null data, so
	 * the listener hears of each click at most once.
	 */
	private void handleLandingUrl() {
        boolean alertTitle;
        String adType = mResponseData.adtype;
        if ("redirect".equalsIgnoreCase(adType) && !isBackLandingUrl) {
            // 跳转类广告的点击后续处理
           MIGUBrowserCustom.openSystemBrowser(mContext, null, mResponseData.landing_url, mParams, null , null, null, mResponseData.title, mResponseData.sub_title);
        } else if ("download".equalsIgnoreCase(adType)) {

            // download_alert is true only for "true" in any case, and is passed on to downloadAd.
            alertTitle = mParams != null ? Boolean.parseBoolean(mParams.getParameter("download_alert")) : false;
            // 下载类广告的点击后续处理
            Activity mmContext = mContext instanceof Activity ? (Activity) mContext : null;
            InstallManager mInstallManager;
            DownInfo downInfo;
            mInstallManager = InstallManager.createInstallManager();
            downInfo = new DownInfo();

            downInfo.url = mResponseData.landing_url;
            downInfo.oldUrl = mResponseData.landing_url;
            downInfo.url_download_start = mResponseData.inst_downstart_url;
            downInfo.url_download_success = mResponseData.inst_downsucc_url;
            downInfo.url_install_success = mResponseData.inst_installsucc_url;
            downInfo.url_install_start = mResponseData.inst_installstart_url;//安装开始上报地址
            downInfo.title = "正在下载";

            // Downloading needs an Activity. With any other context this logs a warning and
            // downloads nothing, but the listener still gets onAdClick.
            if (mmContext != null) {
                mInstallManager.downloadAd(mmContext, downInfo, alertTitle);
            } else {
                Logger.w_dev("Ad_Android_SDK", "Download ad requires an Activity context");
            }
        } else if ("deeplink".equalsIgnoreCase(adType) && !isBackLandingUrl) {
            // 唤醒类广告的点击后续处理
        	Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(mResponseData.deeplink));
            // The deep link is started only when DeepLinkUtil accepts it and some app can handle
            // it. Otherwise landing_url opens in a browser; if it is empty, a valid
            // deeplink_download URL is downloaded; failing both, only the click is reported.
            if (DeepLinkUtil.isDeepLink(mResponseData.deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, deepLink)) {
                mContext.startActivity(deepLink);
            } else {
                if (!TextUtils.isEmpty(mResponseData.landing_url)) {
                   MIGUBrowserCustom.openSystemBrowser(mContext, null, mResponseData.landing_url, mParams, null , null, null, mResponseData.title, mResponseData.sub_title);
                } else if (!TextUtils.isEmpty(mResponseData.deeplink_download) &&
                        URLUtil.isValidUrl(mResponseData.deeplink_download)) {
                    // 无落地页时，使用deeplink下载地址进行下载类广告的处理

                    alertTitle = mParams != null ? Boolean.parseBoolean(mParams.getParameter("download_alert")) : false;

                    // 下载类广告的点击后续处理
                    Activity mmContext = mContext instanceof Activity ? (Activity) mContext : null;
                    InstallManager mInstallManager;
                    DownInfo downInfo;
                    mInstallManager = InstallManager.createInstallManager();
                    downInfo = new DownInfo();

                    downInfo.url = mResponseData.deeplink_download;
                    downInfo.oldUrl = mResponseData.deeplink_download;
                    downInfo.url_download_start = mResponseData.inst_downstart_url;
                    downInfo.url_download_success = mResponseData.inst_downsucc_url;
                    downInfo.url_install_success = mResponseData.inst_installsucc_url;
                    downInfo.url_install_start = mResponseData.inst_installstart_url;//安装开始上报地址
                    downInfo.title = "正在下载";

                    // Unlike the download branch above, a non-Activity context here is skipped
                    // without a log.
                    if (mmContext != null) {
                        mInstallManager.downloadAd(mmContext, downInfo, alertTitle);
                    }

                }
            }
        }  else {
            // 返回自定义的点击事件


            if (isBackLandingUrl && ("redirect".equals(adType)
                    || ("deeplink".equals(adType) && !TextUtils.isEmpty(mResponseData.landing_url)))) {
                // 如果是应用外跳转或者落地页不为空的唤醒类广告，则直接返回onAdClick及落地页数据
                if (eventListener != null) {
                    // Reached for redirect with shareable on, or for deeplink with shareable on
                    // and a non-empty landing_url. The return stops the final null-data call from
                    // firing as well. These checks are case-sensitive, so "Redirect" with
                    // shareable on falls through to null data.
                    eventListener.onAdClick(adType, mResponseData.landingPageData);
                    return;
                }
            }
        }

        // Reports the click with no landing data after any action above.
        if (eventListener != null) {
            eventListener.onAdClick(adType, null);
        }

    }
	/**
     * 广点通通用
     *
     * @param adParam 广告参数
     */
    public void gdtDownload(String url, AdParam adParam) {
        // Same install setup as the installation branch of clickGDTAd, but it uses the supplied
        // parameters instead of mParams and takes the URL as given.
        InstallRequest install = new InstallRequest(mContext);
        install.setParams(adParam);
        install.setDownloadStartUrl(mResponseData.inst_downstart_url);
        install.setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
        install.setInstallSuccessUrl(mResponseData.inst_installsucc_url);
        install.setInstinstallStartUrl(mResponseData.inst_installstart_url);
        install.startRequest(url);
    }

	@Override
	public void onEventListener(MIGUAdItemNativeEventListener listener) {
		// Replaces any earlier listener; passing null turns off all exposure and click callbacks.
		eventListener = listener;
		
	}
	
	
}

/*
 * Wraps one video native-ad response JSON object, exposing its text and media fields to the
 * display code and firing the tracking URL lists it carries as playback, click, dial, deeplink and
 * download events occur. Both constructors run parseNativeJsonData once. Only the raw JSON string
 * and the share flag travel through a Parcel, and the parcel constructor parses them again.
 * Playback callbacks send the matching URL array through MonitorUtil and then forward to the
 * listener set by onEventListener. Clicks count only after onStart has fired the start trackers,
 * and download flows need onEventListener(MIGUVideoAdItemEventListener) called first because it
 * creates the progress callback they use.
 */
package com.zendarel.bussiness.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.ClickReturnData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.browser.MIGUBrowserCustom;
import com.zendarel.utils.cache.FileCacheUtil;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.installation.DownInfo;
import com.zendarel.utils.installation.InstallManager;
import com.zendarel.utils.installation.InstallPrecent;
import com.zendarel.utils.installation.InstallRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoData extends MIGUNativeVideoAdDataRef implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which reads the string and then the int
     * flag, in the same order writeToParcel writes them.
     */
    public static final Creator<NativeVideoData> CREATOR = new Creator<NativeVideoData>() {

        @Override
        public NativeVideoData createFromParcel(Parcel source) {
            return new NativeVideoData(source);
        }

        @Override
        public NativeVideoData[] newArray(int size) {
            return new NativeVideoData[size];
        }
    };
    private static final String TAG = "VideoAdNativeData";
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String url;
    private String landing_url;
    private String adtype;
    private String icon = null;
    private String title = null;
    private String sub_title = null;
    private String deeplink = null;
    private String image = null;
    private String mime = null;
    private JSONArray start_url;
    private JSONArray middle_url;
    private JSONArray over_url;
    private JSONArray click_url;
    private JSONArray firstquartile_url;
    private JSONArray thirdquartile_url;
    private JSONArray mute_url;
    private JSONArray unmute_url;
    private JSONArray pause_url;
    private JSONArray rewind_url;
    private JSONArray resume_url;
    private JSONArray fullscreen_url;
    private JSONArray exitfullscreen_url;
    private JSONArray skip_url;
    private JSONArray inst_downstart_url;
    private JSONArray inst_downsucc_url;
    private JSONArray inst_installsucc_url;
    private JSONArray inst_installstart_url;
    private JSONArray deeplinkstart_url = null;
    private JSONArray deeplinksucc_url = null;
    /**
     * playState and playProgress are only stored and returned; no logic in this class reads them.
     */
    private int playState = 0;
    private int playProgress = 0;
    /**
     * -999 marks a coordinate not yet captured, so a click before any touch puts "-999" into every
     * click and landing URL placeholder.
     */
    private int down_x = -999;
    private int down_y = -999;
    private int up_x = -999;
    private int up_y = -999;
    /**
     * One entry per custom_time_url element, in the same order; stays null when the JSON has no
     * custom_time_url array.
     */
    public int[] time_points;
    private ClickReturnData mClickReturnData = null;
    /**
     * Kept as the template source: handleLandingUrl and onCalled read from it again on each use,
     * so the placeholder text is still there for every click.
     */
    private JSONObject mJsonObject = null;
    private String dial_number = null;
    private MIGUVideoAdItemEventListener eventListener = null;
    /**
     * When true, redirect and deeplink clicks open nothing themselves and the landing data is
     * handed back to the listener instead.
     */
    private boolean isBackLandingUrl = false;
    public JSONArray custom_time_url;
    private String duration;
    private String admark;
    private String admarkflag;
    private String adowner;
    private String adownerflag;
    /**
     * Holds the last view given to onClick or onDownload.
     */
    private View adView = null;
    /**
     * Not set by the Parcel constructor, so an unparceled instance needs setContext before
     * anything that opens a browser, starts an activity or reads the cache.
     */
    private Context mContext;
    protected AdParam mParams;
    /**
     * Passed with every monitor send; stays the empty string on an unparceled instance.
     */
    private String mAdUnitId = "";
    /**
     * The serialized form of mJsonObject; together with isBackLandingUrl it is the whole parcel
     * payload.
     */
    private String json_string;

    /**
     * Reads the string first and then the flag int, matching writeToParcel. An empty string leaves
     * every parsed field null, and a JSON parse failure is printed and reported through CatchLog,
     * leaving the fields unparsed.
     */
    public NativeVideoData(Parcel in) {
        json_string = in.readString();
        if (in.readInt() == 1) {
            isBackLandingUrl = true;
        } else {
            isBackLandingUrl = false;
        }
        if (!TextUtils.isEmpty(json_string)) {
            try {
                mJsonObject = new JSONObject(json_string);
                parseNativeJsonData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();

                CatchLog.sendLog(1, e.getMessage(), null);
            }
        }
    }

    /**
     * param must be non-null because getAdUnitId is called on it directly; context, param and json
     * are kept as given.
     */
    protected NativeVideoData(JSONObject json, Context context, AdParam param) {
        mContext = context;
        mParams = param;
        mJsonObject = json;
        mAdUnitId = param.getAdUnitId();
        //是否为分享落地页
        isBackLandingUrl = Boolean.valueOf(param.getParameter("shareable"));
        // With a null json nothing is parsed, and mClickReturnData stays null.
        if (mJsonObject != null) {
            json_string = mJsonObject.toString();
            parseNativeJsonData(json);
        }
    }

    /**
     * String fields go through optString, so a missing key becomes "" rather than null. Array
     * fields go through optJSONArray, so a missing or non-array key becomes null, which every
     * event method checks before sending.
     */
    private void parseNativeJsonData(JSONObject json) {
        adtype = mJsonObject.optString("adtype");
        url = mJsonObject.optString("url");
        landing_url = mJsonObject.optString("landing_url");
        duration = mJsonObject.optString("duration");
        icon = mJsonObject.optString("icon");
        title = mJsonObject.optString("title");
        sub_title = mJsonObject.optString("sub_title");
        shareTitle = json.optString("sharetitle");
        share_sub_title = json.optString("sharedesc");
        share_url = json.optString("shareurl");
        deeplink = mJsonObject.optString("deep_link");
        dial_number = mJsonObject.optString("dial_number");
        image = mJsonObject.optString("image");
        mime = mJsonObject.optString("mime");
        start_url = mJsonObject.optJSONArray("start_url");
        middle_url = mJsonObject.optJSONArray("middle_url");
        over_url = mJsonObject.optJSONArray("over_url");
        click_url = mJsonObject.optJSONArray("click_url");
        firstquartile_url = json.optJSONArray("firstquartile_url");
        thirdquartile_url = json.optJSONArray("thirdquartile_url");
        mute_url = json.optJSONArray("mute_url");
        unmute_url = json.optJSONArray("unmute_url");
        pause_url = json.optJSONArray("pause_url");
        rewind_url = json.optJSONArray("rewind_url");
        resume_url = json.optJSONArray("resume_url");
        fullscreen_url = json.optJSONArray("fullscreen_url");
        exitfullscreen_url = json.optJSONArray("exitfullscreen_url");
        skip_url = json.optJSONArray("skip_url");
        inst_downstart_url = mJsonObject.optJSONArray("inst_downstart_url");
        inst_downsucc_url = mJsonObject.optJSONArray("inst_downsucc_url");
        inst_installstart_url = mJsonObject.optJSONArray("inst_installstart_url");
        inst_installsucc_url = mJsonObject.optJSONArray("inst_installsucc_url");
        deeplinkstart_url = mJsonObject.optJSONArray("deeplinkstart_url");
        deeplinksucc_url = mJsonObject.optJSONArray("deeplinksucc_url");
        admark = mJsonObject.optString("admark");
        admarkflag = mJsonObject.optString("admarkflag");
        adownerflag = mJsonObject.optString("adownerflag");
        adowner = mJsonObject.optString("adowner");
        custom_time_url = json.optJSONArray("custom_time_url");
        // Collects time_point from each entry, with 0 where the key is absent; for example
        // [{"time_point":5},{"time_point":15}] gives {5, 15}.
        if (custom_time_url != null) {
            time_points = new int[custom_time_url.length()];
            if (custom_time_url != null) {
                for (int i = 0; i < custom_time_url.length(); i++) {
                    int time_point = custom_time_url.optJSONObject(i).optInt("time_point");
                    time_points[i] = time_point;
                }
            }
        }
        // Snapshot returned to the listener in share mode; handleLandingUrl later replaces its
        // landing URL with the coordinate-substituted one.
        mClickReturnData = new ClickReturnData();
        mClickReturnData.setIconUrl(icon);
        mClickReturnData.setLandgingUrl(landing_url);
        mClickReturnData.setSubTitle(sub_title);
        mClickReturnData.setTitle(title);
        mClickReturnData.setShareTitle(shareTitle);
        mClickReturnData.setShare_sub_title(share_sub_title);
        mClickReturnData.setShare_url(share_url);
        mClickReturnData.setDeeplink(deeplink);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void setParameter(String key, String value) {
        // The AdParam is created lazily as a NATIVE type, using whatever mContext holds at that
        // moment.
        if (mParams == null) {
            mParams = new AdParam(mContext, AdEnum.AdType.NATIVE, null);
        }

        mParams.setParameter(key, value);
    }

    @Override
    public String getVideoUrl() {
        // Prefers a locally cached copy of the video. The "cacheable" parameter only opts out when
        // it parses to false; an absent or empty value keeps the cached path. With no cached path
        // the remote url is returned.
        String ret = FileCacheUtil.getFilePath(mContext, url);
        if (!TextUtils.isEmpty(ret)) {
            boolean cacheable = true;
            String cacheParam = mParams != null ? mParams.getParameter("cacheable") : null;
            if (!TextUtils.isEmpty(cacheParam)) {
                cacheable = Boolean.parseBoolean(cacheParam);
            }

            if (cacheable) {
                return ret;
            }
        }
        return url;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getShare_url() {
        return share_url;
    }

    @Override
    public String getAdMarkFlag() {
        return admarkflag;
    }

    @Override
    public String getAdMark() {
        return admark;
    }

    @Override
    public String getAdOwnerFlag() {
        return adownerflag;
    }

    @Override
    public String getAdOwner() {
        return adowner;
    }

    /**
     * This generic overload ignores its listener; only the video overload below receives
     * callbacks.
     */
    @Override
    public void onEventListener(MIGUAdItemNativeEventListener listener) {
    }

    /**
     * 视频素材专用的监听事件
     *
     * @param listener
     */
    @Override
    public void onEventListener(MIGUVideoAdItemEventListener listener) {
        eventListener = listener;
        // Both download paths depend on this callback: handleLandingUrl returns early without it
        // and gdtDownload throws. The null check runs at callback time, so a later listener
        // replacement is honoured.
        mInstallPrecent = new InstallPrecent() {

            @Override
            public void getPrecent(int precent) {
                if (eventListener != null) {
                    eventListener.onAdDownloadPrecent(precent);
                }
            }
        };
    }

    /**
     * 根据视频当前播放点，回调相应的播放点监测集合
     */
    @Override
    public void onPoint(int curr_point) {
        // Every custom_time_url entry whose time_point equals curr_point exactly sends its
        // point_urls and notifies the listener. For example, curr_point 15 fires only the entries
        // marked 15, each one separately, while entries without point_urls stay silent.
        super.onPoint(curr_point);
        if (custom_time_url != null) {
            for (int i = 0; i < custom_time_url.length(); i++) {
                JSONObject point_url_obj = custom_time_url.optJSONObject(i);
                int time_point = point_url_obj.optInt("time_point");
                JSONArray point_urls = point_url_obj.optJSONArray("point_urls");
                if (time_point == curr_point) {
                    if (point_urls != null) {
                        MonitorUtil.sendMonitor(null, point_urls, mAdUnitId);
                        if (eventListener != null) {
                            eventListener.onPoint(time_point);
                        }
                    }
                }
            }
        }
    }

    /**
     * Set once the start trackers are sent. It blocks repeat onStart calls and gates every click
     * path and the dial click tracking.
     */
    private boolean isStart = false;

    /**
     * 视频开始监测
     */
    @Override
    public void onStart() {
        // Later calls do nothing. If start_url is absent, isStart stays false, so clicks are never
        // accepted and the listener is not told of the start.
        if (isStart) {
            return;
        }
        if (start_url != null) {
            MonitorUtil.sendMonitor(null, start_url, mAdUnitId);
            isStart = true;

            if (null != mParams) {
                String adType = mParams.getParameter("ad_event");
                if (!TextUtils.isEmpty(adType)) {
                    // Lowers a persisted counter keyed "<adUnitId>_<ad_event>_current_num" but
                    // never below zero: a stored 3 becomes 2, and a stored 0 is left alone.
                    String keyName = mAdUnitId + "_" + adType + "_current_num";
                    int num = (Integer) SPUtil.get(mContext, keyName, 0);
                    if (num > 0) {
                        Object putObject = (Object) (num - 1);
                        SPUtil.put(mContext, keyName, putObject);
                    }
                }
            }

            if (eventListener != null) {
                eventListener.onStart();
            }
        }
    }

    /**
     * 视频中间监测
     */
    @Override
    public void onMiddle() {
        // Unlike the other playback events, the listener hears about the middle point only when
        // middle_url exists.
        if (middle_url != null) {
            MonitorUtil.sendMonitor(null, middle_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onMiddle();
            }
        }
    }

    /**
     * 视频结束时调用完成监播
     */
    @Override
    public void onOver() {

        // The listener is notified even when no over_url trackers exist.
        if (over_url != null) {
            MonitorUtil.sendMonitor(null, over_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onOver();
        }

    }

    /**
     * 用户将看完第一个四分位视频时调用
     */
    @Override
    public void onFirstQuartile() {
        // The quartile, mute, pause, rewind, resume, fullscreen and skip events all follow this
        // pattern: send the tracker array if present, then always notify the listener.
        if (firstquartile_url != null) {
            MonitorUtil.sendMonitor(null, firstquartile_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onFirstQuartile();
        }
    }

    /**
     * 用户将看完第三个四分位视频时调用
     */
    @Override
    public void onThirdQuartile() {
        if (thirdquartile_url != null) {
            MonitorUtil.sendMonitor(null, thirdquartile_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onThirdQuartile();
        }
    }

    /**
     * 用户点击静音时调用
     */
    @Override
    public void onMute() {
        if (mute_url != null) {
            MonitorUtil.sendMonitor(null, mute_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onMute();
        }
    }

    /**
     * 用户点击取消静音时调用
     */
    @Override
    public void onUnMute() {
        if (unmute_url != null) {
            MonitorUtil.sendMonitor(null, unmute_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onUnMute();
        }
    }

    /**
     * 视频暂停时调用
     */
    @Override
    public void onPause() {
        if (pause_url != null) {
            MonitorUtil.sendMonitor(null, pause_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onPause();
        }
    }

    /**
     * 视频快退时调用
     */
    @Override
    public void onRewind() {
        if (rewind_url != null) {
            MonitorUtil.sendMonitor(null, rewind_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onRewind();
        }
    }

    /**
     * 视频重播时调用
     */
    @Override
    public void onResume() {
        if (resume_url != null) {
            MonitorUtil.sendMonitor(null, resume_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onResume();
        }
    }

    /**
     * 在全屏显示模式下，视频开始播放时调用
     */
    @Override
    public void onFullScreen() {
        if (fullscreen_url != null) {
            MonitorUtil.sendMonitor(null, fullscreen_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onFullScreen();
        }
    }

    /**
     * 用户退出全屏展示模式时调用
     */
    @Override
    public void onExitFullScreen() {
        if (exitfullscreen_url != null) {
            MonitorUtil.sendMonitor(null, exitfullscreen_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onExitFullScreen();
        }
    }

    /**
     * 当视频为可跳过时，用户点击跳过按钮时调用
     */
    @Override
    public void onSkip() {
        if (skip_url != null) {
            MonitorUtil.sendMonitor(null, skip_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onSkip();
        }
    }

    /**
     * Replaces any touch listener already on the view. It records raw screen coordinates on down
     * and up, and triggers click on up only after onStart. Returning true consumes every event, so
     * the view's own click handling never runs.
     */
    private void viewOnTouchListener(View view, final boolean isDownload, final int source) {
        if (view != null) {
            adView = view;
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            down_x = (int) event.getRawX();
                            down_y = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            up_x = (int) event.getRawX();
                            up_y = (int) event.getRawY();
                            if (isStart) {
                                click(isDownload, source);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 在点击AD控件区域触发
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Source 1 marks a tap on the ad body rather than the download button.
        viewOnTouchListener(view, false, 1);
    }

    /**
     * 在点击AD控件区域触发
     *
     * @param x    手指按下时机的绝对x坐标
     * @param y    手指按下时刻对应的绝对y坐标
     * @param _x   手指抬起时机的绝对x坐标
     * @param _y   手指抬起时刻对应的绝对y坐标
     * @param view 触发区域对应控件
     */
    @Override
    public void onClicked(int x, int y, int _x, int _y, View view) {
        // Uses the caller's coordinates instead of captured touches; ignored for a null view or
        // before onStart.
        if (view != null && isStart) {
            down_x = x;
            down_y = y;
            up_x = _x;
            up_y = _y;
            click(false, 1);
        }
    }

    /**
     * 在下载按钮上点击触发
     *
     * @param view
     */
    @Override
    public void onDownload(View view) {
        // mDownloading becomes true as soon as the button is registered, before any tap.
        viewOnTouchListener(view, true, 2);
        mDownloading = true;
    }

    /**
     * 在下载按钮上点击触发
     *
     * @param x    手指按下时机的绝对x坐标
     * @param y    手指按下时刻对应的绝对y坐标
     * @param _x   手指抬起时机的绝对x坐标
     * @param _y   手指抬起时刻对应的绝对y坐标
     * @param view 触发区域对应控件
     */
    @Override
    public void onDownloaded(int x, int y, int _x, int _y, View view) {
        // Unlike onDownload, the flag is set here only when the click is actually accepted after
        // onStart.
        if (isStart) {
            down_x = x;
            down_y = y;
            up_x = _x;
            up_y = _y;
            click(true, 2);
            mDownloading = true;
        }
    }

    private boolean mDownloading = false;

    /**
     * A body tap (source 1) on a "download" ad returns at once, with no tracking and no landing
     * action, so only the download button acts. Every click_url entry is substituted and sent.
     * Entries carrying the GDTAdUtil flag go through clickGDTAd with the flag removed, and
     * handleLandingUrl still runs afterwards, so the listener can hear onAdClick from both.
     */
    private void click(boolean isDownload, int source) {
        if ("download".equalsIgnoreCase(adtype) && source == 1) {
            return;
        }
        if (click_url != null) {
            try {
                String clickUrl = "";
                int length = click_url.length();
                for (int i = 0; i < length; i++) {
                    clickUrl = click_url.getString(i);
                    if (!TextUtils.isEmpty(clickUrl)) {
                        // replaceAll treats the first argument as a regex, but these placeholder
                        // names hold no special characters and match literally; a press at (120,
                        // 340) turns IT_CLK_PNT_DOWN_X into 120.
                        clickUrl = clickUrl.replaceAll("IT_CLK_PNT_DOWN_X", down_x + "");
                        clickUrl = clickUrl.replaceAll("IT_CLK_PNT_DOWN_Y", down_y + "");
                        clickUrl = clickUrl.replaceAll("IT_CLK_PNT_UP_X", up_x + "");
                        clickUrl = clickUrl.replaceAll("IT_CLK_PNT_UP_Y", up_y + "");
                        if (GDTAdUtil.haveGDTFlag(clickUrl)) {

                            String clickUrlNoGDTFlag = GDTAdUtil.removeGDTFlag(clickUrl);
                            clickGDTAd(mJsonObject.optString("adtype"), clickUrlNoGDTFlag,
                                    isDownload, source);
                        } else {
                            MonitorUtil.startMonitorRequest(clickUrl, null);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the remaining entries, but landing handling below still
                // runs.
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }

        }
        handleLandingUrl(isDownload);
    }

    /**
     * 点击落地页
     *
     * @param isDownload
     */
    private void handleLandingUrl(boolean isDownload) {
        // Re-read from the JSON each time, so the previous click's substituted numbers never stay
        // in the template.
        landing_url = mJsonObject.optString("landing_url");

        landing_url = landing_url.replaceAll("IT_CLK_PNT_DOWN_X", down_x + "");
        landing_url = landing_url.replaceAll("IT_CLK_PNT_DOWN_Y", down_y + "");
        landing_url = landing_url.replaceAll("IT_CLK_PNT_UP_X", up_x + "");
        landing_url = landing_url.replaceAll("IT_CLK_PNT_UP_Y", up_y + "");

        mClickReturnData.setLandgingUrl(landing_url);

        // Redirect opens the browser only outside share mode, for a valid URL that is not
        // about:blank.
        if ("redirect".equalsIgnoreCase(adtype)) {
            if (!isBackLandingUrl && URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")) {
                MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
            }
        } else if ("download".equalsIgnoreCase(adtype)) {
            if (URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")) {
                // A download starts only from the download button. The "download_alert" parameter
                // chooses whether a confirmation dialog is shown, and nothing starts unless
                // mContext is an Activity.
                if (isDownload) {
                    boolean showDlg = false;
                    if (mParams != null) {
                        String downloadAlert = mParams.getParameter("download_alert");
                        showDlg = Boolean.parseBoolean(downloadAlert);
                    }

                    if (mInstallPrecent == null) {
                        // Returns before the listener callback below, so a missing progress
                        // callback means no onAdClick at all.
                        return;
                    }
                    InstallManager installManager = InstallManager.createInstallManager();
                    installManager.setInstallPrecent(mInstallPrecent);

                    DownInfo info = new DownInfo();
                    info.url = landing_url;
                    info.oldUrl = landing_url;
                    info.url_download_start = inst_downstart_url;
                    info.url_download_success = inst_downsucc_url;
                    info.url_install_success = inst_installsucc_url;
                    info.url_install_start = inst_installstart_url;
                    info.title = "正在下载";
                    if (mContext instanceof Activity) {
                        installManager.downloadAd((Activity) mContext, info, showDlg);
                    }
                }
            }
        } else if ("deeplink".equalsIgnoreCase(adtype)) {
            if (!isBackLandingUrl) {

                // Opens the deeplink when DeepLinkUtil accepts it and some installed app can
                // handle the intent; otherwise falls back to a valid landing_url in the browser.
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(deeplink));
                if (DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, i)) {
                    mContext.startActivity(i);
                } else if (!TextUtils.isEmpty(landing_url) && URLUtil.isValidUrl(landing_url)) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
                }
            }
        }
        // The listener receives mClickReturnData only in share mode, and only for "redirect", or
        // for "deeplink" with a non-empty landing URL. This comparison is case-sensitive, unlike
        // the branches above, so a "Redirect" adtype in share mode gets null data.
        if (isBackLandingUrl && (("redirect".equals(adtype))
                || ("deeplink".equals(adtype) && !TextUtils.isEmpty(landing_url)))) {
            if (eventListener != null) {
                eventListener.onAdClick(adtype, mClickReturnData);
            }
        } else {
            if (eventListener != null) {
                eventListener.onAdClick(adtype, null);
            }
        }

    }

    /**
     * 点击处理分方的广告
     *
     * @param isDownload
     * @param source
     */
    private void clickGDTAd(String adType, String url, boolean isDownload, int source) {
        // Every branch ends in an onAdClick callback. Installation or download ads go through
        // gdtDownload only when the download button was used, while redirect opens the flagged URL
        // or, in share mode, returns it in mClickReturnData. Any other type, or a missing adtype
        // or click_url, is logged.
        Logger.writeLog(mContext, "click GDT ad", 2);
        AdParam param = mParams;
        JSONArray click_url = this.click_url;
        if (!TextUtils.isEmpty(adType) && click_url != null && click_url.length() > 0) {
            if ("installation".equalsIgnoreCase(adType) && isDownload) {// ad_type:installation && isDownload
                gdtDownload(url, param);
                if (eventListener != null) {
                    eventListener.onAdClick(adType, null);
                }
                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else if ("redirect".equalsIgnoreCase(adType)) {// ad_type:redirect
                if (!isBackLandingUrl) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, url, mParams, null, null, null, getTitle(), getSubTitle());
                    if (eventListener != null) {
                        eventListener.onAdClick(adType, null);
                    }
                } else {
                    if (eventListener != null) {
                        mClickReturnData.setLandgingUrl(url);
                        eventListener.onAdClick(adType, mClickReturnData);
                    }
                }
            } else if (adType.equalsIgnoreCase("download") && isDownload) {
                gdtDownload(url, param);
                if (eventListener != null) {
                    eventListener.onAdClick(adType, null);
                }
                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else {
                Logger.w_dev("Ad_Android_SDK", "Invalid adtype of platform 12!");
                if (eventListener != null) {
                    eventListener.onAdClick(adType, null);
                }
            }
        } else {
            if (eventListener != null) {
                eventListener.onAdClick(adType, null);
            }
            Logger.w_dev("Ad_Android_SDK", "Invalid click url of platform 12 ");
        }
    }

    InstallRequest installRequest;

    /**
     * 分方下载的流程
     *
     * @param url
     * @param param
     */
    private void gdtDownload(String url, AdParam param) {
        // Precondition: onEventListener(MIGUVideoAdItemEventListener) must have run, otherwise
        // this throws.
        if (mInstallPrecent == null) {
            throw new NullPointerException("请调用onEventListener方法，并赋值！");
        }
        // Each call stores a new request and drops the reference to the previous one.
        installRequest = new InstallRequest(mContext);
        installRequest.setParams(param);
        installRequest.setInstallPrecent(mInstallPrecent);
        installRequest.setDownloadStartUrl(inst_downstart_url);
        installRequest.setDownloadSuccessUrl(inst_downsucc_url);
        installRequest.setInstallSuccessUrl(inst_installsucc_url);
        installRequest.setInstinstallStartUrl(inst_installstart_url);
        installRequest.startRequest(url);

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return sub_title;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getAdType() {
        return adtype;
    }

    @Override
    public String getImgeTextTemplate() {
        // Returns null when the key is absent, rather than the "" that optString would give.
        if (mJsonObject.has("imge_text_template")) {
            return mJsonObject.optString("imge_text_template");
        } else {
            return null;
        }

    }

    @Override
    public int getMaterialStyle() {
        return 7;
    }

    @Override
    public int[] getTimePoints() {
        return time_points;
    }

    @Override
    public void onCalled() {
        // Dials only when some app handles the tel: intent. The click trackers are read from the
        // JSON again and sent after onStart even if no dialer was found, and nothing happens at
        // all when dial_number is empty.
        if (!TextUtils.isEmpty(dial_number)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
                    + dial_number));
            if (DeepLinkUtil.deviceCanHandleIntent(mContext, intent)) {
                mContext.startActivity(intent);
            }
            if (isStart) {
                if (mJsonObject.has("click_url")) {
                    JSONArray click_url = mJsonObject.optJSONArray("click_url");
                    MonitorUtil.sendMonitor(null, click_url, mAdUnitId);
                }
            }
        }
    }

    @Override
    public void onDeeplinkStart() {
        // Fires only for a non-empty array, and the listener receives a MIGUAdError built with the
        // same fixed code that onDeeplinkSucc uses.
        if (deeplinkstart_url != null) {
            if (deeplinkstart_url.length() > 0) {
                Log.i(TAG, "deeplinkstart_url succ!");
                MonitorUtil.sendMonitor(null, deeplinkstart_url, mAdUnitId);

                if (eventListener != null)
                    eventListener.onDeeplinkStart(new MIGUAdError(71012));
            }
        }
    }

    @Override
    public void onDeeplinkSucc() {
        if (deeplinksucc_url != null) {
            if (deeplinksucc_url.length() > 0) {
                Log.i(TAG, "deeplinksucc_url succ!");
                MonitorUtil.sendMonitor(null, deeplinksucc_url, mAdUnitId);

                if (eventListener != null)
                    eventListener.onDeeplinkSucc(new MIGUAdError(71012));
            }
        }
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public void setPlayState(int state) {
        playState = state;
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public void setPlayProgress(int progress) {
        playProgress = progress;
        // Every progress update is written through Logger.e_dev.
        Logger.e_dev("Ad_Android_SDK", "当前进度：" + playProgress);
    }

    @Override
    public int getPlayProgress() {
        return playProgress;
    }

    @Override
    public String getMime() {
        return mime;
    }

    @Override
    public boolean isDownLoading() {
        // Nothing in this class resets this flag, so it stays true once set.
        return mDownloading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. Context, params, listener, captured
        // coordinates and isStart are not written, so an unparceled copy starts fresh and accepts
        // no clicks until onStart runs.
        dest.writeString(json_string);
        if (isBackLandingUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Created by onEventListener(MIGUVideoAdItemEventListener) and null until then; both download
     * paths check for it.
     */
    private InstallPrecent mInstallPrecent;

}

/*
 * Turns JavaScript bridge calls from a hybrid web page into native actions: opening pages, showing
 * toasts and dialogs, starting login, adding books to the shelf, writing values back into the page
 * by script, and forwarding payment events to an observer. handerCallTask is the entry point. It
 * refreshes weak references to the current activity and web view, maps the "action" parameter to a
 * JSBridgeWebView.Actions constant, and switches to a private method. Those methods read their
 * inputs from the same string map and reach the UI only through getActivityContext and getWebView,
 * so they do nothing once the page has been collected. Shelf adds keep book fields in instance
 * fields across addToBookShelf, the login callback and insertShelfBookmark, so a second call made
 * before the first finishes overwrites them.
 */
package com.obletec.sdk.web.hybrideimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.CMPopupWindow;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.dialog.SelectCapturePickPopupWindow;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.MgDeeplinkAgent;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.CreateBmpFactory;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PersonalUtil;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.ExternalWebPage;
import com.obletec.sdk.web.NewCommonWebPage;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.comment.CommentEditActivity;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;
import com.obletec.sdk.web.view.JSWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此实现用于呼叫类型的处理
 */
public class CallTypeJSHandler implements HybridHandler {

    /**
     * Log tag for the NLog calls in this class; handerCallTask logs under its own "JSHandler" tag
     * instead.
     */
    private static final String TAG = "CallTypeHandler";
    /** 当前activity */
    private WeakReference<Activity> mActivity;
    /** 自建WebView */
    private WeakReference<AdvancedWebView> mWebView;
    /** 本地书签的书ID */
    private String mContentID;
    /** 本地书签的未读章节ID */
    private String mChapterID;
    /** B+C返回的上次阅读的章节名称 */
    private String mChapterName;
    /** 本地书签的专辑名称 */
    private String mContentName;
    /** 大图的图片的url */
    private String mBigLogo;
    /** 自定义标题 */
    private String mShareTitle;
    /** 自定义链接 */
    private String mShareURL;
    /** 自定义描述 */
    private String mShareDescription;
    /** 该资源类型 */
    private String mShareType;
    /** 本地书签的专辑类型 */
    private String mContentType;
    /** 作者名称 */
    private String mAuthorName;
    /** 是否已推荐到书架(true:已推荐， false：无记录)*/
    private boolean mIsRecommend = false;
    /** 书库等级 */
    private String mBookLevel;

    /** 是否立即出现对话框 */
    private boolean neverShowDialog = true;
    /** 重新定义addToBookshelf时添加书架的dialog */
    private ProgressAlertDialog mDialog;
    /** 是否允许从网络获取书籍资源文件 */
    private String mIsPrePackFinished;
    /** c_downloadAttribute 全书是否允许下载 */
    private String mDownloadAttribute;

    /**
     * Observer that receives payment events; set through setBPlusCJSObserver. While it is null,
     * requestMiguUnionPay and getCatalogPayResult return without doing anything, so the page gets
     * no native reaction to those actions.
     */
    private BaseWebFragment.JsObserver mJsObserver;
    /** 拍照选图弹出菜单 */
    private SelectCapturePickPopupWindow mMenuWindow;
    /** 拍照及选图工具 */
    private CreateBmpFactory mCreateBmpFactory;

    /**
     * Holds the "sid" parameter of the most recent addToBookShelf call; it is overwritten on every
     * call.
     */
    private String mAddBookShelfSid ;

    public long mLastClickTime;

    /**
     * Taken from "downMaxVersion" in addToBookShelf and copied into the new bookmark only when it
     * is non-empty.
     */
    private String mDownMaxVersion;

    private final int MM_MINIMUM_VERSIONCODE = 35;
    private final String MM_PACKAGE_NAME = "com.aspire.mm";
    private final String YISOU_PACKAGE_NAME = "com.esbook.reader";
    private final int MM_INSTALLED = 0;
    private final int MM_UNINSTALLED = -1;
    private final int MM_LOW_VERSION = -2;

    /**
     * The activity is held only through a WeakReference, so this handler never keeps a closed page
     * alive. With a null activity nothing is set up: mCreateBmpFactory stays null and the photo
     * menu's taps then do nothing. The two preference loads run here so values such as the login
     * state and user IDs are already in memory before any bridge action reads them.
     */
    public CallTypeJSHandler(Activity activity) {
        if (activity != null) {
            mActivity = new WeakReference<Activity>(activity);

            if (mCreateBmpFactory == null) {
                mCreateBmpFactory = new CreateBmpFactory(activity);
            }
            /**
             * 加载某些字段
             */
            MgReadSdkPreference.load(activity);
            LoginPreferences.load(activity);
        }
    }

    @Override
    public String getHandlerType() {
        return "call_type_task";
    }

    /**
     * Single entry point for page calls. Every call replaces the stored activity and web view
     * references, so asynchronous callbacks started by earlier calls act on the page that made the
     * latest call. A null argument keeps the previous reference instead of clearing it. Each case
     * then hands the whole parameter map to one private method.
     */
    @Override
    public void handerCallTask(Activity activity, AdvancedWebView jsWebview, HashMap<String, String> params) {
        // Refreshed before dispatch because every action method reads the activity through
        // getActivityContext rather than through this argument.
        if (activity != null) {
            mActivity = new WeakReference<Activity>(activity);
        }

        if (jsWebview != null) {
            mWebView = new WeakReference<AdvancedWebView>(jsWebview);
        }

        // Stays null when the map is null, has no "action", or names an unknown action; in each of
        // those cases the switch below is skipped and the call is silently ignored.
        JSBridgeWebView.Actions action = null;
        try {
            if(params != null && !TextUtils.isEmpty(params.get("action"))){
                 // Actions.valueOf throws IllegalArgumentException for any name that is not an
                 // exact, case-sensitive constant name; the catch below swallows it. For example,
                 // "closePage" resolves to Actions.closePage, while "ClosePage" or "close_page"
                 // leaves action null. Indexing values() by the constant's own ordinal yields that
                 // same constant.
                 action = JSBridgeWebView.Actions.values()[JSBridgeWebView.Actions.valueOf(params.get("action")).ordinal()];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("JSHandler", "handerCallTask action=" + action +"\tparams="+params);

        // Constants with no case in the switch fall through without any effect and without a
        // toast.
        if (null != action) {
            switch (action) {
                case authenticate:
                    authenticate(params);
                    break;
                case notifyResultToast:
                    notifyResultToast(params);
                    break;
                case chooseImage:
                    chooseImage(params);
                    break;
                case getCatalogPayResult:
                    getCatalogPayResult(params);
                    break;
                case chapterProductInfoClicked:
                    chapterProductInfoClicked(params);
                    break;
                case continueTasksAfterCharge:
                    ToastUtil.showMessage("空实现:continueTasksAfterCharge", Toast.LENGTH_SHORT);
                    break;
                case c_startAccountAndSafe:
                    startAnccountAndSafe(params);
                    break;
                case saveReadGene:
                    saveReadGene(params);
                    break;
                case c_publishComment:
                    publishComment(params);
                    break;
                case c_startMiguAccountUpgrade:
                    ToastUtil.showMessage("空实现:c_startMiguAccountUpgrade", Toast.LENGTH_SHORT);
                    break;
                case c_startAbcAccountUpgrade:
                    ToastUtil.showMessage("空实现:c_startAbcAccountUpgrade", Toast.LENGTH_SHORT);
                    break;
                case c_startTPAccountBindActivity:
                    ToastUtil.showMessage("空实现:c_startTPAccountBindActivity", Toast.LENGTH_SHORT);
                    break;
                case c_refresh_member_page:
                    refresh_member_page();
                    break;
                case c_relate_success:
                    ToastUtil.showMessage("空实现:c_relate_success", Toast.LENGTH_SHORT);
                    break;
                case switchAccountLogin:
                    switchAccountLogin(params);
                    break;
                case c_startCommonWebPage:
                    startCommonWebPage(params);
                    break;
                case playVideo:
                    ToastUtil.showMessage("空实现:playVideo", Toast.LENGTH_SHORT);
                    break;
                case payToAlipay:
                    NLog.i("", "-------start--------payToAlipay-------");
                    NetState.getInstance().isNetWorkConnected();
                    ToastUtil.showMessage("空实现:payToAlipay", Toast.LENGTH_SHORT);
                    break;
                case payToWX:
                    NetState.getInstance().isNetWorkConnected();
                    ToastUtil.showMessage("空实现:payToWX", Toast.LENGTH_SHORT);
                    break;
                case startSMSReceiver:
                    NLog.d("xr", "[JSWebView] onCallBack startSMSReceiver");
                    ToastUtil.showMessage("空实现:startSMSReceiver", Toast.LENGTH_SHORT);
                    break;
                case getRechargeResult:
                    ToastUtil.showMessage("空实现:getRechargeResult", Toast.LENGTH_SHORT);
                    break;
                case c_startmiguunionpay:
                    requestMiguUnionPay(params);
                    break;
                case startNetSetting:
                    startNetSetting();
                    break;
                case getBindNumberState:
                    getBindNumberState(params);
                    break;
                case startMiguCoinsPage:
                    ToastUtil.showMessage("空实现:startMiguCoinsPage", Toast.LENGTH_SHORT);
                    break;
                case startMiguCoinsRechargePage:
                    ToastUtil.showMessage("空实现:startMiguCoinsRechargePage", Toast.LENGTH_SHORT);
                    break;
                case startEventWebPage:
                    startEventWebPageMethod(params);
                    break;
                case closeRechargePage:
                    ToastUtil.showMessage("空实现:closeRechargePage", Toast.LENGTH_SHORT);
                    break;
                case startRechargePage:
                    ToastUtil.showMessage("空实现:startRechargePage", Toast.LENGTH_SHORT);
                    break;
                case startVoiceSearchpage:
                    ToastUtil.showMessage("暂不支持语音搜索", Toast.LENGTH_SHORT);
                    break;
                case startRecommendApp:
                    ToastUtil.showMessage("空实现:startRecommendApp",Toast.LENGTH_SHORT);
                    break;
                case mebDownload:
                    ToastUtil.showMessage("空实现:mebDownload",Toast.LENGTH_SHORT);
                    break;
                // download and batchDownloadFascicle share the same handling: both open the
                // launch-main-app dialog.
                case download:
                    download();
                    break;
                case batchDownloadFascicle:
                    download();
                    break;
                case startBindPaymentNumber:
                    ToastUtil.showMessage("空实现:startBindPaymentNumber",Toast.LENGTH_SHORT);
                    break;
                case startBindAccount:
                    ToastUtil.showMessage("空实现:startBindAccount",Toast.LENGTH_SHORT);
                    break;
                case addToBookshelf:
                    addToBookShelf(params);
                    break;
                case notifyPopup:
                    notifyPopup(params);
                    break;
                case notifyAlert:
                    notifyAlert(params);
                    break;
                case notifyConfirm:
                    notifyConfirm(params);
                    break;
                case notifyFromPage:
                    notifyFromPage(params);
                    break;
                case setToken:
                    setToken(params);
                    break;
                case goBack:
                    goBack(params);
                    break;
                case closePage:
                    closePage();
                    break;
                case closePageResult:
                    closePageResult(params);
                    break;
                case startSimplePage:
                    startSimplePage(params);
                    break;
                case startContact:
                    startContact(params);
                    break;
                case startPicReader:
                    startPicReader(params);
                    break;
                case startMagazineReader:
                    startMagazineReader(params);
                    break;
                case startExPage:
                    startExPage(params);
                    break;
                case closeExPage:
                    closeExPage(params);
                    break;
                // "close" is an alias of closeExPage, so it finishes only an ExternalWebPage or a
                // CommonWebPage, with result code 2.
                case close:
                    closeExPage(params);
                    break;
                case startShakeResultDetailPage:
                    startShakeResultDetailPage(params);
                    break;
                case startCommonReader:
                    startCommonReader(params);
                    break;
                case startTTSReader:
                    startTTSReader(params);
                    break;
                case shareContent:
                    shareContent(params);
                    break;
                case startChapterList:
                    startChapterList(params);
                    break;
                case startChangePassword:
                    ToastUtil.showMessage("空实现：startChangePassword",Toast.LENGTH_SHORT);
                    break;
                case startResetPassword:
                    startResetPassword();
                    break;
                case startMobileRelateAccount:
                    startMobileRelateAccount(params);
                    break;
                case startSetSecurityQuestion:
                    startSetSecurity();
                    break;
                // logout does not clear any stored session here; it only opens the login activity,
                // with no callback attached.
                case logout:
                    startLoginPage();
                    break;
                case startIEForDownload:
                    ToastUtil.showMessage("空实现：startIEForDownload",Toast.LENGTH_SHORT);
                    break;
                case startMMClient:
                    ToastUtil.showMessage("空实现：startMMClient",Toast.LENGTH_SHORT);
                    break;
                case startUserNotes:
                    ToastUtil.showMessage("空实现：startUserNotes",Toast.LENGTH_SHORT);
                    break;
                case startNoteDetailPage:
                    ToastUtil.showMessage("暂不支持比较详情startNoteDetailPage",Toast.LENGTH_SHORT);
                    break;
                case startUnbindPaymentNumber:
                    ToastUtil.showMessage("暂不支持tartUnbindPaymentNumber", Toast.LENGTH_SHORT);
                    break;
                case shareContentEx:
                    ToastUtil.showMessage("暂不支持分享", Toast.LENGTH_SHORT);
                    break;
                case shareApp:
                    ToastUtil.showMessage("暂不支持分享shareApp", Toast.LENGTH_SHORT);
                    break;
                case getClientValue:
                    getClientValue(params);
                    break;
                case startBindAlipay:
                    startBindAlipay();
                    break;
                // stealBookSuccess is routed to addShelfBookMarkToDB and is not handled through
                // the addToBookshelf flow.
                case stealBookSuccess:
                    addShelfBookMarkToDB(params);
                    break;
                case c_queryWeChatAppId:
                    ToastUtil.showMessage("空实现:c_queryWeChatAppId", Toast.LENGTH_SHORT);
                    break;
                case c_startBindWeChatPay:
                    ToastUtil.showMessage("空实现:c_startBindWeChatPay", Toast.LENGTH_SHORT);
                    break;
                case refreshBookShelf:
                    refreshBookShelf();
                    break;
                case getAbstractParams:
                    getAbstractParams(params);
                    break;
                case refreshPersonal:
                    refreshPersonal();
                    break;
                case startInfoCenter:
                    ToastUtil.showMessage("空实现:startInfoCenter", Toast.LENGTH_SHORT);
                    break;
                case startRecentlyReadMoreActivity:
                    startRecentlyReadMoreActivity();
                    break;
                case c_startChatPage:
                    ToastUtil.showMessage("空实现:c_startChatPage", Toast.LENGTH_SHORT);
                    break;
                case startMiguStorePage:
                    startMiguStorePage(params);
                    break;
                case startInterestSettingPage:
                    startInterestSettingPage();
                    break;
                case startAdWebPage:
                    startAdWebPage(params);
                    break;
                case c_searchBoxSync:
                    startSearchBoxSync(params);
                    break;
                case startDeepLinkActivity://唤端 活动
                    startDeepLinkActivity(params);
                    break;
                case onDrainageEvent://唤端 活动
                    onDrainageEvent(params);
                    break;
                case openApp://唤端 活动
                    openApp(params);
                    break;
                case onUEMActionEvent:
                    onUEMActionEvent(params);
                    break;
                case c_hotNoteShare:
                    ToastUtil.showMessage("空实现:c_hotNoteShare", Toast.LENGTH_SHORT);
                    break;
                case jumpOtherApp:
                    ToastUtil.showMessage("空实现:jumpOtherApp", Toast.LENGTH_SHORT);
                    break;
                case audioLivePlay:
                    playAudioLive(params);
                    break;
                case audioLivePause:
                    pauseAudioLive(params);
                    break;
                case audioLiveStop:
                    stopAudioLive(params);
                    break;
                case startNewWebview:
                    startNewWebview(params);
                    break;
                case jump2Score:
                    ToastUtil.showMessage("空实现:jump2Score", Toast.LENGTH_SHORT);
                    break;
                case goBookStore:
                    goBookStore();
                    break;
                case stopPullRefresh:
                    stopPullRefresh(params);
                    break;
                case showDetailsPage:
                    ToastUtil.showMessage("空实现:showDetailsPage", Toast.LENGTH_SHORT);
                    break;
                case showImage:
                    ToastUtil.showMessage("空实现:showImage", Toast.LENGTH_SHORT);
                    break;
                case gotoDiscoverTab:
                    ToastUtil.showMessage("空实现:gotoDiscoverTab", Toast.LENGTH_SHORT);
                    break;
                case startPlayingAudio:
                    startPlayingAudio(params);
                    break;
                case stopPlayingAudio:
                    stopPlayingAudio(params);
                    break;
                case startRecording:
                    startRecording(params);
                    break;
                case stopRecording:
                    stopRecording(params);
                    break;
                case uploadAudio:
                    uploadAudio(params);
                    break;
                // Stores the selected search result tab in preferences; nothing is sent back to
                // the page.
                case passSearchResultTab:
                    getSearchResultTab(params);
                    break;
                case jumpClientPage:
                    distribute(params);
                    break;
                case pushMiguOneSentenceViewController:
                    ToastUtil.showMessage("空实现:pushMiguOneSentenceViewController", Toast.LENGTH_SHORT);
                    break;
                case relateBook:
                    relateBook(params);
                    break;
                case changeTab:
                    changeTab(params);
                    break;
                case startUserNotesList:
                    startUserNotesList(params);
                    break;
                case documentStart:
                    ToastUtil.showMessage("空实现:documentStart", Toast.LENGTH_SHORT);
                    break;
                case documentReady:
                    ToastUtil.showMessage("空实现:documentReady", Toast.LENGTH_SHORT);
                    break;
            }
        }

    }

    /**
     * Shows the dialog only while the activity is alive and not finishing. When the web view
     * reference still holds a view, the dialog also receives the page's current URL; otherwise the
     * three-argument form is used.
     */
    private void download() {
        if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
            if (this.getWebView() != null) {
                CommonLaunchMainAppDialog.newInstance(0, 1, true, this.getWebView().getUrl()).show(mActivity.get());
            } else {
                CommonLaunchMainAppDialog.newInstance(0, 1, true).show(mActivity.get());
            }
        }

    }

    /**
     * Returns a picked book to the activity that started this page. It sets RESULT_OK with
     * contentId, contentName, contentType and bookCoverLogo extras, then finishes. Fields missing
     * from the map are sent as null, and a missing or malformed cover list falls back to an empty
     * cover.
     */
    private void relateBook(HashMap<String, String> params) {
        if (null == params) {
            return;

        }

        String contentID = "";
        String contentName = "";
        String bookCover = "";
        String contentType = "";

        contentID = params.get("contentId");
        contentName = params.get("contentName");
        contentType = params.get("contentType");
        try {
            String results = params.get("bookCoverLogoList");
            // "bookCoverLogoList" must be a JSON array string. A null or malformed value throws
            // inside the try, is swallowed by the catch, and the book is still returned with
            // bookCover left as "".
            JSONArray jsonArray = new JSONArray(results);
            int length = jsonArray.length();
            // An empty array returns before any result is set, so the page stays open and the
            // caller receives nothing. This differs from a malformed list, which still finishes
            // the page.
            if (length <= 0) {
                return;
            }
            ArrayList<String> logoList = new ArrayList<String>();
            // Only the first non-empty entry is kept as the cover. For ["", "a.jpg", "b.jpg"],
            // logoList becomes [a.jpg, b.jpg] and bookCover is "a.jpg". If every entry is empty,
            // bookCover stays "" but the page still finishes.
            for (int i = 0; i < length; i++) {
                String bookUrl = jsonArray.getString(i);
                if (!TextUtils.isEmpty(bookUrl)) {
                    logoList.add(bookUrl);
                }
            }
            if (logoList.size() > 0) {
                bookCover = logoList.get(0);
            }
        } catch (Exception e) {

        } catch (Error e2) {

        }

        if (mActivity != null && mActivity.get() != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("contentId", contentID);
            returnIntent.putExtra("contentName", contentName);
            returnIntent.putExtra("contentType", contentType);
            returnIntent.putExtra("bookCoverLogo", bookCover);
            // The result and finish happen only while the activity reference is alive; otherwise
            // the parsed values are dropped.
            mActivity.get().setResult(Activity.RESULT_OK, returnIntent);
            mActivity.get().finish();
        }
    }

    private void distribute(HashMap<String, String> params) {
        ToastUtil.showMessage("空实现:distribute", Toast.LENGTH_SHORT);
    }

    /**
     * 将页面传入的事件ID及json格式的参数上报至UEM
     * @param params
     */
    private void onUEMActionEvent(HashMap<String, String> params) {
        // With a null map the event id stays "" and the parameter map stays null, and both are
        // still reported. When the activity has been collected, nothing is reported at all.
        String event_id = "";
        String jsonParam = "";
        HashMap<String, String> paramsMap = null;
        if (null != params) {
            event_id = params.get("eventId");
            jsonParam = params.get("jsonParam");
            // "jsonParam" is a JSON object string. getMapForJson flattens it into string pairs and
            // never returns null, even for bad input.
            paramsMap =  getMapForJson(jsonParam);
        }
        Activity activity = getActivityContext();
        if (null != activity) {
            UemStatistics.onUemFromBEvent(event_id, paramsMap, activity);
        }
    }

    /**
     * Flattens the top-level keys of a JSON object into a string map. getString turns numbers and
     * booleans into their text, and nested objects or arrays into their JSON text. For example,
     * {"a":1,"b":{"c":2}} gives a="1" and b="{"c":2}". Null, empty or unparsable input yields an
     * empty map rather than null.
     */
    private HashMap<String, String> getMapForJson(String jsonParam) {
        HashMap<String, String> m = new HashMap<String, String>();
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                jsonObject = new JSONObject(jsonParam);
                Iterator<String> keys = jsonObject.keys();
                String key = "";
                while (keys.hasNext()) {
                    key = keys.next();
                    m.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        return m;
    }

    /**
     *  通过MgDeeplinkAgent打开应用；scheme为http链接且手机无法处理时，打开landingUrl页面
     *  打开后上报UEM渠道统计
     *  @param params
     */
    private void openApp(HashMap<String, String> params) {
        // The "" defaults apply only when the map itself is null. A present map with missing keys
        // returns null for those keys, and those nulls replace the defaults.
        String scheme = "", deepLinkUID = "";
        String downloadUrl = "";
        String extraJSON = "";
        String landingPage = "";
        if (null != params) {
            scheme = params.get("scheme");
            deepLinkUID = params.get("deeplinkUID");
            downloadUrl = params.get("downloadUrl");
            extraJSON = params.get("params");
            landingPage = params.get("landingUrl");
        }
        // The activity may be null here. Both the deep-link helper and the statistics call below
        // still receive it.
        Activity activity = getActivityContext();
        Intent schmeIntent;
        try {
            // Uri.parse throws NullPointerException for a null scheme. That exception is caught
            // below as a RuntimeException, which routes the call to the landing page fallback.
            schmeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            // Decides between two paths. An http link that no installed app can handle opens
            // "landingUrl" in ExternalWebPage, or does nothing when no landing URL is given. Any
            // other scheme, or an http link some app can handle, goes to MgDeeplinkAgent.openApp
            // with the download URL and extra JSON.
            if (MgDeeplinkAgent.isHttpUrl(scheme) ) {
                if (!MgDeeplinkAgent.deviceCanHandleIntent(activity, schmeIntent)) {
                    if (!TextUtils.isEmpty(landingPage)) {
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("URL", landingPage);
                        startExPage(paramsMap);
                    }
                } else {
                    MgDeeplinkAgent.openApp(activity, scheme, deepLinkUID,downloadUrl, extraJSON);
                }
            } else {
                    MgDeeplinkAgent.openApp(activity, scheme, deepLinkUID,downloadUrl, extraJSON);
            }
        } catch (RuntimeException e) {
            if (!TextUtils.isEmpty(landingPage)) {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("URL", landingPage);
                startExPage(paramsMap);
            }
        }
        // Runs on every path, including the failure and no-landing-page paths, so a drainage event
        // is recorded even when nothing was opened.
        UemStatistics.onDrainageEvent(activity, downloadUrl, deepLinkUID);
        NLog.i(TAG, "====openApp==== scheme:" + scheme + " downloadUrl:" + downloadUrl);
    }

    /**
     * 调用UEM自助渠道统计接口，传入下载地址和deepLinkUID
     * @param params
     */
    private void onDrainageEvent(HashMap<String, String> params) {
        // Reads the key "deepLinkUID" with a capital L, whereas openApp reads "deeplinkUID". Pages
        // must use the spelling expected by each action. The event is reported only while the
        // activity is alive.
        String downloadUrl = "", deepLinkUID = "";
        if (null != params) {
            downloadUrl = params.get("downloadUrl");
            deepLinkUID = params.get("deepLinkUID");
        }
        Activity activity = getActivityContext();
        if (null != activity) {
            UemStatistics.onDrainageEvent(activity, downloadUrl, deepLinkUID);
            NLog.i(TAG, "====onDrainageEvent==== param downloadUrl:" + downloadUrl + " deepLinkUID:" + deepLinkUID);
        }

    }

    /**
     * 按scheme打开对应活动；scheme为http链接且手机无法处理时，打开landingUrl页面
     * @param params
     */
    private void startDeepLinkActivity(HashMap<String, String> params) {
        // Opens a scheme directly with startActivity, without MgDeeplinkAgent. An http link that
        // no app can handle goes to "landingUrl" instead. Every other intent starts only while the
        // activity is alive and not finishing.
        if (null == params) {
            return;
        }
        String cmlinkPage = params.get("scheme");
        String landingPage = params.get("landingUrl");
        try {
            Intent depIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmlinkPage));
            Activity activity = getActivityContext();
            if (MgDeeplinkAgent.isHttpUrl(cmlinkPage) && !MgDeeplinkAgent.deviceCanHandleIntent(activity, depIntent)) {
                if (!TextUtils.isEmpty(landingPage)) {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("URL", landingPage);
                    startExPage(paramsMap);
                }
            } else if (null != activity && !activity.isFinishing()) {
                // When no app handles a custom scheme, startActivity throws
                // ActivityNotFoundException. That is a RuntimeException, so the catch below only
                // prints it and no landing page is shown.
                activity.startActivity(depIntent);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    private void startAdWebPage(HashMap<String, String> params) {
        ToastUtil.showMessage("startAdWebPage：空实现", Toast.LENGTH_SHORT);
    }

    private void startMiguStorePage(HashMap<String, String> params) {
       ToastUtil.showMessage("startMiguStorePage 空实现", Toast.LENGTH_SHORT);
    }

    private void startRecentlyReadMoreActivity() {

        ToastUtil.showMessage("startRecentlyReadMoreActivity 空实现", Toast.LENGTH_SHORT);
    }

    private void startInterestSettingPage() {
        ToastUtil.showMessage("startRecentlyReadMoreActivity 空实现", Toast.LENGTH_SHORT);
    }

    /**
     * A contentType of exactly "1" turns on the book-detail flag in preferences; this class never
     * turns it off. The full parameter map is then handed to a CommonWebPage host, and other host
     * types do not receive it.
     */
    private void getAbstractParams(HashMap<String, String> params) {
        if (null != params) {
            if ("1".equals(params.get("contentType"))) {
                MgReadSdkPreference.setBookDetailPge(true);
            }
        }
        Activity activity = getActivityContext();
        if (null != activity && activity instanceof CommonWebPage) {
            ((CommonWebPage)activity).setActivityParams(params);
        }
    }

    /**
     * finish当前的CommonWebPage
     */
    private void refreshPersonal() {
        // Despite the action name, this only finishes the activity, and only when it is a
        // CommonWebPage; other hosts ignore the call.
        Activity activity = getActivityContext();
        if (activity instanceof CommonWebPage) {
            ((CommonWebPage)activity).finish();
        }
    }

    private void refreshBookShelf() {
       ToastUtil.showMessage("批量加入书架后刷新书架 空实现！", Toast.LENGTH_SHORT);
    }

    private void addShelfBookMarkToDB(HashMap<String, String> params) {
        ToastUtil.showMessage("批量加入书架后刷新书架 空实现！", Toast.LENGTH_SHORT);
    }

    public void startBindAlipay() {
        ToastUtil.showMessage("startBindAlipay 空实现！", Toast.LENGTH_SHORT);
    }

    /**
     * Answers a page query by running setClientValue(key, value) in the web view. Keys are matched
     * case-insensitively. When offline, it shows the network hint and the page receives no answer.
     * An empty key, "visitor_number" or an unknown key also gets no answer.
     */
    private void getClientValue(HashMap<String, String> params) {
        AdvancedWebView webView = getWebView();
        Activity activity = getActivityContext();
        NLog.i("fyj", "get client value:" + params.get("key"));

        if (!NetState.getInstance().isNetWorkConnected()) {
            if (activity != null)
                ToastUtil.showMessage(activity,
                        activity.getString(R.string.network_error_hint));
            return;
        }

        String key = null;
        if (params.get("key") != null && params.get("key").length() >0) {
            key = params.get("key");
        }

        if (StringUtil.isNullOrEmpty(key)) {
            return;
        }

        if (key.equalsIgnoreCase("wx_appid")) {
            // Reads the value from manifest meta-data. If the meta-data bundle exists but has no
            // "wx_app_id" entry, getString returns null, and the concatenation sends the text null
            // to the page. The key is echoed back exactly as the page sent it.
            String wxAppId = getWXAppId();
            String keyPrev = "javascript:setClientValue('"+key+"','";
            String js = keyPrev+wxAppId+"')";
            if (null != webView) webView.loadJavaScript(js);
        } else if (key.equalsIgnoreCase("visitor_number")) {
            // 不处理
        } else if (key.equalsIgnoreCase("imsi_status")) {
            NLog.i("fyj", "send imsi_status to B:" + PhoneState.Instance().getSIMCardType(null));
            String keyPrev = "javascript:setClientValue('imsi_status','";
            // The SIM card type is sent as the value; getSIMCardType is called twice, once for the
            // log and once for the script.
            String js = keyPrev+PhoneState.Instance().getSIMCardType(null)+"')";
            if (null != webView) webView.loadJavaScript(js);
        } else if (key.equalsIgnoreCase("networkType")) {
            String netType = NetState.getCurrentNetType();
            // 用网络类型标记：1 手机网络； 0 无线网络；2-未知
            String netTypeName = (netType == null)? "2" : ("WIFI".equals(netType)?"0":"1");
            String keyPrev = "javascript:setClientValue('networkType','";
            String js = keyPrev+netTypeName+"')";
            if (null != webView) webView.loadJavaScript(js);

            NLog.i(TAG, "currentNetType="+netType);
        } else if (key.equalsIgnoreCase("productId")) {
            // productId is always answered with the fixed value "001", whatever the device state.
            if (null != webView) webView.loadJavaScript("javascript:setClientValue('productId','001')");
            NLog.i(TAG,"----gjl----H5获取客户端productId，Current productId：001");
        }
    }

    /** b+c login, only for b start the login activity **/
    private void startLoginPage() {
        // Starts login with a null agent, so nothing runs here after login finishes.
        Activity activity = getActivityContext();
        if (activity != null) {
            MiguModuleServiceManager.startLoginActivityWithAgent(activity, null);
        }
    }

    /** 安全设置 **/
    private void startSetSecurity() {
        ToastUtil.showMessage("startSetSecurity空实现", Toast.LENGTH_SHORT);
    }

    private void startMobileRelateAccount(HashMap<String, String> params) {
        ToastUtil.showMessage("startMobileRelateAccount空实现！", Toast.LENGTH_SHORT);
    }
    private void startResetPassword() {
        ToastUtil.showMessage("startResetPassword空实现！", Toast.LENGTH_SHORT);
    }

    /** 章节列表 */
    private void startChapterList(HashMap<String, String> params){
        // isFastClick drops a repeated request that comes too quickly, so a double tap opens the
        // chapter list only once. The parameter map is passed through unchanged.
        if (MgReadSdkUtil.isFastClick()) {
            return;
        }
        MiguModuleServiceManager.startChapterList(mActivity.get(), params);
    }

    /** C+B 分享，需要登录 */
    private void shareContent(HashMap<String, String> params){
        // The share fields are instance state that outlives this call. mBigLogo is also written by
        // addToBookShelf, so a share followed by a shelf add leaves the shelf's cover in that
        // field. Login is requested only when the network is up; offline calls show the hint and
        // stop.
        mShareTitle = params.get("title");
        mShareURL = params.get("URL");
        mBigLogo = params.get("bigLogo");
        mShareDescription = params.get("description");
        mShareType = params.get("type");

        Activity activity = getActivityContext();
        if (activity != null) {
            NLog.e(TAG, "JSWebView: mShareTitle:" + mShareTitle + ", mShareURL: " + mShareURL + ", mBigLogo: " + mBigLogo
                    + ", mShareDescription: " + mShareDescription + ", mShareType: " + mShareType);
            if (NetState.getInstance().isNetWorkConnected()) {
                // mShareBookAgent is the callback; after a successful login it only checks the
                // network again.
                MiguModuleServiceManager.startLoginActivityWithAgent(activity, mShareBookAgent);
            } else {
                ToastUtil.showMessage(activity, activity.getString(R.string.network_error_hint));
            }
        }
    }

    /**
     * Login callback for shareContent. After success it shows the network hint when the connection
     * has dropped. None of the stored share fields are read here.
     */
    private LoginAgent mShareBookAgent = new LoginAgent() {
        @Override
        public void onLoginSuccess() {
            boolean isConnected = NetState.getInstance().isNetWorkConnected();
            if (!isConnected) {
                Activity activity = getActivityContext();
                if (activity != null)
                    ToastUtil.showMessage(activity, activity.getString(R.string.network_error_hint));
            }
        }
    };

    /**
     * Built in a field initializer, so the handler is bound to the looper of the thread that
     * constructs this object. handleMessage passes arg1 as a session string, what as the operation
     * code, and obj as the result.
     */
    private Handler mResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NLog.d(TAG, "Jswebview:handleMessage");
            handleResult(String.valueOf(msg.arg1), msg.what, msg.obj);
        }
    };
    /**
     * Casts the result to XML.Doc, so a message whose obj is of any other type throws
     * ClassCastException on the handler's thread.
     */
    public void handleResult(String session, int operationCode, Object result) {
        processGetResourcesResult(session, operationCode, (XML.Doc) result);
    }

    private void processGetResourcesResult(String session, int operationCode, XML.Doc doc) {
        if (StringUtil.parseInt(session) == 0) {
            Activity activity = getActivityContext();

        } else {
            // cover download failed
            NLog.d(TAG, "cover download failed");
        }
    }

    /** 专有阅读器，TTS **/
    private void startTTSReader(HashMap<String, String> params){
        ToastUtil.showMessage("startTTSReader空实现！", Toast.LENGTH_SHORT);
    }

    /** 中间件阅读器 **/
    private void startCommonReader(HashMap<String, String> params) {
        // 判断是否有网络连接
        if(!NetState.getInstance().isNetWorkConnected()){
            ToastUtil.showMessage(mActivity.get(), mActivity.get().getString(R.string.network_error_hint));
            return;
        }

        // Comparison parameters apply only when a content ID is present and "isCompare" parses as
        // true. Boolean.parseBoolean ignores case, so "TRUE" counts but "1" does not. Both
        // branches call JSWebView.getComparedParams the same way.
        if (params.get("contentID") != null && params.get("contentID").length() > 0) {
            if (params.get("isCompare") != null && Boolean.parseBoolean(params.get("isCompare"))) {
                if (getWebView() instanceof JSWebView) {
                    params = JSWebView.getComparedParams(params);
                } else {
                    params = JSWebView.getComparedParams(params);
                }
            }
        }
        // Checked again because getComparedParams may return a different map, which then supplies
        // every field below.
        if (params.get("contentID") != null && params.get("contentID").length() > 0) {
            String contentId = params.get("contentID");
            String chapterId = params.get("chapterID");
            int offset = 0;
            try {
                // Values that are not whole numbers also fall back to 0. For example, "120" gives
                // 120, while "12.5" or "abc" gives 0.
                offset = Integer.parseInt(params.get("offset"));
            } catch (NumberFormatException e) {
                /** value is null or no character, offset default be 0. */
            }
            String contentName = params.get("contentName");
            String authorName = params.get("authorName");
            String bigLogo = params.get("bigLogo");
            // The same "bigLogo" value is passed twice, once as the cover and once as the reader's
            // large logo.
            String readerBigLogo = params.get("bigLogo");
            MiguModuleServiceManager.startReader(mActivity.get(), contentId, chapterId, offset,
                    contentName, authorName, bigLogo, readerBigLogo, false);
        }
    }

    /** 摇一摇结果详情页 **/
    private void startShakeResultDetailPage(HashMap<String, String> params){
        // Opens the given "URL" in a CommonWebPage with the bookstore icon on the right. A missing
        // or empty URL, or a collected activity, does nothing.
        if (null != params) {
            if (null != params.get("URL") && params.get("URL").length() > 0) {
                Activity activity = getActivityContext();
                if (activity != null) {
                    String url = params.get("URL");
                    Intent intent = new Intent(activity, CommonWebPage.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("right_icon",
                            CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Finishes only an ExternalWebPage or a CommonWebPage, with result code 2. That is the same
     * number that startExPage and startCommonWebPage pass as their request code. Any other
     * activity type ignores the call.
     */
    private void closeExPage(HashMap<String, String> params) {
        Activity activity = getActivityContext();
        if (activity != null) {
            if (activity instanceof ExternalWebPage) {
                activity.setResult(2);
                activity.finish();
            } else if (activity instanceof CommonWebPage) {
                activity.setResult(2);
                activity.finish();
            }
        }
    }

    /** 打开外部H5页面 **/
    private void startExPage(HashMap<String, String> params) {
        // Defaults are a null URL, needCache "false" and pull refresh on. Pull refresh is turned
        // off only when "pullRefresh" trims to "0"; for example, " 0 " disables it and "false"
        // does not. needCache is forwarded as the raw string. The internal callers in openApp and
        // startDeepLinkActivity pass only "URL", so they always get these defaults.
        String url = null;
        String needCache = "false";
        boolean pullRefresh = true;

        if (null != params.get("URL") && params.get("URL").length() > 0) {
            url = params.get("URL");
        }

        if (null != params.get("needCache") && params.get("needCache").length() > 0) {
            needCache = params.get("needCache");
        }
        if (params.get("pullRefresh") != null && params.get("pullRefresh").trim().equals("0")) {
            pullRefresh = false;
        }

        Activity activity = getActivityContext();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ExternalWebPage.class);
            intent.putExtra("LOADING_URL_TAG", url);
            intent.putExtra("LOADING_URL_NEEDCACHE_TAG", needCache);
            intent.putExtra("supportRefresh", pullRefresh);
            // Started for result with request code 2, so the caller's onActivityResult sees the
            // code 2 that closeExPage sets.
            activity.startActivityForResult(intent, 2);
        }
    }

    /** 漫画杂志 **/
    private void startMagazineReader(HashMap<String, String> params){
        ToastUtil.showMessage("暂不支持漫画杂志", Toast.LENGTH_SHORT);
    }

    /** 漫画 **/
    private void startPicReader(HashMap<String, String> params){
        ToastUtil.showMessage("暂不支持漫画", Toast.LENGTH_SHORT);
    }

    private void startContact(HashMap<String, String> params){
        ToastUtil.showMessage("startContact 空实现", Toast.LENGTH_SHORT);
    }

    private void startSimplePage(HashMap<String, String> params){
        ToastUtil.showMessage("startSimplePage空实现!", Toast.LENGTH_SHORT);
    }


    /** 结束当前页面，没有返回结果 **/
    private void closePage() {
        // A MiguReadBaseActivity host is never finished by this action. Any other host finishes
        // without setting a result.
        Activity activity = getActivityContext();
        if (activity != null && !(activity instanceof MiguReadBaseActivity)) {
            activity.finish();
        }
    }

    /** 结束当前页面，带返回结果 **/
    private void closePageResult(HashMap<String, String> params) {
        // Finishes the page, first setting a result only when the map holds a valid integer
        // "requestCode". That number is used as the result code, and all other entries become
        // string extras. For example, {"requestCode":"5","id":"9"} gives setResult(5) with extra
        // id="9". A null or empty map just finishes.
        Activity activity = getActivityContext();
        if (activity != null) {
            if (params != null && (!params.isEmpty())) {
                int requestCode = -999;
                try {
                    String requestCodeStr = params.get("requestCode");
                    if (!TextUtils.isEmpty(requestCodeStr)) {
                        // When parsing fails, for example for "abc", the key is never removed and
                        // requestCode stays at the -999 sentinel, so no result is set.
                        requestCode = Integer.parseInt(requestCodeStr);
                        // Removes the key from the caller's own map, so "requestCode" is not
                        // copied into the extras and the caller's map changes.
                        params.remove("requestCode");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse failure, but the built intent is used only when a
                    // request code was parsed.
                    Intent intent = new Intent();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                    if (requestCode != -999) {
                        activity.setResult(requestCode, intent);
                    }
                }
            }
            activity.finish();
        }
    }


    /** 返回：清空页面参数并结束当前页面 **/
    private void goBack(HashMap<String, String> params) {
        // Clears the CommonWebPage's stored parameters before finishing, so values set earlier
        // through getAbstractParams are not kept. goBackHistory finishes the activity rather than
        // stepping back through web history.
        Activity activity = getActivityContext();
        if(null != activity && activity instanceof CommonWebPage) {
            ((CommonWebPage)activity).setActivityParams(null);
        }
        goBackHistory();
    }

    /** 直接结束当前页面 **/
    private void goBackHistory() {
        Activity activity = getActivityContext();
        if (null != activity) {
            activity.finish();
            return;
        }
    }

    /**
     * 输入：B可自定义token
     * 输出：设置MgSdkAppInfo中TokenId
     * @param params map
     */
    private void setToken(HashMap<String, String> params) {
        // Only a non-empty "token" replaces the global token in MgSdkAppInfo; a missing or empty
        // value leaves the existing token in place.
        if (params != null && params.get("token") != null && params.get("token").length() > 0)
            MgSdkAppInfo.setTokenId(params.get("token"));
    }

    /**
     * 根据页面手势发送放弃或恢复拦截的广播
     * @param params map
     */
    private void notifyFromPage(HashMap<String, String> params) {
        // Relays touch gestures as local broadcasts. "touchstart" asks listeners to abandon
        // interception and "touchend" asks them to restore it, both matched case-insensitively.
        // Other gestures, or a collected activity, send nothing. LocalBroadcastManager delivers
        // only to receivers registered in this process.
        String gesture = params.get("gesture");
        if (gesture != null) {
            Activity activity = getActivityContext();
            if (activity != null) {
                if (gesture.equalsIgnoreCase("touchstart")) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("MAIN_SCREEN_ABANDON_INTERCEPT_ACTIONcom.ophone.reader.ui"));
                } else if (gesture.equalsIgnoreCase("touchend")) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("MAIN_SCREEN_RECOVER_INTERCEPT_ACTIONcom.ophone.reader.ui"));
                }
            }
        }
    }

    /**
     * Shows a two-button dialog. Fields that are missing or empty are passed as null. The negative
     * button text is read from the key "nagativeText", spelled as pages send it. Only the positive
     * button gets a listener.
     */
    private void notifyConfirm(final HashMap<String, String> params) {
        String messageInfo = null;
        String positiveButton = null;
        String negativeButton = null;
        if (params.get("responseInfo") != null && params.get("responseInfo").length() > 0) {
            messageInfo = params.get("responseInfo");
        }

        if (params.get("positiveText") != null && params.get("positiveText").length() > 0) {
            positiveButton = params.get("positiveText");
        }

        if (params.get("nagativeText") != null && params.get("nagativeText").length() > 0) {
            negativeButton = params.get("nagativeText");
        }
        Activity activity = getActivityContext();
        if (activity != null) {
            DialogUtil.showTwoBtnDialog(activity, null, messageInfo, positiveButton, negativeButton, new CommonReaderDialog.DialogButtonOnClickListener(){
                @Override
                public void onClick(CommonReaderDialog dialog) {
                    // params is final so the click listener can read it later. The URL and web
                    // view are looked up at click time, so a web view collected while the dialog
                    // was open means nothing loads.
                    if (params.get("confirmAction") != null && params.get("confirmAction").length() > 0) {
                        String url = params.get("confirmAction");
                        AdvancedWebView jsWebView = getWebView();
                        if (jsWebView != null) {
                            if (jsWebView instanceof JSWebView) {
                                jsWebView.loadUrl(url);
                            } else {
                                jsWebView.loadUrl(url);
                            }
                        }
                    }
                   //关闭弹框
                    dialog.dismiss();
                }

            }, null, null);

        }
    }

    /**
     * A dialog appears only when "buttonText" is non-empty; a message with no button text shows
     * nothing. The closeSelf handling runs right after the dialog is shown, not when it is
     * dismissed.
     */
    private void notifyAlert(HashMap<String, String> params) {
        AdvancedWebView webView = getWebView();
        Activity activity = getActivityContext();
        String messageInfo = params.get("responseInfo");
        String messageButton = params.get("buttonText");

        if (!TextUtils.isEmpty(messageButton)) {
            if (activity != null) {
                DialogUtil.showOneBtnDialog(activity, null, messageInfo, messageButton, null, null);
            }
        }

        // With closeSelf "true" in any case, the web view goes back one history entry when it can.
        // Otherwise the activity finishes, except for a MiguReadBaseActivity host.
        if (params.get("closeSelf") != null && params.get("closeSelf").length() > 0 && params.get("closeSelf").equalsIgnoreCase("true")) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (activity != null && !(activity instanceof MiguReadBaseActivity))
                    activity.finish();
            }
        }
    }

    /**
     * Works only when the web view is a JSWebView. It shows a 300 by 200 pixel popup in the center
     * and stores it in JSWebView.mPopupWindow, replacing any earlier reference. The closeSelf rule
     * matches notifyAlert, but is applied only inside this JSWebView branch.
     */
    private void notifyPopup(HashMap<String, String> params) {
        String messageInfo = "";
        if (params.get("responseInfo") != null && params.get("responseInfo").length() > 0) {
            messageInfo = params.get("responseInfo");
        }
        Activity activity = getActivityContext();

        AdvancedWebView webView = getWebView();
        if (activity != null && webView instanceof JSWebView) {
            LayoutInflater inflater  = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(
                    R.layout.mg_read_sdk_web_newspaper_popup_layout, null);
            TextView popContent = (TextView) contentView.findViewById(R.id.pop_content);
            popContent.setText(messageInfo);
            ((JSWebView)webView).mPopupWindow = new CMPopupWindow(contentView,
                    300, 200, false);
            ((JSWebView)webView).mPopupWindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
            ((JSWebView)webView).mPopupWindow.setOutsideTouchable(true);

            if (params.get("closeSelf") != null && params.get("closeSelf").length() > 0 && params.get("closeSelf").equalsIgnoreCase("true")) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (!(activity instanceof MiguReadBaseActivity))
                        activity.finish();
                }
            }
        }
    }

    /**
     * Copies the book fields into instance fields, which insertShelfBookmark reads later, possibly
     * after a login round trip. A content already on the shelf shows the "already exists" toast.
     * If its record type is "2", it is treated as a recommended entry: it is updated and no
     * progress dialog is shown. Any other existing record stops here. A new content goes through
     * the full add path with the progress dialog.
     */
    private void addToBookShelf(HashMap<String, String> params){
        NLog.d(TAG, "JSWebView: addToBookShelf, ");
        mContentType = params.get("contentType");
        mContentID = params.get("contentID");
        mContentName = params.get("contentName");
        mBigLogo = params.get("bigLogo");
        mChapterID = params.get("chapterID");
        mChapterName = params.get("chapterName");
        mBookLevel = params.get("bookLevel");
        mAuthorName = params.get("authorName");
        mIsPrePackFinished = params.get("isPrePackFinished");
        mDownloadAttribute = params.get("c_downloadAttribute");
        mDownMaxVersion = params.get("downMaxVersion");
        //如果contentType为3，则是章节，需要将mChapterID设置为contentID，后面刷新书架的操作依赖新设置的mChapterID
        if (mContentType.equalsIgnoreCase("3")) {
            mChapterID = mContentID;
        }
        mAddBookShelfSid = params.get("sid");
        NLog.d(TAG, "JSWebView: mContentType:" + mContentType + ", mContentID: "
                + mContentID + ", chapterId: " + mChapterID + ", mContentName: " + mContentName
                + ", mChapterName: " + mChapterName + ", mBigLogo: " + mBigLogo + ", mDownMaxVersion: " + mDownMaxVersion);

        // The shelf lookup by content ID alone decides whether this is a new book or an existing
        // record.
        ShelfBookmark bookShelfData = MiguModuleServiceManager.queryUniqueByContentId(mContentID);
        if (null != bookShelfData) {
            Activity activity = getActivityContext();

            if(activity != null) {
                NLog.d(TAG, "JSWebView: has added to bookshelf, do nothing ");
                ToastUtil.showMessage(activity, activity.getString(R.string.abstract_addshelfbookmark_has_exist),
                        Toast.LENGTH_LONG);
            }

            // Only record type "2" continues; every other existing record returns after the toast.
            if(!"2".equals(bookShelfData.getRecordType())) {
                return;
            } else {
                mIsRecommend = true;
                addShelfBookMark(false);
            }
        } else {
            mIsRecommend = false;
            addShelfBookMark(true);
        }
    }

    /**
     * The parameter hides the field of the same name, so only the argument matters here. When
     * offline, it shows the hint and stops. When logged out, login starts with
     * mAddToBookshelfAgent, which later restarts the update. When logged in, it calls
     * updateBookShelfData with isAddNew set to the opposite of mIsRecommend.
     */
    private void addShelfBookMark(final boolean neverShowDialog) {
        Activity activity = getActivityContext();
        if (!NetState.getInstance().isNetWorkConnected()) {
            if (activity != null) {
                ToastUtil.showMessage(activity,
                        activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG);
            }
            return;
        }

        if (activity != null) {
            if (!MiguModuleServiceManager.isLogin()) {
                MiguModuleServiceManager.startLoginActivityWithAgent(activity, mAddToBookshelfAgent);
            } else {
                if (mIsRecommend) {
                    updateBookShelfData(false, neverShowDialog);
                } else {
                    updateBookShelfData(true, neverShowDialog);
                }
            }
        }
    }

    /**
     * Login callback for the shelf add. Both outcomes first dismiss and drop any progress dialog.
     * After success the flags are derived from mIsRecommend again: a recommended entry gives
     * (false, false) and a new book gives (true, true). These match what addToBookShelf passes
     * directly.
     */
    private LoginAgent mAddToBookshelfAgent = new LoginAgent() {
        @Override
        public void onNeedLogin() {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Clearing the field lets showDialog create a new dialog on the next add; otherwise
            // the stale instance would block it.
            mDialog = null;
        }

        @Override
        public void onLoginSuccess() {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
            if (mIsRecommend) {
                updateBookShelfData(false, false);
            } else {
                updateBookShelfData(true, true);
            }
        }
    };

    /**
     * Sends a shelf update holding only the level, type and chapter, and only while online, logged
     * in and with a live activity. A new book (mIsRecommend false) then also gets a full bookmark
     * inserted. A recommended entry gets only the update.
     */
    private void updateBookShelfData(boolean isAddNew, boolean neverShowDialog) {
        if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin()
                && getActivityContext() != null) {
            final ShelfBookmark shelfBookmark = new ShelfBookmark();
            shelfBookmark.setBookLevel(mBookLevel);
            shelfBookmark.setContentType(mContentType);
            shelfBookmark.setChapterId(mChapterID);
            MiguModuleServiceManager.updateBookToShelf(shelfBookmark);
        }
        if (!mIsRecommend) {
            insertShelfBookmark(neverShowDialog);
        }
    }

    /**
     * Builds the full bookmark from the stored fields. The user is the stored user ID when logged
     * in, otherwise "00001". Empty fields are skipped so the bookmark keeps its own defaults. The
     * progress dialog is shown before the asynchronous add, and the callback dismisses it.
     */
    private void insertShelfBookmark(final boolean neverShowDialog) {
        final ShelfBookmark shelfBookmark = new ShelfBookmark();
        shelfBookmark.setUser(MiguModuleServiceManager.isLogin() ? LoginPreferences.getUserID() : "00001");

        if (!TextUtils.isEmpty(mContentID)) {
            shelfBookmark.setContentId(mContentID);
        }

        if (!TextUtils.isEmpty(mContentName)) {
            shelfBookmark.setContentName(mContentName);
        }

        shelfBookmark.setContentType(mContentType);

        if (!TextUtils.isEmpty(mChapterID)) {
            shelfBookmark.setChapterId(mChapterID);
        }

        if (!TextUtils.isEmpty(mChapterName)) {
            shelfBookmark.setChapterName(mChapterName);
        }

        if (!TextUtils.isEmpty(mBigLogo)) {
            shelfBookmark.setBigLogo(mBigLogo);
        }

        if (!TextUtils.isEmpty(mBookLevel)) {
            shelfBookmark.setBookLevel(mBookLevel);
        }

        if (!TextUtils.isEmpty(mAuthorName)) {
            shelfBookmark.setAuthorName(mAuthorName);
        }

        // Content type "1" starts with an empty read progress; every other type starts at "0.0%".
        shelfBookmark.setReadProgress("1".equals(mContentType) ? ""
                : "0.0%");
        // The current time in milliseconds is used as the update order.
        shelfBookmark.setUpdateOrder(System.currentTimeMillis());

        if (!TextUtils.isEmpty(mIsPrePackFinished)) {
            shelfBookmark.setIsPrePackFinished(mIsPrePackFinished);
        }

        if (!TextUtils.isEmpty(mDownloadAttribute)) {
            shelfBookmark.setDownloadAttribute(mDownloadAttribute);
            // The same attribute value is stored both for the whole book and per chapter.
            shelfBookmark.setDownloadAttributeByChapters(mDownloadAttribute);
        }
        if (!TextUtils.isEmpty(mDownMaxVersion)) {
            shelfBookmark.setDownMaxVersion(mDownMaxVersion);
        }
        if (neverShowDialog) {
            showDialog();
        }

        MiguModuleServiceManager.addBookToShelf(shelfBookmark, new IMgShelfCallBack() {

            @Override
            public void isAddBookToShelfSuccess(boolean isSuccess) {
                // The callback may arrive after the page has closed. In that case it returns
                // without touching the dialog or showing a toast.
                if (null == mActivity || null == mActivity.get() || !(mActivity.get() instanceof Activity)
                        || mActivity.get().isFinishing()) {
                    return;

                }

                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
                if (isSuccess) {
                    // Toasts go through the application context so they do not depend on the
                    // activity.
                    ToastUtil.showMessage(MgReadApplicationUtils.getApplication(),"加入书架成功");
                } else {
                    ToastUtil.showMessage(MgReadApplicationUtils.getApplication(),"加入书架失败");
                    // On failure, the JSWebView page is also refreshed.
                    refreshView();
                }
            }
        });

    }

    /**
     * Returns the local cover path only when that cover already exists. A null or empty book ID, a
     * missing cover URL, or the download branch all return null, so callers must treat null as a
     * cover that is not yet available.
     */
    private String checkBookCover(String bookId, String coverUrl) {
        NLog.i(TAG, "checkBookCover -- time1: "+System.currentTimeMillis()+", bookId: " + bookId);
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        String path = BitmapUtil.getBookCoverPath(bookId);
        boolean isCoverExist = BitmapUtil.bookCoverExists(path);

        NLog.i(TAG, "checkBookCover -- time2: "+System.currentTimeMillis()+", isCoverExist: " + isCoverExist);
        if (isCoverExist) {
            return path;
        } else {
            NLog.i(TAG, "checkBookCover -- time3: "+System.currentTimeMillis()+", coverUrl: " + coverUrl);
            if (TextUtils.isEmpty(coverUrl)) {
                return null;
            }

            boolean existFlag = FileUtils.isFileExists(path);
            if (!existFlag) {
                if (null != coverUrl) {
                    downloadFile(coverUrl, path);
                    NLog.i(TAG, "checkBookCover -- time4: "+System.currentTimeMillis());
                }
            }

            return null;
        }
    }

    /**
     * Keeps at most one progress dialog: while mDialog is non-null no new one is made. The dialog
     * cannot be cancelled by the user, so only the add callback or the login agent removes it.
     * Nothing is shown if the activity is gone or finishing.
     */
    public void showDialog() {
        if (mDialog == null) {
            Activity activity = getActivityContext();
            if (activity != null && !activity.isFinishing()) {
                mDialog = new ProgressAlertDialog(activity, false);
                mDialog.setMessage(activity.getString(R.string.boutique_reserve_progress_info));
                mDialog.setCancelable(false);
                mDialog.show();
            }
        }
    }


    private void downloadFile(String urlPath, String savePath){

    }

    private boolean isDownloadBook() {
        return false;
    }

    private boolean isDownloadBook(String gId) {
        boolean isInDownloadList = false;
        NLog.e("xrxr", "[JSWebView] isDownloadBook isInDownloadList = " + isInDownloadList);
        return isInDownloadList;
    }

    /**
     * Reads "wx_app_id" from this application's manifest meta-data. It returns "" when the
     * activity is gone, when there is no meta-data bundle, or when the package lookup fails. It
     * returns null when the bundle lacks the key.
     */
    private String getWXAppId() {
        String wxAppId = "";
        Activity activity = getActivityContext();

        if (activity != null) {
            String packName = activity.getPackageName();
            ApplicationInfo appInfo;
            try {
                appInfo = activity.getPackageManager().getApplicationInfo(packName,
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    wxAppId = appInfo.metaData.getString("wx_app_id");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return wxAppId;
    }

    /**
     * Stores "successAction" in the static JSWebView.mSuccessUrl, which is shared by all web views
     * and also written by authenticate; a missing value clears it to "". After login both branches
     * only refresh the JSWebView; the stored URL is not loaded here, unlike doRefreshSelf.
     */
    private void switchAccountLogin(HashMap<String, String> params) {
        if (params.get("successAction") != null && params.get("successAction").length() > 0) {
            JSWebView.mSuccessUrl = params.get("successAction");
        } else {
            JSWebView.mSuccessUrl = "";
        }
        NLog.i(TAG, "====switchAccountLogin==== mSuccessUrl=" + JSWebView.mSuccessUrl);

        Activity activity = getActivityContext();
        if (activity != null) {
            MiguModuleServiceManager.startLoginActivityWithAgent(activity,
                    new LoginAgent() {
                        @Override
                        public void onLoginSuccess() {
                            NLog.i(TAG, "switchAccountLogin login successUrl");
                            if (null != JSWebView.mSuccessUrl && !JSWebView.mSuccessUrl.equalsIgnoreCase("")) {
                                refreshView();
                            } else {
                                refreshView();
                            }
                        }
                    });
        }
    }

    private void startEventWebPageMethod(HashMap<String, String> params) {
        ToastUtil.showMessage("startEventWebPageMethod 空实现！", Toast.LENGTH_SHORT);
    }

    /**
     * Replies "0" through c2b_setBindNumberState('result', state) only when "uid" equals the
     * current user ID, ignoring case, and a payment number is stored. Everything else replies
     * "-1"; for example, a matching uid with no stored payment number still gives "-1". A null map
     * gets no reply at all.
     */
    private void getBindNumberState(HashMap<String, String> params) {
        if(null == params) {
            return;
        }
        String callerId = params.get("uid");
        String bindState = "-1";      //未绑定
        if(!TextUtils.isEmpty(callerId)) {
            if(callerId.equalsIgnoreCase(getUserID()) && !TextUtils.isEmpty(LoginPreferences.getPayNum())) {
                bindState = "0";
            }
        }
        String keyPrev = "javascript:c2b_setBindNumberState('result','";
        String js = keyPrev + bindState + "')";
        AdvancedWebView webView = getWebView();
        if(null != webView) {
            webView.loadJavaScript(js);
        }
    }

    /**
     * Can return null or empty when neither ID is stored. equalsIgnoreCase(null) is false, so
     * getBindNumberState then always replies unbound.
     */
    private String getUserID() {
        //B只取identityId，如果不存在直接取msisdn，存在就用identityId
        String userid = LoginPreferences.getIdentityId();
        if (TextUtils.isEmpty(userid)) {
            userid = LoginPreferences.getMsisdn();
        }
        return userid;
    }

    /**
     * Opens the root system settings screen through Settings.ACTION_SETTINGS, not a
     * network-specific page.
     */
    private void startNetSetting() {
        Activity activity = getActivityContext();
        if (activity != null) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        }
    }

    /**
     * Forwards only "pageId" to the comment editor; a null map opens the editor without it.
     */
    private void publishComment(HashMap<String, String> params) {
        Activity activity = getActivityContext();
        if (activity != null) {
            Intent intent = new Intent(activity, CommentEditActivity.class);
            if (params != null) {
                intent.putExtra("pageId",
                        params.get("pageId"));
            }
            activity.startActivity(intent);
        }
    }

    /**
     *  C2B接口， 保存阅读基因
     * @param params
     */
    private void saveReadGene(HashMap<String, String> params) {
        // The whole map goes to PersonalUtil, which decides which keys are stored.
        PersonalUtil.saveReadGene(params);
    }


    /**
     * This action reads its address from the lowercase key "url", whereas most other actions use
     * "URL". "rightButtonType" defaults to the store button when absent. Nothing opens without
     * both a map and a live activity.
     */
    private void startNewWebview(HashMap<String, String> params) {
        Context activity = getActivityContext();
        if (activity != null && params != null) {
            Intent intent = new Intent(activity, NewCommonWebPage.class);
            String rightType = params.get("rightButtonType") != null ? params.get("rightButtonType") :
                CommonWebPage.RIGHT_BUTTON_TYPE_STORE;
            intent.putExtra("rightButtonType", rightType);
            intent.putExtra("URL", params.get("url"));
            intent.putExtra("is_single", false);
            activity.startActivity(intent);
        }
    }

    private void goBookStore() {
        Activity activity = (getActivityContext());
        ToastUtil.showMessage("goBookStore", Toast.LENGTH_SHORT);
    }

    /**
     * A "reuse" value of "false", in any case, enables pull-to-refresh. Any other value, including
     * a missing one, disables it. Only a CommonWebPage host is affected.
     */
    private void stopPullRefresh(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        Activity activity = getActivityContext();
        if (activity instanceof CommonWebPage) {
            CommonWebPage webPage = (CommonWebPage)activity;
            if ("false".equalsIgnoreCase(params.get("reuse"))) {
                webPage.setPullToRefreshEnable(true);
            } else {
                webPage.setPullToRefreshEnable(false);
            }
        }
    }

    private void startInfoCenter() {

    }

    /**
     * Replaces the payment observer; passing null turns payment forwarding off.
     */
    public void setBPlusCJSObserver(BaseWebFragment.JsObserver mJsObserver) {
        this.mJsObserver = mJsObserver;
    }

    /**
     * 统一支付，将B传入的参数交给JsObserver处理
     * @param params B传入的支付参数
     */
    public void requestMiguUnionPay(HashMap<String, String> params) {
        //获取参数
        if (null == params) {
            return;
        }
        // HashMap is Serializable, so the observer receives the page's parameters unchanged under
        // "UnifyPayParamsFromB".
        Bundle bundle = new Bundle();
        //返回数据实体
        bundle.putSerializable("UnifyPayParamsFromB", params);
        if(mJsObserver != null) {
            mJsObserver.handleJSCallback(JSBridgeWebView.Actions.c_startmiguunionpay, bundle);
        }
    }

    /**
     * 支付状态返回，resultCode为0（支付成功）时通知JsObserver
     */
    private void getCatalogPayResult(HashMap<String, String> params) {
        // Forwards only a successful payment, meaning a "resultCode" exactly equal to "0"; " 0" or
        // "00" is ignored, and so is any call made while no observer is set. Missing
        // "closeCurrentPageOrNot" or "catalogId" values are put into the bundle as null.
        if (null == params) {
            return;
        }
        String resultCode = params.get("resultCode");
        NLog.i(TAG, "resultCode = " + resultCode);
        if (mJsObserver == null || !"0".equals(resultCode)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("closeCurrentPageOrNot", params.get("closeCurrentPageOrNot"));
        bundle.putString("catalogId", params.get("catalogId"));
        NLog.i(TAG, "closeCurrentPageOrNot = " + params.get("closeCurrentPageOrNot"));
        mJsObserver.handleJSCallback(JSBridgeWebView.Actions.getCatalogPayResult, bundle);

    }

    private void chapterProductInfoClicked(HashMap<String, String> params) {
        ToastUtil.showMessage("chapterProductInfoClicked：空实现", Toast.LENGTH_SHORT);
    }

    /**
     * Stores the "isAuthor" flag in login preferences before the toast; a missing key stores null.
     */
    private void startAnccountAndSafe(HashMap<String, String> params) {
        if(null == params) {
            return;
        }
        LoginPreferences.setIsAuthor(params.get("isAuthor"));
        Activity activity = getActivityContext();
        ToastUtil.showMessage("startAnccountAndSafe", Toast.LENGTH_SHORT);
    }

    private void refresh_member_page() {
        ToastUtil.showMessage("刷新会员", Toast.LENGTH_SHORT);
    }


    /**
     * Opens a NewCommonWebPage for result with request code 2. Each flag is true only when its
     * parameter trims to "0". For example, forbiddenRefresh="0" gives disableRefresh true, while
     * "1" or a missing value gives false. "needCache" is carried in the "is_need_refresh" extra.
     */
    private void startCommonWebPage(HashMap<String, String> params) {
        if(null == params) {
            return;
        }
        if (null != params.get("URL") && params.get("URL").length() > 0) {
            String url = params.get("URL");
            Activity activity = getActivityContext();
            if (activity != null && !activity.isFinishing()) {
                String disableRefreshParam = params.get("forbiddenRefresh");
                boolean disableRefresh = false;
                if (!TextUtils.isEmpty(disableRefreshParam) && disableRefreshParam.trim().equals("0")) {
                    disableRefresh = true;
                }

                String needHideTitleBar = params.get("needHideTitleBar");
                boolean hideTitleBar = false;
                if (!TextUtils.isEmpty(needHideTitleBar) && needHideTitleBar.trim().equals("0")) {
                    hideTitleBar = true;
                }

                String needQuit = params.get("needQuitRefresh");
                boolean isNeedQuit = false;
                if (!TextUtils.isEmpty(needQuit) && needQuit.trim().equals("0")) {
                    isNeedQuit = true;
                }

                String needCache = params.get("needCache");
                boolean isNeedCache = false;
                if (!TextUtils.isEmpty(needCache) && needCache.trim().equals("0")) {
                    isNeedCache = true;
                }
                Intent intent = new Intent(activity, NewCommonWebPage.class);
                intent.putExtra("URL", url);
                intent.putExtra("is_single", false);
                intent.putExtra("disableRefresh", disableRefresh);
                intent.putExtra("need_hide_titleBar_tag", hideTitleBar);
                intent.putExtra("need_quit_refresh_tag", isNeedQuit);
                intent.putExtra("is_need_refresh", isNeedCache);
                activity.startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * A toast appears only for a non-empty "responseInfo". The closeSelf rule is the same as in
     * notifyAlert: go back in the web view when possible, otherwise finish unless the host is a
     * MiguReadBaseActivity.
     */
    private void notifyResultToast(HashMap<String, String> params) {
        String messageInfo = "";
        Activity activity = getActivityContext();

        if (params.get("responseInfo") != null && params.get("responseInfo").length() > 0) {
            messageInfo = params.get("responseInfo");
            if (activity != null) {
                ToastUtil.showMessage(activity, messageInfo);
            }
        }


        if (params.get("closeSelf") != null && params.get("closeSelf").length() > 0 && params.get("closeSelf").equalsIgnoreCase("true")) {
            AdvancedWebView webView = getWebView();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                if (activity != null && !(activity instanceof MiguReadBaseActivity))
                    activity.finish();
            }
        }
    }

    /**
     * When offline, it shows the network_error string (not the network_error_hint used elsewhere)
     * and stops. It saves the post-login redirect data, then either starts login or, when already
     * logged in, refreshes right away through doRefreshSelf.
     */
    private void authenticate(HashMap<String, String> params) {
        Activity activity = getActivityContext();
        if (!NetState.getInstance().isNetWorkConnected()) {
            if (activity != null)
                ToastUtil.showMessage(activity,
                        activity.getString(R.string.network_error));
            return;
        }

        // Saved only when both keys are present, joined by "&&&". For example, newUrl "a" and
        // oldUrl "b" are stored as "a&&&b".
        if(params.containsKey("newUrl") && params.containsKey("oldUrl")){
            //存一份pupurl（用于登录之后的跳转，重新获取update的信息），格式为newUrl&&&oldUrl
            MgReadSdkPreference.setPopupUrl(params.get("newUrl")+"&&&"+params.get("oldUrl"));
        }

        if (params.get("successAction") != null && params.get("successAction").length() > 0) {
            // Also saved in preferences. An empty value clears only the static field; the
            // preference keeps its previous value.
            JSWebView.mSuccessUrl = params.get("successAction");
            MgReadSdkPreference.setSuccessUrl(JSWebView.mSuccessUrl);
        } else {
            JSWebView.mSuccessUrl = "";
        }

        if (params.get("background") != null && params.get("background").length() > 0) {
            params.get("background").equalsIgnoreCase("true");
        }
        if (!MiguModuleServiceManager.isLogin()) {
            try {
                // Exceptions from starting login are printed and end the call, so no refresh
                // happens.
                manualLogin(activity);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            doRefreshSelf();
        }
    }

    /**
     * Does nothing for a null activity or a rapid repeat. After login succeeds, doRefreshSelf
     * reads the success URL at that moment.
     */
    private void manualLogin(Activity activity) {
        if (activity == null || MgReadSdkUtil.isFastClick()) {
            return;
        }
        MiguModuleServiceManager.startLoginActivityWithAgent(activity, new LoginAgent() {
            @Override
            public void onLoginSuccess() {
                doRefreshSelf();
            }
        });
    }

    /**
     * When a success URL is stored, it is loaded into the current web view with the extra flag
     * set, and a JSWebView is first marked as logged in. Otherwise only refreshView runs. The
     * static URL is read when this runs, so a later authenticate or switchAccountLogin call
     * changes the target.
     */
    private void doRefreshSelf() {
        if (!TextUtils.isEmpty(JSWebView.mSuccessUrl)) {
            AdvancedWebView jsWebView = getWebView();
            if (jsWebView != null) {
                if (jsWebView instanceof JSWebView)
                    ((JSWebView)jsWebView).mLoginB = true;
                jsWebView.loadUrl(JSWebView.mSuccessUrl, true);
            }
        } else {
            refreshView();
        }
    }

    /**
     * 弹出拍照/相册选图菜单，记录页面传入的成功回调名
     */
    private void chooseImage(HashMap<String, String> params) {
        // Keeps "successName" for getSuccessName; "failName" is only logged. The menu appears only
        // while both the activity and the web view exist. Each call builds a new popup and
        // replaces mMenuWindow.
        String failAction = "";
        if (params!= null) {
            mSuccessName = params.get("successName");
            failAction = params.get("failName");
            NLog.d(TAG, "chooseImage, success = " + mSuccessName + ", fail = " + failAction);
        }

        if (null != mActivity && null != mActivity.get()) {
            mMenuWindow = new SelectCapturePickPopupWindow(mActivity.get(), mItemsOnClick);
            mMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (null != getWebView())
                mMenuWindow.showAtLocation(getWebView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener mItemsOnClick = new View.OnClickListener() {

        // The popup is dismissed first so it is gone before the camera or gallery opens. A tap on
        // any view other than the two items only dismisses it. Nothing opens when
        // mCreateBmpFactory was never created.
        @Override
        public void onClick(View v) {
            //隐藏弹出窗口
            if (mMenuWindow != null && mMenuWindow.isShowing()) {
                mMenuWindow.dismiss();
            }

            //拍照
            if (v.getId() == R.id.capture_layout) {
                if (null != mCreateBmpFactory)
                    mCreateBmpFactory.OpenCamera(getActivityContext(), 0,
                            3);
            }
            //相册
            else if (v.getId() == R.id.album_layout) {
                if (null != mCreateBmpFactory)
                    mCreateBmpFactory.OpenGallery(getActivityContext(), 0,
                            3);
            }
        }
    };

    private void startSearchBoxSync(HashMap<String, String> params) {
        ToastUtil.showMessage("startSearchBoxSync：搜索空实现", Toast.LENGTH_SHORT);
    }

    /**
     * Starts as "" and becomes null after a chooseImage call without "successName".
     */
    public String getSuccessName() {
        return mSuccessName;
    }

    /**
     * Null when the handler was constructed with a null activity.
     */
    public CreateBmpFactory getCreateBmpFactory() {
        return mCreateBmpFactory;
    }

    /**
     * 接口调用需要用的的参数
     */
    private String mSuccessName = "";

    /** 此方法用于获取当前activity,防止被回收 */
    private Activity getActivityContext() {
        // Returns null once the activity has been collected, and callers check for that. It does
        // not check isFinishing, which some callers test themselves.
        if (mActivity != null && mActivity.get() != null) {
            return mActivity.get();
        }

        return null;
    }

    /**
     * Only a JSWebView can be refreshed; any other view type, or a collected view, is skipped.
     */
    private void refreshView() {
        if (mWebView != null && mWebView.get() != null
                && mWebView.get() instanceof JSWebView) {
            ((JSWebView)(mWebView.get())).refreshView();
        }
    }

    /**此方法用于获取当前web */
    @Override
    public AdvancedWebView getWebView() {
        // Returns null once the view has been collected; callers such as the script replies then
        // send nothing.
        if (mWebView != null && mWebView.get() != null) {
            return mWebView.get();
        }

        return null;
    }

    private void playAudioLive(HashMap<String, String> params){
        ToastUtil.showMessage("playAudioLive:空实现！",Toast.LENGTH_SHORT);
    }

    private void pauseAudioLive(HashMap<String, String> params){
        ToastUtil.showMessage("pauseAudioLive:空实现！",Toast.LENGTH_SHORT);
    }

    private void stopAudioLive(HashMap<String, String> params){
        ToastUtil.showMessage("stopAudioLive:空实现！",Toast.LENGTH_SHORT);
    }

    private void startPlayingAudio(HashMap<String, String> params){
        ToastUtil.showMessage("startPlayingAudio:空实现！",Toast.LENGTH_SHORT);
    }

    private void stopPlayingAudio(HashMap<String, String> params){
        ToastUtil.showMessage("stopPlayingAudio:空实现！",Toast.LENGTH_SHORT);
    }

    private void startRecording(HashMap<String, String> params){
        Activity activity = getActivityContext();
        // Recording is delegated to a CommonWebPage host with the full map; other hosts ignore the
        // call.
        if (activity instanceof CommonWebPage) {
            ((CommonWebPage)activity).startRecording(params);
        }
    }

    private void stopRecording(HashMap<String, String> params){
        ToastUtil.showMessage("stopRecording:空实现！",Toast.LENGTH_SHORT);
    }

    private void uploadAudio(HashMap<String, String> params){
        ToastUtil.showMessage("uploadAudio:空实现！",Toast.LENGTH_SHORT);
    }

    private void getSearchResultTab(HashMap<String, String> params){
        if(params == null){
            return;
        }
        // Stored exactly as sent; a missing "tab" stores null.
        String position = params.get("tab");
        MgReadSdkPreference.setWebSearchResultPagePosition(position);
    }

    private void changeTab(HashMap<String, String> params) {
        String tabId;
        if (params != null) {
            tabId = params.get("tabId");
        }
        ToastUtil.showMessage(MgReadApplicationUtils.getApplication(),"changeTab");
    }

    private void startUserNotesList(HashMap<String, String> params) {
        String mid = "";
        String contentId = "";
        String contentName = "";
        String isMe = "";
        if (null != params) {
            mid = params.get("mbid");
            isMe = params.get("isMe");
            contentName = params.get("contentName");
            contentId = params.get("contentId");
        }
        NLog.i(TAG, "startUserNotesList params:"
                + "\nmid:" + mid
                + "\nisMe:"+isMe
                + "\ncontentName:"+contentName
                + "\ncontentId:"+contentId);
        Activity activity = getActivityContext();
        ToastUtil.showMessage(MgReadApplicationUtils.getApplication(),"startUserNotesList");
    }

    /**
     * Always returns false without acting; this handler responds to pages only through
     * handerCallTask.
     */
    @Override
    public boolean handerFetchTask(Context context, String s, JSONObject object, BridgeCallback callback) {
        return false;
    }

    /**
     * Always returns false without acting; URL tasks are not handled here.
     */
    @Override
    public boolean handerUrlTask(Activity activity, String s) {
        return false;
    }

}

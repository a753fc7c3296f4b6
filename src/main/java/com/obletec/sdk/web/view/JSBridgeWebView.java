package com.obletec.sdk.web.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * 网页调用客户端的桥：js送来的动作名即Actions的常量名
 */
public abstract class JSBridgeWebView extends AdvancedWebView {

    /** js可调用的客户端动作 */
    public enum Actions {
        addContact, addToBookshelf, audioLivePause, audioLivePlay, audioLiveStop, authenticate, batchDownloadFascicle,
        c_closeEmoji, c_hotNoteShare, c_publishComment, c_queryWeChatAppId, c_refresh_member_page, c_relate_success,
        c_searchBoxSync, c_startAbcAccountUpgrade, c_startAccountAndSafe, c_startBindWeChatPay, c_startChatPage,
        c_startCommonWebPage, c_startISBNSearch, c_startMiguAccountUpgrade, c_startTPAccountBindActivity,
        c_startmiguunionpay, callWXAuth, changeTab, changeTitleBar, chapterProductInfoClicked, chooseImage, cityRefresh,
        close, closeExPage, closePage, closePageResult, closeRechargePage, commentFailed, continueTasksAfterCharge,
        documentReady, documentStart, download, getAbstractParams, getAudioLiveState, getBindNumberState,
        getCatalogPayResult, getClientValue, getISBNRes, getRechargeResult, getScrollableArea, goBack, goBookStore,
        gotoDiscoverTab, jump2Score, jumpClientPage, jumpOtherApp, logout, mebDownload, notifyAlert, notifyConfirm,
        notifyFromPage, notifyPopup, notifyResultToast, onDrainageEvent, onUEMActionEvent, openApp,
        passSearchResultTab, payToAlipay, payToWX, playVideo, pushMiguOneSentenceViewController, reScan,
        refreshBookShelf, refreshPersonal, relateBook, saveReadGene, setToken, shareApp, shareContent, shareContentEx,
        showDetailsPage, showImage, startAdWebPage, startBindAccount, startBindAlipay, startBindPaymentNumber,
        startChangePassword, startChapterList, startCommonReader, startContact, startDeepLinkActivity,
        startEventWebPage, startExPage, startIEForDownload, startInfoCenter, startInterestSettingPage, startMMClient,
        startMagazineReader, startMiguCoinsPage, startMiguCoinsRechargePage, startMiguStorePage,
        startMobileRelateAccount, startNetSetting, startNewWebview, startNoteDetailPage, startPicReader,
        startPlayingAudio, startRecentlyReadMoreActivity, startRechargePage, startRecommendApp, startRecording,
        startResetPassword, startSMSReceiver, startSetSecurityQuestion, startShakeResultDetailPage, startSimplePage,
        startTTSReader, startUnbindPaymentNumber, startUserNotes, startUserNotesList, startVoiceSearchpage,
        stealBookSuccess, stopPlayingAudio, stopPullRefresh, stopRecording, switchAccountLogin, uploadAudio,
        viewRefresh
    }

    public JSBridgeWebView(Context context) {
        super(context);
    }

    public JSBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** js动作到达（已在主线程） */
    public abstract void onCallBack(Actions action, HashMap<String, String> params);

    /** 报刊页面送回的正文 */
    public abstract void getNewsContentCallback(String content);
}

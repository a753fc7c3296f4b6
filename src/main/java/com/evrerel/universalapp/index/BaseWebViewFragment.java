/*
 * Hosts a web page inside a fragment. The fragment reads the URL, title, POST data and toolbar
 * options from its arguments, wires the toolbar views, JS bridge handlers and WebView clients, and
 * once layout is done passes the URL through a chain of asynchronous UrlProcesser rewrites before
 * loading it. Page events go to WebViewStatePresenter, which calls back through the IWebView
 * methods here for progress, title, error view and reload. The hasProcessedUrl and lastNetWork
 * flags decide whether a retry or reconnect runs the URL chain again or only reloads. EventBus
 * events, received only between onStart and onStop, react to network changes or start a camera
 * capture; the photo is compressed on a worker thread and sent to the page through a JavaScript
 * call.
 */
package com.evrerel.universalapp.index;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.view.BaseStubFragment;
import com.evrerel.universalapp.base.view.GradientProgressView;
import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.index.js.EventH5TakePhoto;
import com.evrerel.universalapp.index.model.BridgeInfo;
import com.evrerel.universalapp.index.presenter.BridgeHandleManager;
import com.evrerel.universalapp.index.presenter.brigehandler.BaseGetInfomationHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.CheckAppInstallBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.DefaultJsBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.FinishBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.OpenBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.QuitePostcardBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.RefreshBridgeHandler;
import com.evrerel.universalapp.index.presenter.brigehandler.ToolbarItemsBridgeHandler;
import com.evrerel.universalapp.index.presenter.web.AppversionProcesser;
import com.evrerel.universalapp.index.presenter.web.ChannelIdProcesser;
import com.evrerel.universalapp.index.presenter.web.PassidProcesser;
import com.evrerel.universalapp.index.presenter.web.PhoneNumberProcesser;
import com.evrerel.universalapp.index.presenter.web.ProvinceCodeProcesser;
import com.evrerel.universalapp.index.presenter.web.SessionProcesser;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.UserAreaProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewFilePresenter;
import com.evrerel.universalapp.index.presenter.web.WebViewStatePresenter;
import com.evrerel.universalapp.index.util.WebViewUtil;
import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.index.view.WebViewTitleInputFilter;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.network.NetWorkChangeEvent;
import com.evrerel.universalapp.util.FileUtil;
import com.evrerel.universalapp.util.ImageUtil;
import com.evrerel.universalapp.util.MD5Utils;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PermissionUtil;
import com.evrerel.universalapp.util.ToastUtils;
import com.evrerel.universalapp.util.UrlUtil;
import com.evrerel.universalapp.webview.IndexWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CustomWebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses add their own bridge handlers and URL processers through the two abstract hooks, and
 * can replace the title bar by overriding getToolBarCallBack.
 */
public abstract class BaseWebViewFragment extends BaseStubFragment implements IWebView {
    private static final MyLogger LOGGER = MyLogger.getLogger(BaseWebViewFragment.class.getSimpleName());

    private static final String INNER_URL_SCHEMA = "cmcc";
    private static final String CONTROL_FINISH_WHEN_BACK = "backtorootVc";//参数值为yes的时候h5控制关闭本页面
    private static final String CONTROL_FINISH_WHEN_BACK_YES = "yes";

    /**
     * Taken from the layout in onCreateView and destroyed in onDestroy; the other methods use it
     * without a null check, so they assume onCreateView got past both failure exits.
     */
    private CustomWebView webView;

    /**
     * Comes from the "title" argument and is shown only when titleFixedEnable is set, in which
     * case it replaces every page title.
     */
    private String contentTitle;
    private boolean titleFixedEnable;

    /**
     * Built on the first processData call and then reused, so initUrlProcesses runs at most once
     * per fragment instance.
     */
    private List<UrlProcesser> processers;
    /**
     * Holds only the callback handed out most recently; UrlProcesserCallBack compares itself with
     * this field to drop results from an earlier, superseded run.
     */
    private UrlProcesser.CallBack callback;
    /**
     * Collects the subclass-registered handlers named getInfomation, unBindDevice or
     * registerDevice; each one receives the page URL after every finished load.
     */
    private List<BaseGetInfomationHandler> getInfomationHandlers = new ArrayList<>();

    private GradientProgressView progressBar;
    private WebViewFilePresenter fileChoosePresenter;
    private WebViewStatePresenter progressPresenter;

    private ViewGroup errorContainer;
    private View errorView;
    private View closeView;
    /**
     * Used here only so onDestroy can drop its pending messages and callbacks.
     */
    private Handler handler = new Handler();

    private boolean shouldControlBack = false;//是否h5控制页面关闭
    private String postData = "";//post方式请求时传递过来的数据

    private ToolBarCallBack toolBarCallBack;
    /**
     * Only preLoadUrl and the network event handler change this, so the no-network toast appears
     * once per loss and the automatic reload runs once per regain.
     */
    private boolean lastNetWork;
    /**
     * Becomes true only when loadUrl actually sends a request while online; while it is false,
     * preLoadUrl runs the whole processer chain again instead of reloading.
     */
    private boolean hasProcessedUrl;
    private ViewGroup titleContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // enableSlowWholeDocumentDraw has to run before any WebView is created, so it comes before
        // inflation. On a device without a usable WebView provider the call can throw; the
        // fragment then shows a toast, finishes its activity and returns the base view.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtils.show(getContext(), R.string.webview_no_provider);
                getActivity().finish();
                return super.onCreateView(inflater, container, savedInstanceState);
            }
        }
        // The presenters are created before the layout, because the listeners installed by
        // initWebView call into them.
        fileChoosePresenter = new WebViewFilePresenter(BaseWebViewFragment.this, getActivity());
        progressPresenter = new WebViewStatePresenter(BaseWebViewFragment.this);
        View view;
        try {
            // Inflating this layout constructs the CustomWebView, which is the second place a
            // missing WebView provider shows up, so it gets the same toast-and-finish exit.
            view = inflater.inflate(R.layout.hejiaqin_base_index_web_view, container, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(getContext(), R.string.webview_no_provider);
            getActivity().finish();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // getArguments is assumed non-null here. A non-empty "data" string later makes loadUrl
        // send a POST instead of a GET.
        contentTitle = getArguments().getString("title");
        titleFixedEnable = getArguments().getBoolean("title_fixed", false);
        postData = getArguments().getString("data");

        webView = (CustomWebView) view.findViewById(R.id.webView);
        progressBar = (GradientProgressView) view.findViewById(R.id.pb_progress);


        // The order matters: initTitleBar sets titleContainer and closeView before initJsBridge
        // hands the container to QuitePostcardBridgeHandler, and toolBarCallBack has to be set
        // before setTitle reads its title view.
        toolBarCallBack = getToolBarCallBack();
        initTitleBar(view, toolBarCallBack);

        initErrorView(view);
        initWebView();
        initJsBridge(toolBarCallBack);
        // The first request is not started here: initDisclaimerDialog posts preLoadUrl, so loading
        // begins after the view is attached and laid out.
        initDisclaimerDialog(view);
        setTitle("");
        return view;
    }


    /**
     * Passing the "1000000" code inflates the error layout once and keeps it hidden. The retry
     * view returned is stored in errorView, so later updateErrorView calls reuse it instead of
     * inflating again.
     */
    private void initErrorView(View view) {
        errorContainer = (ViewGroup) view.findViewById(R.id.webView_content_container);
        errorView = updateErrorView(errorContainer, "1000000");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while offline does nothing; the page comes back through this tap once
                // online, or on its own when the network event reports a reconnect.
                if (!getNetWorkState()) {
                    return;
                }
                preLoadUrl();
            }
        });
    }

    /**
     * The "display_toolbar" argument defaults to true. With a null callback, a null title bar or
     * the flag off, the whole title container is hidden, but the callback's views are still looked
     * up and wired.
     */
    private void initTitleBar(View view, ToolBarCallBack toolBarCallBack) {
        final boolean isDisplayToolbar = getArguments().getBoolean("display_toolbar", true);
        titleContainer = (ViewGroup) view.findViewById(R.id.layout_webview_titlebar);
        if (toolBarCallBack != null) {
            //标题栏控件
            View titleBar = toolBarCallBack.getTitleBar(titleContainer);
            if (titleBar == null || !isDisplayToolbar) {
                titleContainer.setVisibility(View.GONE);
            } else {
                titleContainer.setVisibility(View.VISIBLE);
            }
            //标题
            TextView titleView = toolBarCallBack.getTitleView();
            if (titleView != null) {
                titleView.setSingleLine(true);
                // The title view is limited to one line and filtered by WebViewTitleInputFilter,
                // so both fixed titles and page titles pass through the same filter.
                titleView.setFilters(new InputFilter[]{new WebViewTitleInputFilter()});
            }
            //返回上一个页面
            View backView = toolBarCallBack.getBackView();
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is ignored; onBackPress steps back through web history and
                        // finishes the activity only when no history is left.
                        onBackPress();
                    }
                });
            }
            //退出
            closeView = toolBarCallBack.getCloseView();
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                        // Runs right after finish so the closing activity uses these slide
                        // animations instead of the default transition.
                        getActivity().overridePendingTransition(R.anim.enter_left_to_right_less,R.anim.exit_left_to_right);

                    }
                });
            }
        } else {
            titleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog appears only when the "disclaimer_key" argument is non-empty. It opens in the
     * same posted runnable that starts loading, so it shows on top of a page that is already
     * loading, and its OK button dismisses it.
     */
    private void initDisclaimerDialog(View view) {
        final String disclaimer = getArguments().getString("disclaimer_key");
        view.findViewById(R.id.webView_container).post(new Runnable() {
            @Override
            public void run() {
                preLoadUrl();
                if (!TextUtils.isEmpty(disclaimer)) {
                    final Dialog dialog = new Dialog(getContext(), R.style.dialog_noframe);
                    dialog.setContentView(R.layout.hejiaqin_index_dialog_disclaimer);
                    TextView moneyText = (TextView) dialog.findViewById(R.id.dialog_msg);
                    moneyText.setText(disclaimer);
                    TextView okBtn = (TextView) dialog.findViewById(R.id.dialog_ok_btn);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView took one of its early exits, which is why it is checked here even
        // though other methods assume it exists.
        if (webView != null) {
            webView.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // shouldControlBack is set by openUrl when the opened link carried backtorootVc=yes; when
        // the user comes back from that new window, this page closes instead of resuming, so back
        // goes past it.
        if (shouldControlBack) {
            getActivity().finish();
            return;
        }
        if (webView != null) {
            webView.onResume();
        }
        if (progressPresenter != null) {
            progressPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (progressPresenter != null) {
            progressPresenter.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice. Because registration only lasts from
        // start to stop, photo and network events sent while the fragment is stopped are never
        // seen here.
        if (!EventBus.getDefault().isRegistered(BaseWebViewFragment.this)) {
            EventBus.getDefault().register(BaseWebViewFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(BaseWebViewFragment.this)) {
            EventBus.getDefault().unregister(BaseWebViewFragment.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent, so a result whose code matches both the file chooser and
        // CAMERA_REQUEST_CODE would go to both.
        if (fileChoosePresenter != null && requestCode == fileChoosePresenter.getFileRequestCode()) {
            fileChoosePresenter.onChooseResult(requestCode, resultCode, data);
        }
        if (requestCode == CAMERA_REQUEST_CODE) {
            try {
                // From N on, mCameraPhotoPathUri is a FileProvider content URI, so ImageUtil turns
                // it back into a file path under getPhotoFolder; before N it is a file URI whose
                // path is already the file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mCameraPhotoPath = ImageUtil.getPath(getActivity(), mCameraPhotoPathUri, getPhotoFolder());
                } else {
                    mCameraPhotoPath = mCameraPhotoPathUri.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The handler is created here on the main thread, so its messages, which touch webView
            // and show toasts, run on the main thread while the runnable does the compression on a
            // new thread.
            processH5ImageHandler = new ProcessH5ImageHandler(this);
            new Thread(processH5ImageRunnable).start();
        }
    }

    private void initWebView() {
        WebViewUtil.defaultWebViewSetting(webView);
        // Downloads leave the app through an ACTION_VIEW intent, page navigation goes through
        // IndexWebViewClient, and progress, titles, geolocation and file choosing go through
        // IndexChromeClient.
        webView.setDownloadListener(new IndexDownLoadListener());
        webView.setWebViewClient(new IndexWebViewClient(webView));
        webView.setWebChromeClient(new IndexChromeClient());
    }

    private void checkFinishWhenBack(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String control = uri.getQueryParameter(CONTROL_FINISH_WHEN_BACK);
            if (CONTROL_FINISH_WHEN_BACK_YES.equals(control)) {
                shouldControlBack = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from OpenBridgeHandler. The URL is formatted first; cmcc-prefixed URLs go to any app
     * that handles them, URLs that UrlUtil.isHttpSchema accepts open in a new
     * IndexWebViewActivity, and anything else is logged and dropped.
     */
    @Override
    public final void openUrl(String url) {
        String defaultUrl = UrlUtil.formatUrl(url);
        if (defaultUrl.startsWith(INNER_URL_SCHEMA)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(defaultUrl));
                // startActivity throws when no app matches the URI; the exception is caught and
                // logged, so an unhandled scheme does nothing visible.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.e("registerHandler --> openUrl --> url parse error.");
            }
        } else {
            if (UrlUtil.isHttpSchema(defaultUrl)) {
                checkFinishWhenBack(defaultUrl);
                openNewWebViewWindow(defaultUrl, "", "");
            } else {
                LOGGER.e("registerHandler --> openUrl --> url is unsupport.");
            }
        }
    }

    /**
     * The new activity gets the URL in the "url" extra; openUrl passes empty strings for title and
     * content name.
     */
    protected void openNewWebViewWindow(String url, String title, String contentName) {
        Intent intent = new Intent(getActivity(), IndexWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content_name", contentName);
        startActivity(intent);
    }

    /**
     * The layout is inflated only while errorView is still null, so every call after initErrorView
     * reuses the first retry view. The code "1000000" hides the container and any other code shows
     * it; showErrorView uses "error".
     */
    protected View updateErrorView(ViewGroup errorContainer, String code) {
        View retryView = errorView;
        if (retryView == null) {
            // With attachToRoot true, inflate returns errorContainer itself, and the retry view is
            // looked up inside it.
            View failView = LayoutInflater.from(errorContainer.getContext())
                    .inflate(R.layout.hejiaqin_layout_webview_loading_fail, errorContainer, true);
            //重置显隐状态
            errorContainer.setVisibility(View.GONE);
            retryView = failView.findViewById(R.id.tv_retry);
        }
        if ("1000000".equals(code)) {
            errorContainer.setVisibility(View.GONE);
        } else {
            errorContainer.setVisibility(View.VISIBLE);
        }
        return retryView;
    }

    private void initJsBridge(ToolBarCallBack callBack) {
        // The built-in names are registered before updateJsBridge, so a subclass can register its
        // own handler under the same name after them.
        webView.setDefaultHandler(new DefaultJsBridgeHandler());
        webView.registerHandler("setToolbarItems",
                new ToolbarItemsBridgeHandler(callBack,
                        this,
                        getContext().getResources().getDimensionPixelSize(R.dimen.index_web_aciton_size)));
        webView.registerHandler("closeWebView", new FinishBridgeHandler(getActivity()));
        webView.registerHandler("quitPostcardPreview", new QuitePostcardBridgeHandler(titleContainer));
        webView.registerHandler("openUrl", new OpenBridgeHandler(BaseWebViewFragment.this));
        webView.registerHandler("isAppInstalled", new CheckAppInstallBridgeHandler(getContext()));
        webView.registerHandler("refreshWebView", new RefreshBridgeHandler(webView));
        //子类更新jsBridge
        updateJsBridge(webView);
        //处理GetInfomation
        BridgeHandler getInfomationHandler = webView.findHandler("getInfomation");
        if (getInfomationHandler != null && getInfomationHandler instanceof BaseGetInfomationHandler) {
            getInfomationHandlers.add((BaseGetInfomationHandler) getInfomationHandler);
        }
        //unBindDevice
        BridgeHandler unBindDevice = webView.findHandler("unBindDevice");
        if (unBindDevice != null && unBindDevice instanceof BaseGetInfomationHandler) {
            getInfomationHandlers.add((BaseGetInfomationHandler) unBindDevice);
        }
        //registerDevice
        BridgeHandler registerDevice = webView.findHandler("registerDevice");
        if (registerDevice != null && registerDevice instanceof BaseGetInfomationHandler) {
            getInfomationHandlers.add((BaseGetInfomationHandler) registerDevice);
        }
        //注册其他hander
        registerOtherHandler(webView);
    }

    /**
     * Handlers come from BridgeHandleManager, built for this WebView and activity, and each is
     * registered under the key name it reports; they are registered after the subclass handlers.
     */
    private void registerOtherHandler(CustomWebView webView) {
        BridgeInfo bridgeInfo = new BridgeInfo();
        bridgeInfo.setWebView(webView);
        bridgeInfo.setActivity(getActivity());

        List<BaseBridgeHandler> baseBridgeHandles = BridgeHandleManager.getInstance().getNewBridgeHandles(bridgeInfo);
        if (baseBridgeHandles != null && baseBridgeHandles.size() > 0) {
            for (BaseBridgeHandler baseBridgeHandler : baseBridgeHandles) {
                webView.registerHandler(baseBridgeHandler.getHandleKeyName(), baseBridgeHandler);
            }
        }
    }

    /**
     * Returns a new callback each time; onCreateView stores the one instance it uses, and setTitle
     * always reads that stored instance.
     */
    protected ToolBarCallBack getToolBarCallBack() {
        return new DefaultToolbarCallback();
    }

    /**
     * Every getter except getTitleBar reads titleBar, which stays null until getTitleBar has run,
     * so initTitleBar must call getTitleBar first.
     */
    private class DefaultToolbarCallback implements ToolBarCallBack {
        private View titleBar;

        @Override
        public View getTitleBar(ViewGroup container) {
            // attachToRoot is true, so this returns the container itself, and the lookups below
            // search the whole container.
            titleBar = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.hejiaqin_title_bar_index_web_view, container, true);
            return titleBar;
        }

        @Override
        public void onActionUpdate(boolean isFold, List<View> views) {

        }

        @Override
        public List<View> getToolBarActionViews() {
            // The default bar always offers exactly two action slots, in this order.
            List<View> actions = new ArrayList<>();
            actions.add(titleBar.findViewById(R.id.tv_toolbar_action1));
            actions.add(titleBar.findViewById(R.id.tv_toolbar_action2));
            return actions;
        }

        @Override
        public TextView getTitleView() {
            return (TextView) titleBar.findViewById(R.id.tvBarTitle);
        }

        @Override
        public View getBackView() {
            return titleBar.findViewById(R.id.ivBack);
        }

        @Override
        public View getCloseView() {
            return titleBar.findViewById(R.id.tvClose);
        }
    }

    public interface ToolBarCallBack {
        /**
         * @return 如果为null就隐藏toolbar
         */
        @Nullable
        View getTitleBar(ViewGroup container);

        /**
         * 展开导航栏actionView
         */
        void onActionUpdate(boolean isFold, List<View> views);

        /**
         * 导航栏actionView
         */
        @Nullable
        List<View> getToolBarActionViews();

        /**
         * 标题view
         */
        @Nullable
        TextView getTitleView();

        /**
         * 返回按钮view
         */
        @Nullable
        View getBackView();

        /**
         * 关闭页面按钮
         */
        @Nullable
        View getCloseView();
    }

    /**
     * 子类更新JsBridge处理类
     */
    protected abstract void updateJsBridge(BridgeWebView webView);


    private void preLoadUrl() {
        // The URL is read from the arguments on every call, so a retry starts from the original,
        // unprocessed URL. Being online here can only set lastNetWork to true, never false.
        String url = getArguments().getString("url");
        if (getNetWorkState()) {
            lastNetWork = true;
        }
        LOGGER.e("preLoadUrl --> lastNetWork = " + lastNetWork);
        // Once a request has gone out, a retry or reconnect just calls reload, which itself falls
        // back to processing the URL again when the WebView has no usable history.
        if (hasProcessedUrl) {
            LOGGER.e("preLoadUrl --> hasProcessedUrl");
            reload();
        } else {
            LOGGER.e("preLoadUrl --> hasProcessedUrl !!!!!!!");
            processData(url);
        }
    }

    /**
     * Processers are tested in list order, and the first whose test matches gets the URL plus a
     * new callback, and this method returns. Its onSuccess calls processData again with the
     * rewritten URL, so testing restarts from the first processer; when none match, the URL is
     * loaded. A processer must therefore stop matching its own output, or the chain keeps
     * repeating it.
     */
    private void processData(String url) {
        final String defaultUrl = UrlUtil.formatUrl(url);
        // The seven default processers are added first, then initUrlProcesses lets the subclass
        // add to or rearrange the list before it is used.
        if (processers == null) {
            processers = new ArrayList<>();
            PersonalInfo personalInfo = PersonalInfo.getInstance();
            processers.add(new PassidProcesser(personalInfo));
            processers.add(new PhoneNumberProcesser(personalInfo));
            processers.add(new SessionProcesser());
            processers.add(new UserAreaProcesser(personalInfo));
            processers.add(new AppversionProcesser());
            processers.add(new ChannelIdProcesser());
            processers.add(new ProvinceCodeProcesser(personalInfo));
            initUrlProcesses(processers);
        }

        for (UrlProcesser urlProcesser : processers) {
            if (urlProcesser.test(defaultUrl)) {
                // Each step replaces the stored callback, which invalidates any callback still
                // pending from an earlier step or an earlier run.
                callback = new UrlProcesserCallBack(BaseWebViewFragment.this);
                urlProcesser.process(defaultUrl, callback);
                return;
            }
        }
        loadUrl(defaultUrl);
    }

    /**
     * Holds the fragment weakly, so a processer that is still working does not keep a destroyed
     * fragment in memory.
     */
    private static class UrlProcesserCallBack implements UrlProcesser.CallBack {
        private WeakReference<BaseWebViewFragment> reference;

        public UrlProcesserCallBack(BaseWebViewFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        /**
         * Returns true when the fragment has been collected or detached, its activity is gone or
         * finishing, or this callback is no longer the one in callback.
         */
        private boolean isUnAvailable() {
            BaseWebViewFragment fragment = reference.get();
            if (fragment == null) {
                return true;
            }
            if (fragment.isDetached()) {
                return true;
            }
            if (fragment.callback == null) {
                return true;
            }
            // For example, if the retry view is tapped while a processer from the first load is
            // still pending, the second run's callback replaces the field and the first run's late
            // result is ignored here.
            if (!fragment.callback.equals(this)) {
                return true;
            }
            if (fragment.getActivity() == null) {
                return true;
            }
            if (fragment.getActivity().isFinishing()) {
                return true;
            }
            return false;
        }

        @Override
        public void onSuccess(String url) {
            BaseWebViewFragment fragment = reference.get();
            if (isUnAvailable()) {
                LOGGER.e("onSuccess --> this is not the target call back");
                return;
            }
            // Passes the rewritten URL back into the chain, which tests the processers again from
            // the start.
            fragment.processData(url);
        }

        @Override
        public void onFail(String msg) {
            // On failure the chain stops without loading anything and hasProcessedUrl stays false,
            // so the next retry or reconnect runs the processers again.
            BaseWebViewFragment fragment = reference.get();
            if (isUnAvailable()) {
                LOGGER.e("onFail --> this is not the target call back");
                return;
            }
            if (fragment.getActivity() != null) {
                ToastUtils.show(fragment.getActivity(), msg);
            }
        }
    }

    private void loadUrl(final String processedUrl) {
        LOGGER.d("loadUrl -> url : " + processedUrl);
        LOGGER.d("loadUrl -> postData : " + postData);
        // While offline, the presenter is told a page has started for this URL and nothing is
        // requested; hasProcessedUrl stays false, so the next preLoadUrl reprocesses the URL.
        if (!getNetWorkState()) {
            progressPresenter.onPageStart(processedUrl);
            LOGGER.d("loadUrl -> no network");
            return;
        }
        hasProcessedUrl = true;
        if (TextUtils.isEmpty(postData)) {
            // loadFreeFlowUrl always returns false, so every GET goes through webView.loadUrl.
            boolean flag = loadFreeFlowUrl(webView, processedUrl);
            if (!flag) {
                webView.loadUrl(processedUrl);
            }
        } else {
            // When "data" was given, every processed load, including retries through this method,
            // is a POST whose body is postData encoded in the platform default charset.
            webView.postUrl(processedUrl, postData.getBytes());
        }
    }

    /**
     * 加载免流量页面
     */
    private boolean loadFreeFlowUrl(WebView view, String url) {
        // Always false, which callers read as not handled: loadUrl then loads the URL itself, and
        // shouldOverrideUrlLoading lets the WebView follow the link in place.
        return false;
    }

    /**
     * 子类实现
     */
    protected abstract void initUrlProcesses(List<UrlProcesser> processers);

    /**
     * Extends the JS bridge's client, so bridge message URLs are handled by super before any of
     * the routing below.
     */
    private class IndexWebViewClient extends BridgeWebViewClient {

        IndexWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // History changes, including hash and pushState navigations, update whether the close
            // button is shown.
            updateClose();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load with no prompt to the user; only the primary error
            // code is logged.
            handler.cancel();
            try {
                LOGGER.e("onReceivedSslError --> " + error.getPrimaryError());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LOGGER.e("shouldOverrideUrlLoading --> " + url);
            // The bridge client returns true for its own message URLs; only other URLs are routed
            // below, and bridge URLs are consumed.
            boolean handledByJsBridge = super.shouldOverrideUrlLoading(view, url);
            if (!handledByJsBridge) {
                /**
                 * <p>cmccshop://order?xml=xxxxxxxxxxxxx<p/>
                 * 解码xml参数，同时去掉\t等格式化字符
                 */
                if (null != url && url.startsWith("cmccshop://")) {
                    String xmlUrl = "";
                    if (url.contains("xml=")) {
                        xmlUrl = url.substring((url.indexOf("=") + 1));
                    }

                    if (!TextUtils.isEmpty(xmlUrl)) {
                        JSONObject msg = new JSONObject();
                        try {
                            // Tabs, carriage returns and newlines are removed before decoding; the
                            // single-argument URLDecoder.decode uses the platform default charset.
                            msg.put("xml", URLDecoder.decode(xmlUrl.replaceAll("\t|\r|\n", "")));
                            LOGGER.e("xml=" + URLDecoder.decode(xmlUrl.replaceAll("\t|\r|\n", "")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LOGGER.d("xml=" + AppConstant.HARDWARE_PAYURL);

                        // Returning true stops the WebView from navigating to the cmccshop URL; an
                        // empty xml value instead falls through to the generic handling below.
                        return true;
                    }
                } else if (null != url && url.startsWith("shanpao://")) {
                    try {
                        // get intent
                        Intent startIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        startIntent.setComponent(null);
                        startIntent.setSelector(null);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // start activity only if it resolves
                        if (startIntent.resolveActivity(getContext().getApplicationContext().getPackageManager()) != null) {
                            startActivity(startIntent);
                        }
                        // Returns true whether or not an activity matched, so the WebView never
                        // loads the shanpao URL itself; only a parse failure falls through to the
                        // generic handling.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                url = UrlUtil.formatUrl(url);
                if (UrlUtil.isHttpSchema(url)) {
                    // For http and https this returns false, so the WebView keeps the navigation
                    // in this page.
                    return loadFreeFlowUrl(view, url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any other scheme is handed to an ACTION_VIEW intent and the WebView is
                    // always told the URL was handled, even when no app can open it.
                    return true;
                }

            } else {
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LOGGER.d("onPageStarted --> " + url);
            if (progressPresenter != null) {
                // The presenter also receives onPageStart from loadUrl while offline, so it sees
                // page starts both from the WebView and from blocked loads.
                progressPresenter.onPageStart(url);
            }
        }

        /**
         * Logs the WebView's URLs, title, progress and last hit-test result for debugging; a
         * failure is only printed and never affects loading.
         */
        private void printMeta(String from, WebView webView) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("\n origin url = " + webView.getOriginalUrl());
                builder.append("\n title = " + webView.getTitle());
                builder.append("\n url = " + webView.getUrl());
                builder.append("\n process = " + webView.getProgress());
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null) {
                    builder.append("\nresult type = " + result.getType() + " , extra : " + result.getExtra());
                }
                LOGGER.d(from + " -> printMeta : " + builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the WebView's original URL when the callback gives an empty one, so the
            // information handlers always get some URL to compare against.
            updateVerificationUrl(!TextUtils.isEmpty(url) ? url : view.getOriginalUrl());
            url.contains("stepcounter/index");
            printMeta("onPageFinished",view);
            // Calls a page-defined setWebViewFlag function after every finished load; pages
            // without it only hit a script error inside the page.
            view.loadUrl("javascript:setWebViewFlag()");
            LOGGER.d("onPageFinished --> url = " + url);
            if (progressPresenter != null) {
                // The presenter gets both the finished URL and the original URL of the current
                // page.
                progressPresenter.onPageFinish(url, BaseWebViewFragment.this.webView.getOriginalUrl());
            }
            setTitle(view.getTitle());
            updateClose();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy callback; it always reports the failure to the presenter, updates the close
            // button and then empties the page body.
            super.onReceivedError(view, errorCode, description, failingUrl);
            LOGGER.e("onReceivedError --> old Version" + failingUrl);
            updateClose();
            if (progressPresenter != null) {
                progressPresenter.onPageError(failingUrl, errorCode);
            }
            clearWebView();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only failures of the main document change the UI; failed images, scripts and other
            // subresources are logged and otherwise ignored.
            if (request != null && request.isForMainFrame()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LOGGER.e("onReceivedError --> new Version" + request.getUrl().toString());
                    request.getUrl().toString();
                    updateClose();
                    if (progressPresenter != null) {
                        progressPresenter.onPageError(request.getUrl().toString(), error.getErrorCode());
                    }
                    clearWebView();
                }
            } else {
                LOGGER.e("onReceivedError --> new Version . not in main frame . " + (request == null ? "null" : request.getUrl().toString()));
            }
        }
    }

    private void updateClose() {
        //没有历史的时候需要关闭
        WebBackForwardList list = webView.copyBackForwardList();
        // canGoBackOrForward(-1) asks whether one step back exists, so on the first page only the
        // back view stays and the close view is hidden.
        boolean canGo = webView.canGoBackOrForward(-1);
        if (closeView != null) {
            if (canGo) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showErrorView(boolean isShow, boolean noNet) {
        if (isShow) {
            webView.onPause();
            stopLoadingAndClear(noNet);
            updateErrorView(errorContainer, "error");
            webView.setVisibility(View.GONE);
        } else {
            webView.onResume();
            updateErrorView(errorContainer, "1000000");
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void updateProgress(int progress) {
        // Example: a new load reports 30 while the bar still shows 100 from the last page, so the
        // bar resets to 0 and then animates up to 30. If the bar shows 60 and 20 arrives, it jumps
        // to 20 at once. From 100 up the bar is hidden, and 0 changes no visibility.
        if (progress > 0 && progress < 100) {
            if (progressBar.getProgress() == progressBar.getMax()) {
                progressBar.setProgress(0);
            }
            if (progressBar.getProgress() > progress) {
                progressBar.setProgress(progress);
            }
            progressBar.setVisibility(View.VISIBLE);
        } else if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
        progressBar.setProgress(progress, true);
    }

    @Override
    public final void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public final boolean getNetWorkState() {
        boolean flag = true;
        Context context = getContext();
        if (context == null) {
            return flag;
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void clearWebView() {
        // Empties the current document through JavaScript; the WebView's URL and history are left
        // as they are.
        webView.loadUrl("javascript:" + "document.body.innerHTML=\"\";");
    }

    @Override
    public final void stopLoadingAndClear(boolean noNet) {
        webView.stopLoading();
        if (noNet) {
            clearWebView();
            webView.clearView();
        }
    }

    @Override
    public final void reload() {
        WebBackForwardList list = webView.copyBackForwardList();
        String url = webView.getUrl();
        WebHistoryItem item = null;
        int index = list.getCurrentIndex();
        if (index != -1) {
            item = list.getItemAtIndex(list.getCurrentIndex());
        }

        if (item == null || item.getUrl() == null) {
            if (list.getSize() == 0 || url == null) {
                hasProcessedUrl = false;
                preLoadUrl();
                return;
            }
        }
        webView.reload();
    }

    @Override
    public final void canGoback() {
        webView.canGoBack();
    }

    @Override
    public final void hidden() {
        // The empty title clears the title view unless a fixed title is set, in which case the
        // fixed title is shown.
        setTitle("");
        webView.setVisibility(View.GONE);
    }

    private void setTitle(String title) {
        LOGGER.e("setTitle --> " + title);
        if (title == null) {
            title = "";
        }
        if (title.startsWith("http") || title.startsWith("pay")) {
            return;
        }
        if (titleFixedEnable) {
            if (contentTitle == null) {
                title = "";
            } else {
                title = contentTitle;
            }
        }
        TextView titleView = toolBarCallBack.getTitleView();
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return true;
        }
    }

    /**
     * Drops everything from the last "#" on, so "a/b#c" becomes "a/b"; null gives "", and a URL
     * without "#" comes back unchanged.
     */
    private String generateFixUrl(String url) {
        if (url == null) {
            return "";
        }
        int index = url.lastIndexOf("#");
        if (index != -1) {
            url = url.substring(0, index);
        }
        return url;
    }

    /**
     * onActivityResult checks this independently of the file chooser's request code, so the two
     * codes must differ for each result to reach only one handler.
     */
    private static final int CAMERA_REQUEST_CODE = 3;

    /**
     * The photo pipeline is spread across these fields: takePicture sets the URI, onActivityResult
     * turns it into a path, and the worker fills in the compressed file path and its MD5, which
     * the handler sends to the page.
     */
    private String mCameraPhotoPath;
    private Uri mCameraPhotoPathUri;
    private ProcessH5ImageHandler processH5ImageHandler;

    private int mH5ImagePixel;
    private int mH5ImageSize;
    private String mH5ImageCompressed;
    private String mH5ImageCmprsedMD5;

    private boolean hasPermission;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventH5TakePhoto event) {
        mH5ImagePixel = event.getPixel();
        mH5ImageSize = event.getSize();
        takePicture();
    }

    private void takePicture() {
        // Apps targeting M or later check the granted CAMERA permission; older targets probe the
        // camera with cameraIsCanUse. Either way a failure only shows a toast and no capture
        // starts.
        if (PermissionUtil.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            if (PermissionUtil.selfPermissionGranted(Manifest.permission.CAMERA)) {
                hasPermission = true;
            } else {
                hasPermission = false;
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.common_camera_open_failed));
            }
        } else {
            if (PermissionUtil.cameraIsCanUse()) {
                hasPermission = true;
            } else {
                hasPermission = false;
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.common_camera_open_failed));
            }
        }
        if (hasPermission) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create the File where the photo should go
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The file name is the current time in yyyyMMdd_HHmmss form plus ".jpg", created in
            // getPhotoFolder.
            File imagePath = new File(getPhotoFolder(), timeStamp + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N on, a file URI cannot be given to the camera app, so a FileProvider URI
                // is used; a provider with authority "<package>.provider" that covers this folder
                // has to be declared in the manifest.
                mCameraPhotoPathUri = FileProvider.getUriForFile(getActivity(),
                        getActivity().getApplicationContext().getPackageName() + ".provider",
                        imagePath);
            } else {
                mCameraPhotoPathUri = Uri.fromFile(imagePath);
            }
            // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full image to
            // this URI instead of returning a thumbnail.
            takePictureIntent.putExtra("output", mCameraPhotoPathUri);
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }

    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it in memory; each case
     * dereferences it and expects the fragment to still exist.
     */
    private static class ProcessH5ImageHandler extends Handler {
        private WeakReference<BaseWebViewFragment> activity = null;

        ProcessH5ImageHandler(BaseWebViewFragment paramActivity) {
            activity = new WeakReference<>(paramActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 reads the compressed file as Base64 and calls the page's takePhotoBack
            // with the MD5 and photo; message 1 shows an error toast.
            switch (msg.what) {
                case 0:
                    File compressedFile = new File(activity.get().mH5ImageCompressed);
                    String photo = FileUtil.fileToBase64(compressedFile);
                    String jsFunction = String.format("javascript:takePhotoBack({\"md5\":\"%1$s\",\"photo\":\"%2$s\"})", activity.get().mH5ImageCmprsedMD5, photo);
                    activity.get().webView.loadUrl(jsFunction);
                    break;
                case 1:
                    ToastUtils.show(activity.get().getActivity(), activity.get().getString(R.string.image_process_wrong));
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on a new thread started by onActivityResult; it writes the mH5ImageCompressed and
     * mH5ImageCmprsedMD5 fields before sending message 0, which reads them on the main thread.
     */
    Runnable processH5ImageRunnable = new Runnable() {

        @Override
        public void run() {
            // Code 2 matches no case in the handler's switch, so only messages 0 and 1 reach the
            // page or the user.
            processH5ImageHandler.sendEmptyMessage(2);
            try {
                File dir = getPhotoFolder();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File file = new File(dir, timeStamp + ".png" + ".hb");
                mH5ImageCompressed = file.getPath();
                // The photo is first scaled to fit a square of mH5ImagePixel on each side, then
                // compressed with mH5ImageSize as its size limit and saved as
                // "<timestamp>.png.hb"; any exception becomes message 1.
                ImageUtil.compressImageAndSave(ImageUtil.compressScaleImage(mCameraPhotoPath, mH5ImagePixel, mH5ImagePixel), mH5ImageSize, mH5ImageCompressed);
                mH5ImageCmprsedMD5 = MD5Utils.getFileMD5String(file);
                processH5ImageHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                processH5ImageHandler.sendEmptyMessage(1);
            }
        }
    };

    protected File getPhotoFolder() {
        File file = null;
        // Before N, with external storage mounted, photos go to a fixed folder on shared storage;
        // otherwise, or from N on, they go to "photo" under the app's files directory. The folder
        // is created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            file = new File(sdCardDir, "/com/cmcc/mocam/data/photo/");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = new File(getActivity().getFilesDir(), "photo");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    private class IndexDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not handled in the app; the URL is handed to whatever activity can
            // view it, and only while the hosting activity is alive.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                LOGGER.e("IndexDownLoadListener -> activity is detach.");
                return;
            }
            startActivity(intent);
        }
    }

    protected class IndexChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            LOGGER.e("onGeolocationPermissionsShowPrompt -> origin = " + origin);
            // Allowing calls invoke with retain false, so the grant is not remembered and the same
            // origin is asked again on its next request.
            new AlertDialog.Builder(webView.getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog without choosing counts as a denial, so the
                            // WebView always gets an answer.
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress goes to the presenter, which passes it back through updateProgress.
            progressPresenter.onPageProgressChange(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LOGGER.e("onReceivedTitle --> " + title);
            // Titles from the page go through the same filter in setTitle as titles set on finish
            // and through the bridge.
            setTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileChoosePresenter != null) {
                // The presenter's result is returned to the WebView; without a presenter the
                // request is reported as handled and no chooser opens.
                return fileChoosePresenter.onFileChoose(webView, filePathCallback, fileChooserParams);
            }
            return true;
        }

        /**
         * Not an override of the public WebChromeClient API; it is kept public with this exact
         * signature so that older WebView versions that look up this method can reach the same
         * presenter.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (fileChoosePresenter != null) {
                fileChoosePresenter.onFileChoose(uploadMsg, acceptType, capture);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent event) {
        // The presenter hears every network event first, whatever its state value.
        if (progressPresenter != null) {
            progressPresenter.onNetWorkChange(event.getState());
        }
        // State 0 is acted on only when the device really reports no connection; the toast shows
        // only on the change from connected, and lastNetWork is then cleared.
        if (event.getState() == 0) {
            if (getNetWorkState()) {
                return;
            }
            LOGGER.d("network disable");
            if (lastNetWork) {
                ToastUtils.show(getContext(), R.string.no_network_connect_none);
            }
            lastNetWork = false;
        } else if (event.getState() == 2) {
            if (!getNetWorkState()) {
                return;
            }
            LOGGER.d("network enable ");
            boolean cacheLastNetWork = lastNetWork;
            lastNetWork = true;
            if (!cacheLastNetWork) {
                LOGGER.d("network from disable to enable");
                preLoadUrl();
            }
        }
    }

    /**
     * Passes the finished page URL to every collected information handler in registration order;
     * the try sits around the whole loop, so an exception skips the handlers that remain.
     */
    private void updateVerificationUrl(String url) {
        //针对所有GetInfomation Handler处理，更新的url内容
        if (getInfomationHandlers != null && getInfomationHandlers.size() > 0) {
            try {
                for (BaseGetInfomationHandler handler : getInfomationHandlers) {
                    handler.updateCurrentUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

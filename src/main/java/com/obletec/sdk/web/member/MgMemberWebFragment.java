/*
 * A web fragment that loads the member page as soon as its view is created. In onCreate it
 * registers a refresh callback with the web module provider, so the provider can reload this
 * fragment. It builds a pull-to-refresh web view whose gestures call back into the fragment's
 * refresh hooks. It also decides how each link the page follows is opened.
 */
package com.obletec.sdk.web.member;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.CommonWebFragment;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.callbacks.MgWebCallBack;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.provider.MiguReadWebProvider;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.JSWebView;

public class MgMemberWebFragment extends CommonWebFragment {
    public static final String TAG = "MgMemberWebFragment";

    private MgWebCallBack mWebCallBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isLogin flag is ignored; every call reloads through refresh().
        mWebCallBack = new MgWebCallBack() {

            @Override
            public void doRefresh(boolean isLogin) {
                refresh();
            }
        };
        // The provider is looked up by route path. The callback is registered only if the result
        // is a MiguReadWebProvider; any other result leaves the fragment without this refresh
        // hook.
        IModuleProvider readWebProvider = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
        if (readWebProvider instanceof MiguReadWebProvider) {
            MiguReadWebProvider provider = (MiguReadWebProvider) readWebProvider;
            provider.setWebCallBack(mWebCallBack);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化会员页面
     */
    public void initMemberContent() {
        // Runs from onViewCreated, so the member URL loads again each time the view is rebuilt.
        loadUrl(BUrlUtil.HUIYUAN, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMemberContent();
    }

    @Override
    public void refresh() {
        super.refresh();
    }


    @Override
    protected AdvancedWebView initWebView() {
        // Returns null when the fragment has no activity yet.
        if (mActivity == null) {
            return null;
        }
        ObleTecWebView videoWebView = null;
        try {
            // The anonymous subclass sends the view's refresh gestures to the fragment's
            // onRefreshCurrentPage and onPullRefreshStart.
            videoWebView = new ObleTecWebView(mActivity) {
                @Override
                public void refreshView() {
                    onRefreshCurrentPage();
                }

                @Override
                protected void onStartRefreshView() {
                    onPullRefreshStart();
                }
            };
            videoWebView.setOnTitleBarChangeListener(new JSWebView.OnTitleBarChangeListener() {
                @Override
                public void changeTitleBar(String url, String param) {
                    getActivity();
                }
            });
        }
        catch (Exception | Error e) {
            e.printStackTrace();
        }
        return videoWebView;
    }

    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        // Matches "sms:" anywhere in the URL and sends the text after it to the system SMS
        // composer. For example, "sms:12345" becomes "smsto:12345". Nothing happens if the
        // fragment is detached.
        if (url.indexOf("sms:") != -1) {
            if(getActivity()!= null) {
                Uri smsToUri = Uri.parse("smsto:"
                        + url.substring(url.indexOf("sms:") + 4));
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                getActivity().startActivity(intent);
            }
        } else if (url.contains("http://m.portal.example")) {

            // The portal host is never loaded; the error view is shown instead.
            showErrorView();
        } else if (isTabUrl(url) || isRedirect(url)) {
            // Tab and redirect URLs load in this same fragment.
            loadUrl(url, false);
        } else { // 其他单独界面处理
            // The fast-click check stops a quick second tap from opening a duplicate page. Any
            // other URL opens in a new CommonWebPage with the bookstore title icon.
            if (!MgReadSdkUtil.isFastClick() && getActivity()!=null) {
                Intent intent = new Intent(getActivity(),
                        CommonWebPage.class);
                intent.putExtra("URL", url);
                intent.putExtra("right_icon", CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
                getActivity().startActivity(intent);
                NLog.i(TAG, "====overrideUrlLoading start MgMemberWebFragment====");
            }
        }
        // Returning true on every path keeps the WebView from loading any URL by itself.
        return true;
    }

}

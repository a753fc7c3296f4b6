/*
 * A WebFragment subclass for general in-app web pages. Setter flags, applied in configureWebView,
 * control pull-to-refresh and the refresh header geometry. overrideUrlLoading routes links by
 * kind: sms: links go to the SMS composer, one fixed host shows the error view, tab or new-webview
 * URLs open NewCommonWebPage, http(s) loads in place, and other schemes go to ACTION_VIEW. Page
 * callbacks notify the optional listener and a host CommonWebPage, and every error callback shows
 * the error view.
 */
package com.obletec.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;

public class CommonWebFragment extends WebFragment {

    private static final String TAG = "CommonWebFragment";

    private static final String MIGU_JD_HOME_URL = "paperbook.migubookstore.obletec.com:8085/miguJDHtml/html/homePage.html";
    /**
     * A URL containing this exact text, with the leading '&', is opened in a new NewCommonWebPage.
     */
    private static final String NEW_WEBVIEW_URL = "&newWebview=1";
    private String mContentType = null;
    private boolean mIsFromeISBN = false;
    private boolean mDisablePullRefresh = false;
    private boolean mIsFromeMiguStorePage = false;
    private NotifyWebPageChangeListener changeListener;

    public interface NotifyWebPageChangeListener {
        public void pageStartloadUrl();
    }

    public CommonWebFragment() {}

    public CommonWebFragment(boolean isNotSetUserAgent) {
        // Stores the flag in a field inherited from WebFragment.
        this.isNotSetUserAgent = isNotSetUserAgent;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setIsFromeISBN(boolean isFrome) {
        this.mIsFromeISBN = isFrome;
    }

    public void  setSupprotPullRefresh(boolean enable){
        // Despite the name, passing true turns pull-to-refresh off when configureWebView runs.
        mDisablePullRefresh = enable;
    }

    public void setIsFromeMiguStorePage(boolean isFrome) {
        this.mIsFromeMiguStorePage = isFrome;
    }
    
    @Override
    protected AdvancedWebView initWebView() {
        return null;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void configureWebView(AdvancedWebView webView) {
        // The flags above take effect only if set before this runs, and nothing is configured for
        // a null view.
        if (null == webView) {
            return;
        }

        if (mDisablePullRefresh) {
            setPullRefreshEnable(false, true);
        }

        if (mIsFromeMiguStorePage) {
            if (mPtrFrame != null) {
                mPtrFrame.setRatioOfHeaderHeightToRefresh(1.7f);
                // The 49 dp value, converted by ScreenUtil.dip2px, is multiplied by 2.2 and
                // truncated. For example, a result of 147 gives 323.4, which becomes 323.
                int offSetToKeepHeaderWhileLoading = (int) ( ScreenUtil.dip2px(mActivity,49.0) * 2.2);
                mPtrFrame.setOffsetToKeepHeaderWhileLoading(offSetToKeepHeaderWhileLoading);
            }
        }

        webView.setVerticalScrollBarEnabled(false);
        //添加cmread被允许的host
        webView.addPermittedHostname("obletec.com");
    }
    
    @Override
    protected boolean overrideUrlLoading(WebView view, final String url) {
        // Checked first, so any URL containing "sms:" goes to the SMS composer, even an http one.
        // For example, "sms:12345" becomes "smsto:12345".
        if (url.indexOf("sms:") != -1) {
            if (getActivity() != null) {
                Uri uri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
                Intent intent = new Intent(
                        Intent.ACTION_SENDTO, uri);
                getActivity().startActivity(intent);
            }
        } else if (url.contains("http://m.139site.com")) {
            showErrorView();
        } else if (isTabUrl(url) || isStartNewWebPageUrl(url)) {
            if(getActivity() != null){
                Intent intent = new Intent(getActivity(), NewCommonWebPage.class);
                intent.putExtra("URL", url);
                intent.putExtra("is_single", false);
                getActivity().startActivity(intent);
            }
        } else if (url.startsWith("http")  || url.startsWith("https")) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof CommonWebPage) {
                ((CommonWebPage) activity).setActivityParams(null);
            }

            if (Build.VERSION.SDK_INT < 26) {
                loadUrl(url, false);
            } else {
                return false;
            }

        } else {
            if(getActivity() != null){
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Returning true tells the WebView not to load the URL itself.
        return true;
    }

    @Override
    protected void onReceiveSslError(WebView view,SslErrorHandler handler, SslError error){
        showErrorView();
    };

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if(changeListener != null){
            changeListener.pageStartloadUrl();
        }
    }

    @Override
    public void onPageFinished(String url) {
        // An empty URL at page finish closes the host activity.
        if (TextUtils.isEmpty(url)) {
            if(getActivity() != null){
                getActivity().finish();
            }
            return;
        }
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity instanceof CommonWebPage) {
                ((CommonWebPage) activity).onPageLoadFinish();
            }
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        showErrorView();
    }

    @Override
    public void onExternalPageRequest(String url, boolean request) {
        showErrorView();
    }

    private  boolean isStartNewWebPageUrl(String url){
        if (TextUtils.isEmpty(url))
            return false;

        boolean isStartNewWebPage = false;

        // Requires the leading '&'. For example, "a.html?x=1&newWebview=1" matches, but
        // "a.html?newWebview=1" does not.
        if (url.contains(NEW_WEBVIEW_URL)){
            isStartNewWebPage = true;
        }

        return isStartNewWebPage;
    }

    public void refresh(){
        // Delegates to the inherited onRefresh.
        onRefresh();
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null stops notifications.
     */
    public void setChangeListener(NotifyWebPageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

}

/*
 * Loads a web page in a fragment and decides where clicked links go. The page loads once, on the
 * first resume, and a string flag decides whether that load uses the cache. Links with payment,
 * SMS, phone, intent or other non-http schemes open other apps through intents, and one portal
 * address shows a local error page. Plain http links with a click target reload in this view. The
 * setters must run before the fragment resumes, because onResume and overrideUrlLoading read those
 * flags. SSL and page errors show an error page, and mLoadNointernetHtml picks which file it is.
 */
package com.obletec.sdk.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSWebView;

public class ExternalWebFragment extends WebFragment
{
    private final String TAG = "ExternalWebFragment";
    /**
     * Compared to "true" ignoring case; any other value, including null, makes loads ignore the
     * cache.
     */
    private String mIsNeedCache = "false";
    /**
     * When true, every error page shown is noInternet.html instead of error.html.
     */
    private boolean mLoadNointernetHtml = false;
    /**
     * Set when a page finishes and when a clicked link loads with the cache; read through
     * getHasPageSucceeded.
     */
    private boolean mHasPageSucceeded = false;
    private boolean mSupprotPullRefresh = true;
    /**
     * When true, SSL errors show no error page and pull-to-refresh closes the activity instead of
     * reloading.
     */
    private boolean mIsFromRechargeWebPage = false;
    /**
     * Set by loadUrl only once mWebView exists, so onResume keeps retrying until a load goes
     * through.
     */
    private boolean mIsPageLoaded = false;

    public boolean getHasPageSucceeded()
    {
        return mHasPageSucceeded;
    }

    public void setSupprotPullRefresh(boolean isSupprotPullRefresh)
    {
        mSupprotPullRefresh = isSupprotPullRefresh;
    }

    public void setIsLoadNointernetHtml(boolean loadNointernetHtml)
    {
        mLoadNointernetHtml = loadNointernetHtml;
    }

    public void setIsFromRechargeWebPage(boolean isFromRechargeWebPage)
    {
        mIsFromRechargeWebPage = isFromRechargeWebPage;
    }

    public void setIsNeedCache(String isNeedCache)
    {
        mIsNeedCache = isNeedCache;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the first load happens here, so coming back from another activity keeps the current
        // page.
        if (!mIsPageLoaded)
        {
            // For example, setIsNeedCache("True") gives ignoreCache false, so the page may come
            // from the cache.
            if (mIsNeedCache != null && mIsNeedCache.equalsIgnoreCase("true"))
            {
                loadUrl(mUrl, false);
            }
            else
            {
                loadUrl(mUrl, true);
            }
        }
    }

    @Override
    protected AdvancedWebView initWebView()
    {
        AdvancedWebView view = null;

        // Without an activity this returns null, and configureWebView then skips its setup.
        if (null != mActivity)
        {
            try
            {
                // The anonymous subclass sends refresh requests from the view to this fragment's
                // onRefreshCurrentPage.
                view = new JSWebView(mActivity)
                {
                    @Override
                    public void refreshView()
                    {
                        ExternalWebFragment.this.onRefreshCurrentPage();
                    }
                };
            }
            catch (Exception | Error ex)
            {
                // Catching Error as well as Exception turns a failure to build the view into a
                // null result instead of a crash.
                ex.printStackTrace();
                view = null;
            }
        }

        return view;
    }

    @Override
    protected void configureWebView(AdvancedWebView view)
    {
        if (null == view)
        {
            return;
        }

        // Pull refresh stays on by default and is turned off only by an explicit false.
        if (!mSupprotPullRefresh)
        {
            setPullRefreshEnable(false, true);
        }

        view.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected boolean overrideUrlLoading(WebView webView, String url)
    {

        // Stays -1 when getHitTestResult throws or returns null.
        int mType = -1;
        WebView.HitTestResult result = null;
        try
        {
            result = webView.getHitTestResult();
            if (result != null)
            {
                mType = result.getType();
            }
        }
        catch (Exception ex)
        {

        }

        // The checks run in order and the first match wins, using contains or indexOf, so "tel:"
        // anywhere in the URL, even in a query, picks the phone branch.
        if (url.contains("weixin://wap/pay"))
        {
            if (null != getActivity())
            {
                try
                {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    getActivity().startActivity(intent);
                }
                catch (Exception ex)
                {
                    ToastUtil.showMessage(getActivity(), getActivity().getString(R.string.wx_start_fail));
                }
            }
            return true;
        }
        else if (url.indexOf("sms:") != -1)
        {
            if (null != getActivity())
            {
                Uri smsToUri;
                try
                {
                    // For "sms:12345?body=x", the text after "sms:" is kept, which gives
                    // "smsto:12345?body=x" for SENDTO.
                    smsToUri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
                    Intent intent = new Intent("android.intent.action.SENDTO", smsToUri);
                    getActivity().startActivity(intent);
                }
                catch (Exception ex)
                {

                }
            }

            return true;
        }
        else if (url.contains("tel:"))
        {
            if (null != getActivity())
            {
                try
                {
                    Uri number = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", number);
                    getActivity().startActivity(intent);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            return true;
        }
        else if (url.contains("http://m.portal.example"))
        {
            // Returning true below stops the WebView from loading this address.
            String filename;
            if (!mLoadNointernetHtml)
            {
                filename = "error.html";
            }
            else
            {
                filename = "noInternet.html";
            }

            showErrorView(filename);
            return true;
        }
        else if (url.startsWith("alipays://"))
        {
            if (null != getActivity())
            {
                try
                {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    getActivity().startActivity(intent);
                }
                catch (Exception ex)
                {
                    ToastUtil.showMessage(getActivity(), getActivity().getString(R.string.alipay_start_fail));
                }
            }
            return true;
        }
        else if (url.startsWith("intent://"))
        {
            if (null != getActivity())
            {
                try
                {
                    // Clearing the component and selector means the parsed intent resolves only by
                    // its action, data and the BROWSABLE category. startActivityIfNeeded with -1
                    // asks for no result.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getActivity().startActivityIfNeeded(intent, -1);
                }
                catch (Exception ex)
                {
                    // This failure reuses the same toast text as the alipay branch.
                    ToastUtil.showMessage(getActivity(), getActivity().getString(R.string.alipay_start_fail));
                }
            }
            return true;
        }
        else if (!url.startsWith("http") && !url.startsWith("https"))
        {
            if (null != getActivity())
            {
                try
                {
                    Uri uri = Uri.parse(url);

                    Intent intent = new Intent("android.intent.action.VIEW", uri);

                    getActivity().startActivity(intent);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            return true;
        }

        //没有点击目标（如302重定向）时交给WebView自己处理
        if (mType == 0 || result == null)
        {
            return false;
        }

        // Clicked links load in this view through loadUrl, with the same cache rule as onResume.
        if (mIsNeedCache != null && mIsNeedCache.equalsIgnoreCase("true"))
        {
            mHasPageSucceeded = true;
            loadUrl(url, false);
        }
        else
        {
            mHasEverSucceeded = true;
            loadUrl(url, true);
        }

        return true;
    }

    @Override
    protected void onReceiveSslError(WebView webView, SslErrorHandler handler, SslError error)
    {
        //用showErrorView处理这个事件
        if (!mIsFromRechargeWebPage)
        {
            String filename;
            if (mLoadNointernetHtml)
            {
                filename = "noInternet.html";
            }
            else
            {
                filename = "error.html";
            }

            showErrorView(filename);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }

        // Only URLs that pass isUrlValide replace mUrl, which is the address onResume loads.
        if (isUrlValide(url))
        {
            mUrl = url;
        }
    }

    @Override
    public void onPageFinished(String url)
    {
        mHasPageSucceeded = true;
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl)
    {
        String filename;
        if (mLoadNointernetHtml)
        {
            filename = "noInternet.html";
        }
        else
        {
            filename = "error.html";
        }
        showErrorView(filename);
    }

    @Override
    public void onExternalPageRequest(String url, boolean ignoreCache)
    {
        // Always shows the default error view, whatever the url or ignoreCache.
        showErrorView();
        return;
    }

    @Override
    public void loadUrl(String url, boolean ignoreCache)
    {
        // Without a view the loaded flag stays false, so the next onResume tries again.
        if (null == mWebView)
        {
            return;
        }

        mIsPageLoaded = true;
        super.loadUrl(url, ignoreCache);
    }

    @Override
    public void onRefresh()
    {
        // On recharge pages, pull-to-refresh closes the host activity instead of reloading.
        if (mIsFromRechargeWebPage)
        {
            if (null != mActivity)
            {
                mActivity.finish();
            }
        }
        else
        {
            super.onRefresh();
        }
    }
}

/*
 * Relays WebView load progress to an IWebProgressView, and forwards progress and JavaScript alerts
 * to an optional wrapped chrome client.
 */
package ralrivia.mail139.common.view.webview.client;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;

public class WebChromeClientProgressWrapper extends WebChromeClient {

    private IWebProgressView mProgressView;
    private WebChromeClient mWebChromeClient;
    /**
     * Stays 0 until progress first reaches 95, then is 1 for the life of this client; the progress
     * view gets calls only while it is 0.
     */
    private int level = 0;

    public WebChromeClientProgressWrapper(IWebProgressView progressView,
                                          WebChromeClient mWebChromeClient) {
        super();
        this.mWebChromeClient = mWebChromeClient;
        this.mProgressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.i("webProgress", "newProgress-->" + newProgress);
        // Example: 10 then 60 call startProgress twice, 96 calls endProgress once, and a later 20
        // reaches only the wrapped client.
        if (level == 0) {
            if (newProgress >= 95) {
                mProgressView.endProgress();
                level++;
            } else {
                mProgressView.startProgress(newProgress);
            }
        }
        if (null != mWebChromeClient) {
            mWebChromeClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (null != mWebChromeClient) {
            return mWebChromeClient.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

}

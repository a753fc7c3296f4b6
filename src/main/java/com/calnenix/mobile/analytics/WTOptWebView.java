package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * WTOptWebView implements an embedded wrapper for the Android WebView.
 */
public class WTOptWebView extends WebView {

    /**
     * client is final and initialised here, so the null checks below always pass.
     */
    private final WTWebViewClient client = new WTWebViewClient(null);

    /**
     * Registers this view's client with the shared manager under both identifiers.
     */
    private void enableTrackConversion(String wtIdentifier, String identifieronTap) {
        // JS must be enabled
        super.getSettings().setJavaScriptEnabled(true);
        // WebViewClient is for error handling and callback
        if (client != null) {
            WTOptimizeManager manager = WTOptimizeManager.sharedManager();
            // new user friendly interface for triggering goals in webviews
            manager.enableTrackConversionInWebView(client, wtIdentifier, identifieronTap);
        }

    }

    /**
     * Construct a new WTOptWebView with a Context object.
     * @param context An Android Context
     */
    public WTOptWebView(Context context) {
        // The plain constructors do not enable JavaScript or conversion tracking.
        super(context);
    }
    /**
     * Construct a new WTOptWebView with a Context object and AttributeSet attributes.
     * @param context An Android Context
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public WTOptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listener to detect when a webpage is going to be loaded within this view, When this method implementation returns false, the WebView will not proceed to load a url.
     * @param uriString The url string being loaded
     */
    public boolean shouldStartLoadWithRequest(String uriString) {
        // uriString must carry a scheme. getScheme returns null otherwise, and equals would throw.
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        if (scheme.equals("wtapp")) {
            String jsonUri=null;
            // wtapp URLs without a query are rejected without loading.
            if (TextUtils.isEmpty(uri.getQuery()) || uri.getQuery().length()<=0) {
                WTCoreLog.e("Error finding query string in embedded webview: " + uriString);
                return false;
            }
            JSONObject jsonData;
            try {
                jsonUri = URLDecoder.decode(uri.getQuery(), "UTF-8");
                // The query must be data=<url-encoded JSON>. Example: data=%7B%22a%22%3A1%7D
                // decodes to {"a":1}. replace removes every "data=", including any inside the
                // JSON.
                jsonUri = jsonUri.replace("data=", "");
                jsonData = new JSONObject(jsonUri);
            } catch (Exception e) {
                WTCoreLog.e("Error Parsing JSON from embedded webview: "+uriString);
                return false;
            }
            if(jsonData!=null)
                readCookies(jsonData);
            // wtapp URLs are never loaded. Every other scheme returns true.
            return false;
        }
        return true;
    }

    private void readCookies(JSONObject cookie)
    {
        WTOptimizeManager manager = WTOptimizeManager.sharedManager();
        WTOptStore optStore = manager.getStore();
        try {
            // Save failures are logged and not rethrown.
            optStore.saveCookies(cookie, "jsonCookies");
        } catch (Exception ex) {
            WTCoreLog.e("Error reading cookies  from JSONObject ", ex);
        }
    }

    /**
     * Instantiate a WTOptWebView from code, without an associated layout.
     *
     * @param optimizeManager
     * Optimize manager
     * @param context the application context
     * @param wtIdentifier the identifier of the view
     * @param identifieronTap the identifier used on tap
     */
    protected WTOptWebView(WTOptimizeManager optimizeManager, Context context, String wtIdentifier, String identifieronTap) {
        // This constructor registers with the manager it is given, not the shared one.
        super(context, null);
        // JS must be enabled
        super.getSettings().setJavaScriptEnabled(true);
        // WebViewClient is for error handling and callback
        if (client != null) {
            optimizeManager.enableTrackConversionInWebView(client, wtIdentifier, identifieronTap);
        }
    }

    protected WTOptWebView(Context context, String wtIdentifier, String identifierOnTap) {
        this(context, null ,wtIdentifier, identifierOnTap);
    }

    protected WTOptWebView(Context context, AttributeSet attrs, String wtIdentifier, String identifierOnTap) {
        super(context, attrs);
        enableTrackConversion(wtIdentifier, identifierOnTap);
    }

    protected WTOptWebView(Context context, AttributeSet attrs, int defStyleAttr, String wtIdentifier, String identifierOnTap) {
        super(context, attrs, defStyleAttr);
        enableTrackConversion(wtIdentifier, identifierOnTap);
    }

    @TargetApi(11)
    @Deprecated
    protected WTOptWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing, String wtIdentifier, String identifierOnTap) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        enableTrackConversion(wtIdentifier, identifierOnTap);
    }

}

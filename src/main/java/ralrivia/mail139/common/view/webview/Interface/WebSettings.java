/*
 * Generic wrapper that pairs a platform WebSettings subtype with a conversion from a WebView.
 */
package ralrivia.mail139.common.view.webview.Interface;

import android.webkit.WebView;

public interface WebSettings<T extends android.webkit.WebSettings> {

    T getWebSetting();

    WebSettings toWebSetting(WebView webView);

}

/*
 * WebViewClient for a ChargeActivity that overrides resource loading, SSL-error handling and the
 * decision whether the WebView loads a URL itself.
 */
package com.lorbemex.huilife.activities.life;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

class ChargeActivity$2 extends WebViewClient
{
  ChargeActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{18165, 18166, 18167, 18168});
  }

  /**
   * Lets a class that holds only this client, such as a listener built with it, reach the outer
   * activity.
   */
  static ChargeActivity access$0(ChargeActivity$2 client)
  {
    return client.this$0;
  }

  ChargeActivity$2(ChargeActivity activity)
  {
    this$0 = activity;
  }

  public native void onLoadResource(WebView view, String url);

  public native void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

  /**
   * Per WebViewClient, returning true tells the WebView the app has handled the URL and it must
   * not load it; false lets it load.
   */
  public native boolean shouldOverrideUrlLoading(WebView view, String url);
}

/*
 * WebChromeClient for a ChargeActivity; onProgressChanged receives the page's load progress, which
 * WebView reports from 0 to 100.
 */
package com.lorbemex.huilife.activities.life;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ali.fixHelper;

class ChargeActivity$3 extends WebChromeClient
{
  ChargeActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{18255, 18256});
  }

  ChargeActivity$3(ChargeActivity activity)
  {
    this$0 = activity;
  }

  public native void onProgressChanged(WebView view, int newProgress);
}

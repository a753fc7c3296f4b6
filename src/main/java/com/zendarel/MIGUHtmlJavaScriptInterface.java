/*
 * Bridge object whose @JavascriptInterface methods page script can call once it is added to a
 * WebView. It forwards exposure and click reports to the given reference and ignores them when
 * that reference is null.
 */
package com.zendarel;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class MIGUHtmlJavaScriptInterface {
    private MIGUHtmlAdDataRef mMiguHtmlAdDataRef;

    public MIGUHtmlJavaScriptInterface(MIGUHtmlAdDataRef ref) {
        this.mMiguHtmlAdDataRef = ref;
    }

    @JavascriptInterface
    public void onExposured() {
        Log.v("migu", "onExposured");
        if(mMiguHtmlAdDataRef!=null){
            mMiguHtmlAdDataRef.onExposured();
        }
    }


    @JavascriptInterface
    public void onClicked() {
        if(mMiguHtmlAdDataRef!=null){
            mMiguHtmlAdDataRef.onClicked();
        }
    }
}

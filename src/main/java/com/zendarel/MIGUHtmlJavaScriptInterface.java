package com.zendarel;

import android.util.Log;

/**
 * Forwards page events to the given ref; with a null ref both calls do nothing. Only onExposured
 * logs.
 */
public class MIGUHtmlJavaScriptInterface {
    private MIGUHtmlAdDataRef mMiguHtmlAdDataRef;

    public MIGUHtmlJavaScriptInterface(MIGUHtmlAdDataRef ref) {
        this.mMiguHtmlAdDataRef = ref;
    }

    public void onExposured() {
        Log.v("migu", "onExposured");
        if(mMiguHtmlAdDataRef!=null){
            mMiguHtmlAdDataRef.onExposured();
        }
    }


    public void onClicked() {
        if(mMiguHtmlAdDataRef!=null){
            mMiguHtmlAdDataRef.onClicked();
        }
    }
}

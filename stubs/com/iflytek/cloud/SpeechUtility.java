/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a speech engine with native code and a
 * cloud service, not rebuilt. createUtility makes the single instance with the given parameters.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility(params);
        }
        return sUtility;
    }
}

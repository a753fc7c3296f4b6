/*
 * Delivers the result of a redirect lookup to a RedirectListener on the main thread. A message
 * whose what is FINSH becomes onBack with the final and starting URLs, read from its Bundle under
 * REDIRECT_URL and OLD_URL. ERROR becomes onError with the text in obj.
 */
package com.zendarel.utils.redirect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RedirectHandler extends Handler {
    public static final int STATE_DEEPLINK = 1;
    public static final int STATE_URL = 2;
    public static final String REDIRECT_URL = "redirect_url";
    public static final String OLD_URL = "old_url";

    public static final int FINSH = 0x1110;
    public static final int ERROR = 0x1111;
    private RedirectListener mRedirectListener;

    public RedirectHandler(RedirectListener redirectListener) {
        // Binding to the main looper makes every listener callback run on the UI thread, whichever
        // thread sent the message.
        super(Looper.getMainLooper());
        this.mRedirectListener = redirectListener;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listener, each message is dropped silently.
        if (mRedirectListener == null) {
            return;
        }
        switch (msg.what) {
            case FINSH:
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    mRedirectListener.onError("No Redirect Path");
                    return;
                }
                // A missing key yields an empty string rather than null.
                String url = bundle.getString(REDIRECT_URL, "");
                String old_url = bundle.getString(OLD_URL, "");
                mRedirectListener.onBack(url, old_url);
                break;
            case ERROR:

                String errorMsg = (String) msg.obj;
                mRedirectListener.onError(errorMsg);
                break;
            default:
                mRedirectListener.onError("unknown state");
                break;

        }

    }

}

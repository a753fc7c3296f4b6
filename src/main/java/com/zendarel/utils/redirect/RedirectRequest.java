/*
 * Resolves the final target of a URL on a background thread and reports it through a
 * RedirectHandler, so the listener hears back on the main thread. run calls getRedirectUrl, which
 * follows Location headers one request at a time. On success, run sends FINSH with the result and
 * the starting path. A connection error is reported as ERROR inside the loop, and the shared
 * mFailed flag stops run from also sending FINSH. startRequest may be called only once, since a
 * Thread can be started only once.
 */
package com.zendarel.utils.redirect;

import android.os.Bundle;
import android.os.Message;

import com.zendarel.utils.CatchLog;

import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectRequest extends Thread {
    private static final String TAG = "RedirectRequest ";
    private RedirectHandler mRedirectHandler;
    private String mPath;
    /**
     * Set only by getRedirectUrl after it has already sent an ERROR message; run checks it so a
     * failed lookup is not followed by a FINSH.
     */
    private boolean mFailed;

    public RedirectRequest(RedirectListener listener, String path) {
        mRedirectHandler = new RedirectHandler(listener);
        mPath = path;
    }

    @Override
    public void run() {
        super.run();
        if (mRedirectHandler == null) {
            return;
        }
        try {
            String redirectUrl = getRedirectUrl(mPath);
            if (mFailed) {
                return;
            }
            Message message = mRedirectHandler.obtainMessage();
            message.what = RedirectHandler.FINSH;
            message.obj = redirectUrl;
            Bundle bundle = new Bundle();
            bundle.putString(RedirectHandler.REDIRECT_URL, redirectUrl);
            bundle.putString(RedirectHandler.OLD_URL, mPath);
            message.setData(bundle);
            mRedirectHandler.sendMessage(message);
        } catch (Exception e) {
            Message message = mRedirectHandler.obtainMessage();
            message.what = RedirectHandler.ERROR;
            message.obj = e.getMessage();
            mRedirectHandler.sendMessage(message);
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
        }
    }

    public void startRequest() {
        start();
    }


    /**
     * Follows "Location" headers until a non-http target (returned as is) or no further redirect
     * (the last http url is returned).
     */
    private String getRedirectUrl(final String urlStr) throws Exception {
        String beforeURLStr = urlStr;
        String retUrlStr = urlStr;
        while (retUrlStr != null) {
            // A Location that is not http(s), such as a custom scheme, is returned as is without
            // another request.
            if (!retUrlStr.startsWith("http") && !retUrlStr.startsWith("https")) {
                return retUrlStr;
            }
            HttpURLConnection conn = null;
            try {
                URL url = new URL(retUrlStr);
                conn = (HttpURLConnection) url.openConnection();
                // Redirects are not followed automatically, so each hop's Location header is
                // visible. getHeaderField performs the request, and a response without Location
                // yields null, which ends the loop.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(5000);
                String location = conn.getHeaderField("Location");
                // Example: a 302 from A to B, then a 200 from B with no Location, leaves
                // beforeURLStr at B and retUrlStr null, so B is returned.
                beforeURLStr = retUrlStr;
                retUrlStr = location;
            } catch (Exception e) {
                Message message = mRedirectHandler.obtainMessage();
                message.what = RedirectHandler.ERROR;
                message.obj = e.getMessage();
                mRedirectHandler.sendMessage(message);
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
                mFailed = true;
                // Breaking returns beforeURLStr, but run discards it because mFailed is now set.
                break;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return beforeURLStr;
    }

}

package com.zendarel.video.components.widgets.network;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;

/**
 * Stand-in for the video SDK's page and play-url server, which can't be had: every request fails
 * through the handler's onFail.
 */
public class MGSVServer {

    private static MGSVServer sServer;

    public static synchronized MGSVServer getMGSVServer(Context context) {
        if (sServer == null) {
            sServer = new MGSVServer();
        }
        return sServer;
    }

    public void getDisplayLayoutComps(String pageId, MGSVNetHandler handler) {
        fail(handler);
    }

    public void getVideoInfo(String contentId, boolean a, boolean b, boolean c, String rateType, MGSVNetHandler handler) {
        fail(handler);
    }

    private void fail(MGSVNetHandler handler) {
        if (handler != null) {
            handler.onFail("no video server");
        }
    }
}

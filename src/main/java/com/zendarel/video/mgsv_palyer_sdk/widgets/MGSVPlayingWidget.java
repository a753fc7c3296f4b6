package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.widget.FrameLayout;

import com.zendarel.MIGUClickReturnDataRef;

/**
 * Stand-in for the video SDK's playing widget (the player view with its controls and ads): the
 * player can't be had, so it is an empty view; it keeps the ad-click listener type its callers name.
 */
public class MGSVPlayingWidget extends FrameLayout {

    public interface OnAdClickListener {
        void onAdClick(String url, MIGUClickReturnDataRef clickRef);
    }

    public MGSVPlayingWidget(Context context) {
        super(context);
    }
}

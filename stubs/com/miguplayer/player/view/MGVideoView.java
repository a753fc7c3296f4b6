package com.miguplayer.player.view;

import android.content.Context;

/**
 * Stand-in for the video player library (miguplayer, not served by a registry): the empty player
 * view of MGBaseVideoView, with the scale and 3D modes its callers set.
 */
public class MGVideoView extends MGBaseVideoView {

    public enum MGScaleMode {
        MG_SCALE_MODE_FIT
    }

    public MGVideoView(Context context) {
        super(context);
    }

    public void switchTo3DMode(boolean mode3D) {
    }

    public void setScaleMode(MGScaleMode scaleMode) {
    }
}

package com.zendarel.video.components.widgets.util;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

/**
 * Stand-in for the video SDK's usage reporting to its back end, which can't be had: started, it
 * reports nothing.
 */
public class BrushTool {

    private static final BrushTool INSTANCE = new BrushTool();

    public static BrushTool getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        MGSVLogUtil.i("BrushTool", "start");
    }
}

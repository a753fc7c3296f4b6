package com.zendarel.video.mgsv_palyer_sdk.constant;

/**
 * 播放器控件上报给使用方的点击事件
 */
public enum MGSVViewClickEvents {
    MGSV_BACK,
    MGSV_FULLSCREEN,
    MGSV_BOTTOM_UI_SHOW,
    MGSV_BOTTOM_UI_HIDE
}

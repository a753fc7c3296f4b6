package com.zendarel.video.mgsv_palyer_sdk.listeners;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

/**
 * SDK 把控件的点击事件交给使用方处理
 */
public interface IMGSVUserAndSDKCallback {
    void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> extra);
}

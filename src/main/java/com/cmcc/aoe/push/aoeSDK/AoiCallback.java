package com.cmcc.aoe.push.aoeSDK;

/**
 * 推送SDK的回调：初始化得到令牌、设置标签和推送状态、注销、上行数据和下发通知的结果
 */
public interface AoiCallback {
    void onInit(int error, String token);

    void onSetTags(int error);

    void onSetPushState(int error);

    void onUnregister(int error);

    void onPostData(int error, byte[] data);

    void onNotifyData(int error, byte[] buff);
}

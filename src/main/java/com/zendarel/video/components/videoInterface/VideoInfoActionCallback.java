package com.zendarel.video.components.videoInterface;

import com.zendarel.video.components.bean.VideoInfoBean;

/**
 * 获取视频信息的回调
 */
public interface VideoInfoActionCallback {
    void onGetActionSuccess(VideoInfoBean videoInfoBean);

    void onGetActionFailed(String result);
}

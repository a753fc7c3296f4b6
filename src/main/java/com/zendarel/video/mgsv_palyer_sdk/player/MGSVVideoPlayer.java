/*
 * Concrete player that creates an MGVideoView as soon as it is built and adds it to the container.
 * It then turns path, start, pause and stop calls into view calls, recording the state codes 1, 3,
 * 4 and 7 through setPlayerState.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.miguplayer.player.playerConfig.MGPlayerConfig;
import com.miguplayer.player.view.MGVideoView;

/**
 * 咪咕视频Video展示窗口
 */

public class MGSVVideoPlayer extends MGSVBaseMiGuPlayer {

    private static String TAG = "MGSVVideoPlayer";

    public MGSVVideoPlayer(Context context, FrameLayout container) {
        super(context, container);
        // Calling initPlayer here means the view exists, and the base class's null checks pass,
        // right after construction.
        initPlayer();
    }

    @Override
    public void initPlayer() {

        mVideoView = new MGVideoView(mBaseContext);

        addVideoToContainer();

    }

    @Override
    public void configure(MGPlayerConfig mgPlayerConfig) {
        if (mVideoView instanceof MGVideoView) {
            mVideoView.configure(mgPlayerConfig);
        }

    }

    @Override
    public void setVideoPath(String videoPath) {
        if (mVideoView instanceof MGVideoView) {
            // The state becomes 1 before the path is rewritten by urlJidGenerator and handed to
            // the view.
            setPlayerState(1);
            videoPath = MGSVViewDisplayUtil.urlJidGenerator(videoPath, mBaseContext.getApplicationContext());
            mVideoView.setVideoPath(videoPath);
        }
    }

    @Override
    public void videoStart() {
        if (mVideoView instanceof MGVideoView) {
            setPlayerState(3);
            mVideoView.start();
        }
    }

    @Override
    public void videoPause() {
        if (mVideoView instanceof MGVideoView) {
            setPlayerState(4);
            mVideoView.pause();
        }
    }

    @Override
    public void videoStopPlayback() {

        MGLog.d(TAG, "getPlayerState()=" + getPlayerState());

        if (mVideoView instanceof MGVideoView) {
            // When no ad is active, the stop runs only if the state is not already 7, so repeated
            // calls stop the view once. When an ad is active, the view is stopped on every call
            // and the state is left unchanged.
            if (!isAdActive()) {
                // 7: 已停止
                if (getPlayerState() != 7) {
                    setPlayerState(7);
                    mVideoView.stopPlayback();
                }
            } else {
                mVideoView.stopPlayback();
            }
        }
    }

}

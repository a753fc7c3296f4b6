/*
 * Wraps a single MGBaseVideoView, held in mVideoView, that a subclass creates in initPlayer and
 * can place into the caller's FrameLayout through addVideoToContainer. Almost every method first
 * checks that view for null and does nothing, or returns a fallback such as false, -1 or null,
 * when it is missing, so calls made before initPlayer are silently lost. Playback settings are
 * forwarded to the view and also cached in fields, and the getters answer from those fields rather
 * than from the view. Ad operations go through the view's ad presenter, which initAD asks the view
 * to create. A plain int player state is stored for subclasses to set and callers to read.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVClothTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.miguplayer.player.IMGPlayer;
import com.miguplayer.player.IMGPlayerListener;
import com.miguplayer.player.MGEnum.MGEnumCollection;
import com.miguplayer.player.playerConfig.MGPlayerConfig;
import com.miguplayer.player.view.MGBaseVideoView;
import com.miguplayer.player.view.MGVideoView;

/**
 * 咪咕视频播放器基类
 */

public abstract class MGSVBaseMiGuPlayer {

    public enum VideoType {NORMAL, VR}

    /**
     * Stays null until a subclass's initPlayer assigns it; the null checks below depend on that.
     */
    protected MGBaseVideoView mVideoView;
    protected Context mBaseContext;
    protected FrameLayout mVideoViewContainer;

    /**
     * 播放器状态
     */
    //初始状态
    protected int mCurrentPlayerState = 0;

    public VideoType VIDEO_TYPE = VideoType.NORMAL;

    /**
     * These cached values change only when the matching setter runs while a view exists, so before
     * initPlayer the getters keep returning these defaults (for example a rate of 1.0).
     */
    private float mPlayBackRate = 1.0f;
    private MGEnumCollection.EMGViewDisplayStyle mVideoStyle = MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault;
    private int mSharpenLevel = 0;
    private MGVideoView.MGScaleMode mScaleMode = MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT;
    private boolean mVideo3DMode = false;
    /**
     * Set by startRecording and cleared by stopRecording; it is never read back from the view, so
     * it only mirrors calls made through this class.
     */
    private boolean mRecordState;

    /**
     * 构造函数，设备上下文，播放视图的容器
     *
     * @param context
     * @param container
     */
    public MGSVBaseMiGuPlayer(Context context, FrameLayout container) {
        super();
        mBaseContext = context;
        mVideoViewContainer = container;
    }

    /**
     * 初始化控件
     */
    public abstract void initPlayer();

    /**
     * 设置配置
     */
    public abstract void configure(MGPlayerConfig mgPlayerConfig);

    /**
     * 配置完后播放
     */
    public abstract void setVideoPath(String videoPath);

    public abstract void videoStart();

    public abstract void videoPause();

    public abstract void videoStopPlayback();

    /**
     * 添加播放器控件到管理容器
     */
    protected void addVideoToContainer() {
        // Nothing happens unless both the container and the view exist; the view is inserted at
        // index 0, so it becomes the first child of the FrameLayout and fills it.
        if (mVideoViewContainer != null && mVideoView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mVideoView.setLayoutParams(layoutParams);
            mVideoViewContainer.addView(mVideoView, 0);
        }
    }

    /**
     * 水印添加控制
     *
     * @param rate
     * @param isVertical
     */
    public void configLogo(int rate, int isVertical) {
        // Without a view no logo work is done at all, and no error is reported.
        if (mVideoView != null) {
            MGSVClothTools.Quality quality = null;
            MGSVClothTools.Config config = null;

            // rate is mapped by exact value, 1 to 6 giving _480p up to _4k; any other rate leaves
            // quality null, and that null is still passed on to getClothConfig.
            if (rate == 1) {
                quality = MGSVClothTools.Quality._480p;
            } else if (rate == 2) {
                quality = MGSVClothTools.Quality._540p;
            } else if (rate == 3) {
                quality = MGSVClothTools.Quality._720p;
            } else if (rate == 4) {
                quality = MGSVClothTools.Quality._1080p;
            } else if (rate == 5) {
                quality = MGSVClothTools.Quality._2k;
            } else if (rate == 6) {
                quality = MGSVClothTools.Quality._4k;
            }

            // Only 7 and 6 select a config: 7 passes false as the last argument and 6 passes true.
            // Any other value leaves config null, so the logo is left unchanged; for example
            // rate=3, isVertical=6 requests the _720p config with true.
            if (isVertical == 7) {
                config = MGSVClothTools.getInstance().getClothConfig(mVideoView.getRenderView(), quality, false);
            } else if (isVertical == 6) {
                config = MGSVClothTools.getInstance().getClothConfig(mVideoView.getRenderView(), quality, true);
            }

            if (config != null) {
                MGLog.d("VIDEO_CONFIG", "rate=" + rate + "isVertical==" + isVertical + "config=" + config.toString());
                // The right, top and scale values from the chosen config are converted with the
                // context by LogoConfigAutoChange before being handed to the view.
                mVideoView.configLogo(MGSVPlayerInfo.LogoConfigAutoChange(mBaseContext, config.getScale_right(), config.getScale_top(), config.getScale()));
            }
        }
    }

    public void configLogoRemove() {
        if (mVideoView != null) {
            // Passing null to the view's logo configuration is how this class removes the logo.
            mVideoView.configLogo(null);
        }
    }

    /**
     * 注册播放监听器
     *
     * @param listener
     */
    public void registerListener(IMGPlayerListener listener) {
        // A listener passed before the view exists is dropped, not queued, so register only after
        // initPlayer.
        if (mVideoView != null) {
            mVideoView.registerListener(listener);
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        if (mVideoView != null) {
            // Reports false, rather than failing, when there is no view.
            return mVideoView.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 设置音量
     *
     * @param volume 音量值
     */
    public void setPlaybackVolume(float volume) {
        if (mVideoView != null) {
            // This and setVolume forward to two different view methods; the value is passed
            // unchanged and is not cached.
            mVideoView.setPlaybackVolume(volume);
        }
    }

    /**
     * 设置播放器音量
     *
     * @param volume 播放器音量
     */
    public void setVolume(float volume) {
        if (mVideoView != null) {
            mVideoView.setVolume(volume);
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness
     */
    public void setBrightness(float brightness) {
        if (mVideoView != null) {
            mVideoView.setBrightness(brightness);
        }
    }

    /**
     * 设置播放速率
     *
     * @param speed 播放速率
     */
    public void setPlaybackRate(float speed) {
        if (mVideoView != null) {
            // The rate is stored only inside the null check, so a call without a view leaves
            // getPlaybackRate at its previous value.
            mPlayBackRate = speed;
            mVideoView.setPlaybackRate(mPlayBackRate);
        }

    }

    /**
     * 获取播放器播放速率
     */
    public float getPlaybackRate() {
        return mPlayBackRate;
    }

    /**
     * 设置播放器view化的display style
     *
     * @param eViewDisplayStyle
     */
    public void setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle eViewDisplayStyle) {
        if (mVideoView != null) {
            mVideoStyle = eViewDisplayStyle;
            mVideoView.setViewDisplayStyle(eViewDisplayStyle);
        }

    }

    /**
     * 获取播放器view化的显示类型
     */
    public MGEnumCollection.EMGViewDisplayStyle getViewDisplayStyle() {
        return mVideoStyle;
    }

    /**
     * 设置锐化级别
     *
     * @param level
     */
    public void setSharpnessLevel(int level) {
        if (mVideoView != null) {
            mSharpenLevel = level;
            mVideoView.setSharpnessLevel(mSharpenLevel);
        }

    }

    /**
     * 获取锐化级别
     */
    public int getSharpnessLevel() {
        return mSharpenLevel;
    }

    /**
     * 启动VR Mode播放模式
     *
     * @param mVR3D_Mode 是否是3D模式
     */
    public void switchTo3DMode(boolean mVR3D_Mode) {
        // Only an MGVideoView supports this; for any other view type, or no view, the cached 3D
        // flag stays as it was.
        if (mVideoView instanceof MGVideoView) {
            mVideo3DMode = mVR3D_Mode;
            ((MGVideoView) mVideoView).switchTo3DMode(mVR3D_Mode);
        }
    }

    /**
     * 是否是VR Mode播放
     */
    public boolean getSwitchTo3DMode() {
        return mVideo3DMode;
    }

    /**
     * 获取视频总的时长
     */
    public int getDuration() {
        if (mVideoView != null) {
            // Returns -1 when there is no view, so callers must not treat the result as a valid
            // length without checking.
            return mVideoView.getDuration();
        }
        return -1;
    }

    /**
     * 获取播放器的当前时长
     */
    public int getCurrentPosition() {
        if (mVideoView != null) {
            // Returns the same -1 fallback as getDuration when there is no view.
            return mVideoView.getCurrentPosition();
        }
        return -1;

    }

    /**
     * 从指定位置开始播放(seek)
     *
     * @param msec 毫秒
     */
    public void seekTo(int msec) {
        if (mVideoView != null) {
            mVideoView.seekTo(msec);
        }
    }

    /**
     * 设置开始播放时跳转到的位置
     *
     * @param msec 毫秒
     */
    public void setSeekAtStart(int msec) {
        if (mVideoView != null) {
            // Unlike seekTo, this hands the position to the view for use when playback starts.
            mVideoView.setSeekAtStart(msec);
        }

    }

    /**
     * 设置显示模式
     *
     * @param eScaleMode
     */
    public void setScaleMode(MGVideoView.MGScaleMode eScaleMode) {
        // As with 3D mode, the scale mode is cached only when the view is an MGVideoView.
        if (mVideoView != null && mVideoView instanceof MGVideoView) {
            mScaleMode = eScaleMode;
            ((MGVideoView) mVideoView).setScaleMode(eScaleMode);
        }
    }

    /**
     * 获取显示模式
     */
    public MGVideoView.MGScaleMode getScaleMode() {
        return mScaleMode;
    }

    /**
     * 切换码率
     *
     * @param url
     * @param eChangeMode
     */
    public void playQuality(String url, IMGPlayer.MGChangeQualityMode eChangeMode) {
        if (mVideoView != null) {
            // The URL is rewritten by urlJidGenerator with the application context before use, as
            // are the ad path and the subclass's video path, so every address the view receives
            // goes through it.
            String path = MGSVViewDisplayUtil.urlJidGenerator(url, mBaseContext.getApplicationContext());
            mVideoView.playQuality(path, eChangeMode);
        }
    }

    /**
     * 直播Seek
     *
     * @param position 位移
     */
    public void playLiveSeek(int position) {
        if (mVideoView != null) {
            mVideoView.playLiveSeek(position);
        }
    }

    /**
     * 获取截屏（屏幕快照）
     */
    public Bitmap getScreenSnapShot() {
        if (mVideoView != null) {
            // The snapshot is requested at the video's own width and height; null is returned when
            // there is no view.
            return mVideoView.getCurrentSnapshot(mVideoView.getVideoWidth(), mVideoView.getVideoHeight());
        }
        return null;
    }

    /**
     * 开始录制到 filepath 路径
     *
     * @return 播放器不存在时返回 -1
     */
    public int startRecording(String filepath) {

        // Clearing the flag first means that with no view it ends false and -1 is returned. With a
        // view it becomes true whatever code the view's startRecording returns.
        if (mRecordState) {
            mRecordState = false;
        }

        if (mVideoView != null) {
            mRecordState = true;
            return mVideoView.startRecording(filepath);
        }

        return -1;
    }

    /**
     * 是否正在录制
     */
    public boolean getRecordState() {
        return mRecordState;
    }

    /**
     * 停止录制
     */
    public void stopRecording() {

        // The recording flag is cleared only when a view exists; without one, both the flag and
        // the view are left as they were.
        if (mVideoView != null) {

            mVideoView.stopRecording();

            mRecordState = false;

        }

    }

    /**
     * 获取播放器当前状态
     */
    public int getPlayerState() {
        // The value is whatever int was last stored; MGSVVideoPlayer uses 1, 3, 4 and 7, and 0
        // means nothing has been set yet.
        return mCurrentPlayerState;
    }

    /**
     * 设置播放器当前状态
     */
    public void setPlayerState(int playerState) {
        // No range check is done, so any int is accepted and logged.
        MGSVLogUtil.i("VIDEO_PLAYING", "setPlayerState playerState==" + playerState);
        mCurrentPlayerState = playerState;
    }

    /**
     * 初始化广告播放
     */
    public void initAD(IMGPlayerListener listener) {

        // The order matters: the presenter must be requested from the view before initAd and
        // registerAdListener, because both check getADPlayerPresenter for null and skip their work
        // without it.
        if (mVideoView != null) {

            // 初始化广告播放器
            mVideoView.initADPlayerPresenter();

            // 初始化广告参数
            if (mVideoView.getADPlayerPresenter() != null) {
                // initAd is called with null; the ad path is supplied later, through setAdPath.
                mVideoView.getADPlayerPresenter().initAd(null);
            }

            // 注册广告监听
            registerAdListener(listener);
        }

    }

    /**
     * 设置广告的路径
     *
     * @param adPath
     * @param config
     */
    public void setAdPath(String adPath, MGPlayerConfig config) {
        // This and the other ad methods below do nothing until initAD has left the view with a
        // non-null presenter.
        if (mVideoView != null && mVideoView.getADPlayerPresenter() != null) {
            String path = MGSVViewDisplayUtil.urlJidGenerator(adPath, mBaseContext.getApplicationContext());
            mVideoView.getADPlayerPresenter().setAd(path, config);
        }
    }

    /**
     * 跳过广告
     */
    public void skipAd() {
        if (mVideoView != null && mVideoView.getADPlayerPresenter() != null) {
            mVideoView.getADPlayerPresenter().skipAd();
        }
    }

    /**
     * 广告是否存在
     *
     * @return true 广告存在， false 广告不存在
     */
    public boolean isAdActive() {
        if (mVideoView != null && mVideoView.getADPlayerPresenter() != null) {
            // MGSVVideoPlayer.videoStopPlayback uses this result to choose how to stop, so it
            // decides whether that stop also updates the player state.
            boolean isActive = mVideoView.getADPlayerPresenter().isActive();
            MGSVLogUtil.i("VIDEO_PLAYING", "isAdActive =" + isActive);
            return isActive;
        }
        return false;
    }

    /**
     * 广告是否正在播放
     */
    public boolean isAdPlaying() {
        if (mVideoView != null && mVideoView.getADPlayerPresenter() != null) {
            // Returns false when there is no view or no presenter, the same as an ad that is not
            // playing.
            boolean isAdPlaying = mVideoView.getADPlayerPresenter().isPlaying();
            MGSVLogUtil.i("VIDEO_PLAYING", "isAdPlaying =" + isAdPlaying);
            return isAdPlaying;
        }
        return false;
    }

    /**
     * 设置广告音量
     *
     * @param volume
     */
    public void setAdVolume(float volume) {
        if (mVideoView != null && mVideoView.getADPlayerPresenter() != null) {
            mVideoView.getADPlayerPresenter().setVolume(volume);
        }
    }

    /**
     * 注册广告监听
     */
    private void registerAdListener(IMGPlayerListener listener) {
        // Called only from initAD, after the presenter has been requested.
        if (mVideoView != null && mVideoView.getADPlayerPresenter() != null) {
            mVideoView.getADPlayerPresenter().registerAdListener(listener);
        }
    }

}

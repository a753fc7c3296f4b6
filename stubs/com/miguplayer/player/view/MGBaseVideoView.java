package com.miguplayer.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.miguplayer.player.IMGPlayer;
import com.miguplayer.player.IMGPlayerListener;
import com.miguplayer.player.MGEnum.MGEnumCollection;
import com.miguplayer.player.playerConfig.MGLogoConfig;
import com.miguplayer.player.playerConfig.MGPlayerConfig;

/**
 * Stand-in for the video player library (miguplayer, not served by a registry): an empty player
 * view. It decodes and draws nothing; it keeps the path, the playing flag and the position that
 * its callers set.
 */
public class MGBaseVideoView extends FrameLayout {

    /** The ad player of the view: with no ads to play, it is never active. */
    public static class ADPlayerPresenter {
        public void initAd(Object config) {
        }

        public void setAd(String path, MGPlayerConfig config) {
        }

        public void skipAd() {
        }

        public boolean isActive() {
            return false;
        }

        public boolean isPlaying() {
            return false;
        }

        public void setVolume(float volume) {
        }

        public void registerAdListener(IMGPlayerListener listener) {
        }
    }

    private String mPath;
    private boolean mPlaying;
    private int mPosition;
    private ADPlayerPresenter mAdPresenter;

    public MGBaseVideoView(Context context) {
        super(context);
    }

    public View getRenderView() {
        return this;
    }

    public void configure(MGPlayerConfig config) {
    }

    public void configLogo(MGLogoConfig config) {
    }

    public void registerListener(IMGPlayerListener listener) {
    }

    public void setVideoPath(String path) {
        mPath = path;
        mPosition = 0;
    }

    public void start() {
        mPlaying = mPath != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
        mPath = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setPlaybackVolume(float volume) {
    }

    public void setVolume(float volume) {
    }

    public void setBrightness(float brightness) {
    }

    public void setPlaybackRate(float rate) {
    }

    public void setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle style) {
    }

    public void setSharpnessLevel(int level) {
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public void seekTo(int msec) {
        mPosition = msec;
    }

    public void setSeekAtStart(int msec) {
        mPosition = msec;
    }

    public void playQuality(String path, IMGPlayer.MGChangeQualityMode mode) {
        mPath = path;
    }

    public void playLiveSeek(int position) {
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public Bitmap getCurrentSnapshot(int width, int height) {
        return null;
    }

    public int startRecording(String filepath) {
        return -1;
    }

    public void stopRecording() {
    }

    public void initADPlayerPresenter() {
        mAdPresenter = new ADPlayerPresenter();
    }

    public ADPlayerPresenter getADPlayerPresenter() {
        return mAdPresenter;
    }
}

/*
 * Plays audio from a Uri or a raw resource through a single MediaPlayer and reports start, stop
 * and one-second ticks to one listener. playMp3 first calls stop(), which releases any earlier
 * player, then marks the player busy while the Uri plays and starts a 130-second countdown.
 * Completion or stop() clears the busy flag and cancels that countdown. playResource returns early
 * while a Uri is busy, so a resource sound cannot cut into it.
 */
package com.syrozo.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import cn.cj.pe.AppInfo;

public class AudioPlayer {

    /**
     * Countdown length in milliseconds; with 1000 ms ticks this gives up to about 130
     * onTimerChange calls per play.
     */
    private static final int MAX_PLAY_TIME = 130000;
    private MediaPlayer mMediaPlayer;
    private OnAudioPlayerListener mOnAudioPlayerListener;
    private final CountDownTimer mCountdownTimer = new CountDownTimer(MAX_PLAY_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (MAX_PLAY_TIME <= millisUntilFinished) {
                cancel();
            }
            if (mOnAudioPlayerListener != null) {
                mOnAudioPlayerListener.onTimerChange();
            }
        }

        @Override
        public void onFinish() {

        }
    };
    private boolean isBusy;

    public void setOnAudioPlayerListener(OnAudioPlayerListener mOnAudioPlayerListener) {
        this.mOnAudioPlayerListener = mOnAudioPlayerListener;
    }

    public void playMp3(Uri mp3d) {
        // Because stop() always notifies onStopPlay, the listener gets onStopPlay before
        // onStartPlay on every playMp3 call, even when nothing was playing.
        stop();
        mMediaPlayer = MediaPlayer.create(AppInfo.getApp(), mp3d);
        // MediaPlayer.create returns null when the player cannot be created, so busy is set only
        // for a real player.
        isBusy = mMediaPlayer != null;
        if(mMediaPlayer!=null)
        {
            if (mOnAudioPlayerListener != null) {
                mOnAudioPlayerListener.onStartPlay();
            }
            mMediaPlayer.start();
            mCountdownTimer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mOnAudioPlayerListener != null) {
                        mOnAudioPlayerListener.onStopPlay();
                    }
                    mCountdownTimer.cancel();
                    isBusy = false;
                }
            });
        }
    }

    public void playResource(int mp3ResId) {
        // Only a Uri started by playMp3 sets isBusy, so resource sounds may replace each other but
        // never a busy Uri playback.
        if (isBusy) {
            return;
        }
        stop();
        mMediaPlayer = MediaPlayer.create(AppInfo.getApp(), mp3ResId);
        mMediaPlayer.start();
    }

    public void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            // Nulling after release lets a later stop() skip the player and only notify and reset
            // state.
            mMediaPlayer = null;
        }
        if (mOnAudioPlayerListener != null) {
            mOnAudioPlayerListener.onStopPlay();
        }
        mCountdownTimer.cancel();
        isBusy = false;
    }

    public interface OnAudioPlayerListener {
        void onStartPlay();
        void onStopPlay();
        void onTimerChange();
    }
}

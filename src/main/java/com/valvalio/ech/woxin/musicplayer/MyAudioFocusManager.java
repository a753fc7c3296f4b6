/*
 * Listens for audio focus changes on behalf of the shared music controller, requesting and
 * abandoning focus for the music stream and reacting to losses and gains. A permanent loss pauses
 * and abandons focus, and a short loss pauses and marks the pause. A duckable loss halves the
 * volume. A gain resumes only a marked pause and restores full volume.
 */
package com.valvalio.ech.woxin.musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/***设置重新获得焦点时以及失去焦点时的播放策略操作*/
public class MyAudioFocusManager  implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "MyAudioFocusManager";
    /**焦点丢失瞬间标志*/
    private boolean isPausedByFocusLossTransient;
    /**音频焦点管理*/
    private AudioManager audioManager;

    public MyAudioFocusManager(Context context){
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
    /**焦点获取   AUDIOFOCUS_GAIN：持续获取焦点*/
    public boolean  requestAudioFocus() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        // True only for a granted request; any other result reports failure to the caller.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
    /***放弃获取焦点*/
    public void abandonAudioFocus(){
        audioManager.abandonAudioFocus(this);
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS://焦点丢失  包括后台和当前窗口音乐播放等  长时间
                MusicControllerImp.getInstance().pause();
                abandonAudioFocus();
                Log.d(TAG, "永久丢失焦点，如被其他播放器抢占");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://焦点短暂丢失  如收到语音导航
                MusicControllerImp.getInstance().pause();                //暂停播放音频
                isPausedByFocusLossTransient = true;
                Log.d(TAG, "短暂丢失焦点，如来电");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://瞬间丢失焦点   如通知的提示音
                MusicControllerImp.getInstance().setVolume(0.5f,0.5f); //音频降低音量
                Log.d(TAG, "瞬间丢失焦点，如通知");
                break;
            case AudioManager.AUDIOFOCUS_GAIN://重新获得焦点
                if (isPausedByFocusLossTransient) {
                    MusicControllerImp.getInstance().resume();//恢复音频的播放
                }
                MusicControllerImp.getInstance().setVolume(1.0f,1.0f);  //恢复音量
                isPausedByFocusLossTransient = false;
                Log.d(TAG, "重新获得焦点");
                break;
        }

    }
}

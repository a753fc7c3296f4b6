/*
 * Receives Player's notifications. Each method gets the MediaPlayer and the data source current at
 * that moment, and onError also gets MediaPlayer's what and extra codes.
 */
package com.valvalio.ech.woxin.musicplayer;

import android.media.MediaPlayer;

public interface PlayerCallBack {
    void onPrepared(MediaPlayer player, MusicDataSource dataSource);

    void onStart(MediaPlayer mp, MusicDataSource mDataSource);

    void onCompletion(MediaPlayer player, MusicDataSource dataSource);

    void onError(MediaPlayer mp, MusicDataSource mDataSource, int what, int extra);

    void onStop(MediaPlayer player, MusicDataSource dataSource);

    void onPause(MediaPlayer mp, MusicDataSource mDataSource);
}

/*
 * Declares the playback operations a player controller offers, with END_OF_LIST (-2) as the
 * sentinel used in place of a list index.
 */
package com.valvalio.ech.woxin.musicplayer;

public interface MusicController {

    /***播放列表到底*/
    int END_OF_LIST = -2;

    void playNext();
    void playPre();
    void start();
    void pause();
    void stop();
    void resume();
    void onDestroy();
    void playShuffler();
    void playOrder();
    void play(MusicDataSource musicDataSource, int position);

}

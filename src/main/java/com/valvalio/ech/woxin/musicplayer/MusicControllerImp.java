/*
 * Runs one shared music player over a play list, keeping the current index, the shuffle mode and a
 * play-all flag. Navigation calls pick an index with getNext or getPre; play then stores it, hands
 * the source to the Player and asks for audio focus through MyAudioFocusManager. Public methods
 * lock on the controller object, and the private index helpers rely on that lock being held by
 * their callers. onDestroy releases the player, drops the list and clears the singleton, so the
 * next getInstance builds a new controller.
 */
package com.valvalio.ech.woxin.musicplayer;

import android.support.annotation.FloatRange;
import android.util.Log;

import com.valvalio.ech.woxin.MainApplication;

import java.util.LinkedList;
import java.util.List;

public class MusicControllerImp implements MusicController{

    //volatile加双重检查锁
    private static volatile MusicControllerImp INSTANCE = null;
    private Player mPlayer;
    private List<MusicDataSource> playList;
    //列表中当前正在播放的歌曲
    private int currentPlayPos = MusicController.END_OF_LIST;
    //随机播放
    private boolean isShuffler = false;
    private boolean isPlayAll;
    private PlayerCallBack callBack;
    private MyAudioFocusManager mAudioFocusManager;

    /**
     * Public, so a caller can build a second controller, but MyAudioFocusManager always acts on
     * getInstance(), not on such an extra object.
     */
    public MusicControllerImp(){
        mPlayer = new Player();
        playList = new LinkedList<>();
        mAudioFocusManager = new MyAudioFocusManager(MainApplication.getIns());
    }

    public static MusicControllerImp getInstance(){
        if(INSTANCE==null){
            synchronized (MusicControllerImp.class){
                if(INSTANCE ==null){
                    INSTANCE = new MusicControllerImp();
                }
            }
        }
        return INSTANCE;
    }

    public PlayerCallBack getCallBack() {
        return callBack;
    }

    /**
     * The callback is passed to the player only when non-null; passing null clears this field but
     * leaves the player's last callback in place.
     */
    public void setCallBack(PlayerCallBack callBack) {
        synchronized (this){
            this.callBack = callBack;
            if(PlayerUtlis.predictNonNull(callBack)
                    &&PlayerUtlis.predictNonNull(mPlayer)){
                mPlayer.setCallBack(callBack);
            }
        }
    }

    public List<MusicDataSource> getPlayList() {
        synchronized (this){
            return playList;
        }
    }

    /**
     * Replaces the list without touching currentPlayPos, so the old index is then read against the
     * new list.
     */
    public void setPlayList(List<MusicDataSource> playList) {

        synchronized (this){
            this.playList = playList;
        }
    }

    public boolean getIsPlayAll() {
        synchronized (this){
            return isPlayAll;
        }
    }

    public void setIsPlayAll(boolean isPlayAll) {
        synchronized (this){
            this.isPlayAll = isPlayAll;
        }
    }

    @Override
    public void playNext() {
        synchronized (this){
            if(!PlayerUtlis.predictNonNull(playList)){
                return;
            }
            // In order mode getNext also advances currentPlayPos, and play then stores the same
            // value again. With three songs at index 1 it returns 2; at index 2, 2 >= 3-1 gives
            // END_OF_LIST and nothing plays.
            int next = getNext();
            if(next!= MusicController.END_OF_LIST){
                play(playList.get(next), next);
            }
        }
    }

    @Override
    public void playPre() {
        synchronized (this){
            if(!PlayerUtlis.predictNonNull(playList)){
                return;
            }
            // With index 2 in order mode getPre returns 1; at 0 it returns END_OF_LIST and
            // playback stays as it is.
            int pre = getPre();
            if(pre!= MusicController.END_OF_LIST){
                play(playList.get(pre), pre);
            }
        }

    }

    @Override
    public void start() {
        synchronized (this){
            if(!PlayerUtlis.predictNonNull(playList)){
                return;
            }
            // Always starts from index 0, in shuffle mode too, and only when that song's play URL
            // is non-null.
            if(PlayerUtlis.predictNonNull(playList) && !playList.isEmpty()
                    &&PlayerUtlis.predictNonNull(playList.get(0).getPlayUrl())){
                play(playList.get(0), 0);
            }
        }


    }

    @Override
    public void pause() {
        synchronized (this){
            mPlayer.pause();
            // Focus is given up on every pause, and resume does not request it again; only the
            // indexed play method does.
            if(mAudioFocusManager!=null)mAudioFocusManager.abandonAudioFocus();
        }


    }

    @Override
    public void stop() {
        synchronized (this){
            mPlayer.stop();
            if(mAudioFocusManager!=null)mAudioFocusManager.abandonAudioFocus();
        }

    }

    @Override
    public void playShuffler() {
        synchronized (this){
            isShuffler = true;
        }

    }

    @Override
    public void playOrder() {
        synchronized (this){
            isShuffler = false;
        }

    }

    @Override
    public void play(MusicDataSource musicDataSource, int currentPlayPos) {
        synchronized (this){
            this.currentPlayPos = currentPlayPos;
            // The index is stored before playback starts, and a refused focus request is only
            // logged, so playback goes on without focus.
            mPlayer.playOnline(musicDataSource);
            if(!mAudioFocusManager.requestAudioFocus()){
                Log.e("",  "获取音频焦点失败");
            }
        }

    }

    /**
     * Leaves currentPlayPos and audio focus untouched, so navigation still works from the last
     * indexed play.
     */
    public void play(MusicDataSource musicDataSource) {
        synchronized (this){
            mPlayer.playOnline(musicDataSource);
        }
    }

    @Override
    public void resume() {
        synchronized (this){
            mPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        synchronized (this){
            mPlayer.onDestroy();
            playList = null;
            // With INSTANCE and playList cleared, this object is not meant for reuse; playNext,
            // playPre and start on it return early.
            INSTANCE = null;
            if(mAudioFocusManager!=null)mAudioFocusManager.abandonAudioFocus();
        }
    }

    public int getState(){
        synchronized (this){
            return mPlayer.getmCurrentState();
        }

    }

    public void setState(int state){
        synchronized (this){
            mPlayer.setmCurrentState(state);
        }
    }

    /**
     * Not synchronized itself. It reads currentPlayPos and, in order mode, changes it, so it must
     * run under the lock its callers hold.
     */
    private int getNext() {
        if(!PlayerUtlis.predictNonNull(playList)){
            return MusicController.END_OF_LIST;
        }
        if(isShuffler){
            // Shuffle mode takes its index from Shuffler with the list size and does not change
            // currentPlayPos until play stores the result.
            return Shuffler.getInstance().nextInt(playList.size());
        }else {
            if(currentPlayPos >= playList.size()-1){
                return MusicController.END_OF_LIST;
            }else{
                return ++currentPlayPos;
            }
        }
    }

    private int getPre(){
        if(!PlayerUtlis.predictNonNull(playList)){
            return MusicController.END_OF_LIST;
        }
        if(isShuffler){
            return Shuffler.getInstance().nextInt(playList.size());
        }else {
            if(currentPlayPos ==0 ){
                return MusicController.END_OF_LIST;
            }else{
                return --currentPlayPos;
            }
        }
    }

    public boolean isShuffler() {
        synchronized (this){
            return isShuffler;
        }
    }

    public void setShuffler(boolean shuffler) {
        synchronized (this){
            isShuffler = shuffler;
        }
    }

    public MusicDataSource getCurrentPlayMusic(){
        synchronized (this){
            // Returns null when the index is still the -2 sentinel or is past the end, for example
            // after a shorter list was set.
            if(currentPlayPos >=0 && currentPlayPos < playList.size()){
                return playList.get(currentPlayPos);
            }
            return null;
        }
    }

    public int getCurrentPlayPos() {
        synchronized (this){
            return currentPlayPos;
        }
    }

    public void setCurrentPlayPos(int currentPlayPos) {
        synchronized (this){
            this.currentPlayPos = currentPlayPos;
        }
    }

    /***获取当前播放的进度*/
    public float getProgress(){
        synchronized (this){
            if(PlayerUtlis.predictNonNull(mPlayer)
                    &&PlayerUtlis.predictNonNull(mPlayer.getmMediaPlayer())) {
                float currentPosition = mPlayer.getmMediaPlayer().getCurrentPosition();
                int totalTime = mPlayer.getmMediaPlayer().getDuration();
                // Returns a fraction of the duration: 30000 of 120000 gives 0.25. A duration of 0
                // or less returns 0 instead of dividing by it.
                if (totalTime > 0 && currentPosition >= 0) {
                    return currentPosition / ((float) totalTime);
                }
            }
            return 0;
        }
    }

    /***获取当前播放的时间（秒）*/
    public int getCurrentTime(){
        synchronized (this){
            if(PlayerUtlis.predictNonNull(mPlayer)
                    &&PlayerUtlis.predictNonNull(mPlayer.getmMediaPlayer())) {
                int currentPosition = mPlayer.getmMediaPlayer().getCurrentPosition();
                // Integer division truncates, so 1999 gives 1 second.
                return currentPosition/ 1000;
            }
            return 0;
        }
    }

    /***设置音量*/
    public void setVolume(@FloatRange(from = 0.0f, to = 1.0f) float leftVolume, @FloatRange(from = 0.0f, to = 1.0f) float rightVolume){
        synchronized (this){
            // MyAudioFocusManager calls this with 0.5 to lower the volume on a duckable focus loss
            // and with 1.0 to restore it.
            if(PlayerUtlis.predictNonNull(mPlayer)) mPlayer.getmMediaPlayer().setVolume(leftVolume, rightVolume);
        }
    }
}

/*
 * Wraps one Android MediaPlayer and exposes it as a shared instance through getInstance.
 * playOnline must run first: it resets the player, loads the data source's play URL and prepares
 * it. After that, start, pause and stop drive playback. Most of these steps, and the MediaPlayer's
 * prepared, completion and error events, write a PlayerUtlis state code into mCurrentState. They
 * then pass the MediaPlayer and the current data source to the registered PlayerCallBack.
 * onDestroy releases the MediaPlayer and drops the callback.
 */
package com.valvalio.ech.woxin.musicplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 功能：音乐播放器
 * 详细：提供简单的音乐播放控制
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Created lazily by getInstance; volatile so the reference written inside the lock is visible
     * to threads that read it outside the lock.
     */
    private static volatile Player INSTANCE; //单例模式
    private MediaPlayer mMediaPlayer; //播放器管家
    private MusicDataSource mDataSource;
    /**
     * Holds one of the PlayerUtlis state codes. The accessors read and write it under this
     * object's lock, but the MediaPlayer listener methods below write it without the lock.
     */
    private int mCurrentState = PlayerUtlis.IDLE; // 播放状态, 默认空闲
    private PlayerCallBack mPlayerCallBack;

    /**
     * 功能：音乐播放器构造函数
     */
    public Player() {
        // Each construction builds its own MediaPlayer, so new Player() gives a player separate
        // from the one getInstance shares.
        init();
    }

    /**
     * 获取单例
     */
    public static synchronized Player getInstance() {
        if (INSTANCE == null) {
            synchronized (Player.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Player();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化播放器
     */
    private void init() {
        mMediaPlayer = new MediaPlayer();
        // Registering this object routes MediaPlayer's prepared, completion and error events to
        // onPrepared, onCompletion and onError below.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    public void playOnline(MusicDataSource dataSource) {
        synchronized (this) {
            // The source is stored before the checks, so a null or URL-less source still replaces
            // the current one and getCurrentDataSource returns it, though nothing is loaded.
            mDataSource = dataSource;
            if (!PlayerUtlis.predictNonNull(dataSource)) return;
            if (!PlayerUtlis.predictNonNull(mMediaPlayer)) return;
            String playUrlUrl = dataSource.getPlayUrl();
            // predictNonNull also rejects an empty string, so a source whose URL is "" returns
            // here without touching the MediaPlayer.
            if (!PlayerUtlis.predictNonNull(playUrlUrl)) return;

            // reset returns the MediaPlayer to its idle state, which setDataSource needs when a
            // previous track was already loaded.
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(playUrlUrl);
                // prepare is synchronous and blocks the calling thread while the URL loads. An
                // IOException sets the error state and is reported to the callback.
                mMediaPlayer.prepare();
                mCurrentState = PlayerUtlis.IDLE;
            } catch (IOException e) {
                e.printStackTrace();
                mCurrentState = PlayerUtlis.ERRO;
                if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
                    // A load failure is reported with MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO as
                    // the extra code, the same what/extra shape that onError forwards from
                    // MediaPlayer.
                    mPlayerCallBack.onError(mMediaPlayer, mDataSource,
                            MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        synchronized (this) {
            mCurrentState = PlayerUtlis.PLAYING;
            mMediaPlayer.start();

            if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
                mPlayerCallBack.onStart(mMediaPlayer, mDataSource);
            }
        }
    }

    /**
     * 功能：暂停播放
     */
    public void pause() {
        synchronized (this) {
            mCurrentState = PlayerUtlis.PAUSE;
            mMediaPlayer.pause();

            if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
                mPlayerCallBack.onPause(mMediaPlayer, mDataSource);
            }
        }
    }

    /**
     * 功能：停止音乐播放
     */
    public void stop() {
        //调整播放器状态

        synchronized (this) {
            mMediaPlayer.stop();
            mCurrentState = PlayerUtlis.STOP;
            if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
                mPlayerCallBack.onStop(mMediaPlayer, mDataSource);
            }
        }
    }

    /**
     * 播放器完全停止，释放播放器内部资源
     */
    protected void onDestroy() {
        synchronized (this) {
            if (mMediaPlayer != null) {
                try {
                    // MediaPlayer.stop throws IllegalStateException in states where stopping is
                    // not allowed, such as idle after reset; catching it lets release still run.
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mCurrentState = PlayerUtlis.STOP;
                mMediaPlayer.release();
                mMediaPlayer = null;
                // Clearing the callback stops further notifications to whatever object registered
                // it.
                mPlayerCallBack = null;
            }
        }

    }

    /**
     * 功能：音频资源加载完毕后，执行准备操作
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reports PREPARED, then starts playback at once, so a listener sees onPrepared followed
        // directly by onStart without calling start itself.
        mCurrentState = PlayerUtlis.PREPARED;
        if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
            mPlayerCallBack.onPrepared(mp, mDataSource);
        }
        mp.start();

        //更新当前播放器状态属性
        mCurrentState = PlayerUtlis.PLAYING;
        if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
            mPlayerCallBack.onStart(mp, mDataSource);
        }
    }

    /**
     * 功能：音频资源播放结束后，执行后置操作
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mCurrentState = PlayerUtlis.COMPLETE;
        if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
            mPlayerCallBack.onCompletion(mp, mDataSource);
        }
    }

    /**
     * 播放器出问题时的操作
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mCurrentState = PlayerUtlis.ERRO;
        if (PlayerUtlis.predictNonNull(mPlayerCallBack)) {
            mPlayerCallBack.onError(mp, mDataSource, what, extra);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which moves the state on to COMPLETE.
        return false;
    }

    /**
     * 获取当前播放位置
     */

    public int getPlayPosition() {
        synchronized (this) {
            // MediaPlayer reports the position in milliseconds.
            return mMediaPlayer.getCurrentPosition();
        }
    }

    /**
     * get/set播放器属性
     */

    public MediaPlayer getmMediaPlayer() {
        synchronized (this) {
            return mMediaPlayer;
        }
    }

    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        synchronized (this) {
            this.mMediaPlayer = mMediaPlayer;
        }
    }

    public int getmCurrentState() {
        synchronized (this) {
            return mCurrentState;
        }
    }

    public void setmCurrentState(int mCurrentState) {
        synchronized (this) {
            this.mCurrentState = mCurrentState;
        }
    }

    public void setCallBack(PlayerCallBack playerCallBack) {
        mPlayerCallBack = playerCallBack;
    }

    public MusicDataSource getCurrentDataSource() {
        synchronized (this) {
            return mDataSource;
        }
    }
}

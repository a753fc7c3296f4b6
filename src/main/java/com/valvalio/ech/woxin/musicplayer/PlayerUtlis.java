/*
 * Holds the integer state codes that Player stores in mCurrentState. It also has a check that
 * treats null, empty text and empty collections alike as missing.
 */
package com.valvalio.ech.woxin.musicplayer;

import android.text.TextUtils;

import java.util.Collection;

public class PlayerUtlis {
    /**
     * 空闲
     */
    public static final int IDLE = 1;
    /**
     * 加载就绪
     */
    public static final int PREPARED = 0;
    /**
     * 播放出错
     */
    public static final int ERRO = 2;
    /**
     * 正在播放
     */
    public static final int PLAYING = 3;
    /**
     * 暂停
     */
    public static final int PAUSE = 4;
    /**
     * 播放停止
     */
    public static final int STOP = 5;
    /**
     * 播放结束
     */
    public static final int COMPLETE = 6;
    public static final int UPDATE_PROGRESS_DELAY = 500;

    /**
     * Returns false for null, an empty CharSequence or an empty Collection. Any other object,
     * including an empty array or a Map, returns true.
     */
    public static <T> boolean predictNonNull(T t) {
        if (t == null) return false;
        if (t instanceof CharSequence) {
            return !TextUtils.isEmpty((CharSequence) t);
        }
        if (t instanceof Collection) {
            return ((Collection) t).size() > 0;
        }
        return true;
    }
}

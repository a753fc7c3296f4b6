package com.valvalio.ech.woxin.musicplayer;

/**
 * 试听页的音频数据 (JSON): 标题、三种尺寸封面、播放次数、时长(秒)和播放地址.
 */
public class Bean {

    private String trackTitle;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long playCount;
    private int duration;
    private String playUrl;

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}

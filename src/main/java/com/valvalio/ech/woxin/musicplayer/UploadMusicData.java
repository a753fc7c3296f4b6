package com.valvalio.ech.woxin.musicplayer;

/**
 * 一首音频的收听记录, 以 JSON 上报: 曲目、开始时间、播放方式、已播位置和累计收听秒数.
 */
public class UploadMusicData {

    private long trackId;
    private long startedAt;
    private int playType;
    private int playedSecs;
    private int duration;

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayedSecs() {
        return playedSecs;
    }

    public void setPlayedSecs(int playedSecs) {
        this.playedSecs = playedSecs;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

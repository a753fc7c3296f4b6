package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视台数据：直播频道列表与节目列表
 */
public class MGSVTVDataBean {
    private List<LiveListItem> liveList = new ArrayList<>();
    private List<DataListItem> dataList = new ArrayList<>();
    private String nowVomsId;

    public List<LiveListItem> getLiveList() { return liveList; }
    public void addLiveList(LiveListItem item) { liveList.add(item); }
    public List<DataListItem> getDataList() { return dataList; }
    public void addDataList(DataListItem item) { dataList.add(item); }
    public String getNowVomsId() { return nowVomsId; }
    public void setNowVomsId(String nowVomsId) { this.nowVomsId = nowVomsId; }

    public static class LiveListItem {
        private String name;
        private String vomsID;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getVomsID() { return vomsID; }
        public void setVomsID(String vomsID) { this.vomsID = vomsID; }
    }

    public static class DataListItem {
        private String name;
        private String pID;
        private String videoType;
        private String nowPlaying;
        private String startTime;
        private String endTime;
        private MGSVDisplayCompDataPicBean pics;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getpID() { return pID; }
        public void setpID(String pID) { this.pID = pID; }
        public String getVideoType() { return videoType; }
        public void setVideoType(String videoType) { this.videoType = videoType; }
        public String getNowPlaying() { return nowPlaying; }
        public void setNowPlaying(String nowPlaying) { this.nowPlaying = nowPlaying; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String startTime) { this.startTime = startTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public MGSVDisplayCompDataPicBean getPics() { return pics; }
        public void setPics(MGSVDisplayCompDataPicBean pics) { this.pics = pics; }
    }
}

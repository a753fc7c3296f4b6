package com.zendarel.video.components.bean;

/**
 * 视频信息：内容ID与播放地址
 */
public class VideoInfoBean {
    private String contentId;
    private String url;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

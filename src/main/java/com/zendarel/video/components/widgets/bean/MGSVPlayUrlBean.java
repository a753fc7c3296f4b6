package com.zendarel.video.components.widgets.bean;

/**
 * 播放地址信息：content.contId 与 urlInfo.url
 */
public class MGSVPlayUrlBean {
    private String content_contId;
    private String urlInfo_url;

    public String getContent_contId() {
        return content_contId;
    }

    public void setContent_contId(String content_contId) {
        this.content_contId = content_contId;
    }

    public String getUrlInfo_url() {
        return urlInfo_url;
    }

    public void setUrlInfo_url(String urlInfo_url) {
        this.urlInfo_url = urlInfo_url;
    }
}

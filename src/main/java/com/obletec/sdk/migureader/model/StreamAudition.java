/*
 * Holds one media stream's details from a stream XML element: bit rate, address, file size, full
 * play length and preview length. Every value stays a string with no unit conversion, so units are
 * whatever the service sends; the class is Serializable.
 */
package com.obletec.sdk.migureader.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 流媒体信息
 */
@Root(name = "stream", strict = false)
public class StreamAudition implements Serializable {
    // 码流率
    @Element(required = false)
    private String codeRate;

    // 流媒体地址
    @Element(required = false)
    private String url;

    // 流媒体地址所对应的文件大小
    @Element(required = false)
    private String size;

    // 流媒体内容播放时长
    @Element(required = false)
    private String duration;

    // 流媒体内容试听时长
    @Element(required = false)
    private String auditionReduration;

    public String getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Preview length, distinct from getDuration, which is the full play length; both are returned
     * unparsed.
     */
    public String getAuditionReduration() {
        return auditionReduration;
    }

    public void setAuditionReduration(String auditionReduration) {
        this.auditionReduration = auditionReduration;
    }

}

/*
 * Serializable holder for one advertisement image, with image and link URLs, a display name, the
 * kind of page a tap opens and a topic id, all reached through plain getters and setters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

public class AdsImg implements Serializable{

    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String linkUrl;
    private String adsName;
    /** 点击广告打开的页面种类 (UriUtils 中的链接或网页) 与活动专题的编号 */
    private String linkType;
    private String topicId;

    static {
        fixHelper.fixfunc(new int[]{17624, 17625, 17626, 17627, 17628, 17629, 17630});
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

}

/*
 * Holds one decoded push message; parsePMessage fills it, and it is then passed to pushConfirm and
 * to the subclass's onReceivedMessage. Parsing maps description to content, title to contenttitle,
 * pkg_name to packageName, app_id to channel, msgId to contentId, scheme to contentlink, activity
 * to jumpClientClass, time to gettimes, mobile to telnumber and msgType to msgCategory. Being
 * Serializable, it can be handed on in serialized form.
 */
package com.lanvovia.bdpush;

import java.io.Serializable;

/**
 * 推送消息的实体对象
 *
 */
public class PMessage implements Serializable {

    /** 序列化版本号 **/
    private static final long serialVersionUID = -5241131093169825264L;

    /**
     * actCode, id, marketingSource, marketingType, url and webCode all come from the proseed block
     * and stay null unless hasProseed is 1.
     */
    private String actCode;
    private String channel;
    private String content;
    /**
     * Sent as msgId in the confirmation and part of the signed string there.
     */
    private String contentId;
    private String contentlink;

    private String contenttitle;
    /**
     * effectivetimes and producttype are never set by parsePMessage and stay null unless other
     * code sets them.
     */
    private String effectivetimes;
    /**
     * The message's own time field as received, unlike time, which is the local receive moment.
     */
    private String gettimes;
    /** 是否有用户细分行为的标签 **/
    private int hasProseed;

    private String id;
    private String jumpClientClass;
    private String marketingSource;
    private String marketingType;
    private String msgCategory;

    private String packageName;
    private String producttype;
    /**
     * Sent as the mobile parameter of the confirmation.
     */
    private String telnumber;
    /** 获取消息的时间 **/
    private String time;
    private String url;

    private String webCode;

    public String getActCode() {
        return actCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentlink() {
        return contentlink;
    }

    public String getContenttitle() {
        return contenttitle;
    }

    public String getEffectivetimes() {
        return effectivetimes;
    }

    public String getGettimes() {
        return gettimes;
    }

    /**
     * 1 when a proseed object was parsed, otherwise 0, which is also the default.
     */
    public int getHasProseed() {
        return hasProseed;
    }

    public String getId() {
        return id;
    }

    public String getJumpClientClass() {
        return jumpClientClass;
    }

    public String getMarketingSource() {
        return marketingSource;
    }

    public String getMarketingType() {
        return marketingType;
    }

    public String getMsgCategory() {
        return msgCategory;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getTelnumber() {
        return telnumber;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getWebCode() {
        return webCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentlink(String contentlink) {
        this.contentlink = contentlink;
    }

    public void setContenttitle(String contenttitle) {
        this.contenttitle = contenttitle;
    }

    public void setEffectivetimes(String effectivetimes) {
        this.effectivetimes = effectivetimes;
    }

    public void setGettimes(String gettimes) {
        this.gettimes = gettimes;
    }

    /**
     * Any int is accepted; parsing only ever stores 0 or 1.
     */
    public void setHasProseed(int hasProseed) {
        this.hasProseed = hasProseed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpClientClass(String jumpClientClass) {
        this.jumpClientClass = jumpClientClass;
    }

    public void setMarketingSource(String marketingSource) {
        this.marketingSource = marketingSource;
    }

    public void setMarketingType(String marketingType) {
        this.marketingType = marketingType;
    }

    public void setMsgCategory(String msgCategory) {
        this.msgCategory = msgCategory;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setTelnumber(String telnumber) {
        this.telnumber = telnumber;
    }

    /**
     * Parsing stores System.currentTimeMillis() as a decimal string, e.g. "123".
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebCode(String webCode) {
        this.webCode = webCode;
    }

    @Override
    public String toString() {
        // Lists every field, phone number included, wherever a PMessage is logged or printed.
        return "PMessage [telnumber=" + telnumber + ", contentId=" + contentId + ", contenttitle=" + contenttitle
                + ", contentlink=" + contentlink + ", jumpClientClass=" + jumpClientClass + ", content=" + content
                + ", gettimes=" + gettimes + ", effectivetimes=" + effectivetimes + ", producttype=" + producttype
                + ", channel=" + channel + ", packageName=" + packageName + ", hasProseed=" + hasProseed + ", webCode="
                + webCode + ", url=" + url + ", marketingSource=" + marketingSource + ", marketingType=" + marketingType
                + ", actCode=" + actCode + ", id=" + id + ", time=" + time + ", msgCategory=" + msgCategory + "]";
    }

}
